/*
 * Gives every RecyclerView item the same four offsets, in the pixel values passed to the
 * constructor, with no special case for first or last items, so neighbouring items get both their
 * gaps added together.
 */
package com.evrovex.diary.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseItemDecoration extends RecyclerView.ItemDecoration {

    private int leftpx, rightpx, toppx, bottompx;

    public BaseItemDecoration(int left, int top, int right, int bottom) {
        this.leftpx = left;
        this.toppx = top;
        this.rightpx = right;
        this.bottompx = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = leftpx;
        outRect.top = toppx;
        outRect.right = rightpx;
        outRect.bottom = bottompx;
    }
}
