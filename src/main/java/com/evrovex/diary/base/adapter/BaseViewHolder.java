package com.evrovex.diary.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The RecyclerView holder of a row; the row's own work is in holder.
 */
public class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public IViewHolder<T> holder;

    public BaseViewHolder(View itemView, IViewHolder<T> holder) {
        super(itemView);
        this.holder = holder;
        holder.initView();
    }
}
