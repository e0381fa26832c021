/*
 * Makes smoothScrollToPosition on a staggered grid run at a fixed, short time per inch. Each call
 * builds a fresh LinearSmoothScroller that takes its direction from this manager and its speed
 * from MILLISECONDS_PER_INCH, then starts it.
 */
package com.evrovex.diary.widget;

import android.graphics.PointF;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.DisplayMetrics;

/**
 * A StaggeredGridLayoutManager whose smoothScrollToPosition runs fast (MILLISECONDS_PER_INCH per
 * inch), so a jump back to the top of a long feed takes a moment rather than seconds.
 */
public class FastScrollStaggeredLayoutManager extends StaggeredGridLayoutManager {

    private static final float MILLISECONDS_PER_INCH = 5f;

    public FastScrollStaggeredLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // The scroller has no layout of its own, so this manager tells it which way the
                // target lies.
                return FastScrollStaggeredLayoutManager.this.computeScrollVectorForPosition(targetPosition);
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Milliseconds per pixel. At 480 dpi this is 5 / 480, about 0.0104 ms, so 1000
                // pixels take roughly 10 ms.
                return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
