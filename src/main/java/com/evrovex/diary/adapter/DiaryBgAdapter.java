/*
 * Binds diary page backgrounds in three row layouts chosen by each item's `layoutType`. Layout 0
 * is a background cell, 1 is a custom color tile and 2 is a custom background tile. Only layout 0
 * rows get real content. How they are filled depends on `mType`. With type 0, the image comes from
 * an online URL or from the local download folder, depending on `mIsOnline`. With type 1, the row
 * is a collected item, and "keep" entries with no image are shown as a delete tile. Clicks are
 * registered on child views through the base adapter, so the caller handles them in its item-child
 * listeners.
 */
package com.evrovex.diary.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.evrovex.diary.R;
import com.evrovex.diary.constants.FileConstants;
import com.evrovex.diary.db.cache.common.DiaryBgCache;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.image.ImageUtils;

import java.util.List;

/**
 *
 * 页面背景图和自定义颜色/背景适配器
 */

public class DiaryBgAdapter extends BaseQuickAdapter<DiaryBgCache, BaseViewHolder> {
    /**
     * Only the five-argument constructor sets this. When it equals "vip", users who are not VIP
     * get no download button.
     */
    private String mExclusive;

    private boolean mIsArtist;
    /**
     * Selects how background cells are filled: 0 or 1. Any other value leaves only the title, the
     * VIP check and the click registrations.
     */
    private int mType;
    /**
     * Only read when `mType` is 0, so it must be set before the rows are bound.
     */
    private boolean mIsOnline = false; // 是否是线上图片

    public DiaryBgAdapter(int layoutResId, @Nullable List<DiaryBgCache> data, int type, boolean isArtist) {
        super(layoutResId, data);
        mType = type;
        mIsArtist = isArtist;
        setMultiTypeDelegate(new MultiTypeDelegate<DiaryBgCache>() {
            @Override
            protected int getItemType(DiaryBgCache entity) {
                // Every item must carry a `layoutType` of 0, 1 or 2. Those are the only values
                // mapped to layouts.
                return entity.layoutType; //根据实体中的layoutType字段进行布局的映射
            }
        });
        getMultiTypeDelegate()
                .registerItemType(0, R.layout.local_bg_item)
                .registerItemType(1, R.layout.item_custom_color_layout)
                .registerItemType(2, R.layout.item_custom_bg_layout);
    }


    /**
     * Unlike the other two constructors, this one registers no per-type layout mapping.
     */
    public DiaryBgAdapter(int layoutResId, @Nullable List<DiaryBgCache> data, int type, boolean isArtist, String exclusive) {
        super(layoutResId, data);
        mType = type;
        mIsArtist = isArtist;
        mExclusive = exclusive;

    }

    public DiaryBgAdapter(int type, boolean isArtist) {
        // Starts with no data, so items must be supplied later through the base adapter.
        super(null);
        mType = type;
        mIsArtist = isArtist;
        setMultiTypeDelegate(new MultiTypeDelegate<DiaryBgCache>() {
            @Override
            protected int getItemType(DiaryBgCache entity) {
                return entity.layoutType; //根据实体中的layoutType字段进行布局的映射
            }
        });
        getMultiTypeDelegate()
                .registerItemType(0, R.layout.local_bg_item)
                .registerItemType(1, R.layout.item_custom_color_layout)
                .registerItemType(2, R.layout.item_custom_bg_layout);

    }

    public void setIsOnline(boolean isOnline) {
        mIsOnline = isOnline;
    }

    @Override
    protected void convert(BaseViewHolder helper, DiaryBgCache item) {
        // The switch runs on the row's view type, which comes from the item's `layoutType` through
        // the delegate.
        switch (helper.getItemViewType()) {
            // Color and background tiles show no item data; they only report taps on the root
            // layout.
            case 1: {
                helper.addOnClickListener(R.id.item_root_layout);
                break;
            }
            case 2: {
                helper.addOnClickListener(R.id.item_root_layout);
                break;
            }
            case 0: {
                helper.setText(R.id.title, item.name);
                // For type 0, the cell hides its choose mark and download button. The image is
                // loaded from the item's absolute URL when online, or else from the download
                // folder joined with the file name taken from `imageSign`.
                if (mType == 0) {
                    helper.getView(R.id.choose).setVisibility(View.GONE);
                    if (mIsOnline) {
                        ImageUtils.showVerticalRound(mContext, Utils.getAbsoluteUrl(item.imageSign), (ImageView) helper.getView(R.id.pic), 5);
                    } else {
                        ImageUtils.showVerticalRound(mContext, FileConstants.DIARY_SD_DOWNLOAD + Utils.getImage(item.imageSign), (ImageView) helper.getView(R.id.pic), 5);
                    }

                    helper.setGone(R.id.download, false);
                } else if (mType == 1) {
                    // A "keep" item with an empty `imageSign` hides the image, the choose mark,
                    // download, new and collect icons, and shows only a delete button that reports
                    // clicks.
                    if ("keep".equals(item.type) && TextUtils.isEmpty(item.imageSign)) { // keep 类型且没有图片的项单独处理
                        helper.setGone(R.id.pic, false)
                                .setGone(R.id.img_delete, true)
                                .setGone(R.id.choose, false)
                                .setGone(R.id.download, false)
                                .setGone(R.id.iv_new, false)
                                .setGone(R.id.img_collect, false)
                                .addOnClickListener(R.id.img_delete);
                    } else {
                        // Other type 1 items show the image, which reports both taps and long
                        // presses. The collect icon shows only when `keep` is true, and the new
                        // badge only when `isNew` is exactly "1".
                        ImageUtils.showVerticalRound(mContext, item.imageSign, (ImageView) helper.getView(R.id.pic), 5);
                        helper.setGone(R.id.pic, true)
                                .setGone(R.id.img_delete, false)
                                .setGone(R.id.img_collect, item.keep)
                                .addOnClickListener(R.id.pic)
                                .addOnLongClickListener(R.id.pic);
                        helper.getView(R.id.choose).setVisibility(View.GONE);
                        helper.setGone(R.id.iv_new, "1".equals(item.isNew));
                        helper.setGone(R.id.download, false);
                    }
                }
                // This check runs after the type branches, so it hides the download button for a
                // "vip" exclusive set whatever the branches did before.
                if (!SPUtils.getBoolean("is_vip", false) && "vip".equals(mExclusive))
                    helper.getView(R.id.download).setVisibility(View.GONE);
                // Taps on the cell body and the download button are always reported, even when the
                // download button is hidden.
                helper.addOnClickListener(R.id.bg_layout).addOnClickListener(R.id.download);
                break;
            }
            default:
                break;
        }

    }

}
