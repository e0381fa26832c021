// Stand-in for the Aliyun short-video SDK's preview (com.qu.preview): camera frame callbacks.
package com.qu.preview.callback;

import android.hardware.Camera;

import java.util.List;

public interface OnFrameCallBack {
    void onFrameBack(byte[] data, int width, int height, Camera.CameraInfo info);

    Camera.Size onChoosePreviewSize(List<Camera.Size> supportedSizes, Camera.Size preferredSize);

    void openFailed();
}
