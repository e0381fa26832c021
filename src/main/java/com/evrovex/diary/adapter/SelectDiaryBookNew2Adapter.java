/*
 * Shows the user's diary books as cover tiles with a name and lock markers for MyDiaryNewActivity,
 * and enlarges the tile of the book that activity reports as selected. Taps hand the book to the
 * listener supplied at construction, while selection changes and redraws are left to the owner. It
 * follows the same layout rules as the print-selection adapter but has no share label.
 */
package com.evrovex.diary.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.activity.MyDiaryNewActivity;
import com.evrovex.diary.network.entity.DiaryBookEntity;
import com.evrovex.diary.utils.image.ImageUtils;
import com.evrovex.diary.widget.RoundRectImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择日记本页面
 */

public class SelectDiaryBookNew2Adapter extends RecyclerView.Adapter<SelectDiaryBookNew2Adapter.DiaryBookViewHolder> {
    private Activity mActivity;
    /**
     * The empty list is replaced by the constructor argument, which may be null; getItemCount
     * treats null as empty.
     */
    private List<DiaryBookEntity.DataBean> mListData = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    public SelectDiaryBookNew2Adapter(Activity context, List<DiaryBookEntity.DataBean> listData, OnItemClickListener onItemClickListener) {
        this.mActivity = context;
        this.mListData = listData;
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public DiaryBookViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_select_diary_book2, parent, false);
        return new DiaryBookViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DiaryBookViewHolder holder, int position) {
        final DiaryBookEntity.DataBean bean = mListData.get(position);
        ImageUtils.showSquare(mActivity, bean.albumImgUrl, holder.iv);
        holder.tvDiaryBookName.setText(bean.albumName);
        // Lock icons appear only for books whose isPublic is exactly "0"; any other value,
        // including null, hides them.
        if ("0".equals(bean.isPublic)) {
            holder.ivLock.setVisibility(View.VISIBLE);
            holder.lockImg.setVisibility(View.VISIBLE);
        } else {
            holder.ivLock.setVisibility(View.GONE);
            holder.lockImg.setVisibility(View.GONE);
        }
        // Selection is matched by reference, so getSelectBook must return the instance from this
        // list; the cast requires the Activity to be a MyDiaryNewActivity.
        if (((MyDiaryNewActivity) mActivity).getSelectBook() == bean) {
            holder.ivSelected.setVisibility(View.VISIBLE);
            holder.ivSelected.setImageResource(R.mipmap.orange_plus);
            ViewGroup.LayoutParams layoutParams = holder.bookLayout.getLayoutParams();
            // The selected tile is 88 by 126 dp converted to pixels and truncated, e.g. 126 dp at
            // density 2.0 gives 252 px; an unselected tile is 75 by 108 dp.
            layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 88, mActivity.getResources().getDisplayMetrics());
            layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 126, mActivity.getResources().getDisplayMetrics());
            holder.bookLayout.setLayoutParams(layoutParams);
            holder.tvDiaryBookName.setTextSize(11);
        } else {
            // Every bind resets size, text size and badge, since a recycled holder keeps the
            // previous book's state.
            ViewGroup.LayoutParams layoutParams = holder.bookLayout.getLayoutParams();
            layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 75, mActivity.getResources().getDisplayMetrics());
            layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 108, mActivity.getResources().getDisplayMetrics());
            holder.bookLayout.setLayoutParams(layoutParams);
            holder.tvDiaryBookName.setTextSize(10);
            holder.ivSelected.setVisibility(View.GONE);
        }

        // The listener is rebuilt on each bind so it reports this position's book; with a null
        // listener the tap is ignored.
        holder.bookLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(bean);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mListData == null ? 0 : mListData.size();
    }

    class DiaryBookViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.iv_cover)
        RoundRectImageView iv;
        @Bind(R.id.iv_lock)
        ImageView ivLock;
        @Bind(R.id.tv_diary_book_name)
        TextView tvDiaryBookName;
        @Bind(R.id.book_layout)
        RelativeLayout bookLayout;
        @Bind(R.id.iv_selected)
        ImageView ivSelected;
        @Bind(R.id.lock_img)
        ImageView lockImg;

        public DiaryBookViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(DiaryBookEntity.DataBean book);
    }
}
