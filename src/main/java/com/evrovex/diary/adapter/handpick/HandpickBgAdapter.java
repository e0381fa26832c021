/*
 * Renders handpicked background items. The shared list adapter creates one holder type, the holder
 * binds its views through ButterKnife in initView, and onBind then sets the title and image and
 * picks the status label. The label depends on the type string (vip, brand, money or anything
 * else), on status "0" versus other values, and on price. setPrice handles the priced, unbought
 * case and shows a struck-through original price when the pay price differs.
 */
package com.evrovex.diary.adapter.handpick;

import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.base.adapter.BaseListAdapter;
import com.evrovex.diary.base.adapter.IViewHolder;
import com.evrovex.diary.base.adapter.ViewHolderImpl;
import com.evrovex.diary.bean.HandpickDetailBean;
import com.evrovex.diary.utils.NumberUtils;
import com.evrovex.diary.utils.image.ImageUtils;

public class HandpickBgAdapter extends BaseListAdapter<HandpickDetailBean> {

    @Override
    protected IViewHolder<HandpickDetailBean> createViewHolder(int viewType) {
        // Every view type gets the same holder; viewType is not read here.
        return new ExclusiveBgViewHolder();
    }

    public class ExclusiveBgViewHolder extends ViewHolderImpl<HandpickDetailBean> {
        @Bind(R.id.img_item_exclusive_bg)
        ImageView mImageView;
        @Bind(R.id.tv_item_exclusive_bg_title)
        TextView mTitleTv;
        @Bind(R.id.tv_status)
        TextView mStatusTv;
        @Bind(R.id.tv_paint_price)
        TextView mPaintPriceTv;

        @Override
        public void initView() {
            // The @Bind fields are filled here from the item view, and onBind relies on them being
            // set.
            ButterKnife.bind(this, getItemView());
        }

        @Override
        protected int getItemLayoutId() {
            return R.layout.item_exclusive_bg;
        }

        @Override
        public void onBind(HandpickDetailBean data, int position) {
            mTitleTv.setText(data.getName());
            ImageUtils.showSquareWithRound(getContext(), data.getImage(), mImageView, 16);
            // The original-price view starts hidden on every bind so a recycled holder does not
            // keep a previous item's crossed-out price. Only setPrice shows it again.
            mPaintPriceTv.setVisibility(View.GONE);
            // vip items show the vip label regardless of status or price.
            if ("vip".equals(data.getType())) {
                mStatusTv.setText("vip专享");
                mStatusTv.setTextColor(Color.parseColor("#FF77B4"));
            } else if ("brand".equals(data.getType())) {
                mStatusTv.setTextColor(Color.parseColor("#B3B3B3"));
                // For brand and money types status is checked first, so a status other than "0"
                // reads as purchased even when the price is 0.
                if ("0".equals(data.getStatus())) { //未购买
                    if (data.getPrice() > 0) {
                        setPrice(data);
                    } else {
                        mStatusTv.setText("免费");
                    }
                } else { //已购买
                    mStatusTv.setTextColor(Color.parseColor("#2FCBC2"));
                    mStatusTv.setText("已购买");
                }
            } else if ("money".equals(data.getType())) {
                mStatusTv.setTextColor(Color.parseColor("#B3B3B3"));
                if ("0".equals(data.getStatus())) { //未购买
                    if (data.getPrice() > 0) {
                        setPrice(data);
                    } else {
                        mStatusTv.setText("免费");
                    }
                } else { //已购买
                    mStatusTv.setTextColor(Color.parseColor("#2FCBC2"));
                    mStatusTv.setText("已购买");
                }
            } else {
                // For other types price is checked first. An item priced 0 shows free whatever its
                // status, while a priced item with a status other than "0" shows purchased.
                mStatusTv.setTextColor(Color.parseColor("#B3B3B3"));
                if (data.getPrice() > 0) {
                    if ("0".equals(data.getStatus())) { //未购买
                        setPrice(data);
                    } else { //已购买
                        mStatusTv.setTextColor(Color.parseColor("#2FCBC2"));
                        mStatusTv.setText("已购买");
                    }
                } else {
                    mStatusTv.setText("免费");
                }
            }
        }

        private void setPrice(HandpickDetailBean data) {
            // When the pay price differs from the list price, both are shown. For example, price
            // 1000 with pay price 800 puts the 800 value in the main label and 1000 struck through
            // beside it. Equal prices show only the list price.
            if (data.getPayPrice() != data.getPrice() && data.getPrice() > 0) {
                mStatusTv.setTextColor(Color.parseColor("#FF77B4"));
                mStatusTv.setText(String.format("￥%s", NumberUtils.getPrice(data.getPayPrice())));
                mPaintPriceTv.setVisibility(View.VISIBLE);
                mPaintPriceTv.setText(String.format("￥%s", NumberUtils.getPrice(data.getPrice())));
                // Adds strike-through to the existing paint flags.
                mPaintPriceTv.getPaint().setFlags(mPaintPriceTv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                mStatusTv.setTextColor(Color.parseColor("#B3B3B3"));
                mStatusTv.setText(String.format("￥%s", NumberUtils.getPrice(data.getPrice())));
                mPaintPriceTv.setVisibility(View.GONE);
            }
        }
    }

}
