/*
 * Lists recharge coin packages in item_coin_options cells and highlights at most one of them.
 * ViewHolder.onBind paints each cell square in the unchecked style. onBindViewHolder then applies
 * setChecked to the row at currentChecked, which item clicks and setCurrentChecked update before
 * redrawing the whole list.
 */
package com.evrovex.diary.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.base.adapter.BaseListAdapter;
import com.evrovex.diary.base.adapter.BaseViewHolder;
import com.evrovex.diary.base.adapter.IViewHolder;
import com.evrovex.diary.base.adapter.ViewHolderImpl;
import com.evrovex.diary.bean.RechargeCoinBean;
import com.evrovex.diary.utils.DensityUtil;

/**
 * 充值金币列表adapter
 */

public class CoinRechargeAdapter extends BaseListAdapter<RechargeCoinBean> {

    /**
     * Three columns share the screen width minus 64 dp. For example, at 1080 px wide where 64 dp
     * is 192 px, each cell is (1080 - 192) / 3 = 296 px.
     */
    private static final int ITEM_WIDTH = (DiaryApplication.getWidth() - DensityUtil.dip2px(64)) / 3;
    private static final int ITEM_HEIGHT = ITEM_WIDTH;

    /**
     * 当前选中的位置
     */
    private int currentChecked = 0;

    @Override
    protected IViewHolder<RechargeCoinBean> createViewHolder(int viewType) {
        return new ViewHolder();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        ViewHolder viewHolder = (ViewHolder) ((BaseViewHolder) holder).holder;
        // Runs after super.onBindViewHolder, so the checked style is layered over the base
        // binding; only one position can match.
        if(currentChecked == position) {
            viewHolder.setChecked();
        }
    }

    @Override
    protected void onItemClick(View v, int position) {
        super.onItemClick(v, position);
        // The position is saved and every row is rebound, so the previous selection loses its
        // highlight.
        currentChecked = position;
        notifyDataSetChanged();
    }

    /**
     * There is no range check: a value outside the list's positions leaves no row highlighted.
     */
    public void setCurrentChecked(int currentChecked) {
        this.currentChecked = currentChecked;
        notifyDataSetChanged();
    }

    public class ViewHolder extends ViewHolderImpl<RechargeCoinBean> {

        @Bind(R.id.tv_coin)
        TextView mCoinTv;
        @Bind(R.id.img_coin)
        ImageView mCoinImg;
        @Bind(R.id.tv_coin_options_price)
        TextView mRechargePriceTv;
        @Bind(R.id.rl_check)
        RelativeLayout mItemView;

        @Override
        protected int getItemLayoutId() {
            return R.layout.item_coin_options;
        }

        @Override
        public void initView() {
            ButterKnife.bind(this, getItemView());
        }

        @SuppressLint("DefaultLocale")
        @Override
        public void onBind(RechargeCoinBean data, int position) {
            mCoinTv.setText(String.format("%d", data.getCoinAmount()));
            // The price uses integer division, so 600 shows as ¥ 6 and 650 also shows as ¥ 6.
            mRechargePriceTv.setText(String.format("¥ %d", data.getCoinPrice() / 100));

            // Every bind resets the cell to the unchecked look, so a recycled holder that showed
            // the selection does not keep it.
            mItemView.setBackgroundResource(R.drawable.bg_f2f2f2);
            mCoinImg.setImageResource(R.mipmap.ic_recharge_coin_normal);
            mCoinTv.setTextColor(Color.parseColor("#666666"));
            mRechargePriceTv.setTextColor(Color.parseColor("#666666"));

            // The cast only works when rl_check's layout params are RecyclerView.LayoutParams,
            // which holds when it is the row's root view. Width and height both become ITEM_WIDTH.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) mItemView.getLayoutParams();
            layoutParams.width = ITEM_WIDTH;
            layoutParams.height = layoutParams.width;
            mItemView.setLayoutParams(layoutParams);
        }

        public void setChecked() {
            mItemView.setBackgroundResource(R.drawable.bg_fff0f3);
            mCoinImg.setImageResource(R.mipmap.ic_recharge_coin_select);
            mCoinTv.setTextColor(Color.parseColor("#FF78B4"));
            mRechargePriceTv.setTextColor(Color.parseColor("#FF78B4"));
        }
    }
}
