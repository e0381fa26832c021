/*
 * Fills the three view fields of a chat row holder for another user's message (addtime, content,
 * userimg) from the row layout. unbind nulls those same fields.
 */
package com.evrovex.diary.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class ChatContentAdapter$OtherChatHolder$$ViewBinder<T extends ChatContentAdapter.OtherChatHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * The other-message layout needs only these three ids, with no state or tips views.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.addtime, "field 'addtime'");
    target.addtime = finder.castView(view, R.id.addtime, "field 'addtime'");
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    view = finder.findRequiredView(source, R.id.userimg, "field 'userimg'");
    target.userimg = finder.castView(view, R.id.userimg, "field 'userimg'");
  }

  @Override public void unbind(T target) {
    target.addtime = null;
    target.content = null;
    target.userimg = null;
  }
}
