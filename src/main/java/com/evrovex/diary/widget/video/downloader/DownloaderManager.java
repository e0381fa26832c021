package com.evrovex.diary.widget.video.downloader;

import android.content.Context;

import com.liulishuo.okdownload.OkDownload;

/**
 * Sets up the app's downloader (OkDownload) once, with the application context, so the download
 * tasks started later in the app run against it.
 */
public class DownloaderManager {
    private static final DownloaderManager INSTANCE = new DownloaderManager();

    private boolean mInitialized;

    private DownloaderManager() {
    }

    public static DownloaderManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        if (mInitialized) {
            return;
        }
        try {
            OkDownload.setSingletonInstance(new OkDownload.Builder(context.getApplicationContext()).build());
        } catch (IllegalArgumentException alreadySet) {
            // OkDownload was already set up in this process; that instance stays.
        }
        mInitialized = true;
    }
}
