/*
 * Keeps the parent's data, edit subscription and tap routing, and changes only the row layout and
 * what is bound. Each cell shows just the cover and the title, while a tap goes through the same
 * openDiary, so both styles open a diary the same way.
 */
package com.evrovex.diary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evrovex.diary.R;
import com.evrovex.diary.network.entity.DiaryListEntity;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.image.ImageUtils;

import java.util.List;

/**
 * 日记本中的日记列表 (宫格样式): 封面和标题, 点击与列表样式相同
 */
public class OnlineDiaryListGridAdapter extends OnlineDiaryListAdapter {

    public OnlineDiaryListGridAdapter(Context context, List<DiaryListEntity.DataBean> listData, boolean isShare, boolean isManager) {
        super(context, listData, isShare, isManager);
    }

    @Override
    public DiaryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_online_diary_grid, parent, false);
        return new DiaryHolder(view);
    }

    @Override
    public void onBindViewHolder(DiaryHolder holder, int position) {
        // The cover URL is built the same way as in the list style.
        DiaryListEntity.DataBean bean = mListData.get(position);
        ImageUtils.showDiaryList(mContext, Utils.getCorrectDiaryImageUrl(bean.renderimg, bean.page_width, bean.page_height, true), holder.cover);
        holder.title.setText(bean.title);
        // Reads the position at tap time, so the parent's range check covers rows that are no
        // longer attached.
        holder.itemView.setOnClickListener(v -> openDiary(holder.getAdapterPosition()));
    }
}
