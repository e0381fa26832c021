/*
 * Fills a RecommendHorizontalAdapter.ViewHolder with views found by id in the source, and unbind
 * sets the same four fields to null.
 */
package com.evrovex.diary.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class RecommendHorizontalAdapter$ViewHolder$$ViewBinder<T extends RecommendHorizontalAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * The reduce field is read from R.id.reduce_ten, and mRootView is stored as the plain View
   * without a cast.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.reduce_ten, "field 'reduce'");
    target.reduce = finder.castView(view, R.id.reduce_ten, "field 'reduce'");
    view = finder.findRequiredView(source, R.id.root_layout, "field 'mRootView'");
    target.mRootView = view;
  }

  @Override public void unbind(T target) {
    target.image = null;
    target.name = null;
    target.reduce = null;
    target.mRootView = null;
  }
}
