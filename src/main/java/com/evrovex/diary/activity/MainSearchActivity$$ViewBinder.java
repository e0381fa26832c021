/*
 * Binds the search screen's views to MainSearchActivity fields by resource id and wires two of
 * them to the activity's click handler. The activity must call bind before it touches any of these
 * fields. Each lookup uses findRequiredView, and the string argument names the field or method in
 * the error raised when a view is absent. unbind clears the fields again.
 */
package com.evrovex.diary.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evrovex.diary.R;

public class MainSearchActivity$$ViewBinder<T extends MainSearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_search, "field 'mSearchEt'");
    target.mSearchEt = finder.castView(view, R.id.et_search, "field 'mSearchEt'");
    // mDeleteAllView is declared as a plain View, so it is assigned without castView.
    view = finder.findRequiredView(source, R.id.img_delete_all, "field 'mDeleteAllView' and method 'onViewClick'");
    target.mDeleteAllView = view;
    // Both clickable views go to the same onViewClick, which tells them apart by id. The
    // debouncing listener drops a click that arrives right after another one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'mCancelTv' and method 'onViewClick'");
    target.mCancelTv = finder.castView(view, R.id.tv_cancel, "field 'mCancelTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.search_scroll_indicator, "field 'mSearchScrollIndicatorView'");
    target.mSearchScrollIndicatorView = finder.castView(view, R.id.search_scroll_indicator, "field 'mSearchScrollIndicatorView'");
    view = finder.findRequiredView(source, R.id.search_mPager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.search_mPager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.ad_history_container, "field 'mAdHisContainer'");
    target.mAdHisContainer = finder.castView(view, R.id.ad_history_container, "field 'mAdHisContainer'");
    view = finder.findRequiredView(source, R.id.recycler_relative, "field 'mRelativeRecycler'");
    target.mRelativeRecycler = finder.castView(view, R.id.recycler_relative, "field 'mRelativeRecycler'");
  }

  @Override
  public void unbind(T target) {
    // Clears each field that bind set, while the click listeners stay attached to the views
    // themselves.
    target.mSearchEt = null;
    target.mDeleteAllView = null;
    target.mCancelTv = null;
    target.mSearchScrollIndicatorView = null;
    target.mViewPager = null;
    target.mAdHisContainer = null;
    target.mRelativeRecycler = null;
  }
}
