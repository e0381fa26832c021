/*
 * Connects the views of a RechargeActivity and sends taps on four controls to its onViewClick. Two
 * views are stored in fields: the package grid and the coin balance text. The help, WeChat, Alipay
 * and back views are only looked up so that debounced click listeners can be attached to them.
 */
package com.evrovex.diary.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evrovex.diary.R;

public class RechargeActivity$$ViewBinder<T extends com.evrovex.diary.activity.RechargeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.mRecyclerView = finder.castView(finder.findRequiredView(source, R.id.recycler_recharge, "field 'mRecyclerView'"), R.id.recycler_recharge, "field 'mRecyclerView'");
    target.mCoinTv = finder.castView(finder.findRequiredView(source, R.id.tv_coin, "field 'mCoinTv'"), R.id.tv_coin, "field 'mCoinTv'");
    // The click-only views are required like the others, so a layout without one of these ids
    // fails when bind runs.
    view = finder.findRequiredView(source, R.id.tv_help, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_wechat_pay, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_ali_pay, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  /**
   * Only mRecyclerView and mCoinTv are cleared, because the four clickable views were never stored
   * in fields.
   */
  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.mCoinTv = null;
  }
}
