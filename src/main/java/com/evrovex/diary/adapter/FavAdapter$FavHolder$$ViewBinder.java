/*
 * Connects the nine views of a favourites item to a FavHolder. bind looks up each required id in
 * the source and casts it into the named field. unbind sets every one of those fields back to
 * null.
 */
package com.evrovex.diary.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class FavAdapter$FavHolder$$ViewBinder<T extends FavAdapter.FavHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is cast to its field's declared type, so the view with that id in the inflated
    // layout must be of a compatible class or binding fails.
    view = finder.findRequiredView(source, R.id.root_layout, "field 'mRootLayout'");
    target.mRootLayout = finder.castView(view, R.id.root_layout, "field 'mRootLayout'");
    view = finder.findRequiredView(source, R.id.square_item_layout, "field 'mSquareLayout'");
    target.mSquareLayout = finder.castView(view, R.id.square_item_layout, "field 'mSquareLayout'");
    view = finder.findRequiredView(source, R.id.square_item_image, "field 'mSquareImg'");
    target.mSquareImg = finder.castView(view, R.id.square_item_image, "field 'mSquareImg'");
    view = finder.findRequiredView(source, R.id.square_item_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.square_item_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.video_img, "field 'mVideoImg'");
    target.mVideoImg = finder.castView(view, R.id.video_img, "field 'mVideoImg'");
    view = finder.findRequiredView(source, R.id.user_img, "field 'userImg'");
    target.userImg = finder.castView(view, R.id.user_img, "field 'userImg'");
    view = finder.findRequiredView(source, R.id.user_name, "field 'userName'");
    target.userName = finder.castView(view, R.id.user_name, "field 'userName'");
    view = finder.findRequiredView(source, R.id.square_aixin, "field 'squareAixin'");
    target.squareAixin = finder.castView(view, R.id.square_aixin, "field 'squareAixin'");
    view = finder.findRequiredView(source, R.id.square_item_zan, "field 'squareItemZan'");
    target.squareItemZan = finder.castView(view, R.id.square_item_zan, "field 'squareItemZan'");
  }

  @Override
  public void unbind(T target) {
    // Called when the holder is unbound so that its fields stop referencing the item's views.
    target.mRootLayout = null;
    target.mSquareLayout = null;
    target.mSquareImg = null;
    target.mTitle = null;
    target.mVideoImg = null;
    target.userImg = null;
    target.userName = null;
    target.squareAixin = null;
    target.squareItemZan = null;
  }
}
