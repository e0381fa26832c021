/*
 * Finds the view with id tv_footer in the footer layout and stores it in FootViewHolder.tvFooter
 * with no cast, because that field is a plain View; unbind clears it.
 */
package com.evrovex.diary.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class ArtistTemplateAdapter$FootViewHolder$$ViewBinder<T extends com.evrovex.diary.adapter.ArtistTemplateAdapter.FootViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_footer, "field 'tvFooter'");
    target.tvFooter = view;
  }

  @Override
  public void unbind(T target) {
    target.tvFooter = null;
  }
}
