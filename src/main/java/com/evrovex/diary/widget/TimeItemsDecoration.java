/*
 * Spaces the items of a two-column grid list so that each gap, between items and at the edges,
 * adds up to one full space.
 */
package com.evrovex.diary.widget;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class TimeItemsDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public TimeItemsDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State
            state) {
        GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        if (parent.getChildAdapterPosition(view) == 0 || parent.getChildAdapterPosition(view) ==
                1) {//第一行
            outRect.top = space;
        } else {
            outRect.top = space / 2;
        }

        // Even span indexes form the left column. With space 20, a left item gets 20 on its left
        // and 10 on its right, and its right neighbour gets 10 on its left, so the middle gap is
        // also 20.
        if (params.getSpanIndex() % 2 == 0) {//左列
            outRect.left = space;
            outRect.right = space / 2;
        } else {
            outRect.left = space / 2;
            outRect.right = space;
        }

    }
}
