/*
 * Binds the avatar, user name, day header, content and time views of a
 * ShareMessageAdapter.MessageHolder by id. On unbind it nulls all five fields, and it fails with
 * the quoted field name if any id is missing or has the wrong view type.
 */
package com.evrovex.diary.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class ShareMessageAdapter$MessageHolder$$ViewBinder<T extends ShareMessageAdapter.MessageHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.userimg, "field 'userimg'");
    target.userimg = finder.castView(view, R.id.userimg, "field 'userimg'");
    view = finder.findRequiredView(source, R.id.tv_username, "field 'username'");
    target.username = finder.castView(view, R.id.tv_username, "field 'username'");
    view = finder.findRequiredView(source, R.id.addtime, "field 'addtime'");
    target.addtime = finder.castView(view, R.id.addtime, "field 'addtime'");
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    view = finder.findRequiredView(source, R.id.addtime2, "field 'addtime2'");
    target.addtime2 = finder.castView(view, R.id.addtime2, "field 'addtime2'");
  }
  @Override public void unbind(T target) {
    target.userimg = null;
    target.username = null;
    target.addtime = null;
    target.content = null;
    target.addtime2 = null;
  }
}
