/*
 * Drag-and-swipe callback for the sticker pack list that locks packs whose operable flag is 0. A
 * locked pack can't be picked up, and no other pack can be dropped onto it. All other packs use
 * the base callback's behavior. Both checks index the given list by adapter position, so the list
 * must follow the adapter's order.
 */
package com.evrovex.diary.callback;

import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.evrovex.diary.bean.BrandDetailBean;

import java.util.List;

public class StickerPackItemDragAndSwipeCallback extends ItemDragAndSwipeCallback {
    List<BrandDetailBean> mList;

    public StickerPackItemDragAndSwipeCallback(BaseItemDraggableAdapter adapter, List<BrandDetailBean> list) {
        super(adapter);
        mList = list;
    }

    //长按选中Item的时候开始调用
    //返回int ，标志移动的方向
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        //getOperable =0 不可以拖拽
        if(mList.get(viewHolder.getAdapterPosition()).getOperable()==0){
            // Zero flags for both drag and swipe, so the item neither moves nor swipes.
            return makeMovementFlags(0,0);
        }
        return super.getMovementFlags(recyclerView, viewHolder);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Refusing the move when the target is locked keeps locked packs in place. For example,
        // dragging a pack onto a locked pack leaves both where they were.
        if(mList.get(target.getAdapterPosition()).getOperable()==0){
            return  false;
        }
        return super.onMove(recyclerView, source, target);
    }

}
