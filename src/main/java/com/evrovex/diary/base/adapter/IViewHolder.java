package com.evrovex.diary.base.adapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * The view side of one list row: makes the row's view, finds its parts once and shows an item.
 */
public interface IViewHolder<T> {

    View createItemView(ViewGroup parent);

    void initView();

    void onBind(T data, int position);
}
