/*
 * Connects the four view fields of HandpickBgAdapter's holder to views in its item layout for
 * ButterKnife, and clears them again on unbind.
 */
package com.evrovex.diary.adapter.handpick;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class HandpickBgAdapter$ExclusiveBgViewHolder$$ViewBinder<T extends HandpickBgAdapter.ExclusiveBgViewHolder>
    implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // Each field is looked up as a required view and then cast to the field's type.
    // findRequiredView throws when an id is absent and names the field in the message.
    View view;
    view = finder.findRequiredView(source, R.id.img_item_exclusive_bg, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.img_item_exclusive_bg, "field 'mImageView'");
    view = finder.findRequiredView(source, R.id.tv_item_exclusive_bg_title, "field 'mTitleTv'");
    target.mTitleTv = finder.castView(view, R.id.tv_item_exclusive_bg_title, "field 'mTitleTv'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'mStatusTv'");
    target.mStatusTv = finder.castView(view, R.id.tv_status, "field 'mStatusTv'");
    view = finder.findRequiredView(source, R.id.tv_paint_price, "field 'mPaintPriceTv'");
    target.mPaintPriceTv = finder.castView(view, R.id.tv_paint_price, "field 'mPaintPriceTv'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields releases the views held by the holder after unbind.
    target.mImageView = null;
    target.mTitleTv = null;
    target.mStatusTv = null;
    target.mPaintPriceTv = null;
  }
}
