/*
 * Binds a TextColorNewAdapter row holder to its views with ButterKnife: bind finds the color and
 * selected views by id and casts them into the holder's fields, and unbind clears both fields.
 */
package com.evrovex.diary.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.widget.ColorView;

public class TextColorNewAdapter$ViewHolder$$ViewBinder<T extends TextColorNewAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when no view with this id exists, and the quoted field name appears
    // in that failure message.
    view = finder.findRequiredView(source, R.id.color, "field 'color'");
    target.color = finder.castView(view, R.id.color, "field 'color'");
    view = finder.findRequiredView(source, R.id.selected, "field 'selected'");
    target.selected = finder.castView(view, R.id.selected, "field 'selected'");
  }

  /**
   * Nulls both fields so the holder stops referencing the row's views.
   */
  @Override
  public void unbind(T target) {
    target.color = null;
    target.selected = null;
  }
}
