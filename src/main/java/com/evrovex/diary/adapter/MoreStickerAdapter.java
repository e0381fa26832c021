/*
 * Shows sticker entries as square grid cells, four per row, through BaseQuickAdapter's convert.
 * When the host is DiaryStickerNewActivity, convert reads that activity's mIsMultiple and
 * mSelectData to draw a selection mark. It then builds either a delete-only cell for an imageless
 * "keep" entry or an image cell with badges, a tip and a background color.
 */
package com.evrovex.diary.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.DiaryStickerNewActivity;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.db.cache.common.DiaryStickerCache;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.image.ImageUtils;
import com.evrovex.diary.widget.SlantedTextView;

import java.util.List;

public class MoreStickerAdapter extends BaseQuickAdapter<DiaryStickerCache, BaseViewHolder> {

    /**
     * Set only by the three-argument constructor. When it is true and the stored "is_vip" flag is
     * false, every image cell shows its download view.
     */
    private boolean mExclusive;

    /**
     * Computed once, when the class loads. With a width of 1080 and dip2px(60) returning 180,
     * (1080 - 180) / 4 = 225 pixels, and integer division drops any remainder.
     */
    private static final int ITEM_WIDTH = (DiaryApplication.getWidth() - DensityUtil.dip2px(60)) / 4;
    private static final int ITEM_HEIGHT = ITEM_WIDTH;

    public MoreStickerAdapter(int layoutResId, @Nullable List<DiaryStickerCache> data) {
        super(layoutResId, data);
    }

    public MoreStickerAdapter(int layoutResId, @Nullable List<DiaryStickerCache> data, boolean exclusive) {
        super(layoutResId, data);
        mExclusive = exclusive;
    }

    @Override
    protected void convert(BaseViewHolder helper, DiaryStickerCache item) {
        // Giving both sides ITEM_WIDTH keeps each cell square whatever the layout file declares.
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) (helper.getView(R.id.ll_item)).getLayoutParams();
        lp.width = ITEM_WIDTH;
        lp.height = lp.width;
        helper.getView(R.id.ll_item).setLayoutParams(lp);

        //设置选中状态

        if (mContext instanceof DiaryStickerNewActivity) {
            // Outside multiple mode, both the check mark and the gray overlay are hidden. For any
            // other kind of context, neither view is touched.
            if (((DiaryStickerNewActivity) mContext).mIsMultiple) {
                helper.getView(R.id.iv_select).setVisibility(View.VISIBLE);

                // The sticker counts as selected when any entry in mSelectData has an equal resid.
                // The scan stops at the first match, and a null or empty list leaves it
                // unselected.
                boolean isSelect = false;
                if (((DiaryStickerNewActivity) mContext).mSelectData != null && ((DiaryStickerNewActivity) mContext).mSelectData.size() > 0) {
                    for (int i = 0; i < ((DiaryStickerNewActivity) mContext).mSelectData.size(); i++) {
                        if (item.resid.equals(((DiaryStickerNewActivity) mContext).mSelectData.get(i).resid)) {
                            isSelect = true;
                            break;
                        }
                    }
                }
                setSelectUI((ImageView) helper.getView(R.id.iv_select),
                        (ImageView) helper.getView(R.id.transparent_bg), isSelect);
            } else {
                helper.getView(R.id.transparent_bg).setVisibility(View.GONE);
                helper.getView(R.id.iv_select).setVisibility(View.GONE);
            }
        }

        // Only the delete view is shown here, and its clicks reach the adapter's child-click
        // listener.
        if("keep".equals(item.key) && TextUtils.isEmpty(item.resimg)){
            helper.setGone(R.id.img_delete,true).setGone(R.id.iv_new,false).setGone(R.id.iv_sticker,false)
                .setGone(R.id.img_collect,false).setGone(R.id.download,false).setGone(R.id.slantedTextview,false)
                .addOnClickListener(R.id.img_delete);
        }else {
            ImageUtils.showSquare(mContext, item.resimg, (ImageView) helper.getView(R.id.iv_sticker));
            // setGone(id, true) shows a view and false hides it. The collect mark follows
            // item.keep, the new mark needs isnew to be "1", and taps and long presses on the
            // image reach the adapter's listeners.
            helper.setGone(R.id.download, false).setGone(R.id.img_delete,false).setGone(R.id.img_collect, item.keep).setGone(R.id.iv_sticker, true)
                .setGone(R.id.iv_new, "1".equals(item.isnew))
                .addOnClickListener(R.id.iv_sticker)
                .addOnLongClickListener(R.id.iv_sticker);
            if (!SPUtils.getBoolean("is_vip", false) && mExclusive) {
                helper.setGone(R.id.download, true);
            }

            // This runs after the new mark is set, so a non-empty tip replaces that mark even when
            // isnew is "1".
            if (TextUtils.isEmpty(item.tips)) {
                helper.getView(R.id.slantedTextview).setVisibility(View.GONE);
            } else {
                ((SlantedTextView) helper.getView(R.id.slantedTextview)).setText(item.tips);
                helper.getView(R.id.slantedTextview).setVisibility(View.VISIBLE);
                helper.getView(R.id.iv_new).setVisibility(View.GONE);
            }

            // The length test skips empty and one-character values. In that case the background is
            // left unchanged.
            if (!TextUtils.isEmpty(item.getBgColor()) && item.getBgColor().length() > 1) {
                helper.getView(R.id.rl_sticker_bg).setBackgroundColor(Color.parseColor(item.getBgColor()));
            }

        }
    }

    private void setSelectUI(ImageView selectImg, ImageView grayLayout, boolean isSelect) {
        if (isSelect) {
            selectImg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.white_select));
            grayLayout.setVisibility(View.VISIBLE);
        } else {
            selectImg.setImageDrawable(null);
            grayLayout.setVisibility(View.GONE);
        }
    }
}
