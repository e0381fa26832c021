/*
 * Lists labels by title, each with a close button. A tap on that button passes the item's position
 * to the OnItemClickListener registered through setOnItemClickListener. The list is the caller's
 * own, and the item count reads it directly.
 */
package com.evrovex.diary.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.network.newentity.LabelListEntity;

import java.util.List;

public class SaveDiaryTasteAdapter extends RecyclerView.Adapter<SaveDiaryTasteAdapter.CoverViewHolder> {
	private List<LabelListEntity.LabelBean> mListData;
	private Context mContext;
	private OnItemClickListener mOnItemClickListener;

	public interface OnItemClickListener {
		void onClick(int position);
	}

	/**
	 * Must be called before any close button is tapped, because the click handler calls the
	 * listener without a null check.
	 */
	public void setOnItemClickListener(OnItemClickListener clickListener) {
		this.mOnItemClickListener = clickListener;
	}

	public SaveDiaryTasteAdapter(Context context, List<LabelListEntity.LabelBean> listData) {
		mContext = context;
		mListData = listData;
	}

	@Override
	public CoverViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemLaytoutView = LayoutInflater.from(mContext).inflate(R.layout.save_diary_taste_item, parent, false);
		return new CoverViewHolder(itemLaytoutView);
	}

	@Override
	public void onBindViewHolder(CoverViewHolder holder, final int position) {
		LabelListEntity.LabelBean bean = mListData.get(position);
		holder.title.setText(bean.getTitle());
		// The position is fixed when the item is bound. After removing an item, the caller must
		// notify the adapter so that the remaining holders are rebound with their new positions.
		holder.close.setOnClickListener(v -> mOnItemClickListener.onClick(position));
	}

	@Override
	public int getItemCount() {
		return mListData.size();
	}

	class CoverViewHolder extends RecyclerView.ViewHolder {
		@Bind(R.id.title)
		TextView title;
		@Bind(R.id.close)
		ImageView close;

		public CoverViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}

}
