/*
 * Fills the view fields of a chat-contact row holder from its row layout, and clears them again.
 * bind looks up each id in the layout, casts the view to the field's type and assigns it. unbind
 * sets every one of those seven fields back to null so the holder no longer references the views.
 */
package com.evrovex.diary.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class ChatContactAdapter$ChatContactHolder$$ViewBinder<T extends ChatContactAdapter.ChatContactHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id must be present in the layout, because findRequiredView is used; the quoted field name
   * appears in the error raised when an id is missing or the view has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.root_layout, "field 'root_layout'");
    target.root_layout = finder.castView(view, R.id.root_layout, "field 'root_layout'");
    view = finder.findRequiredView(source, R.id.userimg, "field 'userimg'");
    target.userimg = finder.castView(view, R.id.userimg, "field 'userimg'");
    view = finder.findRequiredView(source, R.id.tv_username, "field 'username'");
    target.username = finder.castView(view, R.id.tv_username, "field 'username'");
    view = finder.findRequiredView(source, R.id.addtime, "field 'addtime'");
    target.addtime = finder.castView(view, R.id.addtime, "field 'addtime'");
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    view = finder.findRequiredView(source, R.id.num, "field 'num'");
    target.num = finder.castView(view, R.id.num, "field 'num'");
    view = finder.findRequiredView(source, R.id.item_delete, "field 'item_delete'");
    target.item_delete = finder.castView(view, R.id.item_delete, "field 'item_delete'");
  }

  /**
   * Nulls the same seven fields that bind assigned; a field added to bind also needs clearing
   * here.
   */
  @Override public void unbind(T target) {
    target.root_layout = null;
    target.userimg = null;
    target.username = null;
    target.addtime = null;
    target.content = null;
    target.num = null;
    target.item_delete = null;
  }
}
