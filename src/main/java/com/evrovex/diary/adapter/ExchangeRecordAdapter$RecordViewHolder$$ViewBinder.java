/*
 * Wires the eight views of an exchange record row into a RecordViewHolder: bind finds each
 * required view by id and casts it into the matching field, and unbind sets all eight fields back
 * to null. bind has to run before the holder's fields are read, and findRequiredView throws when
 * an id is absent from the inflated layout.
 */
package com.evrovex.diary.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class ExchangeRecordAdapter$RecordViewHolder$$ViewBinder<T extends ExchangeRecordAdapter.RecordViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted string passed with each id only names the target field in the error raised when
    // that view is missing.
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tv_price, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_price_coupon, "field 'tvPriceCoupon'");
    target.tvPriceCoupon = finder.castView(view, R.id.tv_price_coupon, "field 'tvPriceCoupon'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_use, "field 'tvUse'");
    target.tvUse = finder.castView(view, R.id.tv_use, "field 'tvUse'");
    view = finder.findRequiredView(source, R.id.iv_use, "field 'ivUse'");
    target.ivUse = finder.castView(view, R.id.iv_use, "field 'ivUse'");
    view = finder.findRequiredView(source, R.id.iv_arrow, "field 'ivArrow'");
    target.ivArrow = finder.castView(view, R.id.iv_arrow, "field 'ivArrow'");
    view = finder.findRequiredView(source, R.id.ll_item, "field 'llItem'");
    target.llItem = finder.castView(view, R.id.ll_item, "field 'llItem'");
  }

  @Override
  public void unbind(T target) {
    // Clearing every reference means the holder no longer keeps the row's views reachable after it
    // is unbound.
    target.tvPrice = null;
    target.tvName = null;
    target.tvPriceCoupon = null;
    target.tvTime = null;
    target.tvUse = null;
    target.ivUse = null;
    target.ivArrow = null;
    target.llItem = null;
  }
}
