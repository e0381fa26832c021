/*
 * Lists locally stored diary books as selectable cover tiles and keeps exactly one row marked
 * through mSelectItem. A tap first reports the position to the listener, then records it and
 * rebinds every row so the mark moves. It uses the same item layout and URL handling as
 * ShiftDiaryBookAdapter. The lock depends only on isPublic.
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
import com.evrovex.diary.db.DiaryBookTable;
import com.evrovex.diary.utils.QiniuUtils;
import com.evrovex.diary.utils.image.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 移入日记本
 */
public class ShiftMyDiaryBookAdapter extends RecyclerView.Adapter<ShiftMyDiaryBookAdapter.CoverViewHolder> {
    /**
     * Defaults to 0, so the first book appears selected until another is tapped. It is public so
     * the owner can read or preset it.
     */
    public int mSelectItem;
    private Activity mActivity;
    private List<DiaryBookTable> mListData = new ArrayList<>();
    private OnItemClickListener listener;

    /**
     * 设置传递过来的列表数据
     */
    public ShiftMyDiaryBookAdapter(Activity activity, List<DiaryBookTable> mListData, OnItemClickListener listener) {
        mActivity = activity;
        // Stores the caller's list reference, so later changes to that list show once a notify
        // method is called.
        this.mListData = mListData;
        this.listener = listener;
    }

    /**
     * 重写创建ViewHolder,返回封装好的ViewHolder
     */
    @Override
    public CoverViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_shift_diary_book, parent, false);
        return new CoverViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CoverViewHolder holder, final int position) {
        DiaryBookTable bean = mListData.get(position);
        holder.diaryBookName.setText(bean.albumName);

        String url = bean.albumImgUrl;
        // A path without "http" gets LEKU_REFERER and a slash in front. For example, "x.jpg"
        // becomes LEKU_REFERER + "/x.jpg". Crop parameters are appended unless imageMogr2 is
        // already present. Empty or null URLs reach showSquare as they are.
        if (!TextUtils.isEmpty(url)) {
            if (!url.contains("http")) {
                url = Constants.LEKU_REFERER + "/" + url;
            }
            if (!url.contains("imageMogr2")) {
                url = url + QiniuUtils.getNewCorpParams(DiaryApplication.mSmallImgParam);
            }
        }
        ImageUtils.showSquare(mActivity, url, holder.ivCover);

        // The lock shows only when isPublic is exactly "0". Null or any other value hides it.
        if ("0".equals(bean.isPublic)) {
            holder.ivLock.setVisibility(View.VISIBLE);
        } else {
            holder.ivLock.setVisibility(View.GONE);
        }
        if (mSelectItem == position) {
            holder.select_img.setVisibility(View.VISIBLE);
        } else {
            holder.select_img.setVisibility(View.GONE);
        }
        // The listener sees the old mSelectItem, because the field is updated only after
        // OnItemClick returns.
        holder.rlItem.setOnClickListener(new View.OnClickListener() {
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
        @Bind(R.id.rl_item)
        RelativeLayout rlItem;
        @Bind(R.id.iv_cover)
        ImageView ivCover;
        @Bind(R.id.select_img)
        ImageView select_img;
        @Bind(R.id.tv_diary_book_name)
        TextView diaryBookName;
        @Bind(R.id.iv_lock)
        ImageView ivLock;

        public CoverViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public interface OnItemClickListener {
        /**
         * Called with the adapter position of the tapped row.
         */
        void OnItemClick(int position);
    }
}
