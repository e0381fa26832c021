// Stand-in for the Aliyun short-video SDK (AliyunRecorderCreator): the SDK's camera recorder is a
// device that is not here. Settings are kept, no clip is ever recorded: the preview reports the
// camera failing to open and each recording reports an error, as a missing camera would.
package com.aliyun.recorder;

import android.content.Context;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;

import com.aliyun.recorder.supply.AliyunIClipManager;
import com.aliyun.recorder.supply.AliyunIRecorder;
import com.aliyun.recorder.supply.EncoderInfoCallback;
import com.aliyun.recorder.supply.RecordCallback;
import com.aliyun.svideo.sdk.external.struct.effect.EffectFilter;
import com.aliyun.svideo.sdk.external.struct.recorder.CameraType;
import com.aliyun.svideo.sdk.external.struct.recorder.MediaInfo;
import com.qu.preview.callback.OnFrameCallBack;
import com.qu.preview.callback.OnTextureIdCallBack;

import java.util.ArrayList;
import java.util.List;

public class AliyunRecorderCreator {
    /** The code a recording reports when there is no camera to record from. */
    public static final int ERROR_NO_CAMERA = -1;

    public static AliyunIRecorder getRecorderInstance(Context context) {
        return new NoCameraRecorder();
    }

    private static class ClipManager implements AliyunIClipManager {
        private final List<Integer> clips = new ArrayList<>();
        private int maxDuration;
        private int minDuration;

        @Override
        public void setMaxDuration(int maxDurationMs) {
            this.maxDuration = maxDurationMs;
        }

        @Override
        public void setMinDuration(int minDurationMs) {
            this.minDuration = minDurationMs;
        }

        /**
         * No clip is ever added to the list, so this always gives 0, where the SDK's clip manager
         * sums the lengths of the parts it recorded.
         */
        @Override
        public int getDuration() {
            int total = 0;
            for (int clip : clips) {
                total += clip;
            }
            return total;
        }

        @Override
        public void deletePart() {
            if (!clips.isEmpty()) {
                clips.remove(clips.size() - 1);
            }
        }
    }

    private static class NoCameraRecorder implements AliyunIRecorder {
        private final ClipManager clipManager = new ClipManager();
        private OnFrameCallBack frameCallback;
        private RecordCallback recordCallback;
        private CameraType camera = CameraType.BACK;
        private String outputPath;

        /**
         * The view is ignored and nothing is drawn into it, where the SDK's recorder shows the
         * camera preview in this GLSurfaceView.
         */
        @Override
        public void setDisplayView(GLSurfaceView view) {
        }

        @Override
        public AliyunIClipManager getClipManager() {
            return clipManager;
        }

        /**
         * The settings are dropped here, not kept, where the SDK's recorder records at the size,
         * encoder, CRF and frame rate they give.
         */
        @Override
        public void setMediaInfo(MediaInfo info) {
        }

        @Override
        public int getCameraCount() {
            return Camera.getNumberOfCameras();
        }

        @Override
        public void setCamera(CameraType type) {
            this.camera = type;
        }

        @Override
        public void switchCamera() {
            camera = camera == CameraType.BACK ? CameraType.FRONT : CameraType.BACK;
        }

        @Override
        public void setFocusMode(int mode) {
        }

        @Override
        public void setFocus(float x, float y) {
        }

        @Override
        public void setZoom(float zoom) {
        }

        @Override
        public void setRotation(int rotation) {
        }

        @Override
        public void setBeautyStatus(boolean on) {
        }

        @Override
        public void setBeautyLevel(int level) {
        }

        @Override
        public void setFaceTrackInternalMaxFaceCount(int count) {
        }

        @Override
        public void applyFilter(EffectFilter filter) {
        }

        @Override
        public void setRate(float rate) {
        }

        @Override
        public void setMute(boolean mute) {
        }

        @Override
        public void setOutputPath(String path) {
            this.outputPath = path;
        }

        @Override
        public void setOnFrameCallback(OnFrameCallBack callback) {
            this.frameCallback = callback;
        }

        @Override
        public void setOnTextureIdCallback(OnTextureIdCallBack callback) {
        }

        @Override
        public void setRecordCallback(RecordCallback callback) {
            this.recordCallback = callback;
        }

        @Override
        public void setEncoderInfoCallback(EncoderInfoCallback callback) {
        }

        @Override
        public void startPreview() {
            if (frameCallback != null) {
                frameCallback.openFailed();
            }
        }

        @Override
        public void stopPreview() {
        }

        @Override
        public void startRecording() {
            if (recordCallback != null) {
                recordCallback.onError(ERROR_NO_CAMERA);
            }
        }

        @Override
        public void stopRecording() {
        }

        /** Nothing was recorded, so there is nothing to join into a video. */
        @Override
        public void finishRecording() {
            if (recordCallback != null) {
                recordCallback.onError(ERROR_NO_CAMERA);
            }
        }

        @Override
        public void destroy() {
        }
    }
}
