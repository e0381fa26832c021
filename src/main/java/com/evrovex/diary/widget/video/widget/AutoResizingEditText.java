package com.evrovex.diary.widget.video.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;

import java.io.File;

/**
 * Input box of the caption editor. It shows the caption as it will look: in the chosen font file,
 * size (sp) and colour, with an outline in the stroke colour (0 for none). A caption that is not
 * text only keeps the box size it was given.
 */
public class AutoResizingEditText extends EditText {

    private int mCurrentColor = Color.WHITE;
    private int mCurrentStrokeColor;
    private String mFontPath;
    private float mFontSize = 20;
    private boolean isTextOnly;
    /** True while onDraw swaps the colours, so the swap does not ask for another draw. */
    private boolean mDrawing;

    public AutoResizingEditText(Context context) {
        super(context);
    }

    public AutoResizingEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoResizingEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTextOnly(boolean isTextOnly) {
        this.isTextOnly = isTextOnly;
    }

    /** The box keeps at least this width (px) unless the caption is text only. */
    public void setTextWidth(int width) {
        if (!isTextOnly && width > 0) {
            setMinWidth(width);
        }
    }

    /** The box keeps at least this height (px) unless the caption is text only. */
    public void setTextHeight(int height) {
        if (!isTextOnly && height > 0) {
            setMinHeight(height);
        }
    }

    /** Uses the font file at path when there is one. */
    public void setFontPath(String path) {
        mFontPath = path;
        if (!TextUtils.isEmpty(path) && new File(path).isFile()) {
            setTypeface(Typeface.createFromFile(path));
        }
    }

    public String getFontPath() {
        return mFontPath;
    }

    /** Size in sp. */
    public void setFontSize(float size) {
        mFontSize = size;
        setTextSize(size);
    }

    public float getFontSize() {
        return mFontSize;
    }

    public void setCurrentColor(int color) {
        mCurrentColor = color;
        setTextColor(color);
    }

    public int getTextColor() {
        return mCurrentColor;
    }

    public void setTextStrokeColor(int color) {
        mCurrentStrokeColor = color;
        invalidate();
    }

    public int getTextStrokeColor() {
        return mCurrentStrokeColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mCurrentStrokeColor == 0) {
            super.onDraw(canvas);
            return;
        }
        // Outline pass in the stroke colour, then the fill pass in the text colour on top.
        mDrawing = true;
        TextPaint paint = getPaint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
        setTextColor(mCurrentStrokeColor);
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.FILL);
        setTextColor(mCurrentColor);
        super.onDraw(canvas);
        mDrawing = false;
    }

    @Override
    public void invalidate() {
        if (!mDrawing) {
            super.invalidate();
        }
    }
}
