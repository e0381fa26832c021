/*
 * Connects a FavoritesAdapter.FootViewHolder to its inflated layout. bind looks up the required
 * no_more view in the source, casts it and stores it in the holder's field, and unbind sets that
 * field back to null.
 */
package com.evrovex.diary.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class FavoritesAdapter$FootViewHolder$$ViewBinder<T extends FavoritesAdapter.FootViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.no_more, "field 'no_more'");
    target.no_more = finder.castView(view, R.id.no_more, "field 'no_more'");
  }

  @Override public void unbind(T target) {
    target.no_more = null;
  }
}
