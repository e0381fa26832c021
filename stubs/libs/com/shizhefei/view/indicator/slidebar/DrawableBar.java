// Stand-in for DrawableBar of the shizhefei indicator library (com.shizhefei.view), written from
// this app's callers: a slide bar drawn with a drawable, at the drawable's own size, or as wide /
// as tall as the tab where the drawable has no size of its own.
package com.shizhefei.view.indicator.slidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;

public class DrawableBar implements ScrollBar {

    private final Drawable mDrawable;
    private final Gravity mGravity;

    public DrawableBar(Context context, @DrawableRes int drawableId) {
        this(context, drawableId, Gravity.BOTTOM);
    }

    public DrawableBar(Context context, @DrawableRes int drawableId, Gravity gravity) {
        this(context, ContextCompat.getDrawable(context, drawableId), gravity);
    }

    public DrawableBar(Context context, Drawable drawable, Gravity gravity) {
        mDrawable = drawable;
        mGravity = gravity;
    }

    @Override
    public Gravity getGravity() {
        return mGravity;
    }

    @Override
    public int getWidth(int tabWidth) {
        return mDrawable != null && mDrawable.getIntrinsicWidth() > 0 ? mDrawable.getIntrinsicWidth() : tabWidth;
    }

    @Override
    public int getHeight(int tabHeight) {
        return mDrawable != null && mDrawable.getIntrinsicHeight() > 0 ? mDrawable.getIntrinsicHeight() : tabHeight;
    }

    @Override
    public void draw(Canvas canvas, int left, int top, int right, int bottom) {
        if (mDrawable != null) {
            mDrawable.setBounds(left, top, right, bottom);
            mDrawable.draw(canvas);
        }
    }
}
