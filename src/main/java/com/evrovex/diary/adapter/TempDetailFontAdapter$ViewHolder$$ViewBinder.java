/*
 * Fills the five view fields of TempDetailFontAdapter.ViewHolder from its item view and clears
 * them again. bind looks up each id with findRequiredView, which fails with the quoted field
 * description if the layout lacks that view, then casts the view to the field's type. unbind sets
 * every field back to null so the holder stops referencing the views.
 */
package com.evrovex.diary.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class TempDetailFontAdapter$ViewHolder$$ViewBinder<T extends TempDetailFontAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.font_img, "field 'font_img'");
    target.font_img = finder.castView(view, R.id.font_img, "field 'font_img'");
    view = finder.findRequiredView(source, R.id.font_name, "field 'font_name'");
    target.font_name = finder.castView(view, R.id.font_name, "field 'font_name'");
    view = finder.findRequiredView(source, R.id.font_price, "field 'font_price'");
    target.font_price = finder.castView(view, R.id.font_price, "field 'font_price'");
    // The tv_pay_price view is stored in mPayPriceTv, so here the id and the field name differ.
    view = finder.findRequiredView(source, R.id.tv_pay_price, "field 'mPayPriceTv'");
    target.mPayPriceTv = finder.castView(view, R.id.tv_pay_price, "field 'mPayPriceTv'");
    view = finder.findRequiredView(source, R.id.buy, "field 'buy'");
    target.buy = finder.castView(view, R.id.buy, "field 'buy'");
  }

  @Override public void unbind(T target) {
    target.font_img = null;
    target.font_name = null;
    target.font_price = null;
    target.mPayPriceTv = null;
    target.buy = null;
  }
}
