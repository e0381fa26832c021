// Stand-in for the Aliyun short-video SDK (AliyunComposeFactory): there is no encoder here; the
// composer it makes does nothing.
package com.aliyun.qupai.editor.impl;

import com.aliyun.qupai.editor.AliyunICompose;

public class AliyunComposeFactory {
    public static AliyunICompose createAliyunCompose() {
        return new AliyunICompose() {
        };
    }
}
