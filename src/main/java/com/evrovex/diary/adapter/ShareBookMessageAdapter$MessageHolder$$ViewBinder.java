/*
 * Binds the seven views of one invitation row to the fields of a
 * ShareBookMessageAdapter.MessageHolder, and clears them again on unbind. Both methods act on the
 * same fields: bind fills them in and unbind sets each to null. The holder's constructor reaches
 * this class through ButterKnife.bind(this, view).
 */
package com.evrovex.diary.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class ShareBookMessageAdapter$MessageHolder$$ViewBinder<T extends ShareBookMessageAdapter.MessageHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up in source by its id, then cast to the field's type. The quoted text
   * names the field in the error that ButterKnife raises if the id is missing or the view has the
   * wrong type, so the row layout must contain every one of these ids.
   */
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
    view = finder.findRequiredView(source, R.id.accept, "field 'accept'");
    target.accept = finder.castView(view, R.id.accept, "field 'accept'");
    view = finder.findRequiredView(source, R.id.refuse, "field 'refuse'");
    target.refuse = finder.castView(view, R.id.refuse, "field 'refuse'");
    view = finder.findRequiredView(source, R.id.red_point, "field 'red_point'");
    target.red_point = finder.castView(view, R.id.red_point, "field 'red_point'");
  }
  /**
   * Drops every reference that bind set, so the holder no longer keeps the row's views alive.
   */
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
