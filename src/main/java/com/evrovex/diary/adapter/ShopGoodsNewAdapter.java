/*
 * Binds each ShopGoodsDetailBean to a row of the given layout through BaseQuickAdapter's convert
 * callback. Each call sizes and loads the rounded image, then sets the name, brief, price and
 * sales. The struck-through original price is shown only when one exists. The brief's default
 * colours are captured once, from the first row bound, and shared by all rows.
 */
package com.evrovex.diary.adapter;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evrovex.diary.R;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.network.newentity.ShopGoodsDetailBean;
import com.evrovex.diary.utils.image.ImageUtils;

import java.util.List;

/**
 * 商品适配工具
 */

public class ShopGoodsNewAdapter extends BaseQuickAdapter<ShopGoodsDetailBean,BaseViewHolder> {

    /**
     * This is null until the first convert. It is read before any setTextColor runs on that row,
     * so it holds the layout's colours, which assumes every row's dec starts with the same colour.
     */
    private ColorStateList mDefaultBriefColors;

    public ShopGoodsNewAdapter(int layoutResId, @Nullable List<ShopGoodsDetailBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopGoodsDetailBean item) {
        // Unlike ShopGoodsAdapter, the height is set for every row, with no type check.
        initImg(helper.getView(R.id.image));
        ImageUtils.showVerticalRound(mContext, item.getImg(), (ImageView) helper.getView(R.id.image),
                15);
        ((TextView) helper.getView(R.id.name)).setText(item.getName());
        // An empty colour restores dec's layout colour. A malformed one makes
        // Color.parseColor throw.
        if (mDefaultBriefColors == null) {
            mDefaultBriefColors = ((TextView) helper.getView(R.id.dec)).getTextColors();
        }
        if (!TextUtils.isEmpty(item.getBriefColor())) {
            ((TextView) helper.getView(R.id.dec)).setTextColor(Color.parseColor(item.getBriefColor()));
        } else {
            ((TextView) helper.getView(R.id.dec)).setTextColor(mDefaultBriefColors);
        }
        ((TextView) helper.getView(R.id.dec)).setText(item.getBrief());
        ((TextView) helper.getView(R.id.price)).setText(item.getPrice());
        ((TextView) helper.getView(R.id.tv_sale_num)).setText(item.getSales());

        // The else branch hides a price left over from an earlier item in a recycled holder.
        if (!TextUtils.isEmpty(item.getOriginalPrice())) {
            ((TextView) helper.getView(R.id.tv_origin_price)).setVisibility(View.VISIBLE);
            ((TextView) helper.getView(R.id.tv_origin_price)).setText(item.getOriginalPrice());
            ((TextView) helper.getView(R.id.tv_origin_price)).getPaint().setFlags(
                    ((TextView) helper.getView(R.id.tv_origin_price)).getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            ((TextView) helper.getView(R.id.tv_origin_price)).setVisibility(View.GONE);
        }
    }

    /**
     * From KitKat up, the image height becomes half of DiaryApplication.getWidth(), e.g. 720 gives
     * 360. The cast requires a RelativeLayout parent.
     */
    private void initImg(View imgLayout) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) imgLayout.getLayoutParams();
            param.height = DiaryApplication.getWidth() / 2;
            imgLayout.setLayoutParams(param);
        }
    }
}
