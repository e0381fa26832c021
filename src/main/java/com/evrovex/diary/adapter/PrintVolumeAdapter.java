/*
 * Lists the entries of an integral exchange list, one row per entry. Each row shows the price, the
 * description in corner brackets, the name and the score. Tapping a row opens
 * ExchangePrintVolumeH5Activity with the whole entry put in the intent under the "print_volume"
 * key. The constructor uses the given list directly, so that list must not be null.
 */
package com.evrovex.diary.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.activity.integral.ExchangePrintVolumeH5Activity;
import com.evrovex.diary.network.entity.IntegralExchangeListEntity;
import com.evrovex.diary.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class PrintVolumeAdapter extends RecyclerView.Adapter<PrintVolumeAdapter.ViewHolder> {
    private Activity mActivity;
    private List<IntegralExchangeListEntity.DataBean> mListData  = new ArrayList<>();
    public PrintVolumeAdapter(Activity activity,List<IntegralExchangeListEntity.DataBean> list){
        mActivity = activity;
        mListData = list;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_print_volume,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final IntegralExchangeListEntity.DataBean bean = mListData.get(position);
        // price is divided by 100 before Utils.keepOneRadixPoint formats it; for example a price
        // of 1250 becomes 12.5. Concatenating with the empty string turns the result into text.
        holder.tvPrice.setText(""+Utils.keepOneRadixPoint(bean.price/100f));
        holder.tvName.setText("【"+bean.desc+"】");
        holder.tvPrintVolume.setText(bean.name);
        // The localized integral label follows the score directly, with no space added.
        holder.tvIntegral.setText(bean.score+mActivity.getString(R.string.integral));

        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(mActivity, ExchangePrintVolumeH5Activity.class);
                // This putExtra call compiles only if DataBean is Serializable or Parcelable.
                it.putExtra("print_volume",bean);
                mActivity.startActivity(it);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mListData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.tv_price)
        TextView tvPrice;
        @Bind(R.id.tv_name)
        TextView tvName;
        @Bind(R.id.tv_print_volume)
        TextView tvPrintVolume;
        @Bind(R.id.tv_integral)
        TextView tvIntegral;
        @Bind(R.id.ll_item)
        LinearLayout llItem;
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
