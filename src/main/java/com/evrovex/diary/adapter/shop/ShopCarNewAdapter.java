/*
 * Lists shopping-cart goods with a cover, name, spec, price and quantity, and reports the row's
 * controls to the hosting screen as child clicks. Selection marks come from isSelected in normal
 * mode or from isDeleteSelected in edit mode, and setEditMode switches between them. Only goods of
 * type "material" get a clickable content area and a down arrow; other rows get a white background
 * that does not respond to clicks.
 */
package com.evrovex.diary.adapter.shop;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evrovex.diary.R;
import com.evrovex.diary.network.newentity.ShopBgItemDetailBean;
import com.evrovex.diary.utils.NumberUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.image.ImageUtils;

import java.util.List;

public class ShopCarNewAdapter extends BaseQuickAdapter<ShopBgItemDetailBean, BaseViewHolder> {
    private static final int MODE_COMMON = 0;
    private static final int MODE_EDIT = 1;

    private int mEditMode = MODE_COMMON;

    public ShopCarNewAdapter(int layoutResId, @Nullable List<ShopBgItemDetailBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopBgItemDetailBean item) {
        // The two flags are kept apart so that choosing items to delete in edit mode leaves the
        // checkout selection untouched.
        if (mEditMode == MODE_EDIT) {
            helper.getView(R.id.iv_select).setSelected(item.isDeleteSelected);
        } else {
            helper.getView(R.id.iv_select).setSelected(item.isSelected);
        }
        ImageUtils.showSquareRadius(mContext, Utils.getCorrectDiaryImageUrl(item.getCoverImg(), 0, 0, true),
                (ImageView) helper.getView(R.id.iv_cover), 2);
        // These ids are reported through the adapter's item child click listener, so the screen
        // decides what select, remove and add do.
        helper.setText(R.id.tv_goods_name, item.getGoodsName())
                .setText(R.id.tv_goods_spec, item.getSpecs())
                .setText(R.id.tv_goods_price, "￥" + NumberUtils.getPrice(item.getPrice()))
                .setText(R.id.tv_buy_count, String.valueOf(item.getGoodsNum()))
                .addOnClickListener(R.id.item_layout)
                .addOnClickListener(R.id.iv_select)
                .addOnClickListener(R.id.iv_remove)
                .addOnClickListener(R.id.iv_add);

        View content = helper.getView(R.id.rl_shop_content);
        // The view's original background is saved in a tag the first time the view is bound. A
        // recycled view that was painted white for a non-material row can then get it back.
        if (content.getTag(R.id.rl_shop_content) == null) {
            content.setTag(R.id.rl_shop_content, new Drawable[]{content.getBackground()});
        }
        if (item.getGoodsType().equals("material")) {
            helper.addOnClickListener(R.id.rl_shop_content);
            content.setBackground(((Drawable[]) content.getTag(R.id.rl_shop_content))[0]);
            // setGone with true makes the arrow visible, and false hides it.
            helper.setGone(R.id.img_arrow_down, true);
        } else {
            // Clearing the listener and clickability removes the child click that a recycled
            // material row may have registered.
            content.setOnClickListener(null);
            content.setClickable(false);
            content.setBackgroundResource(R.color.white);
            helper.setGone(R.id.img_arrow_down, false);
        }
        // The selected state shows whether the quantity can still change: minus is active above 1
        // and plus below 999, so a count of 1 leaves minus inactive.
        helper.getView(R.id.iv_remove).setSelected(item.getGoodsNum() > 1);
        helper.getView(R.id.iv_add).setSelected(item.getGoodsNum() < 999);
    }

    /**
     * Expects MODE_COMMON (0) or MODE_EDIT (1). It redraws every row so the selection marks switch
     * to the other flag.
     */
    public void setEditMode(int modeDelete) {
        mEditMode = modeDelete;
        notifyDataSetChanged();
    }
}
