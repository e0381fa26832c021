/*
 * Binds ArtistTemplateFragment's recyclerView and mEmptyLayout to the views with ids recyclerview
 * and empty_layout found in the source, and sets both fields back to null in unbind.
 */
package com.evrovex.diary.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class ArtistTemplateFragment$$ViewBinder<T extends ArtistTemplateFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing, and the quoted description names the field in
    // that error.
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerview, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
    target.mEmptyLayout = finder.castView(view, R.id.empty_layout, "field 'mEmptyLayout'");
  }

  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.mEmptyLayout = null;
  }
}
