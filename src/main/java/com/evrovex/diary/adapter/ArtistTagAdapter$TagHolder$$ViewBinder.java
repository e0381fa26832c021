/*
 * Connects the name field of a TagHolder to the TextView with id name in the bound view, failing
 * if that id is missing, and clears the field again on unbind.
 */
package com.evrovex.diary.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class ArtistTagAdapter$TagHolder$$ViewBinder<T extends com.evrovex.diary.adapter.ArtistTagAdapter.TagHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
  }

  @Override
  public void unbind(T target) {
    target.name = null;
  }
}
