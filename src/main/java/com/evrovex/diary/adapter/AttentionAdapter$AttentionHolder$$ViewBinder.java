/*
 * Finds the seven views of one followed-user row — container, medal image, avatar, nickname,
 * signature, follow button and VIP mark — and stores each in the matching AttentionHolder field,
 * failing if any id is missing from the layout. unbind sets all seven back to null, so the holder
 * no longer keeps those views.
 */
package com.evrovex.diary.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class AttentionAdapter$AttentionHolder$$ViewBinder<T extends com.evrovex.diary.adapter.AttentionAdapter.AttentionHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.root_layout, "field 'root_layout'");
    target.root_layout = finder.castView(view, R.id.root_layout, "field 'root_layout'");
    view = finder.findRequiredView(source, R.id.medal_img, "field 'medal_img'");
    target.medal_img = finder.castView(view, R.id.medal_img, "field 'medal_img'");
    view = finder.findRequiredView(source, R.id.user_img, "field 'user_img'");
    target.user_img = finder.castView(view, R.id.user_img, "field 'user_img'");
    // Ids with a tv_ prefix fill fields without it, so username, sign and care come from
    // tv_username, tv_sign and tv_care.
    view = finder.findRequiredView(source, R.id.tv_username, "field 'username'");
    target.username = finder.castView(view, R.id.tv_username, "field 'username'");
    view = finder.findRequiredView(source, R.id.tv_sign, "field 'sign'");
    target.sign = finder.castView(view, R.id.tv_sign, "field 'sign'");
    view = finder.findRequiredView(source, R.id.tv_care, "field 'care'");
    target.care = finder.castView(view, R.id.tv_care, "field 'care'");
    view = finder.findRequiredView(source, R.id.img_vip_identify, "field 'mVipIdentifyImg'");
    // mVipIdentifyImg is declared as a plain View, so it is stored without castView.
    target.mVipIdentifyImg = view;
  }

  @Override
  public void unbind(T target) {
    target.root_layout = null;
    target.medal_img = null;
    target.user_img = null;
    target.username = null;
    target.sign = null;
    target.care = null;
    target.mVipIdentifyImg = null;
  }
}
