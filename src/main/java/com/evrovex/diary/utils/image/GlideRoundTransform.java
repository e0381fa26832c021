/*
 * Glide transformation that draws the whole picture through a shader into a bitmap of the same
 * size, clipped to a rounded rectangle. The picture is not scaled or cropped; only the corners
 * become transparent, and outWidth and outHeight are ignored.
 */
package com.evrovex.diary.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Rounds the corners of a picture with the given radius in dp.
 */
public class GlideRoundTransform extends BitmapTransformation {

    private final int mRadiusDp;
    private final float mRadiusPx;

    public GlideRoundTransform(Context context, int radiusDp) {
        super(context);
        mRadiusDp = radiusDp;
        // The pixel radius stays a float: 8 dp at density 2.75 gives 22 px.
        mRadiusPx = radiusDp * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // A pooled bitmap of the source's size is reused when available; otherwise a new one is
        // allocated.
        Bitmap result = pool.get(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
        }
        // Alpha keeps the cut-off corners transparent.
        result.setHasAlpha(true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        RectF rect = new RectF(0, 0, toTransform.getWidth(), toTransform.getHeight());
        // The same radius on both axes gives circular corners.
        canvas.drawRoundRect(rect, mRadiusPx, mRadiusPx, paint);
        return result;
    }

    @Override
    public String getId() {
        // The id includes the dp radius, so Glide caches each radius separately.
        return "GlideRoundTransform(radius=" + mRadiusDp + ")";
    }
}
