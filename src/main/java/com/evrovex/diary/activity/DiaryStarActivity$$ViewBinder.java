/*
 * Copies seven views from a layout source into the matching fields of a DiaryStarActivity target,
 * and clears those fields again. bind looks up each id with findRequiredView, which fails instead
 * of returning null when the id is missing. It then casts the view to the field's declared type.
 * unbind nulls the same seven fields, so bind must come first.
 */
package com.evrovex.diary.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class DiaryStarActivity$$ViewBinder<T extends com.evrovex.diary.activity.DiaryStarActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The quoted field names are only used in the error message raised when an id is absent or a
   * cast fails.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.gonglue, "field 'mGonglue'");
    target.mGonglue = finder.castView(view, R.id.gonglue, "field 'mGonglue'");
    view = finder.findRequiredView(source, R.id.divider, "field 'divider'");
    target.divider = finder.castView(view, R.id.divider, "field 'divider'");
    view = finder.findRequiredView(source, R.id.scrollIndicatorView, "field 'mScrollIndicatorView'");
    target.mScrollIndicatorView = finder.castView(view, R.id.scrollIndicatorView, "field 'mScrollIndicatorView'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewpager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
    target.mEmptyLayout = finder.castView(view, R.id.empty_layout, "field 'mEmptyLayout'");
  }

  /**
   * Each field set in bind is cleared here, so the target holds no view references after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.mBack = null;
    target.mTitle = null;
    target.mGonglue = null;
    target.divider = null;
    target.mScrollIndicatorView = null;
    target.mViewPager = null;
    target.mEmptyLayout = null;
  }
}
