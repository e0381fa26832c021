package com.evrovex.diary.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Cuts a card of height = width x ratio out of a picture: the picture is scaled to cover the card
 * and its top part is kept (diary pages are read from the top).
 */
public class SquareImageTransformation extends BitmapTransformation {

    private final double mRatio;

    public SquareImageTransformation(Context context, double ratio) {
        super(context);
        mRatio = ratio;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = Math.max(1, (int) Math.round(width * mRatio));
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        float scale = Math.max(1f, (float) height / toTransform.getHeight());
        float scaledWidth = toTransform.getWidth() * scale;
        float left = (width - scaledWidth) / 2;
        RectF target = new RectF(left, 0, left + scaledWidth, toTransform.getHeight() * scale);
        new Canvas(result).drawBitmap(toTransform, null, target, new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    @Override
    public String getId() {
        return "SquareImageTransformation(ratio=" + mRatio + ")";
    }
}
