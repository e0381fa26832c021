/*
 * Grid of images for shop comments, loaded with Glide through one placeholder and error image and
 * cached on disk. A lone image is shown larger than a grid tile, and any click opens
 * ShowPicActivity at the clicked position.
 */
package com.evrovex.diary.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.ShowPicActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品评论的九宫格图片，单张图片时放大显示
 */
public class NineGridShopComment extends NineGridLayout {


    public NineGridShopComment(Context context) {
        super(context);
    }

    public NineGridShopComment(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean displayOneImage(RatioImageView imageView, String url, int parentWidth) {
        // refresh has already laid the image out as an mSingleWidth square, so both sides become
        // 1.56 times that, e.g. 101 px tiles give a 157 px square after truncation.
        setOneImageLayoutParams(imageView, (int) (imageView.getWidth() * 1.56), (int) (imageView.getHeight() * 1.56));
        Glide.with(getContext())
                .load(url)
                .centerCrop()
                .dontAnimate()
                .error(R.mipmap.channel_default_2_1_h)
                .placeholder(R.mipmap.channel_default_2_1_h)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
        return false;

    }

    @Override
    protected void displayImage(final int index, RatioImageView imageView, String url) {

        // No centerCrop call here, unlike the single image; the tiles already carry the
        // CENTER_CROP scale type set in createImageView.
        Glide.with(getContext())
                .load(url)
                .dontAnimate()
                .error(R.mipmap.channel_default_2_1_h)
                .placeholder(R.mipmap.channel_default_2_1_h)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);

    }

    @Override
    protected void onClickImage(int i, String url, List<String> urlList) {
        Intent intent = new Intent(mContext, ShowPicActivity.class);
        intent.putStringArrayListExtra("imgUrls", (ArrayList<String>) urlList);
        // No showDownload extra is set, unlike NineGridNote.
        intent.putExtra("position", i);
        getContext().startActivity(intent);
    }
}
