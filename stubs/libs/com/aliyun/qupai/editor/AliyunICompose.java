// Stand-in for the Aliyun short-video SDK: the video composer (encoder). The app only creates it.
package com.aliyun.qupai.editor;

public interface AliyunICompose {
}
