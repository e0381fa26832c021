/*
 * Binds MyOrderActivity's title text, title-right image, refresh layout, recycler view and empty
 * layout from the given source by view id. It also routes clicks on the back view and the
 * title-right view to the activity's onViewClicked. bind must run before the activity touches
 * those fields. unbind nulls the five fields but leaves the click listeners on the views.
 */
package com.evrovex.diary.activity.shop;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evrovex.diary.R;

// Generated code from Butter Knife. Do not modify!
public class MyOrderActivity$$ViewBinder<T extends com.evrovex.diary.activity.shop.MyOrderActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup passes a description naming the field or method; Butter Knife puts it in the
    // exception it throws when the id is not in the source.
    view = finder.findRequiredView(source, R.id.title, "field 'mTitleTV'");
    target.mTitleTV = finder.castView(view, R.id.title, "field 'mTitleTV'");
    view = finder.findRequiredView(source, R.id.iv_title_right, "field 'mTitleRightIV' and method 'onViewClicked'");
    target.mTitleRightIV = finder.castView(view, R.id.iv_title_right, "field 'mTitleRightIV'");
    // The debouncing listener drops repeat clicks until Butter Knife re-enables clicks on the main
    // thread, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
    target.mEmptyLayout = finder.castView(view, R.id.empty_layout, "field 'mEmptyLayout'");
    // The back view has no field, so only its listener is set here and unbind has nothing to clear
    // for it.
    view = finder.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    target.mTitleTV = null;
    target.mTitleRightIV = null;
    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.mEmptyLayout = null;
  }
}
