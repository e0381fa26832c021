/*
 * Binds brand sticker packs into the fixed item_brand_sticker layout in a list whose items can be
 * dragged through BaseItemDraggableAdapter. Each row shows the icon with a corner radius of 16 and
 * the title. The delete icon appears only when getOperable() is 1, and taps on the delete icon and
 * on the sticker image go to the child-click listener.
 */
package com.evrovex.diary.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evrovex.diary.R;
import com.evrovex.diary.bean.BrandDetailBean;
import com.evrovex.diary.utils.image.ImageUtils;

import java.util.List;

public class StickerPackSortAdapter extends BaseItemDraggableAdapter<BrandDetailBean, BaseViewHolder> {

    public StickerPackSortAdapter(List<BrandDetailBean> data) {
        super(R.layout.item_brand_sticker, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BrandDetailBean item) {
        ImageUtils.showSquareRadius(mContext, item.getIcon(), (ImageView)helper.getView(R.id.iv_sticker), 16);
        helper.setText(R.id.tv_title, item.getTitle());
        helper.setVisible(R.id.ic_delete, item.getOperable() == 1);
        helper.addOnClickListener(R.id.ic_delete);
        helper.addOnClickListener(R.id.iv_sticker);
    }
}
