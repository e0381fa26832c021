/*
 * Binds the seven views of a like row (root layout, red point, avatar, nickname, like description,
 * time and content) into MessageListAdapter.NewLikeHolder, and unbind nulls the same seven fields.
 * The adapter's lovediary rows set text on these views and attach their click handlers to
 * root_layout and user_img.
 */
package com.evrovex.diary.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class MessageListAdapter$NewLikeHolder$$ViewBinder<T extends MessageListAdapter.NewLikeHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Lookups run in field order and stop at the first id missing from the row layout, because
   * findRequiredView fails instead of returning null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.root_layout, "field 'root_layout'");
    target.root_layout = finder.castView(view, R.id.root_layout, "field 'root_layout'");
    view = finder.findRequiredView(source, R.id.red_point, "field 'red_point'");
    target.red_point = finder.castView(view, R.id.red_point, "field 'red_point'");
    view = finder.findRequiredView(source, R.id.user_img, "field 'user_img'");
    target.user_img = finder.castView(view, R.id.user_img, "field 'user_img'");
    view = finder.findRequiredView(source, R.id.tv_username, "field 'username'");
    target.username = finder.castView(view, R.id.tv_username, "field 'username'");
    view = finder.findRequiredView(source, R.id.like_desc, "field 'like_desc'");
    target.like_desc = finder.castView(view, R.id.like_desc, "field 'like_desc'");
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
  }

  /**
   * Afterwards the holder holds no view references.
   */
  @Override public void unbind(T target) {
    target.root_layout = null;
    target.red_point = null;
    target.user_img = null;
    target.username = null;
    target.like_desc = null;
    target.time = null;
    target.content = null;
  }
}
