/*
 * Connects a FontAdapter.FontHolder to its row layout. bind looks up five required ids, casts each
 * view and stores it in the matching holder field. unbind nulls the same five fields.
 */
package com.evrovex.diary.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class FontAdapter$FontHolder$$ViewBinder<T extends FontAdapter.FontHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv, "field 'iv'");
    target.iv = finder.castView(view, R.id.iv, "field 'iv'");
    view = finder.findRequiredView(source, R.id.iv_new, "field 'iv_new'");
    target.iv_new = finder.castView(view, R.id.iv_new, "field 'iv_new'");
    view = finder.findRequiredView(source, R.id.font_name, "field 'font_name'");
    target.font_name = finder.castView(view, R.id.font_name, "field 'font_name'");
    view = finder.findRequiredView(source, R.id.tv_font_desc, "field 'tv_font_desc'");
    target.tv_font_desc = finder.castView(view, R.id.tv_font_desc, "field 'tv_font_desc'");
    // The field name differs from the id here: the view with id tv_pay_price is stored in
    // mPayPriceTv.
    view = finder.findRequiredView(source, R.id.tv_pay_price, "field 'mPayPriceTv'");
    target.mPayPriceTv = finder.castView(view, R.id.tv_pay_price, "field 'mPayPriceTv'");
  }

  /**
   * Clears every field that bind set, so the holder keeps no view references.
   */
  @Override public void unbind(T target) {
    target.iv = null;
    target.iv_new = null;
    target.font_name = null;
    target.tv_font_desc = null;
    target.mPayPriceTv = null;
  }
}
