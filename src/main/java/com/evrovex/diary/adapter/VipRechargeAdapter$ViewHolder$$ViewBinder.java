/*
 * Connects a VipRechargeAdapter.ViewHolder to its five views: the name, price and discount texts,
 * the selectable container and the label image. bind looks up each required id in source and casts
 * it into the matching field, so a missing view fails with the quoted field name. unbind nulls
 * every field so the holder keeps no view references.
 */
package com.evrovex.diary.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class VipRechargeAdapter$ViewHolder$$ViewBinder<T extends VipRechargeAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.tv_vip_options_name, "field 'mRechargeNameTv'");
		target.mRechargeNameTv = finder.castView(view, R.id.tv_vip_options_name, "field 'mRechargeNameTv'");
		view = finder.findRequiredView(source, R.id.tv_vip_options_price, "field 'mRechargeMoneyTv'");
		target.mRechargeMoneyTv = finder.castView(view, R.id.tv_vip_options_price, "field 'mRechargeMoneyTv'");
		view = finder.findRequiredView(source, R.id.tv_vip_options_discount_price, "field 'mRechargeDiscountTv'");
		target.mRechargeDiscountTv = finder.castView(view, R.id.tv_vip_options_discount_price, "field 'mRechargeDiscountTv'");
		view = finder.findRequiredView(source, R.id.rl_check, "field 'mItemView'");
		target.mItemView = finder.castView(view, R.id.rl_check, "field 'mItemView'");
		view = finder.findRequiredView(source, R.id.img_first_vip, "field 'mLabelImg'");
		target.mLabelImg = finder.castView(view, R.id.img_first_vip, "field 'mLabelImg'");
	}

	@Override
	public void unbind(T target) {
		target.mRechargeNameTv = null;
		target.mRechargeMoneyTv = null;
		target.mRechargeDiscountTv = null;
		target.mItemView = null;
		target.mLabelImg = null;
	}
}
