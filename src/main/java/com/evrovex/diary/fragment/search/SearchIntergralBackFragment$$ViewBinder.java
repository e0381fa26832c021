/*
 * Connects SearchIntergralBackFragment's mRecyclerView and mEmptyLayout fields to the views with
 * ids recyclerview and empty_layout, and clears them on unbind.
 */
package com.evrovex.diary.fragment.search;

import android.view.View;

import butterknife.ButterKnife;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.evrovex.diary.R;
import com.evrovex.diary.widget.EmptyLayout;

public class SearchIntergralBackFragment$$ViewBinder<T extends SearchIntergralBackFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Both lookups are required, so a layout lacking either id fails when binding.
    target.mRecyclerView = (XRecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerView'"), R.id.recyclerview, "field 'mRecyclerView'");
    target.mEmptyLayout = (EmptyLayout) finder.castView((View) finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'"), R.id.empty_layout, "field 'mEmptyLayout'");
  }

  @Override
  public void unbind(T target) {
    // With the fields null, the fragment's mRecyclerView != null checks in late callbacks skip the
    // UI work.
    target.mRecyclerView = null;
    target.mEmptyLayout = null;
  }
}
