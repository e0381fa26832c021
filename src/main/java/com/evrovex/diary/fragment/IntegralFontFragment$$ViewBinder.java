/*
 * Binds IntegralFontFragment's package-visible view fields through ButterKnife. bind finds
 * recyclerview and empty_layout in the source and casts them into mRecyclerView and mEmptyLayout;
 * the field name is passed with each lookup for use when a view is missing or of the wrong type.
 * unbind sets both fields back to null, so they must not be used after that.
 */
package com.evrovex.diary.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.widget.EmptyLayout;

public class IntegralFontFragment$$ViewBinder<T extends com.evrovex.diary.fragment.IntegralFontFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.recyclerview, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
    target.mEmptyLayout = (EmptyLayout) finder.castView(view, R.id.empty_layout, "field 'mEmptyLayout'");
  }

  @Override
  public void unbind(T target) {
    target.mRecyclerView = null;
    target.mEmptyLayout = null;
  }
}
