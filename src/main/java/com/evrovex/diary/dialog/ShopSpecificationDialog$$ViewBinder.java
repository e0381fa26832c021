/*
 * Binds the views and click handlers of ShopSpecificationDialog to their ids in the inflated
 * layout through ButterKnife. bind looks up each required view in source, casts it into the
 * matching target field, and routes four ids to the target's onViewClick through debouncing
 * listeners. unbind only clears the eight view fields.
 */
package com.evrovex.diary.dialog;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evrovex.diary.R;

public class ShopSpecificationDialog$$ViewBinder<T extends com.evrovex.diary.dialog.ShopSpecificationDialog> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted description in its message when an id is missing from
   * the layout, so a renamed or removed id fails here at bind time instead of later with a null
   * field.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_goods_specification, "field 'mPicImg'");
    target.mPicImg = finder.castView(view, R.id.img_goods_specification, "field 'mPicImg'");
    view = finder.findRequiredView(source, R.id.tv_specification_price, "field 'mPriceTv'");
    target.mPriceTv = finder.castView(view, R.id.tv_specification_price, "field 'mPriceTv'");
    view = finder.findRequiredView(source, R.id.tv_pay_price, "field 'mPayPriceTv'");
    target.mPayPriceTv = finder.castView(view, R.id.tv_pay_price, "field 'mPayPriceTv'");
    view = finder.findRequiredView(source, R.id.tv_specification_des, "field 'mSelectDesTv'");
    target.mSelectDesTv = finder.castView(view, R.id.tv_specification_des, "field 'mSelectDesTv'");
    view = finder.findRequiredView(source, R.id.recycler_specification, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_specification, "field 'mRecyclerView'");
    // tv_confirm is both stored in a field and given a click handler, so the same view serves both
    // purposes before the variable is reused.
    view = finder.findRequiredView(source, R.id.tv_confirm, "field 'mConfirmTv' and method 'onViewClick'");
    target.mConfirmTv = finder.castView(view, R.id.tv_confirm, "field 'mConfirmTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_buy_count, "field 'mBuyNumTv'");
    target.mBuyNumTv = finder.castView(view, R.id.tv_buy_count, "field 'mBuyNumTv'");
    // The field type is plain View, so the view is assigned directly without castView.
    view = finder.findRequiredView(source, R.id.rl_specification, "field 'mSpecificationRl'");
    target.mSpecificationRl = view;
    // The cancel, minus and plus icons get click handlers but no fields; all four ids reach one
    // onViewClick, which tells them apart by view id.
    view = finder.findRequiredView(source, R.id.img_cancel, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_delete, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_add, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  /**
   * Nulls only the fields that bind set; click listeners attached in bind stay on the views.
   */
  @Override
  public void unbind(T target) {
    target.mPicImg = null;
    target.mPriceTv = null;
    target.mPayPriceTv = null;
    target.mSelectDesTv = null;
    target.mRecyclerView = null;
    target.mConfirmTv = null;
    target.mBuyNumTv = null;
    target.mSpecificationRl = null;
  }
}
