/*
 * Binds the one view of a SquareAdapter.FootViewHolder: bind finds R.id.no_more in the source,
 * casts it to the field's type and stores it in no_more, and unbind sets the field back to null.
 */
package com.evrovex.diary.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class SquareAdapter$FootViewHolder$$ViewBinder<T extends SquareAdapter.FootViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.no_more, "field 'no_more'");
    target.no_more = finder.castView(view, R.id.no_more, "field 'no_more'");
  }

  @Override public void unbind(T target) {
    target.no_more = null;
  }
}
