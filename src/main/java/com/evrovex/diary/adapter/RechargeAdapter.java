/*
 * Lists VIP purchase options and gives at most one row, the one at currentChecked, the highlighted
 * background. Each row's ViewHolder inflates item_vip_options, binds its views in initView and
 * fills the name, price, monthly text and label in onBind. onBindViewHolder then highlights the
 * checked position, and a click moves the check and redraws the whole list.
 */
package com.evrovex.diary.adapter;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.base.adapter.BaseListAdapter;
import com.evrovex.diary.base.adapter.BaseViewHolder;
import com.evrovex.diary.base.adapter.IViewHolder;
import com.evrovex.diary.base.adapter.ViewHolderImpl;
import com.evrovex.diary.network.entity.VipOptionsEntity;

public class RechargeAdapter extends BaseListAdapter<VipOptionsEntity> {

    /**
     * Position of the highlighted option; it starts at 0, the first row.
     */
    private int currentChecked = 0;

    @Override
    protected IViewHolder<VipOptionsEntity> createViewHolder(int viewType) {
        return new ViewHolder();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The cast requires each holder to be a BaseViewHolder that wraps this adapter's
        // ViewHolder; anything else throws ClassCastException.
        ViewHolder holder1 = (ViewHolder) ((BaseViewHolder) holder).holder;
        // This runs after super.onBindViewHolder, so the highlight is applied after the base
        // binding. onBind resets every row to bg_dcdcdc, so a recycled row does not keep an old
        // highlight.
        if (currentChecked == position) {
            holder1.setChecked();
        }
    }

    @Override
    protected void onItemClick(View v, int position) {
        super.onItemClick(v, position);
        currentChecked = position;
        // Redraws every row, so the previous checked row returns to bg_dcdcdc and the clicked one
        // turns bg_f6b55a.
        notifyDataSetChanged();
    }

    /**
     * Stores the index without redrawing; the new highlight appears when rows are bound again.
     */
    public void setCurrentChecked(int currentChecked) {
        this.currentChecked = currentChecked;
    }

    public class ViewHolder extends ViewHolderImpl<VipOptionsEntity> {

        @Bind(R.id.tv_vip_options_name)
        TextView mRechargeNameTv;
        @Bind(R.id.tv_vip_options_price)
        TextView mRechargeMoneyTv;
        @Bind(R.id.tv_vip_options_discount_price)
        TextView mRechargeDiscountTv;
        @Bind(R.id.rl_check)
        RelativeLayout mItemView;
        @Bind(R.id.img_first_vip)
        ImageView mLabelImg;

        @Override
        public void initView() {
            ButterKnife.bind(this, getItemView());
        }

        @Override
        @SuppressLint("DefaultLocale")
        public void onBind(VipOptionsEntity entity, int position) {
            if (!TextUtils.isEmpty(entity.getTips())) {
                mLabelImg.setVisibility(View.VISIBLE);
            } else {
                mLabelImg.setVisibility(View.GONE);
            }
            // A "year" unit shows the label with the year icon even when tips is empty.
            if ("year".equals(entity.getUnit())) {
                mLabelImg.setVisibility(View.VISIBLE);
                mLabelImg.setImageResource(R.mipmap.ic_year_vip);
            }
            // Divides the price by 100 and prints the whole part with %d; an integer price of 1999
            // shows as "¥ 19".
            mRechargeMoneyTv.setText(String.format("¥ %d", entity.getPrice() / 100));
            mRechargeDiscountTv.setText(String.format(entity.getPriceMonth()));
            mRechargeNameTv.setText(entity.getTitle());
            mItemView.setBackgroundResource(R.drawable.bg_dcdcdc);
        }

        public void setChecked() {
            mItemView.setBackgroundResource(R.drawable.bg_f6b55a);
        }

        @Override
        protected int getItemLayoutId() {
            return R.layout.item_vip_options;
        }
    }
}
