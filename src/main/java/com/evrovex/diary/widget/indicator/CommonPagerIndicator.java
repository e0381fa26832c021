package com.evrovex.diary.widget.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * A tab indicator that draws a drawable under the selected title and slides it to the next title
 * as the pager scrolls. In MODE_EXACTLY the drawable is drawableWidth wide, centred on the title;
 * otherwise it is as wide as the title. It is drawableHeight tall (the drawable's own height if
 * unset) and sits yOffset above the bottom.
 */
public class CommonPagerIndicator extends View implements IPagerIndicator {

    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_EXACTLY = 2;

    private Drawable mIndicatorDrawable;
    private int mMode = MODE_MATCH_EDGE;
    private float mDrawableHeight;
    private float mDrawableWidth;
    private float mYOffset;
    private List<Rect> mPositions = new ArrayList<>();
    private final Rect mDrawableRect = new Rect();

    public CommonPagerIndicator(Context context) {
        super(context);
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    public void setIndicatorDrawable(Drawable indicatorDrawable) {
        mIndicatorDrawable = indicatorDrawable;
    }

    public void setDrawableHeight(float drawableHeight) {
        mDrawableHeight = drawableHeight;
    }

    public void setDrawableWidth(float drawableWidth) {
        mDrawableWidth = drawableWidth;
    }

    public void setYOffset(float yOffset) {
        mYOffset = yOffset;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mIndicatorDrawable != null && !mDrawableRect.isEmpty()) {
            mIndicatorDrawable.setBounds(mDrawableRect);
            mIndicatorDrawable.draw(canvas);
        }
    }

    private Rect positionAt(int index) {
        return mPositions.get(Math.max(0, Math.min(index, mPositions.size() - 1)));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mIndicatorDrawable == null || mPositions.isEmpty()) {
            return;
        }
        Rect current = positionAt(position);
        Rect next = positionAt(position + 1);
        float currentLeft;
        float currentRight;
        float nextLeft;
        float nextRight;
        if (mMode == MODE_EXACTLY) {
            currentLeft = current.exactCenterX() - mDrawableWidth / 2;
            currentRight = current.exactCenterX() + mDrawableWidth / 2;
            nextLeft = next.exactCenterX() - mDrawableWidth / 2;
            nextRight = next.exactCenterX() + mDrawableWidth / 2;
        } else {
            currentLeft = current.left;
            currentRight = current.right;
            nextLeft = next.left;
            nextRight = next.right;
        }
        float height = mDrawableHeight > 0 ? mDrawableHeight : mIndicatorDrawable.getIntrinsicHeight();
        mDrawableRect.left = (int) (currentLeft + (nextLeft - currentLeft) * positionOffset);
        mDrawableRect.right = (int) (currentRight + (nextRight - currentRight) * positionOffset);
        mDrawableRect.bottom = (int) (getHeight() - mYOffset);
        mDrawableRect.top = (int) (mDrawableRect.bottom - height);
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<Rect> positions) {
        mPositions = positions;
    }
}
