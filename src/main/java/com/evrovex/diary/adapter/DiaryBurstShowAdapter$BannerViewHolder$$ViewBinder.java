/*
 * Finds the promotion row and its title in an inflated view and stores them on a BannerViewHolder;
 * unbind clears both fields so the holder no longer refers to those views.
 */
package com.evrovex.diary.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class DiaryBurstShowAdapter$BannerViewHolder$$ViewBinder<T extends DiaryBurstShowAdapter.BannerViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // mItemView is declared as a plain View, so the found view is stored as is, while the title
    // needs castView to become a TextView.
    view = (View) finder.findRequiredView(source, R.id.rl_promotion_item, "field 'mItemView'");
    target.mItemView = view;
    view = (View) finder.findRequiredView(source, R.id.tv_promotion_title, "field 'mPromotionTitleTv'");
    target.mPromotionTitleTv = finder.castView(view, R.id.tv_promotion_title, "field 'mPromotionTitleTv'");
  }

  @Override
  public void unbind(T target) {
    target.mItemView = null;
    target.mPromotionTitleTv = null;
  }
}
