/*
 * Binds the eight views of a SquareAdapter.SquareHolder by resource id. bind looks each id up in
 * the source with findRequiredView, then stores it on the holder, casting it where the field's
 * type is narrower than View. unbind sets every field back to null so the holder no longer refers
 * to the row's views.
 */
package com.evrovex.diary.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class SquareAdapter$SquareHolder$$ViewBinder<T extends SquareAdapter.SquareHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.square_item_image, "field 'squareItemImage'");
    target.squareItemImage = finder.castView(view, R.id.square_item_image, "field 'squareItemImage'");
    view = finder.findRequiredView(source, R.id.square_item_title, "field 'squareItemTitle'");
    target.squareItemTitle = finder.castView(view, R.id.square_item_title, "field 'squareItemTitle'");
    view = finder.findRequiredView(source, R.id.square_item_avatar, "field 'squareItemAvatar'");
    target.squareItemAvatar = finder.castView(view, R.id.square_item_avatar, "field 'squareItemAvatar'");
    view = finder.findRequiredView(source, R.id.square_item_username, "field 'squareItemUsername'");
    target.squareItemUsername = finder.castView(view, R.id.square_item_username, "field 'squareItemUsername'");
    view = finder.findRequiredView(source, R.id.square_item_zan, "field 'squareItemZan'");
    target.squareItemZan = finder.castView(view, R.id.square_item_zan, "field 'squareItemZan'");
    view = finder.findRequiredView(source, R.id.square_aixin, "field 'squareAixin'");
    target.squareAixin = finder.castView(view, R.id.square_aixin, "field 'squareAixin'");
    // zanLayout and imageLayout are declared as plain View, so the found view is stored without a
    // cast.
    view = finder.findRequiredView(source, R.id.zan_layout, "field 'zanLayout'");
    target.zanLayout = view;
    // The view with id square_item_layout goes into the imageLayout field; the field name and the
    // id differ.
    view = finder.findRequiredView(source, R.id.square_item_layout, "field 'imageLayout'");
    target.imageLayout = view;
  }

  @Override public void unbind(T target) {
    target.squareItemImage = null;
    target.squareItemTitle = null;
    target.squareItemAvatar = null;
    target.squareItemUsername = null;
    target.squareItemZan = null;
    target.squareAixin = null;
    target.zanLayout = null;
    target.imageLayout = null;
  }
}
