package com.evrovex.diary.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Picture compression before upload, and small picture file helpers. A compressed picture is
 * decoded at a power-of-two reduction that keeps its longer side within MAX_SIDE and written as
 * JPEG at QUALITY into the photo cache folder; the result comes back on the main thread.
 */
public class ImageCompressUtils {

    private static final int MAX_SIDE = 1920;
    private static final int QUALITY = 80;

    private final Context mContext;
    private String mPath;

    private ImageCompressUtils(Context context) {
        mContext = context.getApplicationContext();
    }

    public static ImageCompressUtils from(Context context) {
        return new ImageCompressUtils(context);
    }

    public ImageCompressUtils load(String path) {
        mPath = path;
        return this;
    }

    /** Compresses the loaded picture in the background. */
    public void execute(final OnCompressListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        final String path = mPath;
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final File file = compress(path);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(file);
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(e);
                        }
                    });
                }
            }
        });
    }

    private File compress(String path) throws IOException {
        int[] size = getImageSize(path);
        if (size[0] <= 0 || size[1] <= 0) {
            throw new IOException("not a picture: " + path);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(size[0], size[1]) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("cannot decode " + path);
        }
        File out = new File(getPhotoCacheDir(mContext), System.currentTimeMillis() + "_" + new File(path).getName().hashCode() + ".jpg");
        try (OutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, stream);
        } finally {
            bitmap.recycle();
        }
        return out;
    }

    /** Folder of the compressed and edited photos, in the app's cache; made when missing. */
    public static File getPhotoCacheDir(Context context) {
        File dir = new File(context.getCacheDir(), "photo_cache");
        dir.mkdirs();
        return dir;
    }

    /** Width and height of the picture file, without decoding it; 0 when it is no picture. */
    public static int[] getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{Math.max(0, options.outWidth), Math.max(0, options.outHeight)};
    }

    /** The bitmap scaled to exactly the given size. */
    public static Bitmap createBitmapThumbnail(Bitmap bitmap, int newWidth, int newHeight) {
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }

    /**
     * Writes the bitmap as PNG (lossless); size is the expected byte count, the starting capacity
     * of the write buffer.
     */
    public static boolean savePngImage(String path, Bitmap bitmap, long size) {
        if (bitmap == null) {
            return false;
        }
        ByteArrayOutputStream buffer = new ByteArrayOutputStream((int) Math.max(32, Math.min(size, Integer.MAX_VALUE / 2)));
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, buffer);
        try (OutputStream out = new FileOutputStream(path)) {
            buffer.writeTo(out);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Re-encodes the picture at from as JPEG of the quality into to (which may be the same file). */
    public static boolean transImage(String from, String to, int quality) {
        Bitmap bitmap = BitmapFactory.decodeFile(from);
        if (bitmap == null) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(to)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            return false;
        } finally {
            bitmap.recycle();
        }
    }

    public interface OnCompressListener {
        void onSuccess(File file);

        void onError(Throwable e);
    }
}
