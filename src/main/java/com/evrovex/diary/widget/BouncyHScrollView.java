/*
 * Horizontal scroll view that keeps the usual scrolling but replaces the allowed horizontal
 * overscroll with 50 dp converted to pixels, so content can be pulled past its ends by that
 * amount.
 */
package com.evrovex.diary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class BouncyHScrollView extends HorizontalScrollView {
    private int mMaxXOverscrollDistance;
    private Context mContext;
    private static final int MAX_X_OVERSCROLL_DISTANCE = 50;

    public BouncyHScrollView(Context context) {
        super(context);
        mContext = context;
        initBounceDistance();
    }

    public BouncyHScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initBounceDistance();
    }

    public BouncyHScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initBounceDistance();
    }

    /**
     * Converts the dp limit to pixels with the display density; at density 3 the limit is 150 px.
     */
    private void initBounceDistance() {
        final float density = mContext.getResources().getDisplayMetrics().density;
        mMaxXOverscrollDistance = (int) (density * MAX_X_OVERSCROLL_DISTANCE);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                   int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // Only the horizontal limit is replaced; every other argument, including the vertical
        // limit, is passed through unchanged.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                mMaxXOverscrollDistance, maxOverScrollY, isTouchEvent);
    }
}
