/*
 * Binds the ten view fields of SearchFontViewBinder.ViewHolder by id from a source and clears them
 * again in unbind; the holder's ButterKnife.bind call runs bind with the inflated item view as
 * source.
 */
package com.evrovex.diary.adapter.shop;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

/**
 * Generic over T so the same binding works for any subclass of the holder.
 */
public class SearchFontViewBinder$ViewHolder$$ViewBinder<T extends SearchFontViewBinder.ViewHolder>
    implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent, so every one of
    // these ids must exist in the item layout; castView then checks the found view against the
    // field's type.
    view = finder.findRequiredView(source, R.id.iv, "field 'iv'");
    target.iv = (ImageView) finder.castView(view, R.id.iv, "field 'iv'");
    view = finder.findRequiredView(source, R.id.iv_new, "field 'iv_new'");
    target.iv_new = (ImageView) finder.castView(view, R.id.iv_new, "field 'iv_new'");
    view = finder.findRequiredView(source, R.id.font_name, "field 'font_name'");
    target.font_name = (TextView) finder.castView(view, R.id.font_name, "field 'font_name'");
    view = finder.findRequiredView(source, R.id.tv_font_desc, "field 'tv_font_desc'");
    target.tv_font_desc = (TextView) finder.castView(view, R.id.tv_font_desc, "field 'tv_font_desc'");
    view = finder.findRequiredView(source, R.id.tv_pay_price, "field 'mPayPriceTv'");
    target.mPayPriceTv = (TextView) finder.castView(view, R.id.tv_pay_price, "field 'mPayPriceTv'");
    // The four container fields are declared as plain View, so the found view is assigned without
    // castView.
    view = finder.findRequiredView(source, R.id.rl_price, "field 'mPriceRl'");
    target.mPriceRl = view;
    view = finder.findRequiredView(source, R.id.rl_exchange, "field 'mExchangeRl'");
    target.mExchangeRl = view;
    view = finder.findRequiredView(source, R.id.not_exchange, "field 'mNotExchangeView'");
    target.mNotExchangeView = view;
    view = finder.findRequiredView(source, R.id.already_exchange, "field 'mAlreadyExchangeView'");
    target.mAlreadyExchangeView = view;
    view = finder.findRequiredView(source, R.id.integral_num, "field 'mIntegralNumTv'");
    target.mIntegralNumTv = (TextView) finder.castView(view, R.id.integral_num, "field 'mIntegralNumTv'");
  }

  @Override
  public void unbind(T target) {
    // Nulling every field bound above drops the holder's references to the item's views.
    target.iv = null;
    target.iv_new = null;
    target.font_name = null;
    target.tv_font_desc = null;
    target.mPayPriceTv = null;
    target.mPriceRl = null;
    target.mExchangeRl = null;
    target.mNotExchangeView = null;
    target.mAlreadyExchangeView = null;
    target.mIntegralNumTv = null;
  }
}
