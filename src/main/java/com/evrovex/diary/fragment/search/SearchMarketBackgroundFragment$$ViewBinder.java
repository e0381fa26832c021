/*
 * Connects the background search fragment to its layout. bind looks up the recycler view and the
 * empty-state view by id and stores them on the target's fields, and unbind sets both fields back
 * to null.
 */
package com.evrovex.diary.fragment.search;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class SearchMarketBackgroundFragment$$ViewBinder<T extends SearchMarketBackgroundFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.mRecyclerView = finder.castView(finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'"), R.id.recyclerView, "field 'mRecyclerView'");
    target.mEmptyLayout = finder.castView(finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'"), R.id.empty_layout, "field 'mEmptyLayout'");
  }

  @Override
  public void unbind(T target) {
    target.mRecyclerView = null;
    target.mEmptyLayout = null;
  }
}
