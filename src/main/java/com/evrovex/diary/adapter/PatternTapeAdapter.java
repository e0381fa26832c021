/*
 * Binds diary lace cache entries to list rows through BaseQuickAdapter, which calls convert once
 * for each row it shows. The mIsOnline flag, set with setIsOnline, chooses whether each image is
 * loaded from the item's imageSign as given or from a file under the download folder. Rows bound
 * earlier keep the image chosen at that time until they are bound again.
 */
package com.evrovex.diary.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evrovex.diary.R;
import com.evrovex.diary.constants.FileConstants;
import com.evrovex.diary.db.cache.common.DiaryLaceCache;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.image.ImageUtils;

import java.util.List;

public class PatternTapeAdapter extends BaseQuickAdapter<DiaryLaceCache, BaseViewHolder> {

    @Bind(R.id.rl_item)
    RelativeLayout rlItem;
    @Bind(R.id.iv)
    ImageView iv;
    @Bind(R.id.download)
    ImageView download;
    @Bind(R.id.progressbar)
    ProgressBar progressbar;

    /**
     * Defaults to false, so without a call to setIsOnline images are loaded from the download
     * folder path.
     */
    private boolean mIsOnline = false;

    public PatternTapeAdapter(int layoutResId, @Nullable List<DiaryLaceCache> data) {
        super(layoutResId, data);
    }

    public void setIsOnline(boolean isOnline){
        mIsOnline = isOnline;
    }

    @Override
    protected void convert(BaseViewHolder helper, final DiaryLaceCache item) {
        // Online, imageSign goes straight to the image loader; offline, Utils.getImage maps it to
        // a name that is appended to the download folder path.
        if (mIsOnline) {
            ImageUtils.showHorizontal(mContext, item.imageSign, (ImageView) helper.getView(R.id.iv));
        } else {
            ImageUtils.showHorizontal(mContext, FileConstants.DIARY_SD_DOWNLOAD + Utils.getImage(item.imageSign), (ImageView) helper.getView(R.id.iv));
        }
        // The download icon is shown only while isDownload is false. Clicks on the row and on the
        // icon are both registered as child clicks with BaseQuickAdapter.
        helper.setGone(R.id.download, !item.isDownload)
                .addOnClickListener(R.id.rl_item)
                .addOnClickListener(R.id.download);
    }
}
