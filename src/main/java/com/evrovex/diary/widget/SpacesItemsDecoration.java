package com.evrovex.diary.widget;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spaces the items of a list by the given pixels along its orientation: before each item, and
 * after the last one too.
 */
public class SpacesItemsDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public SpacesItemsDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        boolean last = position == state.getItemCount() - 1;
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        boolean vertical = manager instanceof LinearLayoutManager
                && ((LinearLayoutManager) manager).getOrientation() == LinearLayoutManager.VERTICAL;
        if (vertical) {
            outRect.top = space;
            outRect.bottom = last ? space : 0;
        } else {
            outRect.left = space;
            outRect.right = last ? space : 0;
        }
    }
}
