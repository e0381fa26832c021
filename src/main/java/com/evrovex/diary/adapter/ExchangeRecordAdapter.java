/*
 * Shows exchange records in a RecyclerView, followed by one footer row. getItemViewType splits
 * positions into record rows (type 0) and the footer (type 1). onCreateViewHolder inflates the
 * matching layout. onBindViewHolder either fills a record through fillData or shows or hides the
 * footer text, depending on the flag set by setNoMoreVisibility. The list is held by reference, so
 * the caller must notify the adapter after changing it. A change to the flag appears only when the
 * footer is bound again.
 */
package com.evrovex.diary.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.activity.shop.ShopHomeActivity;
import com.evrovex.diary.network.entity.IntegralExchangeRecordEntity;
import com.evrovex.diary.utils.DateUtils;
import com.evrovex.diary.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * ClassName: ExchangeRecordAdapter
 * Description: 兑换记录适配器
 */

public class ExchangeRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity mActivity;
    /**
     * Replaced by the constructor's list, so records come from the caller's own list object.
     */
    private List<IntegralExchangeRecordEntity.DataBean> mListData = new ArrayList<>();
    /**
     * Read only while binding the footer.
     */
    private boolean mIsShowNoMore = false;

    public ExchangeRecordAdapter(Activity ctx, List<IntegralExchangeRecordEntity.DataBean> orientations) {
        mActivity = ctx;
        mListData = orientations;
    }

    public void setNoMoreVisibility(boolean visible) {
        mIsShowNoMore = visible;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 3 records, positions 0 to 2 are records and position 3, the only extra
        // one, is the footer.
        if (position < mListData.size()) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecordViewHolder holder1;
        FootViewHolder holder2;
        switch (viewType) {
            case 0:
                View view1 = LayoutInflater.from(mActivity).inflate(R.layout.item_exchange_record, parent, false);
                holder1 = new RecordViewHolder(view1);
                return holder1;
            case 1:
                View view2 = LayoutInflater.from(mActivity).inflate(R.layout.no_more, parent, false);
                holder2 = new FootViewHolder(view2);
                return holder2;
        }
        // Reached only for a view type other than 0 or 1, which getItemViewType never returns.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        switch (getItemViewType(position)) {
            case 0:
                RecordViewHolder recordHolder = (RecordViewHolder) holder;
                fillData(recordHolder, mListData.get(position));
                break;
            case 1:
                FootViewHolder footviewHolder = (FootViewHolder) holder;
                if (mIsShowNoMore) {
                    footviewHolder.no_more.setVisibility(View.VISIBLE);
                } else {
                    footviewHolder.no_more.setVisibility(View.GONE);
                }
                break;
        }
    }

    private void fillData(RecordViewHolder holder, IntegralExchangeRecordEntity.DataBean bean) {

        // price is divided by 100 as a float before formatting; for example, 1250 becomes 12.5
        // before keepOneRadixPoint formats it.
        holder.tvPrice.setText(Utils.keepOneRadixPoint((float) bean.price / 100) + "");
        holder.tvName.setText("【" + bean.desc + "】");
        holder.tvPriceCoupon.setText(bean.name + "");
        // A null or empty validday shows the always-open text. Otherwise validday is parsed with
        // the yyyyMMdd pattern, converted to milliseconds, and reformatted by DateUtils after the
        // validity and until labels.
        if (TextUtils.isEmpty(bean.validday)) {
            holder.tvTime.setText(mActivity.getString(R.string.always_open));
        } else {
            String temp_validity_date = mActivity.getString(R.string.validity_date);
            String temp_until = mActivity.getString(R.string.until);
            holder.tvTime.setText(temp_validity_date + temp_until + DateUtils.ms2YMD_DOT(DateUtils.date2MS(bean.validday, "yyyyMMdd")));
        }
        // A listener goes on every row, but rows with status 1 or 2 disable llItem, and a disabled
        // view does not deliver clicks.
        setItemClickListener(holder, bean);
        // Rows are recycled, so each case sets tvUse, ivUse, ivArrow and llItem again. A status
        // other than 0, 1 or 2 leaves them as the previously bound record had them.
        switch (bean.status) {
            case 0: //兑换成功
                holder.tvUse.setText(mActivity.getString(R.string.use));
                holder.tvUse.setVisibility(View.VISIBLE);
                holder.ivArrow.setVisibility(View.VISIBLE);
                holder.ivUse.setVisibility(View.GONE);
                holder.llItem.setEnabled(true);
                break;
            case 1: //已使用
                holder.ivArrow.setVisibility(View.GONE);
                holder.tvUse.setVisibility(View.GONE);
                holder.ivUse.setVisibility(View.VISIBLE);
                holder.ivUse.setImageResource(R.mipmap.used);
                holder.llItem.setEnabled(false);
                break;
            case 2: //已过期
                holder.ivArrow.setVisibility(View.GONE);
                holder.tvUse.setVisibility(View.GONE);
                holder.ivUse.setVisibility(View.VISIBLE);
                holder.ivUse.setImageResource(R.mipmap.expire);
                holder.llItem.setEnabled(false);
                break;
        }
    }

    /**
     * Tapping an enabled row starts ShopHomeActivity from the held Activity.
     */
    private void setItemClickListener(RecordViewHolder holder, IntegralExchangeRecordEntity.DataBean bean) {
        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mActivity.startActivity(new Intent(mActivity, ShopHomeActivity.class));
            }
        });
    }

    @Override
    public int getItemCount() {
        // The footer is counted only when records exist, so an empty list shows no rows at all,
        // footer included.
        if (mListData.size() > 0) {
            return mListData.size() + 1;
        }
        return 0;
    }

    /**
     * Views of one record row, bound from item_exchange_record when the holder is built.
     */
    class RecordViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_price)
        TextView tvPrice;
        @Bind(R.id.tv_name)
        TextView tvName;
        @Bind(R.id.tv_price_coupon)
        TextView tvPriceCoupon;
        @Bind(R.id.tv_time)
        TextView tvTime;
        @Bind(R.id.tv_use)
        TextView tvUse;
        @Bind(R.id.iv_use)
        ImageView ivUse;
        @Bind(R.id.iv_arrow)
        ImageView ivArrow;
        @Bind(R.id.ll_item)
        LinearLayout llItem;

        public RecordViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    /**
     * Holds the footer text inflated from the no_more layout.
     */
    public class FootViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.no_more)
        TextView no_more;

        public FootViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

}
