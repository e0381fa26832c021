/*
 * Connects the view fields of a SearchMaterialActivity to views in its layout and sends their
 * clicks to one handler. bind looks up each id under source, casts the view to the field's type
 * and stores it, and attaches a click listener where the view also has a handler; unbind later
 * clears the fields. bind must run after the layout is inflated, since every lookup here is
 * required.
 */
package com.evrovex.diary.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evrovex.diary.R;

/**
 * T is bounded by SearchMaterialActivity so the binder can write that activity's package-visible
 * fields directly.
 */
public class SearchMaterialActivity$$ViewBinder<T extends SearchMaterialActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView raises an error carrying the description string when the id is absent, so
    // every one of these views must exist in the layout.
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
    target.mEmptyLayout = finder.castView(view, R.id.empty_layout, "field 'mEmptyLayout'");
    view = finder.findRequiredView(source, R.id.ll_search_tips, "field 'mSearchTipsView'");
    target.mSearchTipsView = view;
    view = finder.findRequiredView(source, R.id.et_search, "field 'mSearchEt' and method 'onViewClick'");
    target.mSearchEt = finder.castView(view, R.id.et_search, "field 'mSearchEt'");
    // Five views share onViewClick, which tells them apart by id; the debouncing listener
    // suppresses rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.labels_hot_search, "field 'mLabelsView'");
    target.mLabelsView = finder.castView(view, R.id.labels_hot_search, "field 'mLabelsView'");
    view = finder.findRequiredView(source, R.id.labels_history_search, "field 'mHistoryLabelsView'");
    target.mHistoryLabelsView = finder.castView(view, R.id.labels_history_search, "field 'mHistoryLabelsView'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.recycler_search_result, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_search_result, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.rl_hot_search, "field 'mHotSearchView'");
    target.mHotSearchView = view;
    view = finder.findRequiredView(source, R.id.rl_history_search, "field 'mHistorySearchView'");
    target.mHistorySearchView = view;
    view = finder.findRequiredView(source, R.id.img_delete_all, "field 'mDeleteAllView' and method 'onViewClick'");
    target.mDeleteAllView = view;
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
    view = finder.findRequiredView(source, R.id.img_cancel, "field 'mCancelImg' and method 'onViewClick'");
    target.mCancelImg = finder.castView(view, R.id.img_cancel, "field 'mCancelImg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // img_delete has a handler but no field, so it is looked up only to attach the listener, and
    // unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.img_delete, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are nulled; the listeners stay on the views and still capture target until
    // those views are released.
    target.mEmptyLayout = null;
    target.mSearchTipsView = null;
    target.mSearchEt = null;
    target.mLabelsView = null;
    target.mHistoryLabelsView = null;
    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.mHotSearchView = null;
    target.mHistorySearchView = null;
    target.mDeleteAllView = null;
    target.mCancelTv = null;
    target.mCancelImg = null;
  }
}
