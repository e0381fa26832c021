/*
 * Shows income entries grouped by template in a RecyclerView, one by_template_item row each, with
 * the info text as the name, a formatted income and a sales count. The list is held by reference,
 * and a null list gives zero rows.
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

public class ByTemplateAdapter extends RecyclerView.Adapter<ByTemplateAdapter.TemplateHolder> {
    private Context mContext;
    /**
     * May be null; getItemCount then reports no rows.
     */
    private List<ProfitDetailEntity.DataBean.IncomeListBean> dataBeanList;

    public ByTemplateAdapter(Context context, List<ProfitDetailEntity.DataBean.IncomeListBean> list) {
        mContext = context;
        dataBeanList = list;
    }

    @Override
    public TemplateHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.by_template_item, parent, false);
        return new TemplateHolder(view);
    }

    @Override
    public void onBindViewHolder(TemplateHolder holder, int position) {
        ProfitDetailEntity.DataBean.IncomeListBean data = dataBeanList.get(position);
        // Unlike the date rows, info is shown as is, with no splitting.
        holder.mTemplateName.setText(data.getInfo());
        // A non-integer or null income is only logged; mProfit is then left empty.
        try {
            // Any exception, whether from parseInt or from getPrice, ends in the catch below.
            holder.mProfit.setText(NumberUtils.getPrice(Integer.parseInt(data.getIncome())));
        } catch (Exception e) {
            e.printStackTrace();
            holder.mProfit.setText("");
        }

        // The count is shown as returned by getCount, with no formatting here.
        holder.mSales.setText(data.getCount());
    }

    @Override
    public int getItemCount() {
        return dataBeanList == null ? 0 : dataBeanList.size();
    }

    class TemplateHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.template_name)
        TextView mTemplateName;
        @Bind(R.id.profit)
        TextView mProfit;
        @Bind(R.id.sales)
        TextView mSales;

        public TemplateHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
