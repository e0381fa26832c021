/*
 * Binds the four views of a CoinRechargeAdapter.ViewHolder. bind finds each id in source, casts it
 * to the field's type and stores it on target; unbind clears the same fields.
 */
package com.evrovex.diary.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class CoinRechargeAdapter$ViewHolder$$ViewBinder<T extends CoinRechargeAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from the layout; the quoted field text is used
    // in that error message.
    view = finder.findRequiredView(source, R.id.tv_coin, "field 'mCoinTv'");
    target.mCoinTv = finder.castView(view, R.id.tv_coin, "field 'mCoinTv'");
    view = finder.findRequiredView(source, R.id.img_coin, "field 'mCoinImg'");
    target.mCoinImg = finder.castView(view, R.id.img_coin, "field 'mCoinImg'");
    view = finder.findRequiredView(source, R.id.tv_coin_options_price, "field 'mRechargePriceTv'");
    target.mRechargePriceTv = finder.castView(view, R.id.tv_coin_options_price, "field 'mRechargePriceTv'");
    view = finder.findRequiredView(source, R.id.rl_check, "field 'mItemView'");
    target.mItemView = finder.castView(view, R.id.rl_check, "field 'mItemView'");
  }

  /**
   * Nulls every reference bind set, so the holder no longer keeps those views.
   */
  @Override
  public void unbind(T target) {
    target.mCoinTv = null;
    target.mCoinImg = null;
    target.mRechargePriceTv = null;
    target.mItemView = null;
  }
}
