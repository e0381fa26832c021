/*
 * Shows VIP-exclusive resource groups as a list where each row holds a title and a nested list of
 * that group's items. getItemViewType maps each group's category string to one of four type
 * constants, and the row's onBind uses that type to choose which nested adapter to install.
 * Tapping a paster or brush item opens PasterDetailActivity with the whole list. Tapping a
 * background item converts the list into market background beans, marks those already stored
 * locally, and opens VipExclusiveBgDetailActivity. The "more" label is hidden on every bind.
 */
package com.evrovex.diary.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.activity.PasterDetailActivity;
import com.evrovex.diary.activity.VipExclusiveBgDetailActivity;
import com.evrovex.diary.base.adapter.BaseListAdapter;
import com.evrovex.diary.base.adapter.BaseViewHolder;
import com.evrovex.diary.base.adapter.IViewHolder;
import com.evrovex.diary.base.adapter.ViewHolderImpl;
import com.evrovex.diary.db.DatabaseBusiness;
import com.evrovex.diary.network.entity.MarketBackgroundEntity;
import com.evrovex.diary.network.entity.VipResDetailEntity;
import com.evrovex.diary.network.entity.VipResEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VipExclusiveAdapter extends BaseListAdapter<VipResEntity> {


	/**
	 * View types returned by getItemViewType. TYPE_BRUSH reuses the paster setup but passes its
	 * own value on to the detail screen.
	 */
	public static final int TYPE_PASTER = 0;
	public static final int TYPE_BG = 1;
	public static final int TYPE_COLOR = 2;
	public static final int TYPE_BRUSH = 3;

	public class ViewHolder extends ViewHolderImpl<VipResEntity> {

		@Bind(R.id.recycler_item_vip_exclusive)
		RecyclerView mRecyclerView;
		@Bind(R.id.tv_item_exclusive_name)
		TextView mNameTv;
		@Bind(R.id.tv_vip_exclusive_more)
		TextView mMoreTv;

		@Override
		public void initView() {
			ButterKnife.bind(this, getItemView());
		}

		@Override
		protected int getItemLayoutId() {
			return R.layout.item_vip_exclusive;
		}

		@Override
		public void onBind(VipResEntity entity, int position) {
			mNameTv.setText(entity.getBrief());
			// The type comes from the adapter's category mapping, so an unknown category takes the
			// paster branch.
			if (getItemViewType(position) == TYPE_PASTER) {
				// The paster setup takes an ArrayList because the list is later stored in a Bundle
				// with putSerializable, so this cast requires getResList to return one.
				setUpPasterAdapter(mRecyclerView, (ArrayList<VipResDetailEntity>) entity.getResList(), TYPE_PASTER);
			} else if (getItemViewType(position) == TYPE_BG) {
				setUpBgAdapter(mRecyclerView, entity.getResList(), TYPE_PASTER);
			} else if (getItemViewType(position) == TYPE_COLOR) {
				setUpColorAdapter(mRecyclerView, entity.getResList(), TYPE_PASTER);
			} else if (getItemViewType(position) == TYPE_BRUSH) {
				setUpPasterAdapter(mRecyclerView, (ArrayList<VipResDetailEntity>) entity.getResList(), TYPE_BRUSH);
			}
		}

		/**
		 * Installs a fresh horizontal VipExclusivePasterAdapter on each bind, so a recycled row
		 * never keeps the previous group's items or click handler.
		 */
		private void setUpPasterAdapter(RecyclerView recyclerView, ArrayList<VipResDetailEntity> data, int type) {
			recyclerView.setLayoutManager(
					new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
			VipExclusivePasterAdapter adapter = new VipExclusivePasterAdapter();
			recyclerView.setAdapter(adapter);
			adapter.refreshItems(data);
			adapter.setOnItemClickListener((view, position) -> {
				// A click does nothing when the list is null or when its first item has no preview
				// image. Only index 0 is checked, whichever item was tapped.
				if (data == null
						|| TextUtils.isEmpty(data.get(0).getPreviewImg())) {
					return;
				}
				Intent intent = new Intent(getContext(), PasterDetailActivity.class);
				intent.putExtra("position", position);
				intent.putExtra("type", type);
				Bundle bundle = new Bundle();
				// The full list travels in a nested Bundle under "data", alongside the tapped
				// position and the type, so the detail screen has every item and knows which one
				// to show.
				bundle.putSerializable("data", data);
				intent.putExtra("data", bundle);
				getContext().startActivity(intent);

			});
		}

		private void setUpBgAdapter(RecyclerView recyclerView, List<VipResDetailEntity> data, int type) {
			recyclerView.setLayoutManager(
					new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
			VipExclusiveBgAdapter adapter = new VipExclusiveBgAdapter();
			recyclerView.setAdapter(adapter);
			adapter.refreshItems(data);
			adapter.setOnItemClickListener((view, position) -> {
				// At click time, each detail entity is copied into a
				// MarketBackgroundEntity.DataBean: its head, body and foot images, download,
				// resource code, image and title. The background detail screen therefore receives
				// beans rather than the detail entities.
				List<MarketBackgroundEntity.DataBean> beans = new ArrayList<>();
				for (VipResDetailEntity item : data) {
					MarketBackgroundEntity.DataBean dataBean = new MarketBackgroundEntity.DataBean();
					dataBean.setBodyimg(item.getBodyImg());
					dataBean.setDownload(item.getDownload());
					dataBean.setFootimg(item.getFootImg());
					dataBean.setHeadimg(item.getHeadImg());
					dataBean.setResid(item.getResCode());
					dataBean.setResimg(item.getImg());
					dataBean.setResname(item.getTitle());
					beans.add(dataBean);
				}

				// Download flags are set on the fresh copies, so each click re-queries the
				// database and reflects the current local state.
				checkData(beans);
				Intent intent = new Intent(getContext(), VipExclusiveBgDetailActivity.class);
				intent.putExtra("position", position);
				intent.putExtra("data_bean_list", (Serializable) beans);
				// The background screen always receives the literal 1 as its type, not the type
				// parameter.
				intent.putExtra("type", 1);
				getContext().startActivity(intent);
			});
		}

		private void setUpColorAdapter(RecyclerView recyclerView, List<VipResDetailEntity> data, int type) {
			// Vertical scrolling is switched off for this nested list, so its rows stack inside
			// the outer list instead of scrolling on their own.
			recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false) {
				@Override
				public boolean canScrollVertically() {
					return false;
				}
			});
			VipExclusiveColorAdapter adapter = new VipExclusiveColorAdapter();
			recyclerView.setAdapter(adapter);
			adapter.refreshItems(data);
			adapter.setOnItemClickListener((view, position) -> {

			});
		}

		/**
		 * Marks a bean as downloaded when DatabaseBusiness.getBg returns at least one stored
		 * record for its resource id. Beans with no record keep their existing flag.
		 */
		private void checkData(List<MarketBackgroundEntity.DataBean> beans) {
			for (MarketBackgroundEntity.DataBean bean : beans) {
				if (DatabaseBusiness.getBg(bean.getResid()).size() > 0) {
					bean.isDownload = true;  //本地已下载
				}
			}
		}
	}


	@Override
	protected IViewHolder<VipResEntity> createViewHolder(int viewType) {
		return new ViewHolder();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		super.onBindViewHolder(holder, position);
		// The inner holder is reached through the BaseViewHolder wrapper. The cast holds because
		// createViewHolder only ever returns this ViewHolder type.
		ViewHolder holder1 = (ViewHolder) ((BaseViewHolder) holder).holder;
		holder1.mMoreTv.setVisibility(View.GONE);
	}

	/**
	 * Maps the group's category to a view type: "paster" to 0, "bg" to 1, "color" to 2 and "brush"
	 * to 3. Any other or null category gives TYPE_PASTER.
	 */
	@Override
	public int getItemViewType(int position) {
		if ("paster".equals(getItem(position).getCate())) {
			return TYPE_PASTER;
		} else if ("bg".equals(getItem(position).getCate())) {
			return TYPE_BG;
		} else if ("color".equals(getItem(position).getCate())) {
			return TYPE_COLOR;
		} else if ("brush".equals(getItem(position).getCate())) {
			return TYPE_BRUSH;
		}
		return TYPE_PASTER;
	}
}
