/*
 * Lists fonts in a RecyclerView. Each row shows a preview image, a name, a "new" badge and a price
 * line. Footer rows are ordinary entries in mDatas whose fid is empty. They inflate item_footer
 * and get nothing bound. The price line depends on the item. A bought font shows buy_out in a
 * highlight colour. Otherwise the row shows the price, or free when the price is 0 or less. When a
 * different positive payPrice exists, the price is struck through and payPrice is shown beside it.
 * Tapping the preview opens FontDetailActivity with the whole list, the tapped position and the
 * isFromEdit flag.
 */
package com.evrovex.diary.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.evrovex.diary.network.entity.FontListEntity;
import com.evrovex.diary.utils.NumberUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.image.ImageUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class FontAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_CONTENT = 1;
    public static final int TYPE_FOOT = 6;

    private Context mContext;
    private List<FontListEntity.DataBean> mDatas = new ArrayList<>();
    /**
     * Defaults to true and is passed to FontDetailActivity as is_from_edit on every preview tap.
     */
    private boolean isFromEdit = true;

    public FontAdapter(Context context, List<FontListEntity.DataBean> datas) {
        mContext = context;
        mDatas = datas;

    }

    @Override
    public int getItemViewType(int position) {
        // The row type comes from the data itself rather than from the position. Any entry with an
        // empty fid becomes a footer.
        return TextUtils.isEmpty(mDatas.get(position).fid) ? TYPE_FOOT : TYPE_CONTENT;
    }

    public void setFromEdit(boolean isFromEdit) {
        this.isFromEdit = isFromEdit;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOT) {
            View view = LayoutInflater.from(mContext).
                    inflate(R.layout.item_footer, parent, false);
            return new FootViewHolder(view);
        }
        View view = LayoutInflater.from(mContext).
                inflate(R.layout.item_font_list, parent, false);
        return new FontHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_CONTENT) {
            final FontHolder fontHolder = (FontHolder) holder;
            final FontListEntity.DataBean fontItem = mDatas.get(position);

            ImageUtils.showHorizontalRadius(mContext, fontItem.img, fontHolder.iv, 10);
            if (fontItem.isbuy) {
                // Resetting the paint flags to this fixed set also clears any strike-through left
                // by an earlier bind of a recycled holder.
                fontHolder.tv_font_desc.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG | Paint.EMBEDDED_BITMAP_TEXT_FLAG);
                fontHolder.mPayPriceTv.setVisibility(View.GONE);
                fontHolder.tv_font_desc.setText(mContext.getString(R.string.buy_out));
                fontHolder.tv_font_desc.setTextColor(Color.parseColor("#2FCBC2"));
            } else {
                fontHolder.tv_font_desc.setTextColor(Color.parseColor("#999999"));
                if (fontItem.price > 0) {
                    // price is divided by 100 before Utils.keepTwoRadixPoint formats it, so a
                    // price of 1999 gives 19.99 before formatting.
                    fontHolder.tv_font_desc.setText("￥" + Utils.keepTwoRadixPoint(fontItem.price / 100f));
                } else {
                    fontHolder.tv_font_desc.setText(mContext.getString(R.string.free));
                }
                // Objects.equals needs API 19. Below KitKat the strike-through and mPayPriceTv are
                // not touched in this branch, so a recycled holder keeps its earlier state.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // payPrice is shown only when it is positive and not equal to price. With
                    // price 1999 and payPrice 999, the 1999 line is struck through and 999 appears
                    // in mPayPriceTv.
                    if (!Objects.equals(fontItem.payPrice, fontItem.price) && fontItem.payPrice > 0) {
                        fontHolder.mPayPriceTv.setText(String.format("￥%s", NumberUtils.getPrice(fontItem.payPrice)));
                        fontHolder.tv_font_desc.getPaint().setFlags(fontHolder.tv_font_desc.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        fontHolder.mPayPriceTv.setVisibility(View.VISIBLE);
                    } else {
                        fontHolder.tv_font_desc.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG | Paint.EMBEDDED_BITMAP_TEXT_FLAG);
                        fontHolder.mPayPriceTv.setVisibility(View.GONE);
                    }
                }
            }

            fontHolder.font_name.setText(fontItem.desc);
            fontHolder.iv.setOnClickListener(v -> {
                Intent intent = new Intent(mContext, FontDetailActivity.class);
                // The whole data list is sent, footer entries included, along with this row's
                // index, so the detail screen can find the same item by position.
                intent.putExtra("font_list", (Serializable) mDatas);
                intent.putExtra("position", position);
                // intent_type is added only when the adapter's context is a FontsNewLibActivity.
                if (mContext instanceof FontsNewLibActivity) {
                    intent.putExtra("intent_type", ((FontsNewLibActivity) mContext).getIntentType());
                }
                intent.putExtra("is_from_edit", isFromEdit);
                mContext.startActivity(intent);
            });

            // The badge appears only for the exact tips value "NEW".
            if ("NEW".equals(fontItem.tips)) {
                fontHolder.iv_new.setVisibility(View.VISIBLE);
            } else {
                fontHolder.iv_new.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Footer entries are counted too, since they live in mDatas.
        return mDatas.size();
    }

    public class FontHolder extends RecyclerView.ViewHolder {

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

        public FontHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * ButterKnife.bind runs here although this holder declares no bound fields.
     */
    public class FootViewHolder extends RecyclerView.ViewHolder {

        public FootViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
