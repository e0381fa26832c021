/*
 * Connects PayActivity's views to its fields and its click handler. bind looks up each view by id
 * in the source and casts it into the matching field. It routes clicks on the WeChat row, the
 * Alipay row, the confirm button and the back button to onViewClicked. unbind later clears the
 * eight view fields.
 */
package com.evrovex.diary.activity.shop;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evrovex.diary.R;

public class PayActivity$$ViewBinder<T extends PayActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent from the source, so
    // every view bound here must exist there.
    view = finder.findRequiredView(source, R.id.title, "field 'mTitleTV'");
    target.mTitleTV = finder.castView(view, R.id.title, "field 'mTitleTV'");
    view = finder.findRequiredView(source, R.id.iv_wei_xin_select, "field 'mWeiXinIV'");
    target.mWeiXinIV = finder.castView(view, R.id.iv_wei_xin_select, "field 'mWeiXinIV'");
    view = finder.findRequiredView(source, R.id.tv_total_money, "field 'mTotalMoneyTV'");
    target.mTotalMoneyTV = finder.castView(view, R.id.tv_total_money, "field 'mTotalMoneyTV'");
    view = finder.findRequiredView(source, R.id.iv_alipay_select, "field 'mAlipaySelectIV'");
    target.mAlipaySelectIV = finder.castView(view, R.id.iv_alipay_select, "field 'mAlipaySelectIV'");
    // The description names both the field and the handler, so a missing row reports that both
    // bindings failed.
    view = finder.findRequiredView(source, R.id.rl_wei_xin_pay, "field 'mWeiXinPayRL' and method 'onViewClicked'");
    target.mWeiXinPayRL = finder.castView(view, R.id.rl_wei_xin_pay, "field 'mWeiXinPayRL'");
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap on this row
    // reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_alipay_pay, "field 'mAlipayPayRL' and method 'onViewClicked'");
    target.mAlipayPayRL = finder.castView(view, R.id.rl_alipay_pay, "field 'mAlipayPayRL'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_total, "field 'mTvtotal'");
    target.mTvtotal = finder.castView(view, R.id.tv_total, "field 'mTvtotal'");
    view = finder.findRequiredView(source, R.id.tv_confirm_pay, "field 'mConfirm' and method 'onViewClicked'");
    target.mConfirm = finder.castView(view, R.id.tv_confirm_pay, "field 'mConfirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    // The back view gets only a listener and no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
  }

  /**
   * Only the fields are nulled; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.mTitleTV = null;
    target.mWeiXinIV = null;
    target.mTotalMoneyTV = null;
    target.mAlipaySelectIV = null;
    target.mWeiXinPayRL = null;
    target.mAlipayPayRL = null;
    target.mTvtotal = null;
    target.mConfirm = null;
  }
}
