// Stand-in for the Aliyun short-video SDK: gathers clips and output settings into an edit project.
package com.aliyun.qupai.import_core;

import com.aliyun.svideo.sdk.external.struct.common.AliyunVideoClip;
import com.aliyun.svideo.sdk.external.struct.common.AliyunVideoParam;

public interface AliyunIImport {
    void setVideoParam(AliyunVideoParam param);

    void addMediaClip(AliyunVideoClip clip);

    /** Writes the project file and returns its path, or null when it can't be written. */
    String generateProjectConfigure();
}
