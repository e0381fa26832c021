/*
 * Lists VIP paster items as tiles, each showing a title and a rounded image. Every position uses
 * one ExclusivePasterViewHolder, which binds its views with ButterKnife on creation and refills
 * them on each bind. VipExclusiveAdapter uses this adapter for both paster and brush groups.
 */
package com.evrovex.diary.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.base.adapter.BaseListAdapter;
import com.evrovex.diary.base.adapter.IViewHolder;
import com.evrovex.diary.base.adapter.ViewHolderImpl;
import com.evrovex.diary.network.entity.VipResDetailEntity;
import com.evrovex.diary.utils.image.ImageUtils;

public class VipExclusivePasterAdapter extends BaseListAdapter<VipResDetailEntity> {
	@Override
	protected IViewHolder<VipResDetailEntity> createViewHolder(int viewType) {
		return new ExclusivePasterViewHolder();
	}

	public class ExclusivePasterViewHolder extends ViewHolderImpl<VipResDetailEntity> {

		@Bind(R.id.img_item_exclusive_paster)
		ImageView mImageView;
		@Bind(R.id.tv_item_exclusive_paster_title)
		TextView mTitleTv;

		@Override
		public void initView() {
			ButterKnife.bind(this, getItemView());
		}

		@Override
		protected int getItemLayoutId() {
			return R.layout.item_exclusive_paster;
		}

		@Override
		public void onBind(VipResDetailEntity entity, int position) {
			mTitleTv.setText(entity.getTitle());
			// The image is loaded from getImg with a corner value of 10.
			ImageUtils.showSquareWithRound(getContext(), entity.getImg(), mImageView, 10);
		}
	}
}
