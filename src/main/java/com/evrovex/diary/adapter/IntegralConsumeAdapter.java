/*
 * Lists the points a user has spent, using the same row layout as the income list. Each row shows
 * the record's description, its yyyyMMdd day re-formatted through DateUtils, and its score with a
 * minus sign.
 */
package com.evrovex.diary.adapter;

import android.content.Context;
import android.widget.TextView;

import com.evrovex.diary.R;
import com.evrovex.diary.adapter.LRecyclerView.ListBaseAdapter;
import com.evrovex.diary.adapter.LRecyclerView.SuperViewHolder;
import com.evrovex.diary.network.entity.IntegralConsumeEntity;
import com.evrovex.diary.utils.DateUtils;

/**
 * Description : 星球支出列表
 */
public class IntegralConsumeAdapter extends ListBaseAdapter<IntegralConsumeEntity.DataBean> {
    public IntegralConsumeAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_integral_income;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        TextView desTv = holder.getView(R.id.tv_des);
        TextView dateTv = holder.getView(R.id.tv_date);
        TextView scoreTv = holder.getView(R.id.tv_score);
        IntegralConsumeEntity.DataBean dataBean = mDataList.get(position);
        desTv.setText(dataBean.desc);
        // The day string is parsed with the yyyyMMdd pattern into milliseconds, and then formatted
        // by ms2YMD_DOT.
        dateTv.setText(DateUtils.ms2YMD_DOT(DateUtils.date2MS(dataBean.day, "yyyyMMdd")));
        // The score is shown as stored, with a leading "- " to mark spending.
        scoreTv.setText("- " + dataBean.score);
    }
}
