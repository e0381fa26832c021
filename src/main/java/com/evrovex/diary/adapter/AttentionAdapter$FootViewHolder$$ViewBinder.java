/*
 * Binds the no_more TextView of the list footer to FootViewHolder.no_more, failing when that id is
 * missing from the layout, and clears the field on unbind so the holder drops the view.
 */
package com.evrovex.diary.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class AttentionAdapter$FootViewHolder$$ViewBinder<T extends com.evrovex.diary.adapter.AttentionAdapter.FootViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.no_more, "field 'no_more'");
    target.no_more = finder.castView(view, R.id.no_more, "field 'no_more'");
  }

  @Override
  public void unbind(T target) {
    target.no_more = null;
  }
}
