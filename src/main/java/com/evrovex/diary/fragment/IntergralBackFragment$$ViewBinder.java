/*
 * Connects the background list fragment's recycler view and empty layout by id into its fields,
 * and nulls both fields on unbind. Unlike the template binder, it attaches no click listener.
 */
package com.evrovex.diary.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class IntergralBackFragment$$ViewBinder<T extends IntergralBackFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerview, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
    target.mEmptyLayout = finder.castView(view, R.id.empty_layout, "field 'mEmptyLayout'");
  }

  @Override
  public void unbind(T target) {
    target.mRecyclerView = null;
    target.mEmptyLayout = null;
  }
}
