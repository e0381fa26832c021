/*
 * Frames a centred ImageView whose size is held in one shared LayoutParams, mParams. Each setter
 * changes that size, then removes and re-adds the view so the new size takes effect.
 */
package com.evrovex.diary.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evrovex.diary.R;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.utils.DensityUtil;

public class BgCropView extends FrameLayout {
	private ImageView imageView;
	private Context mContext;
	private LayoutParams mParams;

	public BgCropView(Context context) {
		this(context, null);
		mContext = context;
	}

	public BgCropView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
        imageView = new ImageView(mContext);
        imageView.setBackgroundResource(R.mipmap.cut);

        int width = DiaryApplication.getWidth() - DensityUtil.dip2px(88);
        // 高度按 7:12 的宽高比计算
        int height = width * 12 / 7;
        mParams = new LayoutParams(width, height);
		mParams.gravity = Gravity.CENTER;
		addView(imageView, mParams);
	}

    public void setParams(float state) {
        // The compound assignment truncates to int and scales the current size, so calls build on
        // each other: a factor of 0.5 applied twice turns 700 into 175.
        mParams.width *= state;
        mParams.height *= state;
        removeAllViews();
        addView(imageView, mParams);
    }

	public void setView(int width, int height) {
		mParams.width = width;
		mParams.height = height;

		removeAllViews();
		addView(imageView, mParams);
	}

	public void setImage(int resId) {
        //根据图片的宽高比设置
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
        float widthHeightRatio = (float) bitmap.getWidth() / (float) bitmap.getHeight();  //获取长宽比例
        // Width is fixed at 300 px; a 400 x 800 bitmap gives a ratio of 0.5 and a height of 600. A
        // new mParams replaces the old one, so earlier scaling from setParams is discarded.
        int destWidth = 300;
        int imageHeight = (int) (destWidth / widthHeightRatio);
        imageView.setBackgroundResource(resId);
        mParams = new LayoutParams(300, imageHeight);
		mParams.gravity = Gravity.CENTER;

		removeAllViews();
		addView(imageView, mParams);
	}

}
