/*
 * Shows the user's own fonts in a list that can be reordered by dragging, using
 * BaseItemDraggableAdapter with the item_my_font layout. Each row gets a rounded preview image and
 * the font's desc text.
 */
package com.evrovex.diary.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evrovex.diary.R;
import com.evrovex.diary.network.entity.MyFontListEntity;
import com.evrovex.diary.utils.image.ImageUtils;

import java.util.List;

public class FontSortAdapter extends BaseItemDraggableAdapter<MyFontListEntity.DataBean, BaseViewHolder> {

    public FontSortAdapter(List<MyFontListEntity.DataBean> data) {
        super(R.layout.item_my_font, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyFontListEntity.DataBean item) {
        ImageUtils.showSquareRadius(mContext, item.img, (ImageView) helper.getView(R.id.iv_font), 10);
        // The download icon is hidden on every row of this list.
        helper.setVisible(R.id.iv_download, false);
        helper.setText(R.id.name, item.desc);
    }
}
