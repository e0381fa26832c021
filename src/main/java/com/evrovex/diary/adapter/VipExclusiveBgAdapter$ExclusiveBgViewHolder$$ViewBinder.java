/*
 * Connects an ExclusiveBgViewHolder to its background image and title views. bind looks up each
 * required id in source and casts the view into the matching field. unbind sets both fields back
 * to null, so the holder drops its view references.
 */
package com.evrovex.diary.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class VipExclusiveBgAdapter$ExclusiveBgViewHolder$$ViewBinder<T extends VipExclusiveBgAdapter.ExclusiveBgViewHolder> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.img_item_exclusive_bg, "field 'mImageView'");
		target.mImageView = finder.castView(view, R.id.img_item_exclusive_bg, "field 'mImageView'");
		view = finder.findRequiredView(source, R.id.tv_item_exclusive_bg_title, "field 'mTitleTv'");
		target.mTitleTv = finder.castView(view, R.id.tv_item_exclusive_bg_title, "field 'mTitleTv'");
	}

	@Override
	public void unbind(T target) {
		target.mImageView = null;
		target.mTitleTv = null;
	}
}
