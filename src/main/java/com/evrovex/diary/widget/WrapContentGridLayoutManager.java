/*
 * Behaves as a normal GridLayoutManager, except that an IndexOutOfBoundsException thrown while
 * laying out children is caught and printed instead of ending the app.
 */
package com.evrovex.diary.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 忽略布局子View时出现的IndexOutOfBoundsException: a grid whose data changed without a matching
 * notify stops that layout pass instead of crashing.
 */
public class WrapContentGridLayoutManager extends GridLayoutManager {

    public WrapContentGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public WrapContentGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public WrapContentGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // The pass ends here, leaving whatever the base class had laid out before the throw;
            // any other exception still propagates.
            e.printStackTrace();
        }
    }
}
