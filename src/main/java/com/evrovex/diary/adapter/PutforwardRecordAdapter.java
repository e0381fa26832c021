/*
 * Shows cash records from PutforwardRecordEntity, one row per entry. Each row shows the amount
 * with a leading minus sign, the date with spaced separators, the status and the description. A
 * status that matches the putforward_state string gets its own text colour, and every other status
 * gets the default colour.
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
import com.evrovex.diary.network.entity.PutforwardRecordEntity;
import com.evrovex.diary.utils.NumberUtils;

import java.util.List;

public class PutforwardRecordAdapter extends RecyclerView.Adapter<PutforwardRecordAdapter.RecordHolder> {

    private static final String TAG = PutforwardRecordAdapter.class.getSimpleName();
    private Context mContext;
    private List<PutforwardRecordEntity.DataBean.CashListBean> cashListBeanList;

    public PutforwardRecordAdapter(Context context, List<PutforwardRecordEntity.DataBean.CashListBean> beanList) {
        this.cashListBeanList = beanList;
        mContext = context;
    }

    @Override
    public RecordHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.putforward_record_item, parent, false);
        return new PutforwardRecordAdapter.RecordHolder(view);
    }

    @Override
    public void onBindViewHolder(RecordHolder holder, int position) {
        PutforwardRecordEntity.DataBean.CashListBean bean = cashListBeanList.get(position);
        // getAmount is parsed as an int before NumberUtils.getPrice formats it, so an empty or
        // non-numeric amount throws NumberFormatException during binding. The "- " prefix shows
        // every record as an outgoing amount.
        holder.mAmount.setText("- " + NumberUtils.getPrice(Integer.parseInt(bean.getAmount())));
        String date = bean.getDate();
        // The date is split on hyphens and a space is added after each one, so text such as
        // "1-2-3" becomes "1- 2- 3". Parts after the third are dropped, and text with fewer than
        // three parts is shown unchanged.
        String[] parts = date.split("\\-");
        if (parts.length >= 3) {
            holder.mDate.setText(parts[0] + "- " + parts[1] + "- " + parts[2]);
        } else {
            holder.mDate.setText(bean.getDate());
        }
        holder.mState.setText(bean.getStatus());
        holder.mPutforward.setText(bean.getDesc());

        // Only an exact match with the localized putforward_state string gets the putforward_state
        // colour. Every other status gets diary_text59, which also resets the colour on recycled
        // rows.
        if (mContext.getResources().getString(R.string.putforward_state).equals(bean.getStatus())) {
            holder.mState.setTextColor(mContext.getResources().getColor(R.color.putforward_state));
        } else {
            holder.mState.setTextColor(mContext.getResources().getColor(R.color.diary_text59));
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return cashListBeanList == null ? 0 : cashListBeanList.size();
    }

    class RecordHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.date)
        TextView mDate;
        @Bind(R.id.amount)
        TextView mAmount;
        @Bind(R.id.state)
        TextView mState;
        @Bind(R.id.putforward)
        TextView mPutforward;

        public RecordHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
