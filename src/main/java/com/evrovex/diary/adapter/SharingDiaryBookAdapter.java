/*
 * Shows shared diary books in a BaseQuickAdapter list. convert sets each item's height, builds the
 * cover image URL, and fills in the name, the diary count and the visibility label. Clicks on the
 * item root and the settings icon are routed through the adapter's child-click listener. The
 * settings icon's visibility follows the isUser flag given to the constructor.
 */
package com.evrovex.diary.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evrovex.diary.R;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.constants.Constants;
import com.evrovex.diary.network.entity.SharingDiaryBookEntity;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.QiniuUtils;
import com.evrovex.diary.utils.image.ImageUtils;

import java.util.List;

public class SharingDiaryBookAdapter extends BaseQuickAdapter<SharingDiaryBookEntity.DataBean.ComAlbumBean, BaseViewHolder> {

    /**
     * 239 dp converted to pixels when the class is first loaded, and used whenever no item height
     * is given.
     */
    private final static int DEFAULT_HEIGHT = DensityUtil.dip2px(239);
    private boolean mIsUser;
    /**
     * A value of 0 means the default height is used.
     */
    private int mItemHeight;

    public SharingDiaryBookAdapter(int layoutResId, @Nullable List<SharingDiaryBookEntity.DataBean.ComAlbumBean> data, boolean isUser, int itemHeight) {
        super(layoutResId, data);
        mIsUser = isUser;
        mItemHeight = itemHeight;
    }

    @Override
    protected void convert(BaseViewHolder helper, SharingDiaryBookEntity.DataBean.ComAlbumBean item) {

        // The root's layout params are changed and then set again, so every recycled item gets the
        // height.
        ViewGroup.LayoutParams layoutParams = helper.getView(R.id.item_root_layout).getLayoutParams();
        if (mItemHeight != 0) {
            layoutParams.height = mItemHeight;
        } else {
            layoutParams.height = DEFAULT_HEIGHT;
        }
        helper.getView(R.id.item_root_layout).setLayoutParams(layoutParams);

        String url = item.albumImgUrl;
        // A URL without "http" is made absolute by prefixing Constants.LEKU_REFERER and a slash,
        // and crop parameters are added unless "imageMogr2" is already in it. A null or empty URL
        // is passed on unchanged.
        if (!TextUtils.isEmpty(url)) {
            if (!url.contains("http")) {
                url = Constants.LEKU_REFERER + "/" + url;
            }
            if (!url.contains("imageMogr2")) {
                url = url + QiniuUtils.getNewCorpParams(DiaryApplication.mSmallImgParam);
            }
        }

        ImageUtils.showVerticalBlockRoundLeftRight(mContext, url, (ImageView) helper.getView(R.id.iv_bg),
                helper.getAdapterPosition(), 2, 9);
        // visibleDomain 0 shows the member-visible label and any other value the all-visible
        // label. setGone ties the settings icon to mIsUser, and both the root and the icon are
        // registered for child clicks.
        helper.setText(R.id.tv_diary_book_name, item.albumName)
                .setText(R.id.tv_diary_count, String.format(mContext.getString(R.string.mulu_num),
                        item.diaryNum))
                .setText(R.id.tv_permission, item.visibleDomain == 0 ? mContext.getString(R.string.member_visible)
                        : mContext.getString(R.string.all_visible))
                .addOnClickListener(R.id.item_root_layout)
                .setGone(R.id.iv_setting, mIsUser)
                .addOnClickListener(R.id.iv_setting);
    }
}
