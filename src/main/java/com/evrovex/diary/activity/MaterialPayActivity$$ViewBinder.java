/*
 * Binds the payment screen's views from its layout into MaterialPayActivity's fields and routes
 * clicks from six of those views to the activity's onViewClicked. bind must run before the
 * activity reads any of these fields. unbind clears the field references afterwards, but it does
 * not remove the click listeners that bind attached.
 */
package com.evrovex.diary.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evrovex.diary.R;

/**
 * Typed on T so the same binder also serves subclasses of MaterialPayActivity. Each field it
 * assigns must therefore be visible at package level.
 */
public class MaterialPayActivity$$ViewBinder<T extends com.evrovex.diary.activity.MaterialPayActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup goes through findRequiredView, which throws when the id is absent from the
   * inflated layout. The quoted description string only serves to name the field or method in that
   * error. A layout that lacks any one of these ids fails at bind time rather than later with a
   * null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = finder.castView(view, R.id.iv_back, "field 'mIvBack'");
    // The debouncing listener drops rapid repeat taps, so a double tap cannot start two payment
    // requests. Every listener attached here forwards the tapped view to onViewClicked, which then
    // dispatches on the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'mTvPrice'");
    target.mTvPrice = finder.castView(view, R.id.tv_price, "field 'mTvPrice'");
    view = finder.findRequiredView(source, R.id.iv_select_wei_xin, "field 'mIvSelectWeiXin'");
    target.mIvSelectWeiXin = finder.castView(view, R.id.iv_select_wei_xin, "field 'mIvSelectWeiXin'");
    view = finder.findRequiredView(source, R.id.ll_wei_xin, "field 'mLlWeiXin' and method 'onViewClicked'");
    target.mLlWeiXin = finder.castView(view, R.id.ll_wei_xin, "field 'mLlWeiXin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_select_alipay, "field 'mIvSelectAlipay'");
    target.mIvSelectAlipay = finder.castView(view, R.id.iv_select_alipay, "field 'mIvSelectAlipay'");
    view = finder.findRequiredView(source, R.id.ll_alipay, "field 'mLlAlipay' and method 'onViewClicked'");
    target.mLlAlipay = finder.castView(view, R.id.ll_alipay, "field 'mLlAlipay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The layout id iv_select_coin is stored in the field mIvSelectCoinPay, so this field name and
    // the id differ.
    view = finder.findRequiredView(source, R.id.iv_select_coin, "field 'mIvSelectCoinPay'");
    target.mIvSelectCoinPay = finder.castView(view, R.id.iv_select_coin, "field 'mIvSelectCoinPay'");
    view = finder.findRequiredView(source, R.id.tv_coin_price, "field 'mCoinPriceTv'");
    target.mCoinPriceTv = finder.castView(view, R.id.tv_coin_price, "field 'mCoinPriceTv'");
    view = finder.findRequiredView(source, R.id.tv_coin_remain_count, "field 'mCoinRemainCountTv'");
    target.mCoinRemainCountTv = finder.castView(view, R.id.tv_coin_remain_count, "field 'mCoinRemainCountTv'");
    view = finder.findRequiredView(source, R.id.tv_coin_recharge, "field 'mCoinRechargeTv' and method 'onViewClicked'");
    target.mCoinRechargeTv = finder.castView(view, R.id.tv_coin_recharge, "field 'mCoinRechargeTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_pay, "field 'mTvPay' and method 'onViewClicked'");
    target.mTvPay = finder.castView(view, R.id.tv_pay, "field 'mTvPay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_bg, "field 'mIvBg'");
    target.mIvBg = finder.castView(view, R.id.iv_bg, "field 'mIvBg'");
    // The ll_coin_pay row gets a click listener but no field. unbind therefore has nothing of its
    // own to clear for it.
    view = finder.findRequiredView(source, R.id.ll_coin_pay, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only references are nulled here. The views keep their listeners, and those listeners still
   * hold the target.
   */
  @Override public void unbind(T target) {
    target.mIvBack = null;
    target.mTvTitle = null;
    target.mTvPrice = null;
    target.mIvSelectWeiXin = null;
    target.mLlWeiXin = null;
    target.mIvSelectAlipay = null;
    target.mLlAlipay = null;
    target.mIvSelectCoinPay = null;
    target.mCoinPriceTv = null;
    target.mCoinRemainCountTv = null;
    target.mCoinRechargeTv = null;
    target.mTvPay = null;
    target.mIvBg = null;
  }
}
