/*
 * Leaves the row layout and the per-position binding to subclasses, which read rows from
 * mDataList. The base inflates every row from the one layout id, using the inflater taken from the
 * constructor's context, and counts rows by the list size. setDataList fills the same list
 * instance, so the list returned earlier by getDataList shows the new contents.
 */
package com.evrovex.diary.adapter.LRecyclerView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 列表 adapter 基类: 子类给出 item 布局和绑定, 数据由 setDataList 整体替换
 */
public abstract class ListBaseAdapter<T> extends RecyclerView.Adapter<SuperViewHolder> {
    private LayoutInflater mInflater;
    /**
     * Protected so that subclasses can read the row for a position inside onBindItemHolder.
     */
    protected List<T> mDataList = new ArrayList<>();

    public ListBaseAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public SuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(getLayoutId(), parent, false);
        return new SuperViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(SuperViewHolder holder, int position) {
        onBindItemHolder(holder, position);
    }

    public abstract int getLayoutId();

    public abstract void onBindItemHolder(SuperViewHolder holder, int position);

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public List<T> getDataList() {
        return mDataList;
    }

    /**
     * Copies the items into the adapter's own list after dropping the old ones, so later changes
     * to the passed collection don't reach the adapter.
     */
    public void setDataList(Collection<T> list) {
        mDataList.clear();
        mDataList.addAll(list);
        notifyDataSetChanged();
    }
}
