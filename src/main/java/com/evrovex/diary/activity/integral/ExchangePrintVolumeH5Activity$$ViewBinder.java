/*
 * Wires the exchange page's views and tap handlers onto an ExchangePrintVolumeH5Activity. bind
 * looks up each id in the source, casts it into the matching field and attaches listeners, while
 * unbind clears the fields again. Every tap on the exchange, back, go-home or use-now view goes to
 * the single onViewClicked(View) method, which tells them apart by id.
 */
package com.evrovex.diary.activity.integral;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evrovex.diary.R;
import com.evrovex.diary.widget.EmptyLayout;
import com.tencent.smtt.sdk.WebView;

public class ExchangePrintVolumeH5Activity$$ViewBinder<T extends ExchangePrintVolumeH5Activity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so binding stops with an error naming the field if the layout has
    // no view with this id. The layout and the fields must therefore stay in step.
    view = finder.findRequiredView(source, R.id.title, "field 'mTitleTV'");
    target.mTitleTV = finder.castView(view, R.id.title, "field 'mTitleTV'");
    view = finder.findRequiredView(source, R.id.webView, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.webView, "field 'mWebView'");
    // The exchange button is both stored in a field and given a click handler, which is why its
    // description names both.
    view = finder.findRequiredView(source, R.id.tv_immediately_exchange, "field 'mImmediatelyExchange' and method 'onViewClicked'");
    target.mImmediatelyExchange = finder.castView(view, R.id.tv_immediately_exchange, "field 'mImmediatelyExchange'");
    // DebouncingOnClickListener collapses rapid repeat taps, so a quick double tap calls
    // onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_bottom_layout, "field 'mBottomLayoutLL'");
    target.mBottomLayoutLL = finder.castView(view, R.id.ll_bottom_layout, "field 'mBottomLayoutLL'");
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
    target.mEmptyLayout = finder.castView(view, R.id.empty_layout, "field 'mEmptyLayout'");
    view = finder.findRequiredView(source, R.id.ll_exchange_success_layout, "field 'mExchangeSuccessLayoutLL'");
    target.mExchangeSuccessLayoutLL = finder.castView(view, R.id.ll_exchange_success_layout, "field 'mExchangeSuccessLayoutLL'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'mPriceTV'");
    target.mPriceTV = finder.castView(view, R.id.tv_price, "field 'mPriceTV'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mNameTV'");
    target.mNameTV = finder.castView(view, R.id.tv_name, "field 'mNameTV'");
    view = finder.findRequiredView(source, R.id.tv_price_coupon, "field 'mPriceCouponTV'");
    target.mPriceCouponTV = finder.castView(view, R.id.tv_price_coupon, "field 'mPriceCouponTV'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'mTimeTV'");
    target.mTimeTV = finder.castView(view, R.id.tv_time, "field 'mTimeTV'");
    // The remaining three views are click targets only and have no field, so unbind has nothing to
    // clear for them.
    view = finder.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_go_home, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_immediately_use, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Nulls each field set in bind so the activity holds no view references after unbinding; the
    // listeners are left on the views.
    target.mTitleTV = null;
    target.mWebView = null;
    target.mImmediatelyExchange = null;
    target.mBottomLayoutLL = null;
    target.mEmptyLayout = null;
    target.mExchangeSuccessLayoutLL = null;
    target.mPriceTV = null;
    target.mNameTV = null;
    target.mPriceCouponTV = null;
    target.mTimeTV = null;
  }
}
