// Stand-in for the Aliyun short-video SDK: how a clip fills the output frame.
package com.aliyun.svideo.sdk.external.struct.common;

public enum AliyunDisplayMode {
    DEFAULT, FILL
}
