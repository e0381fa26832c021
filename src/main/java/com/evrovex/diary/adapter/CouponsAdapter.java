/*
 * Shows a list of coupons in a RecyclerView, with one extra footer row after the data whenever the
 * list is not empty. getItemCount adds the footer. getItemViewType gives type 1 to positions
 * inside the data and type 2 to the position after it. onCreateViewHolder and onBindViewHolder
 * then inflate and fill the matching holder. Each coupon row takes its background, badge, price,
 * minimum-spend text and expiry text from one DataBean. The footer's visibility follows a flag
 * that is read only when the footer is bound.
 */
package com.evrovex.diary.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.network.entity.CouponsEntity;
import com.evrovex.diary.utils.DateUtils;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

public class CouponsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * The constructor replaces this empty list with the caller's list and does not copy it, so
     * later changes made by the caller show up here after a notify call.
     */
    private List<CouponsEntity.DataBean> mDatas = new ArrayList<>();
    /**
     * This flag is read only in onBindViewHolder, so changing it has no visible effect until the
     * footer row is bound again.
     */
    private boolean isFooterVisible = false;

    public CouponsAdapter(Context context, List<CouponsEntity.DataBean> datas) {
        mContext = context;
        mDatas = datas;
    }

    public void setFootViewVisiable(boolean isVisiable) {
        this.isFooterVisible = isVisiable;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This stays null for any view type other than 1 or 2; getItemViewType only ever returns
        // those two.
        RecyclerView.ViewHolder viewHolder = null;
        View view = null;
        switch (viewType) {
            case 1:
                view = LayoutInflater.from(mContext).inflate(R.layout.coupon_item, parent, false);
                viewHolder = new CouponHolder(view);
                break;
            case 2:
                view = LayoutInflater.from(mContext).inflate(R.layout.no_more, parent, false);
                viewHolder = new FootViewHolder(view);
                break;
            default:
                break;
        }
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 coupons, positions 0 to 2 are type 1 and position 3 is the footer (type 2).
        if (position < mDatas.size()) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        int type = getItemViewType(position);
        switch (type) {
            case 1:
                CouponHolder holder = (CouponHolder) viewHolder;
                // Only the first row shows the tip; every other row must hide it because holders
                // are recycled.
                if (position == 0) {
                    holder.tip.setVisibility(View.VISIBLE);
                } else {
                    holder.tip.setVisibility(View.GONE);
                }

                holder.desc.setText(mDatas.get(position).desc);
                // Status "0" gets the usable background and a visible use button. Statuses "1" and
                // "2" get the no-use background with different badge images and hide the button.
                // Any other status changes none of these, so the row keeps whatever state its
                // recycled holder had.
                if ("0".equals(mDatas.get(position).status)) {
                    holder.item.setBackgroundResource(R.mipmap.coupon_can_use);
                    holder.image.setBackground(null);
                    holder.tvUse.setVisibility(View.VISIBLE);
                } else if ("1".equals(mDatas.get(position).status)) {
                    holder.item.setBackgroundResource(R.mipmap.coupon_no_use);
                    holder.image.setBackground(ContextCompat.getDrawable(mContext, R.mipmap.used1));
                    holder.tvUse.setVisibility(View.GONE);
                } else if ("2".equals(mDatas.get(position).status)) {
                    holder.item.setBackgroundResource(R.mipmap.coupon_no_use);
                    holder.image.setBackground(ContextCompat.getDrawable(mContext, R.mipmap.expire1));
                    holder.tvUse.setVisibility(View.GONE);
                }

                // The price is cast to int before NumberUtils.getPrice formats it, and the "￥"
                // symbol is kept at index 0 so the spans below can size it separately.
                SpannableStringBuilder builder = new SpannableStringBuilder().append("￥").append(NumberUtils.getPrice((int) mDatas.get(position).price, "0"));
                SpannableString spannableString = new SpannableString(builder);
                ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.WHITE);
                AbsoluteSizeSpan SymbolSpan = new AbsoluteSizeSpan((int)DensityUtil.sp2px(mContext, 17));
                AbsoluteSizeSpan SymbolSpan0 = new AbsoluteSizeSpan((int)DensityUtil.sp2px(mContext, 30));
                StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                // The whole text is white and bold. The symbol (0 to 1) is 17sp and the digits (1
                // to the end) are 30sp, each converted to pixels.
                spannableString.setSpan(redSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(SymbolSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(SymbolSpan0, 1, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(styleSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                holder.tv_price.setText(spannableString);

                // A nonzero useprice is divided by 100.0 before formatting; for example 1500
                // becomes "15.0" in the useprice string. Zero selects the text for any amount.
                if(mDatas.get(position).useprice != 0.0) {
                    holder.useprice.setText(String.format(mContext.getString(R.string.useprice), mDatas.get(position).useprice / 100.0 + ""));
                }else{
                    holder.useprice.setText(mContext.getString(R.string.any_useprice));
                }

                if (!TextUtils.isEmpty(mDatas.get(position).validday)) {
                    if ("0".equals(mDatas.get(position).validday)){  //有效期为“0”，则表示“长期有效”
                        holder.time.setText(mContext.getString(R.string.always_open));
                        holder.time.setTextColor(ContextCompat.getColor(mContext, R.color.diary_text59));
                    }else{
                        // validday is parsed as yyyyMMdd. The value from getDateFromToday is then
                        // sorted into bands: at most 0, above 0 up to 1, above 1 up to 2, above 2
                        // up to 3, and anything larger.
                        long ms = DateUtils.date2MS(mDatas.get(position).validday, "yyyyMMdd");
                        double date = DateUtils.getDateFromToday(ms);
                        // Only usable coupons get the countdown texts; all other statuses show the
                        // plain "valid until" date.
                        if("0".equals(mDatas.get(position).status)) {
                            // For a status "0" coupon, a value of 0 or less overrides the usable
                            // styling set above: it gets the no-use background and expire badge,
                            // and the use button is hidden.
                            if (date <= 0) {
                                holder.item.setBackgroundResource(R.mipmap.coupon_no_use);
                                holder.image.setBackground(ContextCompat.getDrawable(mContext, R.mipmap.expire1));
                                holder.tvUse.setVisibility(View.GONE);
                                holder.time.setText(mContext.getString(R.string.validity_date) + mContext.getString(R.string.until) + "：" + DateUtils.ms2YMD_DOT(ms));
                                holder.time.setTextColor(ContextCompat.getColor(mContext, R.color.diary_text59));
                            } else if (date > 0 && date <= 1) {
                                holder.time.setText(mContext.getString(R.string.today_deadline));
                                holder.time.setTextColor(ContextCompat.getColor(mContext, R.color.price_red));
                            } else if (date > 1 && date <= 2) {
                                holder.time.setText(mContext.getString(R.string.tomorrow_deadline));
                                holder.time.setTextColor(ContextCompat.getColor(mContext, R.color.price_red));
                            } else if (date > 2 && date <= 3) {
                                holder.time.setText(mContext.getString(R.string.two_days_deadline));
                                holder.time.setTextColor(ContextCompat.getColor(mContext, R.color.price_red));
                            } else {
                                holder.time.setText(mContext.getString(R.string.validity_date) + mContext.getString(R.string.until) + "：" + DateUtils.ms2YMD_DOT(ms));
                                holder.time.setTextColor(ContextCompat.getColor(mContext, R.color.diary_text59));
                            }
                        }else{
                            holder.time.setText(mContext.getString(R.string.validity_date) + mContext.getString(R.string.until) + "：" + DateUtils.ms2YMD_DOT(ms));
                            holder.time.setTextColor(ContextCompat.getColor(mContext, R.color.diary_text59));
                        }
                    }
                } else {
                    holder.time.setText(mContext.getString(R.string.always_open));
                    holder.time.setTextColor(ContextCompat.getColor(mContext, R.color.diary_text59));
                }

                // The use button closes the screen by casting mContext to Activity, so this
                // adapter must be built with an Activity context.
                holder.tvUse.setOnClickListener(v -> ((Activity)mContext).finish());
                break;
            case 2:
                FootViewHolder footViewHolder = (FootViewHolder)viewHolder;
                // Both branches are needed because a recycled footer may still carry the other
                // visibility.
                if (isFooterVisible) {
                    footViewHolder.no_more.setVisibility(View.VISIBLE);
                } else {
                    footViewHolder.no_more.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }

    }

    @Override
    public int getItemCount() {
        // An empty list reports 0 rows, so no footer appears; otherwise the footer adds one row.
        if (mDatas.size() > 0) {
            return mDatas.size() + 1;
        }
        return mDatas.size();
    }


    /**
     * ButterKnife.bind fills these package-visible fields through the generated binder, so their
     * names and types must match it.
     */
    public class CouponHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.rl_item)
        RelativeLayout item;
        @Bind(R.id.tip)
        TextView tip;
        @Bind(R.id.bg_layout)
        RelativeLayout bg_layout;
        @Bind(R.id.tv_price)
        TextView tv_price;
        @Bind(R.id.desc)
        TextView desc;
        @Bind(R.id.useprice)
        TextView useprice;
        @Bind(R.id.time)
        TextView time;
        @Bind(R.id.image)
        ImageView image;
        @Bind(R.id.tv_use)
        TextView tvUse;

        public CouponHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public class FootViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.no_more)
        TextView no_more;

        public FootViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
