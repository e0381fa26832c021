// Stand-in for ColorBar of the shizhefei indicator library (com.shizhefei.view), written from this
// app's callers: a slide bar of one colour and a given height, as wide as the tab unless setWidth
// gives a width.
package com.shizhefei.view.indicator.slidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

public class ColorBar implements ScrollBar {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mHeight;
    private final Gravity mGravity;
    private int mWidth = 0;

    public ColorBar(Context context, int color, int height) {
        this(context, color, height, Gravity.BOTTOM);
    }

    public ColorBar(Context context, int color, int height, Gravity gravity) {
        mPaint.setColor(color);
        mHeight = height;
        mGravity = gravity;
    }

    /** Fixed width of the bar, in pixels; 0 makes it as wide as the tab. */
    public void setWidth(int width) {
        mWidth = width;
    }

    @Override
    public Gravity getGravity() {
        return mGravity;
    }

    @Override
    public int getWidth(int tabWidth) {
        return mWidth > 0 ? mWidth : tabWidth;
    }

    @Override
    public int getHeight(int tabHeight) {
        return mHeight;
    }

    @Override
    public void draw(Canvas canvas, int left, int top, int right, int bottom) {
        canvas.drawRect(left, top, right, bottom, mPaint);
    }
}
