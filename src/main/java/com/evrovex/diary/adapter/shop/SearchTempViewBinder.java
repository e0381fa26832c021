/*
 * Shows search-result templates as grid cells with a cover image, a name and a price line, and
 * opens the template detail screen when the image is tapped. onCreateViewHolder sizes each image
 * for a three-column screen width and stores that size in mWidth and mHeight. onBindViewHolder
 * then passes that size to the image loader. The price line depends on the item status and, for
 * status "0", on whether the pay price differs from the list price. A tap stores a one-item
 * template list in DiaryResTempUtil before starting MarketTempDetailActivity at position 0.
 */
package com.evrovex.diary.adapter.shop;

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

import com.evrovex.diary.R;
import com.evrovex.diary.activity.MarketTempDetailActivity;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.bean.HandpickDetailBean;
import com.evrovex.diary.network.entity.ArtistMaterialEntity;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.DiaryResTempUtil;
import com.evrovex.diary.utils.NumberUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.image.ImageUtils;

import java.util.ArrayList;
import java.util.Objects;

import me.drakeet.multitype.ItemViewBinder;

public class SearchTempViewBinder extends ItemViewBinder<HandpickDetailBean, SearchTempViewBinder.ViewHolder> {
    private static final int ROUND_RADIUS_DP = 5;
    /**
     * Width-to-height ratio of the cover, equal to the 105 by 184 dp defaults below (105 / 184 ≈
     * 0.5707).
     */
    private static final float RATIO = 0.5706522f;
    private Context mContext;
    private String mIntentType;
    /**
     * Cell width for three columns with four 15 dp gaps; for example, on a 1080 px screen where 15
     * dp is 45 px, this gives (1080 - 180) / 3 = 300 px.
     */
    private int mItemWidth = (Utils.getScreenWidth(DiaryApplication.getContext()) - (DensityUtil.dip2px(15) * 4)) / 3;
    /**
     * Fallback image load size, replaced by the computed cell size once a holder is created with a
     * non-zero mItemWidth.
     */
    private int mWidth = DensityUtil.dip2px(105.0f);
    private int mHeight = DensityUtil.dip2px(184f);

    public SearchTempViewBinder(Context context, String intentType) {
        mContext = context;
        mIntentType = intentType;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_edit_template, parent, false);
        ImageView imageView = view.findViewById(R.id.iv_img);
        // Resizing here, once per inflated view, means recycled holders already have the right
        // height when they are bound.
        calculateImageViewLayout(imageView);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull HandpickDetailBean handpickDetailBean) {
        ImageUtils.showVerticalRoundTopWidth(mContext, Utils.getCorrectDiaryImageUrl(handpickDetailBean.getImage(), 0, 0, true),
                holder.imageView, mWidth, mHeight, ROUND_RADIUS_DP);
        holder.mTitleTv.setText(handpickDetailBean.getName());

        // Status "0" shows a list price, which may be struck through beside a lower pay price; any
        // other status hides the list price and shows the buy_out string instead.
        if ("0".equals(handpickDetailBean.getStatus())) {
            holder.tv_font_desc.setTextColor(Color.parseColor("#B3B3B3"));
            holder.mPayPriceTv.setTextColor(Color.parseColor("#B3B3B3"));
            holder.tv_font_desc.setVisibility(View.VISIBLE);
            if (handpickDetailBean.getPrice() > 0) {
                // Prices are in hundredths, so 1250 becomes 12.5 before it is formatted.
                holder.tv_font_desc.setText("￥" + Utils.keepTwoRadixPoint(handpickDetailBean.getPrice() / 100f));
            } else {
                holder.tv_font_desc.setText(mContext.getString(R.string.free));
            }
            // Objects.equals needs API 19, so the discount handling below runs only on KitKat and
            // later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // A discount is shown only when the pay price is positive and differs from the
                // list price.
                if (!Objects.equals(handpickDetailBean.getPayPrice(), handpickDetailBean.getPrice()) && handpickDetailBean.getPayPrice() > 0) {
                    holder.mPayPriceTv.setText(String.format("￥%s", NumberUtils.getPrice(handpickDetailBean.getPayPrice())));
                    holder.mPayPriceTv.setTextColor(Color.parseColor("#FF77B4"));
                    holder.tv_font_desc.getPaint().setFlags(holder.tv_font_desc.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);//中划线
                    holder.mPayPriceTv.setVisibility(View.VISIBLE);
                } else {
                    // The strike-through flag lives on the recycled TextView's paint, so it must
                    // be cleared when a row without a discount reuses a view that had one.
                    holder.tv_font_desc.getPaint().setFlags(holder.tv_font_desc.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);//去掉中划线
                    holder.mPayPriceTv.setVisibility(View.GONE);
                }
            }
        } else {
            holder.mPayPriceTv.setTextColor(Color.parseColor("#2FCBC2"));
            holder.mPayPriceTv.setText(mContext.getResources().getString(R.string.buy_out));
            holder.mPayPriceTv.setVisibility(View.VISIBLE);
            holder.tv_font_desc.setVisibility(View.GONE);
        }
        holder.imageView.setOnClickListener(v -> {
            // The detail screen reads its template list from DiaryResTempUtil, so the tapped
            // template is stored there alone and position 0 points at it.
            ArrayList<ArtistMaterialEntity.DataBean.MattListBean> list = new ArrayList<>();
            list.add(new ArtistMaterialEntity.DataBean.MattListBean(handpickDetailBean.getResId()));
            DiaryResTempUtil.setArtistTemplateList(list);

            Intent intent = new Intent(mContext, MarketTempDetailActivity.class);
            intent.putExtra("from_edit", true);
            intent.putExtra("type", "art");
            intent.putExtra("position", 0);
            mContext.startActivity(intent);
        });
    }

    private ImageView calculateImageViewLayout(ImageView imageView) {
        if (mItemWidth != 0) {
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            // For example, a 300 px cell gets a height of (int) (300 / 0.5706522) = 525 px,
            // because the cast drops the fraction.
            layoutParams.height = (int) (mItemWidth / RATIO);
            imageView.setLayoutParams(layoutParams);
            // These fields are shared by all holders and read in onBindViewHolder as the load
            // size, so the loaded image matches the resized view.
            mWidth = mItemWidth;
            mHeight = layoutParams.height;
        }
        return imageView;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_font_desc;
        private TextView mPayPriceTv;
        private TextView mTitleTv;
        private ImageView imageView;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_img);
            mPayPriceTv = itemView.findViewById(R.id.tv_price);
            mTitleTv = itemView.findViewById(R.id.tv_title);
            tv_font_desc = itemView.findViewById(R.id.tv_font_desc);
            // The price row is forced visible because this binder always fills the price views.
            itemView.findViewById(R.id.rl_price).setVisibility(View.VISIBLE);
        }
    }

}
