/*
 * Implements createItemView for rows built from a single layout resource. It keeps the inflated
 * view and the parent's context for subclasses. BaseViewHolder calls initView right after
 * createItemView, so both are set by the time initView or onBind runs.
 */
package com.evrovex.diary.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A row inflated from the layout that getItemLayoutId names.
 */
public abstract class ViewHolderImpl<T> implements IViewHolder<T> {

    private View mView;
    private Context mContext;

    protected abstract int getItemLayoutId();

    @Override
    public View createItemView(ViewGroup parent) {
        mContext = parent.getContext();
        mView = LayoutInflater.from(mContext).inflate(getItemLayoutId(), parent, false);
        return mView;
    }

    /**
     * Returns null until createItemView has run.
     */
    protected View getItemView() {
        return mView;
    }

    protected Context getContext() {
        return mContext;
    }
}
