/*
 * Binds the four views of a like-list row into a LikeDiaryHolder: the avatar, the name, the member
 * sign text and the follow button, each found by id and then cast to its field type. unbind nulls
 * the same four fields.
 */
package com.evrovex.diary.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class LikeDiaryAdapter$LikeDiaryHolder$$ViewBinder<T extends LikeDiaryAdapter.LikeDiaryHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar'");
    target.ivAvatar = finder.castView(view, R.id.iv_avatar, "field 'ivAvatar'");
    // tv_username fills the field named username; the invite list's row binder binds the same id
    // too.
    view = finder.findRequiredView(source, R.id.tv_username, "field 'username'");
    target.username = finder.castView(view, R.id.tv_username, "field 'username'");
    view = finder.findRequiredView(source, R.id.membersign, "field 'membersign'");
    target.membersign = finder.castView(view, R.id.membersign, "field 'membersign'");
    view = finder.findRequiredView(source, R.id.tv_attention, "field 'tvAttention'");
    target.tvAttention = finder.castView(view, R.id.tv_attention, "field 'tvAttention'");
  }

  @Override public void unbind(T target) {
    target.ivAvatar = null;
    target.username = null;
    target.membersign = null;
    target.tvAttention = null;
  }
}
