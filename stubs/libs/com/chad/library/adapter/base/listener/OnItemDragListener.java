// Stand-in for OnItemDragListener of the BaseQuickAdapter 2.x library (com.chad.library), written
// from this app's callers: told when a row of a BaseItemDraggableAdapter is picked up, moved over
// another row and dropped.
package com.chad.library.adapter.base.listener;

import android.support.v7.widget.RecyclerView;

public interface OnItemDragListener {
    void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos);

    void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to);

    void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos);
}
