/*
 * Connects a VipExclusiveColorAdapter.ExclusiveBgViewHolder to its five views: the preview image,
 * the title, the tips text, the limit text and the nested color grid. bind finds each id as a
 * required view in source and casts it into the holder's field, so a layout lacking any of them
 * fails at bind time with the quoted field name. unbind nulls all five fields.
 */
package com.evrovex.diary.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class VipExclusiveColorAdapter$ExclusiveBgViewHolder$$ViewBinder<T extends VipExclusiveColorAdapter.ExclusiveBgViewHolder> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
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
		target.mImageView = null;
		target.mTitleTv = null;
		target.mTipsTv = null;
		target.mLimitTv = null;
		target.mRecyclerView = null;
	}
}
