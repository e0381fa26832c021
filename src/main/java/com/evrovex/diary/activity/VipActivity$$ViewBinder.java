/*
 * Attaches VipActivity's view fields and its one click handler to views in the current layout.
 * bind finds each required id through the Finder and casts it to the field's type where the field
 * is not a plain View. It then gives the six clickable views a debouncing listener that forwards
 * to onViewClick. unbind clears the view fields again, and the listeners stay on the views. bind
 * must run after the layout is set, because findRequiredView reports the description string when
 * an id is missing.
 */
package com.evrovex.diary.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evrovex.diary.R;

public class VipActivity$$ViewBinder<T extends VipActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * Two of the clickable views, the pay buttons, are both stored in fields and wired to the
   * handler, so one local holds each found view while it is cast and given a listener.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // castView gets the id and description again so that a view of the wrong type can be reported
    // with the same field name.
    target.mVipOptionsRecycler = finder.castView(finder.findRequiredView(source, R.id.recycler_vip_options, "field 'mVipOptionsRecycler'"), R.id.recycler_vip_options, "field 'mVipOptionsRecycler'");
    target.mLlContentLayout = finder.findRequiredView(source, R.id.content_layout, "field 'mLlContentLayout'");
    target.mVipExclusiveRecycler = finder.castView(finder.findRequiredView(source, R.id.recycler_vip_exclusive, "field 'mVipExclusiveRecycler'"), R.id.recycler_vip_exclusive, "field 'mVipExclusiveRecycler'");
    target.mUserNameTv = finder.castView(finder.findRequiredView(source, R.id.tv_vip_name, "field 'mUserNameTv'"), R.id.tv_vip_name, "field 'mUserNameTv'");
    target.mUserInfoTv = finder.castView(finder.findRequiredView(source, R.id.tv_vip_info, "field 'mUserInfoTv'"), R.id.tv_vip_info, "field 'mUserInfoTv'");
    target.mUserAvatorImg = finder.castView(finder.findRequiredView(source, R.id.img_vip_avatar, "field 'mUserAvatorImg'"), R.id.img_vip_avatar, "field 'mUserAvatorImg'");
    // view is reused for every view that needs a click listener, whether or not it is also kept in
    // a field.
    View view;
    view = finder.findRequiredView(source, R.id.tv_vip_go_to_pay, "field 'mToPayTv' and method 'onViewClick'");
    target.mToPayTv = finder.castView(view, R.id.tv_vip_go_to_pay, "field 'mToPayTv'");
    // DebouncingOnClickListener ignores rapid repeat taps, so a quick double tap on a pay button
    // reaches onViewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_vip_pay, "field 'mPayTv' and method 'onViewClick'");
    target.mPayTv = finder.castView(view, R.id.tv_vip_pay, "field 'mPayTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.mVipIdentifyImg = finder.castView(finder.findRequiredView(source, R.id.img_vip_identify, "field 'mVipIdentifyImg'"), R.id.img_vip_identify, "field 'mVipIdentifyImg'");
    target.mVipIdentifyImg2 = finder.castView(finder.findRequiredView(source, R.id.img_vip_identify_2, "field 'mVipIdentifyImg2'"), R.id.img_vip_identify_2, "field 'mVipIdentifyImg2'");
    target.mScrollView = finder.castView(finder.findRequiredView(source, R.id.scroll_vip, "field 'mScrollView'"), R.id.scroll_vip, "field 'mScrollView'");
    target.mTitleView = finder.findRequiredView(source, R.id.rl_title_white, "field 'mTitleView'");
    target.mTitleRl = finder.findRequiredView(source, R.id.rl_vip_title, "field 'mTitleRl'");
    // The agreement, help and two back views are looked up only to receive the listener; the
    // activity keeps no field for them.
    view = finder.findRequiredView(source, R.id.tv_vip_agreement, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_vip_recharge_help, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_back, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  /**
   * Nulls all thirteen view fields so the activity stops referencing the views, while the click
   * listeners set in bind remain attached.
   */
  @Override
  public void unbind(T target) {
    target.mVipOptionsRecycler = null;
    target.mLlContentLayout = null;
    target.mVipExclusiveRecycler = null;
    target.mUserNameTv = null;
    target.mUserInfoTv = null;
    target.mUserAvatorImg = null;
    target.mToPayTv = null;
    target.mPayTv = null;
    target.mVipIdentifyImg = null;
    target.mVipIdentifyImg2 = null;
    target.mScrollView = null;
    target.mTitleView = null;
    target.mTitleRl = null;
  }
}
