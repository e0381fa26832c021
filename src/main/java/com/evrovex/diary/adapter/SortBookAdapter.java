/*
 * Binds each diary book to a cell of an adapter extending BaseItemDraggableAdapter, whose drag
 * support can reorder the items. Each cell gets a fixed cover size, the cover image, the name, a
 * public or secret label and the diary count.
 */
package com.evrovex.diary.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evrovex.diary.R;
import com.evrovex.diary.network.entity.DiaryBookEntity;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.image.ImageUtils;

import java.util.List;

import javax.annotation.Nullable;

public class SortBookAdapter extends BaseItemDraggableAdapter<DiaryBookEntity.DataBean,BaseViewHolder> {
    public SortBookAdapter(int layoutResId, @Nullable List<DiaryBookEntity.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DiaryBookEntity.DataBean item) {
        RelativeLayout rlImg = (RelativeLayout)helper.getView(R.id.root_layout);
        // The height is 150dp and the width keeps a 130:205 ratio. Multiplying before dividing
        // keeps precision, e.g. 450px gives 58500 / 205 = 285.
        rlImg.getLayoutParams().height = DensityUtil.dip2px(150);
        rlImg.getLayoutParams().width = DensityUtil.dip2px(150) * 130 / 205;
        rlImg.requestLayout();
        ImageView  bookImg = (ImageView) helper.getView(R.id.book_img);
        ImageUtils.showVerticalBlockRoundLeftRight(mContext, item.albumImgUrl, bookImg,
                helper.getAdapterPosition(), 2,9);
        helper.setText(R.id.tv_diary_book_name,item.albumName);
        // "0".equals tolerates a null isPublic. Only "0" shows the secret label and iv_string; any
        // other value, null included, reads as open.
        if ("0".equals(item.isPublic)) {
            helper.getView(R.id.iv_string).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_public,mContext.getString(R.string.secret));
        } else {
            helper.setText(R.id.tv_public,mContext.getString(R.string.open));
            helper.getView(R.id.iv_string).setVisibility(View.GONE);
        }
        helper.setText(R.id.tv_diary_count,
                Utils.getStringNum(""+item.diaryNum) + mContext.getString(R.string.num_diary));
    }
}
