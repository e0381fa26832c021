package com.evrovex.diary.adapter.message;

import android.view.View;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

/**
 * Fills the ViewHolder fields by view id. findRequiredView fails with the quoted field description
 * if an id is missing from the inflated view.
 */
public class MessageCategoryViewBinder$ViewHolder$$ViewBinder<T extends MessageCategoryViewBinder.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) { View view;
    // root_layout and rl_message_settings_content are held as plain View fields, so they need no
    // castView step.
    target.mSettingsMessageView = finder.findRequiredView(source, R.id.root_layout, "field 'mSettingsMessageView'");
    view = finder.findRequiredView(source, R.id.rv_message, "field 'mRecyclerView'");
    // castView converts the found view to the field's declared type.
    target.mRecyclerView = finder.castView(view, R.id.rv_message, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.image_message_banner, "field 'mBannerImg'");
    target.mBannerImg = finder.castView(view, R.id.image_message_banner, "field 'mBannerImg'");
    view = finder.findRequiredView(source, R.id.userimg, "field 'userimg'");
    target.userimg = finder.castView(view, R.id.userimg, "field 'userimg'");
    view = finder.findRequiredView(source, R.id.tv_username, "field 'username'");
    target.username = finder.castView(view, R.id.tv_username, "field 'username'");
    view = finder.findRequiredView(source, R.id.addtime, "field 'addtime'");
    target.addtime = finder.castView(view, R.id.addtime, "field 'addtime'");
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    target.mMessageSettingsView = finder.findRequiredView(source, R.id.rl_message_settings_content, "field 'mMessageSettingsView'");
    view = finder.findRequiredView(source, R.id.num, "field 'num'");
    target.num = finder.castView(view, R.id.num, "field 'num'");
  }

  /**
   * Clears every bound field so that after unbind the holder no longer references its views.
   */
  @Override public void unbind(T target) {
    target.mSettingsMessageView = null;
    target.mRecyclerView = null;
    target.mBannerImg = null;
    target.userimg = null;
    target.username = null;
    target.addtime = null;
    target.content = null;
    target.mMessageSettingsView = null;
    target.num = null;
  }
}
