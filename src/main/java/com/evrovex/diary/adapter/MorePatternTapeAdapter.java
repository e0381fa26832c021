/*
 * Shows each DiaryLaceCache item as an image with corner radius 10, toggles its "new" and VIP
 * badges, and registers taps on the image area and the download view for the adapter's child-click
 * listener.
 */
package com.evrovex.diary.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evrovex.diary.R;
import com.evrovex.diary.db.cache.common.DiaryLaceCache;
import com.evrovex.diary.utils.image.ImageUtils;

import java.util.List;

public class MorePatternTapeAdapter extends BaseQuickAdapter<DiaryLaceCache, BaseViewHolder> {

    public MorePatternTapeAdapter(int layoutResId, @Nullable List<DiaryLaceCache> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DiaryLaceCache item) {
        ImageUtils.showHorizontalRadius(mContext, item.imageSign, helper.getView(R.id.iv), 10);
        // The download view is always hidden here; the new badge shows only when isNew is "1", and
        // the VIP badge only when vipFlag is "true".
        helper.setGone(R.id.download, false).setGone(R.id.iv_new, "1".equals(item.isNew))
                .setGone(R.id.img_vip, "true".equals(item.vipFlag))
                .addOnClickListener(R.id.rl_iv_layout)
                .addOnClickListener(R.id.download);
    }
}
