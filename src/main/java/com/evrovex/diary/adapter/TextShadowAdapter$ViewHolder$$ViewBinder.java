/*
 * Binds a TextShadowAdapter row holder to its views with ButterKnife: bind finds root_layout and
 * pic by id and casts them into the holder's fields, and unbind clears both fields.
 */
package com.evrovex.diary.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.widget.Rectangle1p1Layout;

public class TextShadowAdapter$ViewHolder$$ViewBinder<T extends TextShadowAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the inflated row, and the quoted field
    // name appears in that failure message.
    view = finder.findRequiredView(source, R.id.root_layout, "field 'root_layout'");
    target.root_layout = finder.castView(view, R.id.root_layout, "field 'root_layout'");
    view = finder.findRequiredView(source, R.id.pic, "field 'pic'");
    target.pic = finder.castView(view, R.id.pic, "field 'pic'");
  }

  @Override
  public void unbind(T target) {
    // Clears both references so the holder keeps no views after unbinding.
    target.root_layout = null;
    target.pic = null;
  }
}
