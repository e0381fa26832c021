/*
 * Renders handpicked paster items in much the same way as the background adapter. There is one
 * holder type with ButterKnife binding in initView, and onBind sets the title and image and
 * chooses a status label from type, status and price. The int passed to the constructor only
 * decides which text fills the title. setPrice shows either a single price or a differing pay
 * price with the original crossed out.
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

public class HandpickPasterAdapter extends BaseListAdapter<HandpickDetailBean> {
    /**
     * Fixed at construction and read by every holder in onBind.
     */
    private int mType;

    public HandpickPasterAdapter(int type) {
        this.mType = type;
    }

    @Override
    protected IViewHolder<HandpickDetailBean> createViewHolder(int viewType) {
        return new ExclusivePasterViewHolder();
    }

    public class ExclusivePasterViewHolder extends ViewHolderImpl<HandpickDetailBean> {
        @Bind(R.id.img_item_exclusive_paster)
        ImageView mImageView;
        @Bind(R.id.tv_item_exclusive_paster_title)
        TextView mTitleTv;
        @Bind(R.id.tv_status)
        TextView mStatusTv;
        @Bind(R.id.tv_paint_price)
        TextView mPaintPriceTv;

        @Override
        public void initView() {
            ButterKnife.bind(this, getItemView());
        }

        @Override
        protected int getItemLayoutId() {
            return R.layout.item_exclusive_paster;
        }

        @Override
        public void onBind(HandpickDetailBean data, int position) {

            // When the constructor received 5 the title shows the description, otherwise the name.
            if (mType == 5) {
                mTitleTv.setText(data.getDes());
            } else {
                mTitleTv.setText(data.getName());
            }

            ImageUtils.showSquareWithRound(getContext(), data.getImage(), mImageView, 16);
            // Hidden first on each bind so a recycled holder does not keep a stale crossed-out
            // price; only setPrice makes it visible again.
            mPaintPriceTv.setVisibility(View.GONE);
            if ("vip".equals(data.getType())) {
                mStatusTv.setText("vip专享");
                mStatusTv.setTextColor(Color.parseColor("#FF77B4"));
            } else if ("brand".equals(data.getType())) {
                mStatusTv.setTextColor(Color.parseColor("#B3B3B3"));
                // Brand items check status before price, so a brand item with a status other than
                // "0" reads purchased even at price 0.
                if (data.getStatus().equals("0")) { //未购买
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
                // Unlike brand, money items check price first: price 0 shows free whatever the
                // status. This ordering differs from the money branch of HandpickBgAdapter.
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
            } else {
                // Any other type follows the same price-first order as money.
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
            // For example, price 500 with pay price 300 puts the 300 value in the main label and
            // 500 struck through beside it. Equal values show the list price alone, with the
            // original-price view hidden.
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
