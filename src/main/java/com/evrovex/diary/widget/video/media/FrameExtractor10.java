package com.evrovex.diary.widget.video.media;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Takes still frames out of a video with MediaMetadataRetriever, one at a time on its own
 * background thread, and hands each back on the main thread, cut to the asked size (scaled, centre cropped). A frame
 * that can't be read (no video, unreadable file, time past the end) comes back as null.
 */
public class FrameExtractor10 {

    public interface Callback {
        void onFrameExtracted(Bitmap frame, long timeMs);
    }

    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "FrameExtractor");
        thread.setDaemon(true);
        return thread;
    });
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private MediaMetadataRetriever mRetriever;

    public void setDataSource(String path) {
        mExecutor.execute(() -> {
            releaseRetriever();
            if (path == null) {
                return;
            }
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(path);
                mRetriever = retriever;
            } catch (RuntimeException e) {
                e.printStackTrace();
                mRetriever = retriever;
                releaseRetriever();
            }
        });
    }

    /** The frame nearest timeMs, cut to width x height when both are above 0. */
    public void getFrame(long timeMs, int width, int height, Callback callback) {
        mExecutor.execute(() -> {
            Bitmap frame = null;
            if (mRetriever != null) {
                try {
                    frame = mRetriever.getFrameAtTime(timeMs * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
            if (frame != null && width > 0 && height > 0) {
                frame = ThumbnailUtils.extractThumbnail(frame, width, height);
            }
            Bitmap result = frame;
            mMainHandler.post(() -> callback.onFrameExtracted(result, timeMs));
        });
    }

    private void releaseRetriever() {
        if (mRetriever != null) {
            try {
                mRetriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mRetriever = null;
        }
    }
}
