/*
 * Holds the output settings for cropping and editing, filled in through Build, while the media
 * info is set afterwards on the result.
 */
package com.evrovex.diary.widget.video.base;

import com.aliyun.svideo.sdk.external.struct.common.VideoDisplayMode;

/**
 * Settings the crop and edit screens work with: the output ratio, resolution, frame rate and
 * key-frame interval, how the video fills the frame, whether cropping is on, and the video.
 */
public class AlivcSvideoEditParam {
    private int ratio;
    private VideoDisplayMode cropMode;
    private int gop;
    private int resolutionMode;
    private int frameRate;
    private boolean isOpenCrop;
    private MediaInfo mediaInfo;

    public MediaInfo getMediaInfo() {
        return mediaInfo;
    }

    /**
     * The video is not part of Build, so it is attached to the built object here.
     */
    public void setMediaInfo(MediaInfo mediaInfo) {
        this.mediaInfo = mediaInfo;
    }

    public static class Build {
        /**
         * Every setter writes into this one instance and build returns it as is. So repeated build
         * calls give the same object, and setters used after build change it.
         */
        private final AlivcSvideoEditParam param = new AlivcSvideoEditParam();

        public Build setRatio(int ratio) {
            param.ratio = ratio;
            return this;
        }

        public Build setCropMode(VideoDisplayMode cropMode) {
            param.cropMode = cropMode;
            return this;
        }

        public Build setGop(int gop) {
            param.gop = gop;
            return this;
        }

        public Build setResolutionMode(int resolutionMode) {
            param.resolutionMode = resolutionMode;
            return this;
        }

        public Build setFrameRate(int frameRate) {
            param.frameRate = frameRate;
            return this;
        }

        public Build setIsOpenCrop(boolean isOpenCrop) {
            param.isOpenCrop = isOpenCrop;
            return this;
        }

        public AlivcSvideoEditParam build() {
            return param;
        }
    }
}
