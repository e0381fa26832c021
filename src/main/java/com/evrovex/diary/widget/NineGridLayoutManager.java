/*
 * Grid layout manager for RecyclerView that swallows IndexOutOfBoundsException raised while laying
 * out children and turns off predictive item animations.
 */
package com.evrovex.diary.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 忽略布局子View时出现的IndexOutOfBoundsException
 */
public class NineGridLayoutManager extends WrapContentGridLayoutManager {
    public NineGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public NineGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public NineGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }


    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // If the superclass throws partway through, the exception is only printed, and whatever
        // children were already laid out stay as they are for this pass.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returning false skips the pre-layout pass RecyclerView uses for predictive item animations.
     */
    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }
    
}
