/*
 * Lays out one month's day cells in a RecyclerView, each cell showing a day string from mListData.
 * The cell matching the day of mDayMS gets a pink oval and white text, while the other cells get
 * no background. A sign marker appears when isSign finds that day among mMonthSignEntity's sign
 * dates. Both states are set on every bind, so recycled cells carry nothing over.
 */
package com.evrovex.diary.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.network.entity.MonthSignEntity;
import com.evrovex.diary.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class CalendarTableAdapter extends RecyclerView.Adapter<CalendarTableAdapter.ViewHolder> {
    private Activity mActivity;
    /**
     * Day strings compared as text against day numbers; an empty string is treated as not signed.
     */
    private List<String> mListData = new ArrayList<>();
    /**
     * Time in milliseconds whose day number selects the highlighted cell.
     */
    private long mDayMS;
    /**
     * Source of the signed dates; its data.signlist is read on every bind.
     */
    private MonthSignEntity mMonthSignEntity;

    public CalendarTableAdapter(Activity activity, List<String> listData, long dayMS, MonthSignEntity monthSignEntity) {
        mActivity = activity;
        mListData = listData;
        mDayMS = dayMS;
        mMonthSignEntity = monthSignEntity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the root gets no layout params from the RecyclerView at
        // inflate time.
        View view = View.inflate(mActivity, R.layout.item_calendar, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String sDate = mListData.get(position);
        holder.tvDate.setText(sDate);
        // The target day is turned into a string for comparison: with day 5, only the cell text
        // "5" matches, not "05".
        if(TextUtils.equals(sDate, "" + DateUtils.ms2Day(mDayMS))) {
            holder.tvDate.setBackgroundResource(R.drawable.oval_pink);
            holder.tvDate.setTextColor(ContextCompat.getColor(mActivity, R.color.white));
        } else {
            holder.tvDate.setBackground(null);
            holder.tvDate.setTextColor(ContextCompat.getColor(mActivity, R.color.diary_text59));
        }

        if (isSign(sDate)) {
            holder.vSign.setVisibility(View.VISIBLE);
        } else {
            holder.vSign.setVisibility(View.GONE);
        }
    }

    // 判断这一天是否已经签到
    private boolean isSign(String sDate) {
        // Empty cells return early, before parseInt below could reject them.
        if (TextUtils.isEmpty(sDate)) return false;
        // Each sign date is parsed as yyyyMMdd and reduced to its day number, so only the day part
        // is compared and the month is never checked.
        for (String date : mMonthSignEntity.data.signlist) {
            long ms = DateUtils.date2MS(date, "yyyyMMdd");
            int day = DateUtils.ms2Day(ms);
            // Because of parseInt, a non-empty cell text must be a plain integer; the first
            // matching sign date ends the search.
            if (Integer.parseInt(sDate) == day) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getItemCount() {
        return mListData.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder{
        @Bind(R.id.tv_date)
        TextView tvDate;
        @Bind(R.id.v_sign)
        View vSign;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
