/*
 * Binds the seven views of the invite card layout to MessageListAdapter.MessageHolder. bind looks
 * each view up by id, casts it to the field's type and stores it, and unbind sets every field back
 * to null. The adapter's invite rows read these fields to draw a card and to wire the accept and
 * refuse taps.
 */
package com.evrovex.diary.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class MessageListAdapter$MessageHolder$$ViewBinder<T extends MessageListAdapter.MessageHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails with the quoted field description when the id is missing, so
   * the layout must contain all seven ids.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.userimg, "field 'userimg'");
    target.userimg = finder.castView(view, R.id.userimg, "field 'userimg'");
    // The id is tv_username, while the description names the field username.
    view = finder.findRequiredView(source, R.id.tv_username, "field 'username'");
    target.username = finder.castView(view, R.id.tv_username, "field 'username'");
    view = finder.findRequiredView(source, R.id.addtime, "field 'addtime'");
    target.addtime = finder.castView(view, R.id.addtime, "field 'addtime'");
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    view = finder.findRequiredView(source, R.id.accept, "field 'accept'");
    target.accept = finder.castView(view, R.id.accept, "field 'accept'");
    view = finder.findRequiredView(source, R.id.refuse, "field 'refuse'");
    target.refuse = finder.castView(view, R.id.refuse, "field 'refuse'");
    view = finder.findRequiredView(source, R.id.red_point, "field 'red_point'");
    target.red_point = finder.castView(view, R.id.red_point, "field 'red_point'");
  }

  @Override public void unbind(T target) {
    target.userimg = null;
    target.username = null;
    target.addtime = null;
    target.content = null;
    target.accept = null;
    target.refuse = null;
    target.red_point = null;
  }
}
