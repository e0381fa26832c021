/*
 * Draws text with an optional outline and keeps its own copies of style values beside those it
 * passes to TextView. When a stroke color is set, onDraw paints the text twice: first as an
 * outline in the stroke color, then filled in the current text color. The outline width grows with
 * the text size in sp. The setters for font, color, angle, mirror, line limits and spacing record
 * their values so the getters return what was last requested. Layout and invalidation requests are
 * passed on only while mFrozen is false.
 */
package com.evrovex.diary.widget.video.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.evrovex.diary.constants.FileConstants;

import java.io.File;

public class AutoResizingTextView extends TextView {
    private static final String TAG = "AutoResizingTextView";

    private final static int NO_LINE_LIMIT = -1;

    /**
     * An Integer, so null means no outline has been chosen; onDraw skips the outline pass for both
     * null and 0.
     */
    private Integer mCurrentStrokeColor;
    private int mCurrentColor = Color.WHITE;
    private String mFontPath;
    /**
     * Starts at 20 in every constructor but only reaches TextView through setFontSize;
     * generateStrokeWidth logs it but sizes the stroke from getTextSize.
     */
    private float mFontSize;
    private boolean isEditCompleted = false;
    /**
     * Angle in radians; Math.toDegrees converts it before setRotation.
     */
    private float mTextAngle;
    private boolean isMirror;

    /**
     * Box bounds and sizes stored by setters from outside; mWidth and mHeight are the values
     * getTextWidth and getTextHeight return before a Layout exists.
     */
    private int mTop;
    private int mBottom;
    private int mLeft;
    private int mRight;
    private int mWidth;
    private int mHeight;

    private int mLastWidth;
    private int mLastHeight;
    /**
     * While true, requestLayout and each invalidate and postInvalidate override return without
     * doing anything.
     */
    private boolean mFrozen = false;

    /**
     * Tracks the line limit given to setMaxLines, setLines or setSingleLine so that getMaxLines
     * can report it. It is 0 until one of these is called, and NO_LINE_LIMIT after
     * setSingleLine(false).
     */
    private int mMaxLines;
    private float mSpacingMult = 1.0f;
    private float mSpacingAdd = 0.0f;
    private boolean isTextOnly;

    public AutoResizingTextView(Context context) {
        super(context);
        mFontSize = 20;
    }

    public AutoResizingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFontSize = 20;
    }

    public AutoResizingTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mFontSize = 20;
    }

    public void setEditCompleted(boolean isEditCompleted) {
        this.isEditCompleted = isEditCompleted;
    }

    public void setTextWidth(int w) {
        this.mWidth = w;
    }

    public void setTextHeight(int h) {
        this.mHeight = h;
    }

    public void setTextOnly(boolean isTextOnly) {
        this.isTextOnly = isTextOnly;
    }

    public void setTextTop(int top) {
        this.mTop = top;
    }

    public void setTextBottom(int bottom) {
        this.mBottom = bottom;
    }

    public void setTextLeft(int left) {
        this.mLeft = left;
    }

    public void setTextRight(int right) {
        this.mRight = right;
    }

    // 初始化字体
    public void setFontPath(String fontPath) {
        this.mFontPath = fontPath;
        // A null or empty path falls back to the default font in FONT_FOLDER. In either branch the
        // typeface changes only if the file exists, so a missing file keeps the current typeface
        // while mFontPath still records the path given.
        if (TextUtils.isEmpty(mFontPath)) {
            String defaultFontPath = FileConstants.FONT_FOLDER + "alifont/Alibaba-PuHuiTi-Regular.otf";
            File defaultFontFile = new File(defaultFontPath);
            if (defaultFontFile.exists()) {
                setTypeface(Typeface.createFromFile(defaultFontPath));
            }
        } else {
            File fontFile = new File(mFontPath);
            // isFile also rejects a path that names a directory, which createFromFile could not
            // load.
            if (fontFile.exists() && fontFile.isFile()) {
                setTypeface(Typeface.createFromFile(mFontPath));
            }
        }
    }

    public String getFontPath() {
        return mFontPath;
    }

    /**
     * 恢复额外的信息
     *
     * @param height
     */
    public void restore(int width, int height) {
        // Only records the sizes; nothing is resized here.
        mLastHeight = height;
        mLastWidth = width;
    }

    /**
     * 设置文字颜色
     *
     * @param color
     */
    public void setCurrentColor(int color) {
        this.mCurrentColor = color;
        setTextColor(color);
    }

    /**
     * 镜像文字
     *
     * @param flag
     */
    public void setMirror(boolean flag) {
        this.isMirror = flag;
        // Mirroring negates the rotation taken from mTextAngle, e.g. 0.5 rad is about 28.6° and
        // becomes -28.6°. A later setTextAngle sets the positive sign again whatever isMirror
        // holds.
        float rotation = (float) Math.toDegrees(mTextAngle);
        setRotation(isMirror ? -rotation : rotation);
        requestLayout();
    }

    /**
     * 设置文字角度
     *
     * @param textAngle
     */
    public void setTextAngle(float textAngle) {
        this.mTextAngle = textAngle;
        float rotation = (float) Math.toDegrees(textAngle);
        setRotation(rotation);
    }

    /**
     * 获取文字角度
     *
     * @return
     */
    public float getTextRotation() {
        return mTextAngle;
    }

    /**
     * 设置文字描边颜色
     *
     * @param color
     */
    public void setTextStrokeColor(int color) {
        this.mCurrentStrokeColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int footColor = getCurrentTextColor();
        // Clears any shadow before each draw, so a shadow is never painted under the outline or
        // the fill.
        setShadowLayer(0, 0, 0, 0);
        // Outline pass: the shared TextPaint is switched to STROKE with round joins and the text
        // color is swapped to the stroke color for one super.onDraw. The style is then set back to
        // FILL so that the second pass fills the glyphs over the outline.
        if (mCurrentStrokeColor != null && mCurrentStrokeColor != 0) {
            TextPaint paint = getPaint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeMiter(10f);
            setTextColor(mCurrentStrokeColor);
            paint.setStrokeWidth(generateStrokeWidth());
            super.onDraw(canvas);
            paint.setStyle(Paint.Style.FILL);
        }
        // Restores the color read on entry; without this the stroke color would remain the text
        // color after the outline pass.
        setTextColor(footColor);
        super.onDraw(canvas);
    }

    /**
     * 根据当前TextView的字号动态的调整描边的粗细
     *
     * @return
     */
    private float generateStrokeWidth() {
        // Converts the pixel text size to sp. Up to 27 sp the width is 1 dp; above that it is 1 dp
        // × ((sp − 27) / 15 + 1), so 57 sp gives 30 / 15 + 1 = 3 dp. On API 19 with a text size
        // over 256 px the result is divided by 5.
        float fontSize = getTextSize();
        int size = px2sp(getContext(), fontSize);
        Log.d(TAG, "generateStrokeWidth: size：" + size);
        Log.d(TAG, "generateStrokeWidth: fontSize：" + mFontSize);
        float strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                getResources().getDisplayMetrics());
        if (size <= 27) {
            return strokeWidth;
        }
        size -= 27;
        float multiple = size / 15f + 1;
        float resultWidth = strokeWidth * multiple;
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            if (fontSize > 256) {
                return resultWidth / 5;
            }
        }
        return resultWidth;
    }

    /**
     * get the current text color.
     *
     * @return
     */
    public int getTextColor() {
        return mCurrentColor;
    }

    /**
     * get the current text stroke color
     *
     * @return
     */
    public int getTextStrokeColor() {
        // Reports 0 when no stroke color was set, the same value onDraw treats as no outline.
        return mCurrentStrokeColor != null ? mCurrentStrokeColor : 0;
    }

    @Override
    public void setText(final CharSequence text, BufferType type) {
        super.setText(text, type);
    }

    /**
     * 获取字体大小
     *
     * @return
     */
    public float getFontSize() {
        return mFontSize;
    }

    /**
     * 设置字体大小
     *
     * @param size
     */
    public void setFontSize(float size) {
        this.mFontSize = size;
        // setTextSize(float) reads the value as sp, so mFontSize is in sp.
        setTextSize(mFontSize);
    }

    @Override
    public int getMaxLines() {
        // Returns the tracked value instead of asking TextView, so it stays 0 until a line setter
        // runs.
        return mMaxLines;
    }

    @Override
    public void setMaxLines(int maxLines) {
        super.setMaxLines(maxLines);
        this.mMaxLines = maxLines;
    }

    @Override
    public void setSingleLine() {
        super.setSingleLine();
        this.mMaxLines = 1;
    }

    @Override
    public void setSingleLine(boolean singleLine) {
        super.setSingleLine(singleLine);
        if (singleLine) {
            this.mMaxLines = 1;
        } else {
            this.mMaxLines = NO_LINE_LIMIT;
        }
    }

    @Override
    public void setLines(int lines) {
        super.setLines(lines);
        this.mMaxLines = lines;
    }

    @Override
    public void setLineSpacing(float add, float mult) {
        super.setLineSpacing(add, mult);
        this.mSpacingMult = mult;
        this.mSpacingAdd = add;
    }

    /**
     * 将像素单位转换为显示文本单位
     *
     * @param context 上下文
     * @param pxValue 像素单位
     * @return 显示文本单位
     */
    public static int px2sp(Context context, float pxValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // Rounds to the nearest whole sp, e.g. 60 px at scaledDensity 3.0 gives 20 + 0.5, which
        // truncates to 20.
        return (int) (pxValue / fontScale + 0.5f);
    }

    @Override
    public void requestLayout() {
        if (!mFrozen) {
            super.requestLayout();
        }
    }

    @Override
    public void postInvalidate() {
        if (!mFrozen) {
            super.postInvalidate();
        }
    }

    @Override
    public void postInvalidate(int left, int top, int right, int bottom) {
        if (!mFrozen) {
            super.postInvalidate(left, top, right, bottom);
        }
    }

    @Override
    public void invalidate() {
        if (!mFrozen) {
            super.invalidate();
        }
    }

    @Override
    public void invalidate(Rect rect) {
        if (!mFrozen) {
            super.invalidate(rect);
        }
    }

    @Override
    public void invalidate(int left, int top, int right, int bottom) {
        if (!mFrozen) {
            super.invalidate(left, top, right, bottom);
        }
    }

    public int getTextWidth() {
        // Until the first layout pass there is no Layout, so the width given through setTextWidth
        // stands in; after that the Layout's width is used.
        Layout layout = getLayout();
        if (layout == null) {
            return mWidth;
        }
        getMeasuredWidth();
        return layout.getWidth();
    }

    public int getTextHeight() {
        Layout layout = getLayout();
        // Before layout, the height given through setTextHeight is returned instead of the
        // Layout's.
        if (layout == null) {
            return mHeight;
        }
        return getLayout().getHeight();
    }

    @Override
    public void setEllipsize(TextUtils.TruncateAt where) {
        // Ignores the argument; ellipsizing is always at the end.
        super.setEllipsize(TextUtils.TruncateAt.END);
    }

    @Override
    public void setTextAlignment(int textAlignment) {
        // Ignores the argument; alignment is always forced to the start of the text.
        super.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
    }

    @Override
    public void setWidth(int pixels) {
        super.setWidth(pixels);
    }

    public void setBg(@ColorRes int colorRes) {
        setBackgroundColor(ContextCompat.getColor(getContext(), colorRes));
    }
}
