/*
 * Lists VIP background items as tiles, each showing a title and a rounded preview image. Every
 * position uses the single ExclusiveBgViewHolder type. That holder binds its views with
 * ButterKnife when it is created and fills them from the item on each bind.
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

public class VipExclusiveBgAdapter extends BaseListAdapter<VipResDetailEntity> {

	public class ExclusiveBgViewHolder extends ViewHolderImpl<VipResDetailEntity> {

		@Bind(R.id.img_item_exclusive_bg)
		ImageView mImageView;
		@Bind(R.id.tv_item_exclusive_bg_title)
		TextView mTitleTv;

		@Override
		public void initView() {
			ButterKnife.bind(this, getItemView());
		}

		@Override
		protected int getItemLayoutId() {
			return R.layout.item_exclusive_bg;
		}

		@Override
		public void onBind(VipResDetailEntity entity, int position) {
			mTitleTv.setText(entity.getTitle());
			// The image is loaded from getImg with a corner value of 12, compared with 10 for the
			// paster tiles and 0 for the color rows.
			ImageUtils.showSquareWithRound(getContext(), entity.getImg(), mImageView, 12);
		}
	}

	@Override
	protected IViewHolder<VipResDetailEntity> createViewHolder(int viewType) {
		return new ExclusiveBgViewHolder();
	}
}
