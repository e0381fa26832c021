package com.evrovex.diary.widget.curl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * One sheet of a CurlView: a picture and a colour laid over it for each of its two sides.
 */
public class CurlPage {

    public static final int SIDE_FRONT = 1;
    public static final int SIDE_BACK = 2;
    public static final int SIDE_BOTH = 3;

    private Bitmap mTextureFront;
    private Bitmap mTextureBack;
    private int mColorFront = Color.TRANSPARENT;
    private int mColorBack = Color.TRANSPARENT;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    /** The picture of the side(s); a bitmap is drawn stretched over the page. */
    public synchronized void setTexture(Bitmap texture, int side) {
        if ((side & SIDE_FRONT) != 0) {
            mTextureFront = texture;
        }
        if ((side & SIDE_BACK) != 0) {
            mTextureBack = texture;
        }
    }

    /** A colour drawn over the picture of the side(s); its alpha sets how much it covers. */
    public synchronized void setColor(int color, int side) {
        if ((side & SIDE_FRONT) != 0) {
            mColorFront = color;
        }
        if ((side & SIDE_BACK) != 0) {
            mColorBack = color;
        }
    }

    synchronized void draw(Canvas canvas, RectF rect, boolean back) {
        Bitmap texture = back ? mTextureBack : mTextureFront;
        int color = back ? mColorBack : mColorFront;
        if (texture != null && !texture.isRecycled()) {
            canvas.drawBitmap(texture, null, rect, mPaint);
        }
        if (Color.alpha(color) != 0) {
            Paint paint = new Paint();
            paint.setColor(color);
            canvas.drawRect(rect, paint);
        }
    }
}
