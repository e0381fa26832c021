/*
 * Enum singleton that creates one Aliyun compose object when INSTANCE is first used and returns
 * that same object from every getInstance call.
 */
package com.evrovex.diary.utils;

import com.aliyun.qupai.editor.AliyunICompose;
import com.aliyun.qupai.editor.impl.AliyunComposeFactory;

/**
 * 合成的时候需要调用
 */
public enum ComposeFactory {
    INSTANCE;
    private AliyunICompose mInstance;

    private ComposeFactory() {
        mInstance = AliyunComposeFactory.createAliyunCompose();
    }

    public AliyunICompose getInstance() {
        return mInstance;
    }
}
