/*
 * Fills the five view fields of an own-message chat row holder by looking up each id in the row
 * layout and casting it to the field's type. unbind nulls the same fields so that the holder drops
 * its references to the views.
 */
package com.evrovex.diary.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class ChatContentAdapter$MyChatHolder$$ViewBinder<T extends ChatContentAdapter.MyChatHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Every id is required, so the own-message layout has to contain addtime, state, content,
   * userimg and tips, or binding fails and names the field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.addtime, "field 'addtime'");
    target.addtime = finder.castView(view, R.id.addtime, "field 'addtime'");
    view = finder.findRequiredView(source, R.id.state, "field 'state'");
    target.state = finder.castView(view, R.id.state, "field 'state'");
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    view = finder.findRequiredView(source, R.id.userimg, "field 'userimg'");
    target.userimg = finder.castView(view, R.id.userimg, "field 'userimg'");
    view = finder.findRequiredView(source, R.id.tips, "field 'tips'");
    target.tips = finder.castView(view, R.id.tips, "field 'tips'");
  }

  /**
   * Clears exactly the fields that bind assigned.
   */
  @Override public void unbind(T target) {
    target.addtime = null;
    target.state = null;
    target.content = null;
    target.userimg = null;
    target.tips = null;
  }
}
