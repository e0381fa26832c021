/*
 * Binds the eight views of a reply row into MessageListAdapter.NewReplyHolder, and unbind nulls
 * them. The adapter writes a description into desc, the reply text with any mention links into
 * reply, and a colored prefix plus the parent text into comment. It also routes taps on
 * root_layout and reply to its item listener.
 */
package com.evrovex.diary.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class MessageListAdapter$NewReplyHolder$$ViewBinder<T extends MessageListAdapter.NewReplyHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id is looked up in the row's view and then cast to the field's type: RelativeLayout,
   * ImageView or TextView. A missing id or a mismatched type stops the binding, with the field's
   * description in the error.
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
    view = finder.findRequiredView(source, R.id.reply, "field 'reply'");
    target.reply = finder.castView(view, R.id.reply, "field 'reply'");
    view = finder.findRequiredView(source, R.id.desc, "field 'desc'");
    target.desc = finder.castView(view, R.id.desc, "field 'desc'");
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
    target.reply = null;
    target.desc = null;
    target.comment = null;
    target.time = null;
  }
}
