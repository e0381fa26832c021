/*
 * Lists coupons and keeps at most one selected coupon in mSelectBean for the caller to read.
 * Amounts are stored in hundredths and shown divided by 100, so 1500 appears as "15.0". A tap is
 * refused with a toast when the coupon's type does not fit the order kind or its minimum exceeds
 * the current price. Otherwise it toggles the selection and redraws the whole list.
 */
package com.evrovex.diary.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evrovex.diary.R;
import com.evrovex.diary.network.newentity.CouponBean;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DateUtils;

import java.util.List;

public class ValidCouponAdapter extends BaseQuickAdapter<CouponBean, BaseViewHolder> {
    /**
     * The selected coupon, or null; it is matched to rows by coupon code, not by object identity.
     */
    public CouponBean mSelectBean;
    /**
     * Order amount in the same hundredths as the coupon minimums; it is compared only when a
     * coupon is tapped.
     */
    private int price;
    /**
     * False until setCommonType is called, and while false, type "0" coupons are refused.
     */
    private boolean isCommonType;

    public ValidCouponAdapter(int layoutResId, @Nullable List<CouponBean> data, int price) {
        super(layoutResId, data);
        this.price = price;
    }

    @Override
    protected void convert(BaseViewHolder helper, CouponBean item) {
        // A minimum of 0 means the coupon applies at any price.
        if (item.getMinPrice() != 0) {
            helper.setText(R.id.useprice, String.format(mContext.getString(R.string.useprice),
                    "" + item.getMinPrice() / 100d));
        } else {
            helper.setText(R.id.useprice, mContext.getString(R.string.any_useprice));
        }

        helper.setText(R.id.tv_name, "【" + item.getCouponDesc() + "】 ")
                .setText(R.id.price, "" + item.getCouponPrice() / 100d);

        // An empty or "0" expiry means no end date; any other value is parsed as yyyyMMdd.
        if (!TextUtils.isEmpty(item.getValidDay()) && !TextUtils.equals("0", item.getValidDay())) {
            helper.setText(R.id.tv_time,
                    mContext.getString(R.string.validity_date) +
                            mContext.getString(R.string.until) + DateUtils.ms2YMD_DOT(DateUtils.date2MS(item.getValidDay(), "yyyyMMdd")));
        } else {
            helper.setText(R.id.tv_time, mContext.getString(R.string.always_open));
        }

        if (mSelectBean != null && TextUtils.equals(mSelectBean.getCouponCode(), item.getCouponCode())) {
            helper.setImageResource(R.id.iv_select, R.mipmap.pink_oval_tick_selected);
        } else {
            helper.setImageResource(R.id.iv_select, R.mipmap.gray_oval_hollow);
        }

        helper.getView(R.id.rl_item).setOnClickListener(v -> {
            if (!isCommonType && item.getCouponType().equals("0")) {
                CustomToask.showToast("该券只能用于包含打印的订单");
            } else if (item.getMinPrice() > this.price) {
                CustomToask.showToast(String.format(mContext.getString(R.string.useprice), "" + item.getMinPrice() / 100d));
            } else {
                // Tapping the selected coupon clears it, and tapping another replaces it; the full
                // refresh removes the old row's tick.
                if (mSelectBean != null) {
                    if (TextUtils.equals(mSelectBean.getCouponCode(), item.getCouponCode())) {
                        mSelectBean = null;
                        ValidCouponAdapter.this.notifyDataSetChanged();
                    } else {
                        mSelectBean = item;
                        ValidCouponAdapter.this.notifyDataSetChanged();
                    }
                } else {
                    mSelectBean = item;
                    ValidCouponAdapter.this.notifyDataSetChanged();
                }
            }
        });
    }

    public void setCommonType(boolean isCommon){
        isCommonType = isCommon;
    }

    /**
     * Affects only later taps; rows do not display the price, so no refresh is needed.
     */
    public void setPrice(int price) {
        this.price = price;
    }
}
