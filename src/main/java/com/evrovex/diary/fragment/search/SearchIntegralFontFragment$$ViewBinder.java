/*
 * ButterKnife view binder for the font search fragment. bind looks up the recycler view and the
 * empty layout by id and assigns them to the fragment's fields; findRequiredView throws if either
 * view is absent.
 */
package com.evrovex.diary.fragment.search;

import android.view.View;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class SearchIntegralFontFragment$$ViewBinder<T extends com.evrovex.diary.fragment.search.SearchIntegralFontFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerview, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
    target.mEmptyLayout = finder.castView(view, R.id.empty_layout, "field 'mEmptyLayout'");
  }

  /**
   * Both fields are set to null so the fragment stops referencing the unbound views.
   */
  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.mEmptyLayout = null;
  }
}
