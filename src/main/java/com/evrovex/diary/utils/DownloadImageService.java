/*
 * Downloads an image through Glide's disk cache on whatever thread runs it, then hands the
 * resulting file or the failure to the callback on the main thread. Because run() blocks until
 * Glide finishes, it should be run on a worker thread.
 */
package com.evrovex.diary.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

import java.io.File;

public class DownloadImageService implements Runnable {
    private ImageDownLoadCallBack callBack;
    private String url;
    private Context context;

    /**
     * 回调接口
     */
    public interface ImageDownLoadCallBack {
        void onDownLoadSuccess(File file);

        void onDownLoadFailed();
    }

    public DownloadImageService(Context context, String url, ImageDownLoadCallBack callBack) {
        this.url = url;
        this.callBack = callBack;
        this.context = context;
    }

    @Override
    public void run() {
        File file = null;
        try {
            // Calling get() blocks until the original-size file is cached, and any failure is
            // thrown here rather than delivered through a listener.
            file = Glide.with(context)
                    .load(url)
                    .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // A final copy is needed so the anonymous Runnable can capture it. It stays null when
            // the download threw.
            final File finalFile = file;
            // Posting to the main looper lets the callback touch views, and the finally block
            // guarantees exactly one callback, whether success or failure.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (finalFile != null) {
                        callBack.onDownLoadSuccess(finalFile);
                    } else {
                        callBack.onDownLoadFailed();
                    }
                }
            });
        }

    }
}
