/*
 * Glide bitmap transformation that hands the work to CropCircleTransformation.circle with a white
 * ring. The width is converted from dp to pixels once, at construction, with the screen density.
 */
package com.evrovex.diary.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * A round avatar with a white ring of the given width in dp.
 */
public class CircleWithBorderTransformation extends BitmapTransformation {

    private final int mBorderDp;
    private final int mBorderPx;

    public CircleWithBorderTransformation(Context context, int borderDp) {
        super(context);
        mBorderDp = borderDp;
        // Rounded, not truncated: at density 1.5, 1 dp gives 2 px rather than 1.
        mBorderPx = Math.round(borderDp * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return CropCircleTransformation.circle(pool, toTransform, mBorderPx, Color.WHITE);
    }

    @Override
    public String getId() {
        // The id carries the dp width, so Glide's cache keeps avatars with different ring widths
        // apart.
        return "CircleWithBorderTransformation(border=" + mBorderDp + ")";
    }
}
