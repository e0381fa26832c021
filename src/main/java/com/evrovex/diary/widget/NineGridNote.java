/*
 * Grid of images with rounded corners; clicking any image opens ShowPicActivity on the full URL
 * list at that index with downloading enabled.
 */
package com.evrovex.diary.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import com.evrovex.diary.activity.ShowPicActivity;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.image.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 圆角九宫格图片，点击可查看并下载大图
 */
public class NineGridNote extends NineGridLayout {

    public NineGridNote(Context context) {
        super(context);
    }

    public NineGridNote(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean displayOneImage(RatioImageView imageView, String url, int parentWidth) {
        // Stretches the lone image to the full width of the grid view and a height of 228 dp
        // converted through DensityUtil.dip2px; returning false lets refresh add it without
        // placing it as a grid tile.
        setOneImageLayoutParams(imageView, parentWidth, DensityUtil.dip2px(228));
        ImageUtils.showRoundCrop(getContext(), url, imageView, 5);
        return false;
    }
    @Override
    protected void displayImage(final int index, RatioImageView imageView, String url) {
        // Passes 2 here and 5 for the single image to ImageUtils.showRoundCrop.
        ImageUtils.showRoundCrop(getContext(),url,imageView,2);
    }

    @Override
    protected void onClickImage(int i, String url, List<String> urlList) {
        Intent intent = new Intent(mContext, ShowPicActivity.class);
        // The cast works because the list handed over is NineGridLayout's mUrlList, which is an
        // ArrayList.
        intent.putStringArrayListExtra("imgUrls", (ArrayList<String>) urlList);
        intent.putExtra("position", i);
        intent.putExtra("showDownload",true);
        getContext().startActivity(intent);
    }
}
