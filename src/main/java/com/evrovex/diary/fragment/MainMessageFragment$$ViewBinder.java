/*
 * Butter Knife binder for the message screen. It stores the message list, the header view and the
 * empty-state layout in the fragment's fields, and sends clicks on the settings icon to
 * onViewClick. unbind nulls the three fields but leaves the click listener on the view.
 */
package com.evrovex.diary.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evrovex.diary.R;

// Generated code from Butter Knife. Do not modify!
public class MainMessageFragment$$ViewBinder<T extends MainMessageFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_message, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_message, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.header_view, "field 'mHeaderView'");
    target.mHeaderView = view;
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
    target.mEmptyLayout = finder.castView(view, R.id.empty_layout, "field 'mEmptyLayout'");
    // The settings icon is looked up only so a click handler can be attached. Butter Knife's
    // debouncing listener ignores a click that comes too soon after one it has just handled, so a
    // quick double tap opens settings once.
    view = finder.findRequiredView(source, R.id.iv_settings, "method 'onViewClick'");
    (view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mRecyclerView = null;
    target.mHeaderView = null;
    target.mEmptyLayout = null;
  }
}
