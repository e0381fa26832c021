// Stand-in for the bither JPEG compression helper (a native libjpeg wrapper): writes JPEG files
// through android.graphics.Bitmap.compress.
package net.bither.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class NativeUtil {

    /** One unit of the size budget that compressBitmap takes. */
    private static final int BUDGET_UNIT_BYTES = 100 * 1024;
    private static final int START_QUALITY = 90;
    private static final int MIN_QUALITY = 10;

    private NativeUtil() {
    }

    /**
     * Scales the bitmap down to at most {@code width} pixels wide (keeping its aspect ratio) and
     * writes it to {@code fileName} as a JPEG, lowering the JPEG quality step by step until the
     * file fits in {@code size} units of 100 KB (a bigger value keeps more quality).
     */
    public static void compressBitmap(Bitmap bitmap, String fileName, int size, int width) {
        Bitmap scaled = bitmap;
        if (width > 0 && bitmap.getWidth() > width) {
            int height = Math.max(1, Math.round(bitmap.getHeight() * (width / (float) bitmap.getWidth())));
            scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        }
        long budget = (long) Math.max(1, size) * BUDGET_UNIT_BYTES;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = START_QUALITY;
        scaled.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > budget && quality > MIN_QUALITY) {
            quality -= 10;
            out.reset();
            scaled.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        write(out.toByteArray(), fileName);
        if (scaled != bitmap) {
            scaled.recycle();
        }
    }

    /**
     * Writes the bitmap to {@code fileName} as a JPEG of the given quality (0-100). The
     * {@code optimize} flag (Huffman table optimisation in libjpeg) has no Bitmap.compress
     * counterpart and changes nothing here.
     */
    public static void saveBitmap(Bitmap bitmap, int quality, String fileName, boolean optimize) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        write(out.toByteArray(), fileName);
    }

    private static void write(byte[] data, String fileName) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(fileName);
            fos.write(data);
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
