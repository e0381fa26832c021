/*
 * Shows diary books as cover cards, one of which is marked as selected. onBindViewHolder builds
 * the cover URL, sets the lock icons and sharing label from the string flags isShare and isPublic,
 * and makes the card larger when its position equals mSelectItem. A tap reports the position to
 * the listener, makes that card the selected one and redraws every item so that the old selection
 * shrinks back. mSelectItem starts at 0, so the first book is selected until a tap or an outside
 * write changes it.
 */
package com.evrovex.diary.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.constants.Constants;
import com.evrovex.diary.network.AllDiaryBookEntity;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.QiniuUtils;
import com.evrovex.diary.utils.image.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class SaveDiaryDiaryBookAdapterNew extends RecyclerView.Adapter<SaveDiaryDiaryBookAdapterNew.CoverViewHolder> {
	private List<AllDiaryBookEntity.DataBean.AlbumListBean> mListData = new ArrayList<>();
	private Activity mActivity;
	private OnItemClickListener listener;
	/**
	 * Public so that callers can set the selection directly; a change made from outside only shows
	 * once the adapter is notified.
	 */
	public int mSelectItem;

	public SaveDiaryDiaryBookAdapterNew(Activity activity, List<AllDiaryBookEntity.DataBean.AlbumListBean> listData, OnItemClickListener clickListener) {
		mActivity = activity;
		mListData = listData;
		listener = clickListener;
	}

	/**
	 * Swaps in the caller's list and redraws all items; mSelectItem is kept as it was.
	 */
	public void setData(List<AllDiaryBookEntity.DataBean.AlbumListBean> ListData) {
		mListData = ListData;
		notifyDataSetChanged();
	}

	public interface OnItemClickListener {
		void OnItemClick(int position);
	}

	@Override
	public CoverViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemLaytoutView = LayoutInflater.from(mActivity).inflate(R.layout.item_save_diary_diary_book_cover_new, parent, false);
		return new CoverViewHolder(itemLaytoutView);
	}

	@Override
	public void onBindViewHolder(CoverViewHolder holder, final int position) {
		final AllDiaryBookEntity.DataBean.AlbumListBean bean = mListData.get(position);
		holder.diaryBookName.setText(bean.albumName);
		String albumImgUrl = bean.albumImgUrl;
		// A URL without "http" is prefixed with Constants.LEKU_REFERER and a slash. The crop
		// parameters from QiniuUtils are appended only when the URL lacks "imageMogr2", so a URL
		// that already has them gets no second set. For example, "a/b.jpg" becomes LEKU_REFERER +
		// "/a/b.jpg" plus the parameters. An empty URL is passed on unchanged.
		if (!TextUtils.isEmpty(albumImgUrl)) {
			if (!albumImgUrl.contains("http"))
				albumImgUrl = Constants.LEKU_REFERER + "/" + albumImgUrl;
			if (!albumImgUrl.contains("imageMogr2"))
				albumImgUrl = albumImgUrl + QiniuUtils.getNewCorpParams(DiaryApplication.mSmallImgParam);
		}
		ImageUtils.showSquare(mActivity, albumImgUrl, holder.ivCover);

		// Shared books hide both lock icons and show a label: member_see for isPublic "0" and
		// all_see for "1". Unshared books show the lock icons only when isPublic is "0". Any other
		// isShare value leaves all three views as the recycled holder had them.
		if ("1".equals(bean.isShare)) { //是否分享
			holder.ivLock.setVisibility(View.GONE);
			holder.lock_img.setVisibility(View.GONE);
			holder.share_tv.setVisibility(View.VISIBLE);
			if ("0".equals(bean.isPublic)) {
				holder.share_tv.setText(mActivity.getString(R.string.member_see));
			} else if ("1".equals(bean.isPublic)) {
				holder.share_tv.setText(mActivity.getString(R.string.all_see));
			}
		} else if ("0".equals(bean.isShare)) {
			if ("0".equals(bean.isPublic)) {
				holder.ivLock.setVisibility(View.VISIBLE);
				holder.lock_img.setVisibility(View.VISIBLE);
			} else {
				holder.ivLock.setVisibility(View.GONE);
				holder.lock_img.setVisibility(View.GONE);
			}
			holder.share_tv.setVisibility(View.GONE);
		}

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.book_layout.getLayoutParams();
		// The selected card is 88 by 126 dp with 11 sp name text, and the others are 75 by 108 dp
		// with 10 sp. Both keep about the same shape (88/126 ≈ 0.70, 75/108 ≈ 0.69).
		if (mSelectItem == position) {
			holder.selected.setVisibility(View.VISIBLE);
			params.width = DensityUtil.dip2px(88.0f);
			params.height = DensityUtil.dip2px(126.0f);
			holder.diaryBookName.setTextSize(11);
		} else {
			holder.selected.setVisibility(View.GONE);
			params.width = DensityUtil.dip2px(75.0f);
			params.height = DensityUtil.dip2px(108.0f);
			holder.diaryBookName.setTextSize(10);
		}
		holder.book_layout.setLayoutParams(params);
		// Calls the listener before updating mSelectItem, so inside OnItemClick the field still
		// holds the previous selection. notifyDataSetChanged rebinds every item, which is what
		// moves the larger size and the selected mark.
		holder.book_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.OnItemClick(position);
				}
				mSelectItem = position;
				notifyDataSetChanged();
			}
		});
	}

	@Override
	public int getItemCount() {
		return mListData.size();
	}

	class CoverViewHolder extends RecyclerView.ViewHolder {
		@Bind(R.id.iv_cover)
		ImageView ivCover;
		@Bind(R.id.iv_lock)
		ImageView ivLock;
		@Bind(R.id.tv_diary_book_name)
		TextView diaryBookName;
		@Bind(R.id.selected)
		ImageView selected;
		@Bind(R.id.lock_img)
		ImageView lock_img;
		@Bind(R.id.share_tv)
		TextView share_tv;
		@Bind(R.id.book_layout)
		RelativeLayout book_layout;

		public CoverViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}

}
