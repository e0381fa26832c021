/*
 * Connects the five view fields of HandpickColorAdapter's holder, including its nested color
 * RecyclerView, to views in the item layout, and clears them on unbind.
 */
package com.evrovex.diary.adapter.handpick;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class HandpickColorAdapter$ExclusiveBgViewHolder$$ViewBinder<T extends HandpickColorAdapter.ExclusiveBgViewHolder>
    implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // Each id is looked up as required and cast to the field type. A missing id makes
    // findRequiredView throw with the field name in its message, so the layout must contain all
    // five.
    View view;
    view = finder.findRequiredView(source, R.id.img_item_exclusive_color, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.img_item_exclusive_color, "field 'mImageView'");
    view = finder.findRequiredView(source, R.id.tv_item_exclusive_color_title, "field 'mTitleTv'");
    target.mTitleTv = finder.castView(view, R.id.tv_item_exclusive_color_title, "field 'mTitleTv'");
    view = finder.findRequiredView(source, R.id.tv_item_exclusive_color_tips, "field 'mTipsTv'");
    target.mTipsTv = finder.castView(view, R.id.tv_item_exclusive_color_tips, "field 'mTipsTv'");
    view = finder.findRequiredView(source, R.id.tv_limit, "field 'mLimitTv'");
    target.mLimitTv = finder.castView(view, R.id.tv_limit, "field 'mLimitTv'");
    view = finder.findRequiredView(source, R.id.recycler_color, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_color, "field 'mRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    // After unbind the holder keeps no view references until bind runs again.
    target.mImageView = null;
    target.mTitleTv = null;
    target.mTipsTv = null;
    target.mLimitTv = null;
    target.mRecyclerView = null;
  }
}
