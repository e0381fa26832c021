/*
 * Connects the views of one coupon row to the fields of a CouponHolder for ButterKnife. bind looks
 * up each required view by its id in the source, casts it to the field's type, and stores it in
 * the matching field. unbind sets the same nine fields back to null. Any change to the fields or
 * ids in CouponHolder must be matched here, in both methods.
 */
package com.evrovex.diary.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class CouponsAdapter$CouponHolder$$ViewBinder<T extends CouponsAdapter.CouponHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the row layout has no view
    // with this id, so a missing id shows up when the row is bound.
    view = finder.findRequiredView(source, R.id.rl_item, "field 'item'");
    target.item = finder.castView(view, R.id.rl_item, "field 'item'");
    view = finder.findRequiredView(source, R.id.tip, "field 'tip'");
    target.tip = finder.castView(view, R.id.tip, "field 'tip'");
    view = finder.findRequiredView(source, R.id.bg_layout, "field 'bg_layout'");
    target.bg_layout = finder.castView(view, R.id.bg_layout, "field 'bg_layout'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tv_price'");
    target.tv_price = finder.castView(view, R.id.tv_price, "field 'tv_price'");
    view = finder.findRequiredView(source, R.id.desc, "field 'desc'");
    target.desc = finder.castView(view, R.id.desc, "field 'desc'");
    view = finder.findRequiredView(source, R.id.useprice, "field 'useprice'");
    target.useprice = finder.castView(view, R.id.useprice, "field 'useprice'");
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
    view = finder.findRequiredView(source, R.id.tv_use, "field 'tvUse'");
    target.tvUse = finder.castView(view, R.id.tv_use, "field 'tvUse'");
  }

  /**
   * Clearing the fields means the holder no longer keeps the row's views.
   */
  @Override public void unbind(T target) {
    target.item = null;
    target.tip = null;
    target.bg_layout = null;
    target.tv_price = null;
    target.desc = null;
    target.useprice = null;
    target.time = null;
    target.image = null;
    target.tvUse = null;
  }
}
