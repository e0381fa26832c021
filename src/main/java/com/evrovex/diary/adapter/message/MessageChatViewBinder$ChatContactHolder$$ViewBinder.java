package com.evrovex.diary.adapter.message;

import android.view.View;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

/**
 * Fills the ChatContactHolder fields by view id. A missing id makes findRequiredView fail, naming
 * the field.
 */
public class MessageChatViewBinder$ChatContactHolder$$ViewBinder<T extends MessageChatViewBinder.ChatContactHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) { View view;
    // Every field here goes through castView because none of them is declared as a plain View.
    view = finder.findRequiredView(source, R.id.message_swipe, "field 'mSwipeMenuLayout'");
    target.mSwipeMenuLayout = finder.castView(view, R.id.message_swipe, "field 'mSwipeMenuLayout'");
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
   * Nulls all eight bound views so the holder stops referencing them after unbind.
   */
  @Override public void unbind(T target) {
    target.mSwipeMenuLayout = null;
    target.root_layout = null;
    target.userimg = null;
    target.username = null;
    target.addtime = null;
    target.content = null;
    target.num = null;
    target.item_delete = null;
  }
}
