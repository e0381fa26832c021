/*
 * Binds the red point, avatar, nickname and time views of a new-fan row into
 * MessageListAdapter.NewFansHolder, and unbind clears those four fields. The adapter fills them
 * when a row in the fans list is drawn.
 */
package com.evrovex.diary.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class MessageListAdapter$NewFansHolder$$ViewBinder<T extends MessageListAdapter.NewFansHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * castView turns the View it finds into the field's own type, ImageView or TextView, so each id
   * must name a view of that type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.red_point, "field 'red_point'");
    target.red_point = finder.castView(view, R.id.red_point, "field 'red_point'");
    view = finder.findRequiredView(source, R.id.user_img, "field 'user_img'");
    target.user_img = finder.castView(view, R.id.user_img, "field 'user_img'");
    view = finder.findRequiredView(source, R.id.tv_username, "field 'username'");
    target.username = finder.castView(view, R.id.tv_username, "field 'username'");
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
  }

  @Override public void unbind(T target) {
    target.red_point = null;
    target.user_img = null;
    target.username = null;
    target.time = null;
  }
}
