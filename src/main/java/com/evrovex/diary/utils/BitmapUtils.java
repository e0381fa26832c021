package com.evrovex.diary.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

import com.evrovex.diary.R;
import com.evrovex.diary.application.DiaryApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Bitmap drawing, watermarking, saving and recycling.
 */
public class BitmapUtils {

    /** The view as it is drawn now, at its laid-out size. */
    public static Bitmap convertViewToBitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** A copy of src with mark drawn over it, its top left corner at (left, top); null without src. */
    public static Bitmap createWaterMaskBitmap(Bitmap src, Bitmap mark, int left, int top) {
        if (src == null) {
            return null;
        }
        Bitmap result = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(src, 0, 0, null);
        if (mark != null) {
            canvas.drawBitmap(mark, left, top, null);
        }
        return result;
    }

    /**
     * A copy of src with the app's watermark in the bottom right corner, a quarter of the picture
     * wide; null without src.
     */
    public static Bitmap createWatermarkBitmap(Bitmap src) {
        if (src == null) {
            return null;
        }
        Bitmap mark = BitmapFactory.decodeResource(DiaryApplication.getContext().getResources(), R.drawable.diary_watermark);
        if (mark == null) {
            return createWaterMaskBitmap(src, null, 0, 0);
        }
        int width = Math.max(1, src.getWidth() / 4);
        int height = Math.max(1, mark.getHeight() * width / Math.max(1, mark.getWidth()));
        Bitmap scaled = Bitmap.createScaledBitmap(mark, width, height, true);
        int margin = src.getWidth() / 40;
        Bitmap result = createWaterMaskBitmap(src, scaled, src.getWidth() - width - margin,
                src.getHeight() - height - margin);
        recycleBitmaps(mark, scaled);
        return result;
    }

    /** Writes the bitmap as JPEG ("png" files as PNG) at the quality; true when it is written. */
    public static boolean saveBitmap(String path, Bitmap bitmap, int quality) {
        if (bitmap == null || path == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(format, quality, out);
        } catch (IOException e) {
            return false;
        }
    }

    public static void recycleBitmaps(Bitmap... bitmaps) {
        if (bitmaps == null) {
            return;
        }
        for (Bitmap bitmap : bitmaps) {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }
}
