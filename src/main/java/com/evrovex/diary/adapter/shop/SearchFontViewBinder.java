/*
 * Renders one font search result in a RecyclerView list and opens its detail screen on tap.
 * onBindViewHolder first converts the HandpickDetailBean into a FontListEntity.DataBean through
 * transformData. It then picks one of three price layouts: bought, point exchange, or priced/free.
 * Tapping the cover image reuses the shared mDatas list to send that single font to
 * FontDetailActivity, which is started for a result with REQUEST_CODE. The hosting Context must be
 * an Activity, since the click casts it to one.
 */
package com.evrovex.diary.adapter.shop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.activity.FontDetailActivity;
import com.evrovex.diary.activity.FontsNewLibActivity;
import com.evrovex.diary.activity.SearchMaterialActivity;
import com.evrovex.diary.bean.HandpickDetailBean;
import com.evrovex.diary.network.entity.FontListEntity;
import com.evrovex.diary.utils.NumberUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.image.ImageUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import me.drakeet.multitype.ItemViewBinder;

public class SearchFontViewBinder extends ItemViewBinder<HandpickDetailBean, SearchFontViewBinder.ViewHolder> {

    private Context mContext;
    /**
     * Request code under which the host Activity gets FontDetailActivity's result.
     */
    public static final int REQUEST_CODE = 1;
    /**
     * Shared by every bound row; each click clears it and adds only the tapped font, so it holds
     * exactly that one font when sent.
     */
    private List<FontListEntity.DataBean> mDatas = new ArrayList<>();

    public SearchFontViewBinder(Context context, String intentType) {
        mContext = context;
    }


    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.item_font_list, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull HandpickDetailBean data) {

        FontListEntity.DataBean font = transformData(data);

        ImageUtils.showHorizontalRadius(mContext, font.img, holder.iv, 10);
        // A bought font shows the bought label with plain paint flags, which also clears any
        // strike-through left by a recycled row, and hides the discount and exchange views.
        if (font.isbuy) {
            holder.mPriceRl.setVisibility(View.VISIBLE);
            holder.mExchangeRl.setVisibility(View.GONE);
            holder.mPayPriceTv.setVisibility(View.GONE);
            holder.tv_font_desc.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG | Paint.EMBEDDED_BITMAP_TEXT_FLAG);
            holder.tv_font_desc.setText(mContext.getString(R.string.buy_out));
            holder.tv_font_desc.setTextColor(Color.parseColor("#2FCBC2"));
            holder.mNotExchangeView.setVisibility(View.GONE);
            holder.mAlreadyExchangeView.setVisibility(View.GONE);
        } else if ("score".equals(data.getType()) && data.getScore() > 0) {
            holder.mPriceRl.setVisibility(View.GONE);
            holder.mExchangeRl.setVisibility(View.VISIBLE);
            holder.mNotExchangeView.setVisibility(View.VISIBLE);
            holder.mAlreadyExchangeView.setVisibility(View.GONE);
            holder.mIntegralNumTv.setText(String.format("%d", data.getScore()));
        } else {
            holder.mPriceRl.setVisibility(View.VISIBLE);
            holder.mExchangeRl.setVisibility(View.GONE);
            holder.tv_font_desc.setTextColor(Color.parseColor("#999999"));
            // price is divided by 100 before formatting, so a price of 1250 is passed as 12.5f;
            // zero or negative prices show the free label.
            if (font.price > 0) {
                holder.tv_font_desc.setText("￥" + Utils.keepTwoRadixPoint(font.price / 100f));
            } else {
                holder.tv_font_desc.setText(mContext.getString(R.string.free));
            }
            // java.util.Objects is only available from KitKat, hence the guard around this
            // discount block.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // A distinct positive payPrice is shown as the charged price and the list price is
                // struck through; e.g. price 1200 with payPrice 600 shows both, while a payPrice
                // of 0 or one equal to price hides the second view.
                if (!Objects.equals(font.payPrice, font.price) && font.payPrice > 0) {
                    holder.mPayPriceTv.setText(String.format("￥%s", NumberUtils.getPrice(font.payPrice)));
                    holder.tv_font_desc.getPaint().setFlags(holder.tv_font_desc.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    holder.mPayPriceTv.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_font_desc.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG | Paint.EMBEDDED_BITMAP_TEXT_FLAG);
                    holder.mPayPriceTv.setVisibility(View.GONE);
                }
            }
        }

        holder.font_name.setText(font.desc);
        // The listener captures this row's font, so the font sent is the one bound most recently
        // to this holder.
        holder.iv.setOnClickListener(v -> {
            mDatas.clear();
            mDatas.add(font);
            Intent intent = new Intent(mContext, FontDetailActivity.class);
            intent.putExtra("font_list", (Serializable) mDatas);
            // position is sent as the String "0", indexing the single entry in mDatas.
            intent.putExtra("position", "0");
            // Only these two host types set intent_type; other hosts send none.
            if (mContext instanceof FontsNewLibActivity) {
                intent.putExtra("intent_type", ((FontsNewLibActivity) mContext).getIntentType());
            } else if (mContext instanceof SearchMaterialActivity) {
                intent.putExtra("intent_type", 1);
            }
            ((Activity) mContext).startActivityForResult(intent, REQUEST_CODE);
        });

        if ("NEW".equals(font.tips)) {
            holder.iv_new.setVisibility(View.VISIBLE);
        } else {
            holder.iv_new.setVisibility(View.GONE);
        }
    }

    /**
     * Copies bean fields one to one; isbuy is true only for status "1", so any other status, or a
     * null one, counts as not bought.
     */
    private FontListEntity.DataBean transformData(HandpickDetailBean data) {
        FontListEntity.DataBean font = new FontListEntity.DataBean();
        font.fid = data.getResId();
        font.fmd5 = data.getMd5();
        font.desc = data.getDes();
        font.name = data.getName();
        font.img = data.getImage();
        font.rimg = data.getPreviewImg();
        font.price = data.getPrice();
        font.tips = data.getTips();
        font.payPrice = data.getPayPrice();
        font.vipPrice = data.getVipPrice();
        font.coin = data.getCoin();
        font.comp = data.getCopyright();
        font.score = data.getScore();
        if ("1".equals(data.getStatus())) {
            font.isbuy = true;
        } else {
            font.isbuy = false;
        }

        return font;
    }

    /**
     * Fields are filled by ButterKnife.bind in the constructor and must stay non-private, because
     * the binding class assigns them directly.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv)
        ImageView iv;
        @Bind(R.id.iv_new)
        ImageView iv_new;
        @Bind(R.id.font_name)
        TextView font_name;
        @Bind(R.id.tv_font_desc)
        TextView tv_font_desc;
        @Bind(R.id.tv_pay_price)
        TextView mPayPriceTv;
        @Bind(R.id.rl_price)
        View mPriceRl;
        @Bind(R.id.rl_exchange)
        View mExchangeRl;
        @Bind(R.id.not_exchange)
        View mNotExchangeView;
        @Bind(R.id.already_exchange)
        View mAlreadyExchangeView;
        @Bind(R.id.integral_num)
        TextView mIntegralNumTv;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
