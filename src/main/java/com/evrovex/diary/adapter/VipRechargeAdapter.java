/*
 * Shows VIP purchase options as selectable rows, where exactly one position is highlighted.
 * currentChecked records that position. onItemClick updates it and rebinds every row, and
 * onBindViewHolder applies the highlight after the normal bind. The first option starts out
 * checked.
 */
package com.evrovex.diary.adapter;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.base.adapter.BaseListAdapter;
import com.evrovex.diary.base.adapter.BaseViewHolder;
import com.evrovex.diary.base.adapter.IViewHolder;
import com.evrovex.diary.base.adapter.ViewHolderImpl;
import com.evrovex.diary.network.entity.VipOptionsEntity;

public class VipRechargeAdapter extends BaseListAdapter<VipOptionsEntity> {

	@Override
	protected IViewHolder<VipOptionsEntity> createViewHolder(int viewType) {
		return new ViewHolder();
	}


	public class ViewHolder extends ViewHolderImpl<VipOptionsEntity> {

		@Bind(R.id.tv_vip_options_name)
		TextView mRechargeNameTv;
		@Bind(R.id.tv_vip_options_price)
		TextView mRechargeMoneyTv;
		@Bind(R.id.tv_vip_options_discount_price)
		TextView mRechargeDiscountTv;
		@Bind(R.id.rl_check)
		RelativeLayout mItemView;
		@Bind(R.id.img_first_vip)
		ImageView mLabelImg;

		@Override
		public void initView() {
			ButterKnife.bind(this, getItemView());
		}

		@Override
		protected int getItemLayoutId() {
			return R.layout.item_vip_options;
		}

		@SuppressLint("DefaultLocale")
		@Override
		public void onBind(VipOptionsEntity entity, int position) {
			// The label image shows when the option has tips. A "year" unit also forces it visible
			// and sets the yearly icon.
			if (!TextUtils.isEmpty(entity.getTips())) {
				mLabelImg.setVisibility(View.VISIBLE);
			} else {
				mLabelImg.setVisibility(View.GONE);
			}
			if ("year".equals(entity.getUnit())) {
				mLabelImg.setVisibility(View.VISIBLE);
				mLabelImg.setImageResource(R.mipmap.ic_year_vip);
			}
			// The price is divided by 100 as an integer, so 1800 shows "¥ 18" and 1999 shows "¥
			// 19".
			mRechargeMoneyTv.setText(String.format("¥ %d", entity.getPrice() / 100));
			mRechargeDiscountTv.setText(String.format(entity.getPriceMonth()));
			mRechargeNameTv.setText(entity.getTitle());
			// Each bind resets the unchecked background, so a recycled row that was highlighted
			// does not stay highlighted.
			mItemView.setBackgroundResource(R.drawable.bg_dcdcdc);
		}

		public void setChecked() {
			mItemView.setBackgroundResource(R.drawable.bg_f6b55a);
		}
	}


	/**
	 * Position of the highlighted option. It defaults to 0, so the first row is checked before any
	 * tap.
	 */
	private int currentChecked = 0;

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		super.onBindViewHolder(holder, position);
		ViewHolder vh = (ViewHolder) ((BaseViewHolder) holder).holder;
		// The highlight is applied after the super call, so it replaces the default background set
		// during that bind.
		if (currentChecked == position) {
			vh.setChecked();
		}
	}

	@Override
	protected void onItemClick(View view, int position) {
		super.onItemClick(view, position);
		currentChecked = position;
		// Rebinding every row clears the old highlight and applies the new one.
		notifyDataSetChanged();
	}

	/**
	 * Only stores the position. Rows already on screen change only when they are next rebound.
	 */
	public void setCurrentChecked(int currentChecked) {
		this.currentChecked = currentChecked;
	}
}
