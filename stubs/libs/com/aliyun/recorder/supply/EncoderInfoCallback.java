// Stand-in for the Aliyun short-video SDK: told of the encoder's running figures.
package com.aliyun.recorder.supply;

public interface EncoderInfoCallback {
    void onEncoderInfoBack(Object encoderInfo);
}
