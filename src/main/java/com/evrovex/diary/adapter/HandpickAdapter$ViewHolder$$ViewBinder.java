/*
 * Connects the three view fields of a HandpickAdapter.ViewHolder to views looked up by id through
 * ButterKnife's Finder, and sets those fields back to null on unbind.
 */
package com.evrovex.diary.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class HandpickAdapter$ViewHolder$$ViewBinder<T extends HandpickAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given field description if the id is absent from the source;
    // castView then casts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.recycler_item_vip_exclusive, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_item_vip_exclusive, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.tv_item_exclusive_name, "field 'mNameTv'");
    target.mNameTv = finder.castView(view, R.id.tv_item_exclusive_name, "field 'mNameTv'");
    view = finder.findRequiredView(source, R.id.tv_vip_exclusive_more, "field 'mMoreTv'");
    target.mMoreTv = finder.castView(view, R.id.tv_vip_exclusive_more, "field 'mMoreTv'");
  }

  @Override
  public void unbind(T target) {
    target.mRecyclerView = null;
    target.mNameTv = null;
    target.mMoreTv = null;
  }
}
