/*
 * Connects a VipExclusiveAdapter.ViewHolder to its row views. bind looks up each required id
 * inside source, casts the view to the field's type and stores it on the holder. unbind clears
 * those same three fields. The quoted field name is the label ButterKnife reports if the layout
 * lacks that view.
 */
package com.evrovex.diary.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class VipExclusiveAdapter$ViewHolder$$ViewBinder<T extends VipExclusiveAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.recycler_item_vip_exclusive, "field 'mRecyclerView'");
		target.mRecyclerView = finder.castView(view, R.id.recycler_item_vip_exclusive, "field 'mRecyclerView'");
		view = finder.findRequiredView(source, R.id.tv_item_exclusive_name, "field 'mNameTv'");
		target.mNameTv = finder.castView(view, R.id.tv_item_exclusive_name, "field 'mNameTv'");
		view = finder.findRequiredView(source, R.id.tv_vip_exclusive_more, "field 'mMoreTv'");
		target.mMoreTv = finder.castView(view, R.id.tv_vip_exclusive_more, "field 'mMoreTv'");
	}

	@Override
	public void unbind(T target) {
		target.mRecyclerView = null;
		target.mNameTv = null;
		target.mMoreTv = null;
	}
}
