// Stand-in for the Aliyun short-video SDK: the camera recorder.
package com.aliyun.recorder.supply;

import android.opengl.GLSurfaceView;

import com.aliyun.svideo.sdk.external.struct.effect.EffectFilter;
import com.aliyun.svideo.sdk.external.struct.recorder.CameraType;
import com.aliyun.svideo.sdk.external.struct.recorder.MediaInfo;
import com.qu.preview.callback.OnFrameCallBack;
import com.qu.preview.callback.OnTextureIdCallBack;

public interface AliyunIRecorder {
    void setDisplayView(GLSurfaceView view);

    AliyunIClipManager getClipManager();

    void setMediaInfo(MediaInfo info);

    int getCameraCount();

    void setCamera(CameraType type);

    void switchCamera();

    void setFocusMode(int mode);

    void setFocus(float x, float y);

    void setZoom(float zoom);

    void setRotation(int rotation);

    void setBeautyStatus(boolean on);

    void setBeautyLevel(int level);

    void setFaceTrackInternalMaxFaceCount(int count);

    void applyFilter(EffectFilter filter);

    void setRate(float rate);

    void setMute(boolean mute);

    void setOutputPath(String path);

    void setOnFrameCallback(OnFrameCallBack callback);

    void setOnTextureIdCallback(OnTextureIdCallBack callback);

    void setRecordCallback(RecordCallback callback);

    void setEncoderInfoCallback(EncoderInfoCallback callback);

    void startPreview();

    void stopPreview();

    void startRecording();

    void stopRecording();

    void finishRecording();

    void destroy();
}
