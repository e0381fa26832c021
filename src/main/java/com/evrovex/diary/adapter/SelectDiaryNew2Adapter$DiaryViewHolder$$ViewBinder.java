/*
 * Binds the date label and the nested XRecyclerView of a SelectDiaryNew2Adapter.DiaryViewHolder by
 * resource id, and nulls both fields on unbind. Each lookup is required, so the item layout must
 * contain both ids.
 */
package com.evrovex.diary.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class SelectDiaryNew2Adapter$DiaryViewHolder$$ViewBinder<T extends SelectDiaryNew2Adapter.DiaryViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tvDate'");
    target.tvDate = finder.castView(view, R.id.tv_date, "field 'tvDate'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.tvDate = null;
    target.recyclerView = null;
  }
}
