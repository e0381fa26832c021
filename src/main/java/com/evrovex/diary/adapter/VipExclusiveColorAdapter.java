/*
 * Lists VIP color themes. Each row shows a title, tips, a limit label, an image and a six-column
 * grid of swatches parsed from the entity's color string. Items with an empty resource code become
 * footer rows instead, so getItemViewType and createViewHolder must agree on TYPE_FOOT. On each
 * content bind, the color string is split and handed to a new ExclusiveColorAdapter inside the
 * row's grid.
 */
package com.evrovex.diary.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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

import java.util.Arrays;
import java.util.List;

public class VipExclusiveColorAdapter extends BaseListAdapter<VipResDetailEntity> {

	public class ExclusiveBgViewHolder extends ViewHolderImpl<VipResDetailEntity> {

		@Bind(R.id.tv_item_exclusive_color_title)
		TextView mTitleTv;
		@Bind(R.id.img_item_exclusive_color)
		ImageView mImageView;
		@Bind(R.id.tv_item_exclusive_color_tips)
		TextView mTipsTv;
		@Bind(R.id.tv_limit)
		TextView mLimitTv;
		@Bind(R.id.recycler_color)
		RecyclerView mRecyclerView;
		/**
		 * Holds the layout manager so it is attached to the grid only once per holder. A recycled
		 * holder keeps it across binds.
		 */
		private LinearLayoutManager mLinearLayoutManager;

		@Override
		public void initView() {
			ButterKnife.bind(this, getItemView());
		}

		@Override
		protected int getItemLayoutId() {
			return R.layout.item_exclusive_color;
		}

		@Override
		public void onBind(VipResDetailEntity entity, int position) {
			mTitleTv.setText(entity.getTitle());
			mTipsTv.setText(entity.getBrief());
			mLimitTv.setText(entity.getLimitFactor());
			// Splitting on ";" turns a value such as "a;b;c" into three swatch entries.
			String[] colorStr = entity.getColor().split(";");
			setUpBgAdapter(mRecyclerView, Arrays.asList(colorStr), VipExclusiveAdapter.TYPE_PASTER);
			ImageUtils.showSquareWithRound(getContext(), entity.getImg(), mImageView, 0);
		}

		private void setUpBgAdapter(RecyclerView recyclerView, List<String> data, int type) {
			if (mLinearLayoutManager == null) {
				// Six columns, so twelve colors fill two rows. GridLayoutManager extends
				// LinearLayoutManager, which is why it fits this field.
				mLinearLayoutManager = new GridLayoutManager(getContext(), 6);
				recyclerView.setLayoutManager(mLinearLayoutManager);
			}

			// A new inner adapter is created on every bind, so the grid always shows the current
			// item's colors.
			ExclusiveColorAdapter adapter = new ExclusiveColorAdapter();
			recyclerView.setAdapter(adapter);
			adapter.refreshItems(data);
			adapter.setOnItemClickListener((view, position) -> {

			});

		}
	}

	public static final int TYPE_CONTENT = 1;
	public static final int TYPE_FOOT = 6;

	@Override
	protected IViewHolder<VipResDetailEntity> createViewHolder(int viewType) {
		if (viewType == TYPE_FOOT) {
			return new FootViewHolder();
		}
		return new ExclusiveBgViewHolder();
	}

	@Override
	public int getItemViewType(int position) {
		// An entry with an empty or null resource code renders with the footer layout instead of a
		// color row.
		if (TextUtils.isEmpty(getItem(position).getResCode())) {
			return TYPE_FOOT;
		}
		return TYPE_CONTENT;
	}

	public class FootViewHolder extends ViewHolderImpl<VipResDetailEntity> {

		@Override
		public void initView() {
			ButterKnife.bind(this, getItemView());
		}

		@Override
		protected int getItemLayoutId() {
			return R.layout.item_footer;
		}

		@Override
		public void onBind(VipResDetailEntity data, int position) {
		}
	}
}
