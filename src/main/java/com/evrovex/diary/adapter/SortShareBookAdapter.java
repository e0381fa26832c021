/*
 * Binds shared diary books to draggable cells, each with a fixed-size cover, a name, a diary count
 * and a visibility label. Cover URLs are completed before loading. Relative paths get the base
 * prefix, and crop parameters are added when absent.
 */
package com.evrovex.diary.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evrovex.diary.R;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.constants.Constants;
import com.evrovex.diary.network.entity.SharingDiaryBookEntity;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.QiniuUtils;
import com.evrovex.diary.utils.image.ImageUtils;

import java.util.List;

public class SortShareBookAdapter extends BaseItemDraggableAdapter<SharingDiaryBookEntity.DataBean.ComAlbumBean,BaseViewHolder> {
    public SortShareBookAdapter(int layoutResId, @Nullable List<SharingDiaryBookEntity.DataBean.ComAlbumBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SharingDiaryBookEntity.DataBean.ComAlbumBean item) {
        ViewGroup.LayoutParams param = helper.getView(R.id.item_root_layout).getLayoutParams();
        param.height = DensityUtil.dip2px(150);
        // This is the same 150dp cell at a 130:205 ratio as in SortBookAdapter, e.g. 450px tall
        // gives 285px wide.
        param.width  = DensityUtil.dip2px(150) * 130 / 205;
        helper.getView(R.id.item_root_layout).setLayoutParams(param);
        String url = item.albumImgUrl;
        if (!TextUtils.isEmpty(url)) {
            // Both checks are substring tests anywhere in the URL. For example, "a/b.jpg" becomes
            // LEKU_REFERER + "/a/b.jpg" followed by the crop parameters. An empty or null URL is
            // passed on unchanged.
            if (!url.contains("http")) {
                url = Constants.LEKU_REFERER + "/" + url;
            }
            if (!url.contains("imageMogr2")) {
                url += QiniuUtils.getNewCorpParams(DiaryApplication.mSmallImgParam);
            }
        }
        ImageUtils.showVerticalBlockRoundLeftRight(mContext, url, (ImageView) helper.getView(R.id.iv_bg),
                helper.getAdapterPosition(), 2,9);
        // A visibleDomain of 0 shows member_visible, and any other value shows all_visible.
        // diaryNum is formatted into the mulu_num string.
        helper.setText(R.id.tv_diary_book_name, item.albumName).setText(R.id.tv_diary_count, String.format(mContext.getString(R.string.mulu_num), item.diaryNum))
                .setText(R.id.tv_permission, item.visibleDomain == 0 ? mContext.getString(R.string.member_visible) :
                        mContext.getString(R.string.all_visible));
    }
}
