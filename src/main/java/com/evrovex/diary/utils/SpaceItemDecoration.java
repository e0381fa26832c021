/*
 * Adds a gap, given in dp and converted to pixels once in the constructor, above each RecyclerView
 * item after the first. Items are spaced apart while the first sits flush at the top.
 */
package com.evrovex.diary.utils;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int mSpace;

    public SpaceItemDecoration(Context context, int space) {
        this.mSpace = dp2px(context, space);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Views with no adapter position, where the call returns -1, also get no gap.
        if (parent.getChildAdapterPosition(view) > 0) {
            // first item have no space
            outRect.top = mSpace;
        }
    }

    private int dp2px(Context context, int dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
                context.getResources().getDisplayMetrics());
    }
}
