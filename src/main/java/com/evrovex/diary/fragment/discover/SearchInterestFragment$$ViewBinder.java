/*
 * Binds the views of SearchInterestFragment's layout into its fields and routes clicks on the
 * delete icon to onViewClick. bind looks up each id in the source with findRequiredView, which
 * fails with the quoted field or method name if the view is absent, and castView converts it to
 * the field's type. unbind clears the same eight fields, so the fragment's view references are
 * usable only between the two calls.
 */
package com.evrovex.diary.fragment.discover;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evrovex.diary.R;

public class SearchInterestFragment$$ViewBinder<T extends com.evrovex.diary.fragment.discover.SearchInterestFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string only names the target in the failure message when the id is missing
    // from the layout.
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.ll_search_tips, "field 'mSearchTipsView'");
    // Plain View fields need no cast, so the found view is assigned directly.
    target.mSearchTipsView = view;
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
    target.mEmptyLayout = finder.castView(view, R.id.empty_layout, "field 'mEmptyLayout'");
    view = finder.findRequiredView(source, R.id.rl_hot_search, "field 'mHotSearchView'");
    target.mHotSearchView = view;
    view = finder.findRequiredView(source, R.id.rl_history_search, "field 'mHistorySearchView'");
    target.mHistorySearchView = view;
    view = finder.findRequiredView(source, R.id.labels_hot_search, "field 'mLabelsView'");
    target.mLabelsView = finder.castView(view, R.id.labels_hot_search, "field 'mLabelsView'");
    view = finder.findRequiredView(source, R.id.labels_history_search, "field 'mHistoryLabelsView'");
    target.mHistoryLabelsView = finder.castView(view, R.id.labels_history_search, "field 'mHistoryLabelsView'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.img_delete, "method 'onViewClick'");
    // The debouncing listener drops repeated taps that arrive in quick succession before
    // forwarding to onViewClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clicked
      ) {
        target.onViewClick(clicked);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are released; the click listener set on img_delete stays attached to that
    // view.
    target.mRecyclerView = null;
    target.mSearchTipsView = null;
    target.mEmptyLayout = null;
    target.mHotSearchView = null;
    target.mHistorySearchView = null;
    target.mLabelsView = null;
    target.mHistoryLabelsView = null;
    target.mRefreshLayout = null;
  }
}
