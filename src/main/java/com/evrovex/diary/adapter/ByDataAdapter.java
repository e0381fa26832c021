/*
 * Shows income entries in a RecyclerView, one by_date_item row each, with a date label, a
 * formatted income and a sales count. The list is held by reference and may be null, which gives
 * zero rows.
 */
package com.evrovex.diary.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.network.entity.ProfitDetailEntity;
import com.evrovex.diary.utils.NumberUtils;

import java.util.List;

public class ByDataAdapter extends RecyclerView.Adapter<ByDataAdapter.DateHolder> {
    private Context mContext;
    private List<ProfitDetailEntity.DataBean.IncomeListBean> dataBeanList;

    public ByDataAdapter(Context context, List<ProfitDetailEntity.DataBean.IncomeListBean> list) {
        mContext = context;
        dataBeanList = list;
    }

    @Override
    public DateHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.by_date_item, parent, false);
        return new DateHolder(view);
    }

    @Override
    public void onBindViewHolder(DateHolder holder, int position) {
        ProfitDetailEntity.DataBean.IncomeListBean data = dataBeanList.get(position);
        // info is split on '-': "x-y-z" shows as "x - y - z", and "x-y-z-w" also shows "x - y -
        // z", dropping every part after the third.
        String[] parts = data.getInfo().split("\\-");
        // With fewer than three parts, the raw info is shown unchanged.
        if (parts.length >= 3) {
            holder.mDate.setText(parts[0]+" - "+parts[1]+" - "+parts[2]);
        } else {
            holder.mDate.setText(data.getInfo());
        }

        // Income must parse as an int; a failure is logged and leaves mProfit empty.
        try {
            // Catching Exception also covers a null income, since parseInt rejects null with a
            // NumberFormatException, and it covers any exception from getPrice.
            holder.mProfit.setText(NumberUtils.getPrice(Integer.parseInt(data.getIncome())));
        } catch (Exception e) {
            e.printStackTrace();
            holder.mProfit.setText("");
        }
        holder.mSales.setText(data.getCount());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is ever bound from it.
        return dataBeanList == null ? 0 : dataBeanList.size();
    }

    class DateHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.date)
        TextView mDate;
        @Bind(R.id.profit)
        TextView mProfit;
        @Bind(R.id.sales)
        TextView mSales;
        public DateHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
}
