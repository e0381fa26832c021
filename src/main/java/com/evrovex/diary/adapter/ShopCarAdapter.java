/*
 * Binds shopping-cart rows in one of two modes. Common mode shows each item's purchase selection
 * (`isSelected`), and edit mode shows its delete selection (`isDeleteSelected`), so the two
 * choices are kept apart on the same item. Each row shows the cover, name, spec, print pages,
 * price and count. It registers clicks on the row, the select icon and the minus/plus buttons for
 * the adapter's child-click listener.
 */
package com.evrovex.diary.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evrovex.diary.R;
import com.evrovex.diary.network.entity.ShopCarEntity;
import com.evrovex.diary.utils.NumberUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.image.ImageUtils;

import java.util.List;

public class ShopCarAdapter extends BaseQuickAdapter<ShopCarEntity.DataBean, BaseViewHolder> {

    private static final int MODE_COMMON = 0;
    private static final int MODE_EDIT = 1;

    private int mEditMode = MODE_COMMON;

    public ShopCarAdapter(int layoutResId, @Nullable List<ShopCarEntity.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopCarEntity.DataBean item) {
        // Only the displayed flag changes with the mode; both flags stay on the item, so switching
        // modes keeps each selection.
        if (mEditMode == MODE_EDIT) {
            helper.getView(R.id.iv_select).setSelected(item.isDeleteSelected);
        } else {
            helper.getView(R.id.iv_select).setSelected(item.isSelected);
        }

        ImageUtils.showSquareRadius(mContext, Utils.getCorrectDiaryImageUrl(item.coverimg, 0, 0, true),
                (ImageView) helper.getView(R.id.iv_cover), 2);

        helper.setText(R.id.tv_goods_name, item.name)
                .setText(R.id.tv_goods_spec, mContext.getString(R.string.goods_spec) + ": " + item.pagename)
                .setText(R.id.tv_print_page, String.format(mContext.getString(R.string.print_page), item.printnum))
                .setText(R.id.tv_goods_price, "￥" + NumberUtils.getPrice(item.price))
                .setText(R.id.tv_buy_count, String.valueOf(item.goodnum))
                .addOnClickListener(R.id.item_layout)
                .addOnClickListener(R.id.iv_select)
                .addOnClickListener(R.id.iv_remove)
                .addOnClickListener(R.id.iv_add);

        // Selected state only marks whether the count can still go down or up: goodnum 1 leaves
        // minus unselected, goodnum 999 leaves plus unselected. These lines do not change
        // `goodnum`.
        helper.getView(R.id.iv_remove).setSelected(item.goodnum > 1);
        helper.getView(R.id.iv_add).setSelected(item.goodnum < 999);
    }

    /**
     * The mode constants are private, so callers pass raw ints; only 1 gives edit mode, and any
     * other value behaves as common mode.
     */
    public void setEditMode(int mode) {
        mEditMode = mode;
        notifyDataSetChanged();
    }
}
