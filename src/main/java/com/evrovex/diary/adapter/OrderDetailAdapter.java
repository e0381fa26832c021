/*
 * Binds one order's goods through BaseQuickAdapter, which calls convert once per item. The type is
 * fixed at construction and picks the printed-book form of a row, while the status arrives later
 * through setStatus and decides whether a comment button appears. The button's click is registered
 * as a child click, so the hosting screen handles it through the quick adapter's item child click
 * listener.
 */
package com.evrovex.diary.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evrovex.diary.R;
import com.evrovex.diary.network.newentity.OrderDetailEntity;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.NumberUtils;
import com.evrovex.diary.utils.image.ImageUtils;

import java.util.List;

/**
 * 订单详情的商品列表; 已收货 (status "5") 的订单每件商品可去评价
 */
public class OrderDetailAdapter extends BaseQuickAdapter<OrderDetailEntity.Goods, BaseViewHolder> {
    private static final String STATUS_RECEIVED = "5";
    /**
     * Empty or null for printed diary books: the page name gets the spec label prefix and the
     * print count row is shown.
     */
    private String mType;
    private String mStatus;

    public OrderDetailAdapter(int layoutResId, @Nullable List<OrderDetailEntity.Goods> data, String type) {
        super(layoutResId, data);
        mType = type;
    }

    /**
     * Only stores the status; rows already bound keep their button state until they are converted
     * again.
     */
    public void setStatus(String status) {
        mStatus = status;
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderDetailEntity.Goods item) {
        ImageUtils.showVerticalRound(mContext,
                item.getCoverImg(),
                (ImageView) helper.getView(R.id.iv_cover),
                DensityUtil.dip2px(2));
        // Stays empty for goods of any non-empty type, so their page name is shown without a
        // label.
        String head = "";
        if (TextUtils.isEmpty(mType)) {
            head = mContext.getString(R.string.goods_spec) + ": ";
        }
        // In setGone the boolean means visible: the print count shows only when the type is empty,
        // and the comment button shows only when the status is "5".
        helper.setText(R.id.tv_goods_name, item.getName())
                .setText(R.id.tv_goods_page_name, head + item.getPageName())
                .setGone(R.id.tv_goods_print_num, TextUtils.isEmpty(mType))
                .setText(R.id.tv_goods_print_num, String.format(mContext.getString(R.string.print_page), item.getPrintNum()))
                .setText(R.id.tv_goods_price, "\uffe5" + NumberUtils.getPrice(item.getGoodsPrice()))
                .setText(R.id.tv_goods_num, "x " + item.getGoodsNum())
                .setGone(R.id.tv_go_comment, STATUS_RECEIVED.equals(mStatus))
                .addOnClickListener(R.id.tv_go_comment);
    }
}
