/*
 * Renders coin transactions from mDataList into item_time_income rows, styling each amount as a
 * gain or a spending according to the type passed to the constructor.
 */
package com.evrovex.diary.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.evrovex.diary.R;
import com.evrovex.diary.adapter.LRecyclerView.ListBaseAdapter;
import com.evrovex.diary.adapter.LRecyclerView.SuperViewHolder;
import com.evrovex.diary.bean.CoinConsumeDetailBean;
import com.evrovex.diary.utils.DateUtils;

public class CoinIncomeAdapter extends ListBaseAdapter<CoinConsumeDetailBean> {

    private Context mContext;

    /**
     * "1" marks income and any other value is treated as spending. It must not be null, since
     * onBindItemHolder calls equals on it.
     */
    private String mType;

    public CoinIncomeAdapter(Context context, String type) {
        super(context);
        mContext = context;
        mType = type;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_time_income;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        TextView tvDes = holder.getView(R.id.tv_des);
        TextView tvDate = holder.getView(R.id.tv_date);
        TextView tvScore = holder.getView(R.id.tv_score);
        TextView tvCoin = holder.getView(R.id.tv_score_unit);
        CoinConsumeDetailBean data = mDataList.get(position);
        String des = data.getName();
        String date = data.getDate();
        // The bean's date is parsed as yyyyMMdd into milliseconds, then reformatted by ms2YMD_DOT
        // for display.
        long milliseconds = DateUtils.date2MS(date, "yyyyMMdd");
        String dateImprove = DateUtils.ms2YMD_DOT(milliseconds);

        tvDes.setText(des);
        tvDate.setText(dateImprove);
        // Income rows get a plus sign and the highlight colour on both amount and unit; other
        // types get a minus sign and grey. Only tvScore carries the sign, while tvCoin changes
        // colour alone.
        if(mType.equals("1")) {
            tvScore.setTextColor(Color.parseColor("#FF77B4"));
            tvCoin.setTextColor(Color.parseColor("#FF77B4"));
            tvScore.setText(String.format("+ %s", data.getAmount()));
        } else {
            tvScore.setTextColor(Color.parseColor("#666666"));
            tvScore.setText(String.format("- %s", data.getAmount()));
            tvCoin.setTextColor(Color.parseColor("#666666"));
        }
    }
}
