/*
 * Binds a ThemeDiaryAdapter DiaryHolder with ButterKnife. bind finds nine views by id: the root,
 * zan and image layouts are stored as plain View, and the image, title, avatar, username, count
 * and heart views are cast to the field types. unbind nulls all nine fields. findRequiredView
 * fails if any id is missing from the row layout.
 */
package com.evrovex.diary.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class ThemeDiaryAdapter$DiaryHolder$$ViewBinder<T extends ThemeDiaryAdapter.DiaryHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // These three layout fields are declared as View, so the found view is stored directly without
    // castView.
    view = finder.findRequiredView(source, R.id.root_layout, "field 'rootLayout'");
    target.rootLayout = view;
    view = finder.findRequiredView(source, R.id.square_item_image, "field 'squareItemImage'");
    // castView converts the found view to the field's declared type, here an ImageView, and uses
    // the quoted name in its error.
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
   * Drops every reference the holder has to the row's views, in the same order bind set them.
   */
  @Override
  public void unbind(T target) {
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
