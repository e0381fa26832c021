/*
 * Generated ButterKnife binder for BlackActivity: bind looks up four required views by id in the
 * source and assigns them to the activity's @Bind fields, and unbind sets the same fields back to
 * null.
 */
package com.evrovex.diary.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class BlackActivity$$ViewBinder<T extends BlackActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description if the id is missing from the layout, so each
    // of these ids must exist in the activity's layout.
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerview, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
    target.mEmptyLayout = finder.castView(view, R.id.empty_layout, "field 'mEmptyLayout'");
  }

  @Override public void unbind(T target) {
    target.mBack = null;
    target.mTitle = null;
    target.mRecyclerView = null;
    target.mEmptyLayout = null;
  }
}
