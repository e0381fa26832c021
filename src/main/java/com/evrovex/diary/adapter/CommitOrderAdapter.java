/*
 * Binds order goods into rows showing cover, name, spec, price and count, with remove/add buttons
 * whose taps go to the BaseQuickAdapter child-click listener. showOperator sets every item's flag
 * and redraws, switching rows between the editable counter and the fixed quantity label.
 */
package com.evrovex.diary.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evrovex.diary.R;
import com.evrovex.diary.network.newentity.OrderPriceCalculateEntity;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.NumberUtils;
import com.evrovex.diary.utils.image.ImageUtils;

import java.util.List;

public class CommitOrderAdapter extends BaseQuickAdapter<OrderPriceCalculateEntity.Goods, BaseViewHolder> {
    private String mType;

    public CommitOrderAdapter(int layoutResId, @Nullable List<OrderPriceCalculateEntity.Goods> data, String mType) {
        super(layoutResId, data);
        this.mType = mType;
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderPriceCalculateEntity.Goods item) {
        ImageUtils.showVerticalRound(mContext,
                item.getCoverImg(),
                (ImageView) helper.getView(R.id.iv_cover),
                DensityUtil.dip2px(2));
        // An empty mType both prefixes the page name with the localized spec label and shows the
        // print-count line; a non-empty mType drops both.
        String head = "";
        if(TextUtils.isEmpty(mType)) {
            head = mContext.getString(R.string.goods_spec) + ": ";
        }
        // setGone shows a view when its flag is true, so each row shows exactly one of the counter
        // layout and the "x n" label.
        helper.setText(R.id.tv_goods_name, item.getName())
                .setText(R.id.tv_goods_page_name, head + item.getPageName())
                .setGone(R.id.tv_goods_print_num, TextUtils.isEmpty(mType))
                .setText(R.id.tv_goods_print_num, String.format(mContext.getString(R.string.print_page), item.getPrintNum()))
                .setText(R.id.tv_goods_price, "\uffe5" + NumberUtils.getPrice(item.getGoodsPrice()))
                .setText(R.id.tv_goods_num, "x " + item.getGoodsNum())
                .setGone(R.id.goods_count_layout, item.isShowOperator())
                .setGone(R.id.tv_goods_num, !item.isShowOperator())
                .setText(R.id.tv_buy_count, String.valueOf(item.getGoodsNum()))
                .addOnClickListener(R.id.iv_remove)
                .addOnClickListener(R.id.iv_add);

        // The selected state marks which buttons are active: with a count of 1 only add is
        // selected, with 999 only remove is selected, and between those both are.
        helper.getView(R.id.iv_remove).setSelected(item.getGoodsNum() > 1);
        helper.getView(R.id.iv_add).setSelected(item.getGoodsNum() < 999);
    }

    /**
     * The flag is stored on each Goods item rather than on the adapter, so items added to the data
     * later keep their own flag.
     */
    public void showOperator(boolean showOperator) {
        if(showOperator) {
            for (OrderPriceCalculateEntity.Goods goods : getData()) {
                goods.setShowOperator(true);
            }
        } else {
            for (OrderPriceCalculateEntity.Goods goods : getData()) {
                goods.setShowOperator(false);
            }
        }
        notifyDataSetChanged();
    }
}
