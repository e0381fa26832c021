// Stand-in for the Aliyun short-video SDK: a caption on a video, as plain data (place, timing,
// text and its look). The SDK's renderer that draws it is not here.
package com.aliyun.svideo.sdk.external.struct.effect;

import android.graphics.Bitmap;

public class EffectText {
    private int resId;
    private String path;
    private int viewId;
    private int animationType;
    private boolean pasterReady;
    private float xRatio;
    private float yRatio;
    private float widthRatio;
    private float heightRatio;

    public String name;
    public int width;
    public int height;
    public long start;
    public long end;
    public int y;
    public int x;
    public float rotation;
    public long duration;
    public int kernelFrame;
    public int[] frameArry;
    public long[] timeArry;
    public boolean mirror;
    public boolean isTrack;
    public int textAlignment;
    public String text;
    public String textBmpPath;
    public int textWidth;
    public int textHeight;
    public int textColor;
    public int dTextColor;
    public int textStrokeColor;
    public int dTextStrokeColor;
    public String font;
    public boolean hasStroke;
    public boolean hasLabel;
    public int textLabelColor;
    public Bitmap mBackgroundBmp;
    public String mBackgroundBmpPath;
    public int mTextSize;
    public int mTextPaddingX;
    public int mTextPaddingY;
    public int mTextAlignment;
    public boolean needSaveBmp;
    public int mTextMaxLines;

    public EffectText(String path) {
        this.path = path;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public String getPath() {
        return path;
    }

    public int getViewId() {
        return viewId;
    }

    public void setViewId(int viewId) {
        this.viewId = viewId;
    }

    public int getAnimationType() {
        return animationType;
    }

    public void setAnimationType(int animationType) {
        this.animationType = animationType;
    }

    public boolean isPasterReady() {
        return pasterReady;
    }

    public float getXRatio() {
        return xRatio;
    }

    public void setXRatio(float xRatio) {
        this.xRatio = xRatio;
    }

    public float getYRatio() {
        return yRatio;
    }

    public void setYRatio(float yRatio) {
        this.yRatio = yRatio;
    }

    public float getWidthRatio() {
        return widthRatio;
    }

    public void setWidthRatio(float widthRatio) {
        this.widthRatio = widthRatio;
    }

    public float getHeightRatio() {
        return heightRatio;
    }

    public void setHeightRatio(float heightRatio) {
        this.heightRatio = heightRatio;
    }
}
