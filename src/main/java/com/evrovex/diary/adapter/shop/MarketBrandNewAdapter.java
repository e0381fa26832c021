/*
 * Binds BrandDetailBean items into a grid of square cards showing an image, a title and a status
 * label, and opens the brand detail screen when a card is tapped. Each convert call first caches
 * the row's views in adapter fields, then fills them. The label depends on the bean's type, status
 * and price. Taps check login first.
 */
package com.evrovex.diary.adapter.shop;

import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.MarketBrandDetailActivity;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.bean.BrandDetailBean;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.LoginUtils;
import com.evrovex.diary.utils.NumberUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.image.ImageUtils;

import java.util.List;

public class MarketBrandNewAdapter extends BaseQuickAdapter<BrandDetailBean, BaseViewHolder> {
    /**
     * Fixed once, when the class loads. For example, a width of 1080 with dip2px(76) returning 228
     * gives (1080 - 228) / 3 = 284 pixels per card.
     */
    private static final int ITEM_WIDTH = (DiaryApplication.getWidth() - DensityUtil.dip2px(76)) / 3;
    /**
     * Multiplying by 16 and dividing by 16 leaves the width unchanged, so cards are square: 284 by
     * 284 in the example above.
     */
    private static final int ITEM_HEIGHT = ITEM_WIDTH * 16 / 16;//item高度
    /**
     * Passed through unchanged to MarketBrandDetailActivity as the "from_edit" extra.
     */
    private boolean mIsFromEdit;
    /**
     * These four fields hold the views of whichever row convert is currently binding, and each
     * bind overwrites them. The click lambda does not read them, so later binds leave earlier
     * rows' listeners intact.
     */
    private ImageView imageview;
    private TextView title;
    private TextView mStatusTv;
    private View mItemView;

    public MarketBrandNewAdapter(int layoutResId,
                                 @Nullable List<BrandDetailBean> data,
                                 boolean isFromEdit) {
        super(layoutResId, data);
        mIsFromEdit = isFromEdit;
    }

    @Override
    protected void convert(BaseViewHolder helper, BrandDetailBean item) {
        initView(helper);

        String imageUrl = item.getImage();
        ImageUtils.showVerticalRoundTopWidth(mContext, imageUrl, imageview, ITEM_WIDTH, ITEM_HEIGHT, 16);
        title.setText(item.getTitle());

        // A "vip" item shows the VIP label whatever its price or status. "brand" checks status
        // before price, while "money" and every other type check price first. So a brand item with
        // price 0 and status "1" shows "已购买", but a money item with the same values shows "免费".
        if ("vip".equals(item.getType())) {
            mStatusTv.setText("vip专享");
            mStatusTv.setTextColor(Color.parseColor("#FF77B4"));
        } else if ("brand".equals(item.getType())) {
            mStatusTv.setTextColor(Color.parseColor("#B3B3B3"));
            if ("0".equals(item.getStatus())) {
                if (item.getPrice() > 0) {
                    mStatusTv.setText(String.format("￥%s", NumberUtils.getPrice(item.getPrice())));
                } else {
                    mStatusTv.setText("免费");
                }
            } else {
                mStatusTv.setTextColor(Color.parseColor("#2FCBC2"));
                mStatusTv.setText("已购买");
            }
        } else if ("money".equals(item.getType())) {
            mStatusTv.setTextColor(Color.parseColor("#B3B3B3"));
            if (item.getPrice() > 0) {
                if ("0".equals(item.getStatus())) {
                    mStatusTv.setText(String.format("￥%s", NumberUtils.getPrice(item.getPrice())));
                } else {
                    mStatusTv.setTextColor(Color.parseColor("#2FCBC2"));
                    mStatusTv.setText("已购买");
                }
            } else {
                mStatusTv.setText("免费");
            }
        } else {
            mStatusTv.setTextColor(Color.parseColor("#B3B3B3"));
            if (item.getPrice() > 0) {
                if ("0".equals(item.getStatus())) {
                    mStatusTv.setText(String.format("￥%s", NumberUtils.getPrice(item.getPrice())));
                } else {
                    mStatusTv.setTextColor(Color.parseColor("#2FCBC2"));
                    mStatusTv.setText("已购买");
                }
            } else {
                mStatusTv.setText("免费");
            }
        }

        // The position is read at tap time, not bind time, so it reflects where the row sits when
        // it is clicked. Users who are not logged in get a toast and the login flow instead of the
        // detail screen.
        mItemView.setOnClickListener(view -> {
            if (Utils.isNotLogin()) {
                CustomToask.showToast(mContext.getResources().getString(R.string.please_login));
                LoginUtils helper1 = new LoginUtils(mContext);
                helper1.login(mContext);
            } else {
                Intent intent = new Intent(mContext, MarketBrandDetailActivity.class);
                intent.putExtra("position", helper.getAdapterPosition());
                intent.putExtra("from_edit", mIsFromEdit);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * This must run before anything else in convert, because the binding code reads only these
     * fields, never the holder directly.
     */
    private void initView(BaseViewHolder helper) {
        imageview = helper.getView(R.id.pic);
        title = helper.getView(R.id.title);
        mStatusTv = helper.getView(R.id.price);
        mItemView = helper.getView(R.id.rl_item);
    }
}
