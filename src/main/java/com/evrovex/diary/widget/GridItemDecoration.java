/*
 * Computes each cell's offsets from the layout manager's span count and the cell's span index, and
 * can paint the divider over the space it reserved. getItemOffsets and onDraw both take the
 * divider's size through gapWidth and gapHeight, so the painted strips match the reserved gaps.
 */
package com.evrovex.diary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * Separates the cells of a grid by the divider drawable: its intrinsic width between columns and
 * its intrinsic height between rows. With drawDivider the drawable is also painted into those
 * gaps; without it they stay empty.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable mDivider;
    private final boolean mDrawDivider;

    public GridItemDecoration(Context context, boolean drawDivider, Drawable divider) {
        mDrawDivider = drawDivider;
        mDivider = divider;
    }

    /**
     * Any other manager counts as one column. Every cell then gets column 0, with left and right
     * offsets of 0.
     */
    private int getSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            return ((GridLayoutManager) manager).getSpanCount();
        } else if (manager instanceof StaggeredGridLayoutManager) {
            return ((StaggeredGridLayoutManager) manager).getSpanCount();
        }
        return 1;
    }

    /**
     * A drawable without an intrinsic size reports -1, as a ColorDrawable does; the clamp turns
     * that into a zero gap instead of negative offsets.
     */
    private int gapWidth() {
        return Math.max(mDivider.getIntrinsicWidth(), 0);
    }

    private int gapHeight() {
        return Math.max(mDivider.getIntrinsicHeight(), 0);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spanCount = getSpanCount(parent);
        int position = parent.getChildAdapterPosition(view);
        // A view with no adapter position, such as one being removed, gets no offsets.
        if (position < 0) {
            return;
        }
        int column;
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        // The span index is the column the manager actually placed the cell in. In a staggered
        // grid it can differ from position % spanCount.
        if (params instanceof StaggeredGridLayoutManager.LayoutParams) {
            column = ((StaggeredGridLayoutManager.LayoutParams) params).getSpanIndex();
        } else if (params instanceof GridLayoutManager.LayoutParams) {
            column = ((GridLayoutManager.LayoutParams) params).getSpanIndex();
        } else {
            column = position % spanCount;
        }
        // Each cell gives up the same share of the column gaps, so the columns keep one width.
        int gap = gapWidth();
        // Example with 3 columns and a 9 px gap: column 0 gets left 0 and right 6, column 1 gets 3
        // and 3, and column 2 gets 6 and 0. Every cell loses 6 px, the outer edges get nothing,
        // and each inner gap adds up to 9.
        outRect.left = column * gap / spanCount;
        outRect.right = gap - (column + 1) * gap / spanCount;
        // Every row gets the gap below it, including the last one.
        outRect.bottom = gapHeight();
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (!mDrawDivider) {
            return;
        }
        // Each child on screen gets two strips in the reserved space. One runs under the cell and
        // is widened by one gap to the right to cover the crossing. The other runs down the cell's
        // right side for its full height; both include the margins.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = child.getLeft() - params.leftMargin;
            int right = child.getRight() + params.rightMargin + gapWidth();
            int top = child.getBottom() + params.bottomMargin;
            mDivider.setBounds(left, top, right, top + gapHeight());
            mDivider.draw(c);
            int vTop = child.getTop() - params.topMargin;
            int vLeft = child.getRight() + params.rightMargin;
            mDivider.setBounds(vLeft, vTop, vLeft + gapWidth(), child.getBottom() + params.bottomMargin);
            mDivider.draw(c);
        }
    }
}
