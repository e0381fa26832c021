/*
 * Binds each DiaryTemplateCache to a cell: it picks the preview URL from the network or the local
 * download folder, loads it with rounded top corners, sets the title and reports taps on the
 * picture as a child click. The type field chooses between a download marker and a selection
 * state. setIsOnline affects only cells bound after it is called, unless the caller refreshes the
 * adapter.
 */
package com.evrovex.diary.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evrovex.diary.R;
import com.evrovex.diary.constants.Constants;
import com.evrovex.diary.constants.FileConstants;
import com.evrovex.diary.db.cache.common.DiaryTemplateCache;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.image.ImageUtils;

import java.util.List;

public class DiaryLocalTemplateAdapter extends BaseQuickAdapter<DiaryTemplateCache, BaseViewHolder> {
    private boolean mIsOnline = false;
    // 0 shows the download mark, 2 shows the selection state
    private int type;

    public DiaryLocalTemplateAdapter(int layoutResId, @Nullable List<DiaryTemplateCache> data, int type) {
        super(layoutResId, data);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, DiaryTemplateCache item) {
        String url;
        if (mIsOnline) {
            url = item.imageSign;
            // Relative paths get LEKU_REFERER and a slash in front, so "a/b.png" becomes
            // LEKU_REFERER + "/a/b.png". Full URLs and paths already holding the app name are used
            // unchanged.
            if (!url.contains("http") && !url.contains(mContext.getString(R.string.app_name))) {
                url = Constants.LEKU_REFERER + "/" + url;
            }
        } else {
            url = FileConstants.DIARY_SD_DOWNLOAD + Utils.getImage(item.imageSign);
        }
        ImageUtils.showVerticalTopRound(mContext, url, (ImageView) helper.getView(R.id.pic), 5);
        helper.setText(R.id.title, item.name).addOnClickListener(R.id.pic);
        // Any other type value leaves the choose, download and transparent views as the recycled
        // cell last had them.
        if (type == 0) {
            helper.setGone(R.id.choose,false).setGone(R.id.download, !item.isDownload);
        } else if (type == 2) {
            helper.setGone(R.id.choose,true).setImageResource(R.id.choose, item.isChecked ? R.mipmap.pic_selected : R.mipmap.pic_no_selected).setGone(R.id.transparent, item.isChecked);
        }
    }

    public void setIsOnline(boolean isOnline) {
        mIsOnline = isOnline;
    }
}
