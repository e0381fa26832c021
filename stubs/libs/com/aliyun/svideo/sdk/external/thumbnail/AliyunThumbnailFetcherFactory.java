// Stand-in for the Aliyun short-video SDK (AliyunThumbnailFetcherFactory): frames are taken with
// android.media.MediaMetadataRetriever and scaled to the asked size; a frame that can't be read
// answers onError.
package com.aliyun.svideo.sdk.external.thumbnail;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.aliyun.svideo.sdk.external.struct.common.VideoDisplayMode;

public class AliyunThumbnailFetcherFactory {
    public static final int ERROR_NO_FRAME = -1;

    public static AliyunIThumbnailFetcher createThumbnailFetcher() {
        return new RetrieverFetcher();
    }

    private static class RetrieverFetcher implements AliyunIThumbnailFetcher {
        private String path;
        private long startTime;
        private int width;
        private int height;
        private MediaMetadataRetriever retriever;

        @Override
        public void addVideoSource(String path, long startTime, long endTime, long overlapTime) {
            this.path = path;
            this.startTime = startTime;
        }

        @Override
        public void setParameters(int width, int height, CropMode cropMode, VideoDisplayMode displayMode, int cacheSize) {
            this.width = width;
            this.height = height;
        }

        @Override
        public long getTotalDuration() {
            MediaMetadataRetriever r = retriever();
            if (r == null) {
                return 0;
            }
            try {
                return Long.parseLong(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            } catch (RuntimeException e) {
                return 0;
            }
        }

        @Override
        public void requestThumbnailImage(long[] times, OnThumbnailCompletion callback) {
            for (long time : times) {
                Bitmap frame = null;
                MediaMetadataRetriever r = retriever();
                if (r != null) {
                    try {
                        frame = r.getFrameAtTime((startTime + time) * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                    } catch (RuntimeException e) {
                        frame = null;
                    }
                }
                if (frame == null) {
                    callback.onError(ERROR_NO_FRAME);
                    continue;
                }
                if (width > 0 && height > 0 && (frame.getWidth() != width || frame.getHeight() != height)) {
                    frame = Bitmap.createScaledBitmap(frame, width, height, true);
                }
                callback.onThumbnailReady(frame, time);
            }
        }

        @Override
        public void release() {
            if (retriever != null) {
                try {
                    retriever.release();
                } catch (Exception ignored) {
                }
                retriever = null;
            }
        }

        private MediaMetadataRetriever retriever() {
            if (retriever == null && path != null) {
                MediaMetadataRetriever r = new MediaMetadataRetriever();
                try {
                    r.setDataSource(path);
                    retriever = r;
                } catch (RuntimeException e) {
                    return null;
                }
            }
            return retriever;
        }
    }
}
