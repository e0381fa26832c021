/*
 * Binds each DiaryTemplateCache to a cell with a rounded-top preview, a title, a new badge and a
 * download marker. Taps on the whole cell and on the download marker both go to the child-click
 * listener, which tells them apart by view id.
 */
package com.evrovex.diary.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evrovex.diary.R;
import com.evrovex.diary.constants.Constants;
import com.evrovex.diary.db.cache.common.DiaryTemplateCache;
import com.evrovex.diary.utils.image.ImageUtils;

import java.util.List;

public class DiaryMoreTemplateAdapter extends BaseQuickAdapter<DiaryTemplateCache, BaseViewHolder> {
    public DiaryMoreTemplateAdapter(int layoutResId, @Nullable List<DiaryTemplateCache> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DiaryTemplateCache item) {
        String url = item.imageSign;
        // Any imageSign without "http" in it is treated as a path under LEKU_REFERER.
        if (!url.contains("http"))
            url = Constants.LEKU_REFERER + "/" + url;
        ImageUtils.showVerticalTopRound(mContext, url, (ImageView) helper.getView(R.id.pic), 5);
        // The badge shows only when isNew is exactly "1", and "1".equals also copes with a null
        // isNew.
        helper.setGone(R.id.iv_new, "1".equals(item.isNew)).setText(R.id.title, item.name).setGone(R.id.download, !item.isDownload).addOnClickListener(R.id.template_layout).addOnClickListener(R.id.download);
    }
}
