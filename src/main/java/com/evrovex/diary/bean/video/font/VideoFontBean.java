/*
 * Holds a snapshot of one video caption, fixed at construction. The 45 constructor arguments map
 * one-to-one onto fields and there are no setters, so the getters return the values exactly as
 * passed. Every field except the Bitmap is a primitive, a String or a primitive array, so Java
 * serialization can write them all.
 */
package com.evrovex.diary.bean.video.font;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * A caption placed on a video, kept so the caption can be put back when the edit resumes
 * (see ConverterUtils). serialized marks a bean made from a live caption.
 */
public class VideoFontBean implements Serializable {
    /**
     * No serialVersionUID is declared, so the runtime derives one from the class shape. Adding,
     * removing or retyping any field changes that value, and beans serialized earlier can then no
     * longer be read back.
     */
    private int resId;
    private String path;
    private int viewId;
    private int mAnimationType;
    private boolean pasterReady;
    private String name;
    private int width;
    private int height;
    /**
     * start, end and duration are independent longs. The constructor does not check that end
     * exceeds start or that their difference matches duration.
     */
    private long start;
    private long end;
    private int y;
    private int x;
    private float rotation;
    private long duration;
    private int kernelFrame;
    private int[] frameArry;
    private long[] timeArry;
    private float mXRatio;
    private float mYRatio;
    private float mWidthRatio;
    private float mHeightRatio;
    private boolean mirror;
    private boolean track;
    /**
     * textAlignment and mTextAlignment are two separate ints, each with its own getter, and the
     * bean does not keep them equal.
     */
    private int textAlignment;
    private String text;
    private String textBmpPath;
    private int textWidth;
    private int textHeight;
    private int textColor;
    private int dTextColor;
    private int textStrokeColor;
    private int dTextStrokeColor;
    private String font;
    private boolean hasStroke;
    private boolean hasLabel;
    private int textLabelColor;
    /**
     * Because this field is transient, Java serialization skips it. getmBackgroundBmp therefore
     * returns null on a bean read back from serialization, and readers must handle that null.
     */
    private transient Bitmap mBackgroundBmp;
    private String mBackgroundBmpPath;
    private int mTextSize;
    private int mTextPaddingX;
    private int mTextPaddingY;
    private int mTextAlignment;
    private boolean needSaveBmp;
    private int mTextMaxLines;
    private boolean serialized;

    /**
     * Assigns each argument to the field of the same name, in the declared order. Long runs of
     * same-typed neighbours (y then x, the four float ratios, the colour ints) let swapped
     * arguments compile, so callers must follow this order exactly. Note that y comes before x.
     */
    public VideoFontBean(int resId, String path, int viewId, int mAnimationType,
                         boolean pasterReady, String name, int width, int height, long start,
                         long end, int y, int x, float rotation, long duration, int kernelFrame,
                         int[] frameArry, long[] timeArry, float mXRatio, float mYRatio,
                         float mWidthRatio, float mHeightRatio, boolean mirror, boolean track,
                         int textAlignment, String text, String textBmpPath, int textWidth,
                         int textHeight, int textColor, int dTextColor, int textStrokeColor,
                         int dTextStrokeColor, String font, boolean hasStroke, boolean hasLabel,
                         int textLabelColor, Bitmap mBackgroundBmp,
                         String mBackgroundBmpPath, int mTextSize, int mTextPaddingX,
                         int mTextPaddingY, int mTextAlignment, boolean needSaveBmp,
                         int mTextMaxLines, boolean serialized) {
        this.resId = resId;
        this.path = path;
        this.viewId = viewId;
        this.mAnimationType = mAnimationType;
        this.pasterReady = pasterReady;
        this.name = name;
        this.width = width;
        this.height = height;
        this.start = start;
        this.end = end;
        this.y = y;
        this.x = x;
        this.rotation = rotation;
        this.duration = duration;
        this.kernelFrame = kernelFrame;
        // Both arrays are stored by reference, not copied, and getFrameArry and getTimeArry hand
        // the same arrays back. Writing into a returned array, or into the caller's original,
        // therefore changes this bean.
        this.frameArry = frameArry;
        this.timeArry = timeArry;
        this.mXRatio = mXRatio;
        this.mYRatio = mYRatio;
        this.mWidthRatio = mWidthRatio;
        this.mHeightRatio = mHeightRatio;
        this.mirror = mirror;
        this.track = track;
        this.textAlignment = textAlignment;
        this.text = text;
        this.textBmpPath = textBmpPath;
        this.textWidth = textWidth;
        this.textHeight = textHeight;
        this.textColor = textColor;
        this.dTextColor = dTextColor;
        this.textStrokeColor = textStrokeColor;
        this.dTextStrokeColor = dTextStrokeColor;
        this.font = font;
        this.hasStroke = hasStroke;
        this.hasLabel = hasLabel;
        this.textLabelColor = textLabelColor;
        this.mBackgroundBmp = mBackgroundBmp;
        this.mBackgroundBmpPath = mBackgroundBmpPath;
        this.mTextSize = mTextSize;
        this.mTextPaddingX = mTextPaddingX;
        this.mTextPaddingY = mTextPaddingY;
        this.mTextAlignment = mTextAlignment;
        this.needSaveBmp = needSaveBmp;
        this.mTextMaxLines = mTextMaxLines;
        this.serialized = serialized;
    }

    public int getResId() {
        return resId;
    }

    public int getViewId() {
        return viewId;
    }

    public int getmAnimationType() {
        return mAnimationType;
    }

    public String getName() {
        return name;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }

    public int getY() {
        return y;
    }

    public int getX() {
        return x;
    }

    public float getRotation() {
        return rotation;
    }

    public long getDuration() {
        return duration;
    }

    public int getKernelFrame() {
        return kernelFrame;
    }

    public int[] getFrameArry() {
        return frameArry;
    }

    public long[] getTimeArry() {
        return timeArry;
    }

    public float getmXRatio() {
        return mXRatio;
    }

    public float getmYRatio() {
        return mYRatio;
    }

    public float getmWidthRatio() {
        return mWidthRatio;
    }

    public float getmHeightRatio() {
        return mHeightRatio;
    }

    public boolean isMirror() {
        return mirror;
    }

    public boolean isTrack() {
        return track;
    }

    public int getTextAlignment() {
        return textAlignment;
    }

    public String getText() {
        return text;
    }

    public String getTextBmpPath() {
        return textBmpPath;
    }

    public int getTextWidth() {
        return textWidth;
    }

    public int getTextHeight() {
        return textHeight;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getdTextColor() {
        return dTextColor;
    }

    public int getTextStrokeColor() {
        return textStrokeColor;
    }

    public int getdTextStrokeColor() {
        return dTextStrokeColor;
    }

    public String getFont() {
        return font;
    }

    public boolean isHasStroke() {
        return hasStroke;
    }

    public boolean isHasLabel() {
        return hasLabel;
    }

    public int getTextLabelColor() {
        return textLabelColor;
    }

    public Bitmap getmBackgroundBmp() {
        return mBackgroundBmp;
    }

    public String getmBackgroundBmpPath() {
        return mBackgroundBmpPath;
    }

    public int getmTextSize() {
        return mTextSize;
    }

    public int getmTextPaddingX() {
        return mTextPaddingX;
    }

    public int getmTextPaddingY() {
        return mTextPaddingY;
    }

    public int getmTextAlignment() {
        return mTextAlignment;
    }

    public boolean isNeedSaveBmp() {
        return needSaveBmp;
    }

    public int getmTextMaxLines() {
        return mTextMaxLines;
    }
}
