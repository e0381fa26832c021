/*
 * Binds the six views of a praise row (root layout, red point, avatar, nickname, comment and time)
 * into MessageListAdapter.NewZanHolder, and clears them in unbind. The adapter puts a colored
 * prefix and the parent text into comment and hides red_point once the row is tapped.
 */
package com.evrovex.diary.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class MessageListAdapter$NewZanHolder$$ViewBinder<T extends MessageListAdapter.NewZanHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so the praise row layout must define all six ids, with root_layout
   * as a RelativeLayout to match the field.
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
    view = finder.findRequiredView(source, R.id.comment, "field 'comment'");
    target.comment = finder.castView(view, R.id.comment, "field 'comment'");
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
  }

  @Override public void unbind(T target) {
    target.root_layout = null;
    target.red_point = null;
    target.user_img = null;
    target.username = null;
    target.comment = null;
    target.time = null;
  }
}
