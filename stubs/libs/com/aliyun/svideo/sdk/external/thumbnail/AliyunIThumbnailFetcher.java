// Stand-in for the Aliyun short-video SDK: takes still frames out of a video.
package com.aliyun.svideo.sdk.external.thumbnail;

import android.graphics.Bitmap;

import com.aliyun.svideo.sdk.external.struct.common.VideoDisplayMode;

public interface AliyunIThumbnailFetcher {
    enum CropMode {
        Mediate
    }

    interface OnThumbnailCompletion {
        void onThumbnailReady(Bitmap frame, long time);

        void onError(int errorCode);
    }

    void addVideoSource(String path, long startTime, long endTime, long overlapTime);

    void setParameters(int width, int height, CropMode cropMode, VideoDisplayMode displayMode, int cacheSize);

    /** Length of the video, in milliseconds. */
    long getTotalDuration();

    /** Fetches a frame at each time (milliseconds); each answers onThumbnailReady or onError. */
    void requestThumbnailImage(long[] times, OnThumbnailCompletion callback);

    void release();
}
