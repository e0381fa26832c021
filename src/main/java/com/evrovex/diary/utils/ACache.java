/*
 * Names each file by MD5Utils.encode of its key inside cacheDir/ACache, writes it as PNG and trims
 * the folder after every successful put. A read that decodes updates the file's modified time, so
 * lastModified is the recency order that trim sorts by. get returns a new instance on each call,
 * and synchronized covers one instance only.
 */
package com.evrovex.diary.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;

/**
 * A disk cache of bitmaps in the app's cache folder, one file a key. Beyond its size or count
 * limit the least recently used files go first.
 */
public class ACache {

    /**
     * 50 * 1024 * 1024 = 52,428,800 bytes; with the count unlimited by default, only size triggers
     * trimming.
     */
    private static final int DEFAULT_MAX_SIZE = 1024 * 1024 * 50;
    private static final int DEFAULT_MAX_COUNT = Integer.MAX_VALUE;

    private final File mDir;
    private final long mMaxSize;
    private final int mMaxCount;

    private ACache(File dir, long maxSize, int maxCount) {
        mDir = dir;
        mMaxSize = maxSize;
        mMaxCount = maxCount;
        mDir.mkdirs();
    }

    public static ACache get(Context context) {
        return get(context, DEFAULT_MAX_SIZE, DEFAULT_MAX_COUNT);
    }

    public static ACache get(Context context, long maxSize, int maxCount) {
        return new ACache(new File(context.getCacheDir(), "ACache"), maxSize, maxCount);
    }

    /** Stores the bitmap as PNG under the key. */
    public synchronized void put(String key, Bitmap bitmap) {
        if (key == null || bitmap == null) {
            return;
        }
        File file = fileOf(key);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // Removes a partly written file so a later read does not find a broken PNG; trim is
            // skipped.
            file.delete();
            return;
        }
        trim();
    }

    /** The bitmap stored under the key, or null. */
    public synchronized Bitmap getAsBitmap(String key) {
        if (key == null) {
            return null;
        }
        File file = fileOf(key);
        if (!file.exists()) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (bitmap != null) {
            // Only a decoded hit counts as use and moves the file to the back of the deletion
            // order.
            file.setLastModified(System.currentTimeMillis());
        }
        return bitmap;
    }

    private File fileOf(String key) {
        return new File(mDir, MD5Utils.encode(key));
    }

    private void trim() {
        File[] files = mDir.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        long total = 0;
        for (File file : files) {
            total += file.length();
        }
        int count = files.length;
        // Deletes the oldest files first until both limits hold. With a 50MB limit, 52MB in total
        // and a 3MB oldest file, one deletion leaves 49MB and the loop stops.
        for (int i = 0; i < files.length && (total > mMaxSize || count > mMaxCount); i++) {
            total -= files[i].length();
            count--;
            files[i].delete();
        }
    }
}
