/*
 * Wraps a list item view and caches views found by id, so repeated getView calls for the same id
 * search the item's view tree only once.
 */
package com.evrovex.diary.adapter.LRecyclerView;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * 缓存item中查找过的view
 */
public class SuperViewHolder extends RecyclerView.ViewHolder {

    private SparseArray<View> views;

    public SuperViewHolder(View itemView) {
        super(itemView);
        views = new SparseArray<View>();
    }

    public <T extends View> T getView(int id) {
        // 判断SparseArray里面是否有这个view
        View view = views.get(id);
        if (view == null) {
            // 没有缓存时从itemView中查找并缓存
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        // The cast is unchecked, so asking for the wrong view type fails with ClassCastException
        // where the caller assigns the result.
        return (T) view;
    }
}
