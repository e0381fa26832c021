/*
 * A single shared instance sizes and clears the app's cache folders. getCacheSize adds the
 * recursive byte totals of the internal and external cache folders and formats the sum.
 * clearImageAllCache empties Glide's memory cache on the calling thread, then through
 * ThreadPoolUtils.execute clears Glide's disk cache and deletes everything inside both folders,
 * keeping the folders themselves.
 */
package com.evrovex.diary.utils;

import android.content.Context;

import com.bumptech.glide.Glide;

import java.io.File;
import java.text.DecimalFormat;

/**
 * Size and clearing of the app's picture cache (the cache folders, Glide's among them).
 */
public class CacheUtil {

    private static final CacheUtil INSTANCE = new CacheUtil();

    public static CacheUtil getInstance() {
        return INSTANCE;
    }

    /** Size of the cache folders as text: "0B", "512KB", "1.25MB", ... */
    public String getCacheSize(Context context) {
        // getExternalCacheDir can be null when external storage is unavailable; folderSize counts
        // null as 0.
        long size = folderSize(context.getCacheDir()) + folderSize(context.getExternalCacheDir());
        return formatSize(size);
    }

    /** Clears Glide's memory cache at once and its disk cache and the cache folders in the background. */
    public void clearImageAllCache(final Context context) {
        final Context app = context.getApplicationContext();
        // Glide requires clearMemory on the main thread and clearDiskCache off it, hence the
        // split.
        Glide.get(app).clearMemory();
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                Glide.get(app).clearDiskCache();
                deleteContents(app.getCacheDir());
                deleteContents(app.getExternalCacheDir());
            }
        });
    }

    private static long folderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += folderSize(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        // A directory's contents go first, because File.delete fails on a directory that is not
        // empty.
        for (File child : children) {
            if (child.isDirectory()) {
                deleteContents(child);
            }
            child.delete();
        }
    }

    private static String formatSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        // Example: 1,310,720 bytes is 1280KB, so it gives 1.25MB, and 1536 bytes gives 1.5KB;
        // "0.##" drops trailing zeros.
        DecimalFormat format = new DecimalFormat("0.##");
        double kb = size / 1024d;
        if (kb < 1024) {
            return format.format(kb) + "KB";
        }
        double mb = kb / 1024d;
        if (mb < 1024) {
            return format.format(mb) + "MB";
        }
        return format.format(mb / 1024d) + "GB";
    }
}
