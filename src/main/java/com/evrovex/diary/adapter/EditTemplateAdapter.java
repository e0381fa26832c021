/*
 * Binds diary template entries to cards whose image height can follow a given item width. With
 * pageType 1 it lists the user's own templates. When the header flag is set, the first two
 * positions show bundled blank and picture entries, and the rest load through loadBanItem or
 * loadMyCommonItem. Any other pageType shows the remote image, a new badge and a price label.
 * calculateImageViewLayout writes mWidth and mHeight, which the loaders read, so convert calls it
 * before them.
 */
package com.evrovex.diary.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evrovex.diary.R;
import com.evrovex.diary.constants.FileConstants;
import com.evrovex.diary.db.cache.common.DiaryTemplateCache;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.image.ImageUtils;

import java.io.File;
import java.util.List;

public class EditTemplateAdapter extends BaseQuickAdapter<DiaryTemplateCache, BaseViewHolder> {

    /**
     * Image height is width divided by this; an item width of 300 gives 300 / 0.5706522 ≈ 525.7,
     * truncated to 525.
     */
    private static final float RATIO = 0.5706522f;
    /**
     * Set to 5 when pageType is 1 with the header shown; the field keeps that value for all later
     * binds.
     */
    private int ROUND_RADIUS_DP = 16;
    private int mItemWidth;
    private boolean mIsShowHeader;
    private int mPageType;
    private int mWidth;
    private int mHeight;
    private final static String IS_NEW_VISIBLE = "1";//显示new标签

    public EditTemplateAdapter(int layoutResId, @Nullable List<DiaryTemplateCache> data, int itemWidth, boolean isShowHeader, int pageType) {
        super(layoutResId, data);
        // 105×184dp is the load size used while itemWidth is 0.
        this.mWidth = DensityUtil.dip2px(105);
        this.mHeight = DensityUtil.dip2px(184);
        this.mItemWidth = itemWidth;
        this.mIsShowHeader = isShowHeader;
        this.mPageType = pageType;
    }

    @Override
    protected void convert(BaseViewHolder helper, DiaryTemplateCache item) {
        ImageView imageView = helper.getView(R.id.iv_img);
        imageView = calculateImageViewLayout(imageView);
        TextView tvPrice = helper.getView(R.id.tv_price);
        if (mPageType == 1) {
            if (mIsShowHeader) {
                ROUND_RADIUS_DP = 5;
                // Positions 0 and 1 show fixed entries, so the data items bound there never show
                // their own image or title.
                if (helper.getAdapterPosition() == 0) {
                    ImageUtils.showVerticalNoDefault(mContext, R.mipmap.pic_template_blank, imageView, ROUND_RADIUS_DP);
                    helper.setText(R.id.tv_title, mContext.getString(R.string.blank_template))
                            .setGone(R.id.iv_new, false);
                } else if (helper.getAdapterPosition() == 1) {
                    ImageUtils.showVerticalNoDefault(mContext, R.mipmap.pic_template_pic, imageView, ROUND_RADIUS_DP);
                    helper.setText(R.id.tv_title, mContext.getString(R.string.pic_template)).
                            setGone(R.id.iv_new, false);
                } else {
                    // A non-empty banId loads the item's pic and title; otherwise imageSign and
                    // name are used.
                    if (!TextUtils.isEmpty(item.banId)) {
                        loadBanItem(imageView,helper,item);
                    } else {
                        loadMyCommonItem(imageView,helper,item);
                    }
                }
            } else {
                if (!TextUtils.isEmpty(item.banId)) {
                    loadBanItem(imageView,helper,item);
                } else {
                    loadMyCommonItem(imageView,helper,item);
                }
            }
        } else {
            ImageUtils.showVerticalRoundTopWidth(mContext, Utils.getCorrectDiaryImageUrl(item.imageSign, 0, 0, true), imageView, mWidth, mHeight, ROUND_RADIUS_DP);
            // The new badge shows only when isNew equals "1".
            helper.setText(R.id.tv_title, item.name).setGone(R.id.iv_new, TextUtils.equals(IS_NEW_VISIBLE, item.isNew));
            tvPrice.setVisibility(View.VISIBLE);
            helper.getView(R.id.rl_price).setVisibility(View.VISIBLE);
            // An empty price or "0" shows the free label; otherwise price holds hundredths, so
            // "1990" shows ￥19.9, and a non-numeric value throws NumberFormatException.
            if (TextUtils.isEmpty(item.price)) {
                tvPrice.setText(mContext.getResources().getString(R.string.free));
            } else {
                if (Integer.parseInt(item.price) == 0) {
                    tvPrice.setText(mContext.getResources().getString(R.string.free));
                } else {
                    tvPrice.setText("￥" + Integer.parseInt(item.price) / 100f);
                }
            }
        }
        // Registers the image as a child click target so the adapter's child click listener
        // receives its taps.
        helper.addOnClickListener(R.id.iv_img);
    }

    private ImageView calculateImageViewLayout(ImageView imageView) {
        // An itemWidth of 0 leaves the layout's height and the default load size unchanged.
        if (mItemWidth != 0) {
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            layoutParams.height = (int) (mItemWidth / RATIO);
            imageView.setLayoutParams(layoutParams);
            this.mWidth = mItemWidth;
            this.mHeight = layoutParams.height;
        }
        return imageView;
    }

    private void loadMyCommonItem(ImageView imageView, BaseViewHolder helper, DiaryTemplateCache item) {
        if (item.isDownload) {
            // The local copy sits in the download folder under the name Utils.getImage gives; if
            // the file is missing, the remote URL is used even when isDownload is true.
            String path = FileConstants.DIARY_SD_DOWNLOAD + Utils.getImage(item.imageSign);
            if (new File(path).exists()) {
                ImageUtils.showVerticalRoundTopWidth(mContext, path, imageView, mWidth, mHeight, ROUND_RADIUS_DP);
            } else {
                ImageUtils.showVerticalRoundTopWidth(mContext, Utils.getCorrectDiaryImageUrl(item.imageSign, 0, 0, true), imageView, mWidth, mHeight, ROUND_RADIUS_DP);
            }
        } else {
            ImageUtils.showVerticalRoundTopWidth(mContext, Utils.getCorrectDiaryImageUrl(item.imageSign, 0, 0, true), imageView, mWidth, mHeight, ROUND_RADIUS_DP);
        }
        helper.setText(R.id.tv_title, item.name)
                .setGone(R.id.iv_new, false);
    }

    private void loadBanItem(ImageView imageView, BaseViewHolder helper, DiaryTemplateCache item) {
        // These items never show the new badge, whatever isNew holds.
        ImageUtils.showVerticalRoundTopWidth(mContext, Utils.getCorrectDiaryImageUrl(item.pic, 0, 0, true), imageView, mWidth, mHeight, ROUND_RADIUS_DP);
        helper.setText(R.id.tv_title, item.title).setGone(R.id.iv_new, false);
    }
}
