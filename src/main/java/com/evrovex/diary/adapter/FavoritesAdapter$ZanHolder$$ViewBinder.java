/*
 * Connects a FavoritesAdapter.ZanHolder to its inflated row layout. bind walks the nine required
 * ids in a fixed order and assigns each found view to the matching holder field, and unbind nulls
 * the same nine fields so the holder no longer refers to the row's views. findRequiredView is used
 * for every id, so an id missing from the layout stops the bind.
 */
package com.evrovex.diary.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class FavoritesAdapter$ZanHolder$$ViewBinder<T extends FavoritesAdapter.ZanHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // rootLayout, zanLayout and imageLayout are declared as plain View, so these three are stored
    // without castView. The other fields go through castView to reach their ImageView or TextView
    // types.
    view = finder.findRequiredView(source, R.id.root_layout, "field 'rootLayout'");
    target.rootLayout = view;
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
    view = finder.findRequiredView(source, R.id.zan_layout, "field 'zanLayout'");
    target.zanLayout = view;
    view = finder.findRequiredView(source, R.id.square_item_layout, "field 'imageLayout'");
    target.imageLayout = view;
  }

  /**
   * Clears every field that bind set, in the same order, so no view references remain on the
   * holder.
   */
  @Override public void unbind(T target) {
    target.rootLayout = null;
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
