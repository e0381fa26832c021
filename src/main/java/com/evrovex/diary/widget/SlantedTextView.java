/*
 * Draws a coloured band cut across the top-right corner and, when text is set, centres that text
 * on the band turned 45 degrees. Every size is taken from the current width and height on each
 * draw, so the band scales with the view; setText only stores the string and asks for a redraw.
 */
package com.evrovex.diary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

/**
 * A corner ribbon (a "new" or "free" badge): a band across the top-right corner with the text
 * along it.
 */
public class SlantedTextView extends View {

    private final Paint mBandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private String mText = "";

    public SlantedTextView(Context context) {
        this(context, null);
    }

    public SlantedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mBandPaint.setColor(Color.parseColor("#FF77B4"));
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextSize(10 * density);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setText(String text) {
        // null is stored as empty, which onDraw treats as no text.
        mText = text == null ? "" : text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        // The band is 40% of the shorter side; for example, a 100 × 100 view gives 40, so the band
        // runs from (0,0)–(40,0) on top down to (100,60)–(100,100) on the right.
        float band = Math.min(w, h) * 0.4f;
        // The band runs from the top edge to the right edge, band wide.
        mPath.reset();
        mPath.moveTo(w - h, 0);
        mPath.lineTo(w - h + band, 0);
        mPath.lineTo(w, h - band);
        mPath.lineTo(w, h);
        mPath.close();
        canvas.drawPath(mPath, mBandPaint);
        if (!TextUtils.isEmpty(mText)) {
            canvas.save();
            float cx = w - h / 2f + band / 4f;
            float cy = h / 2f - band / 4f;
            canvas.rotate(45, cx, cy);
            // Subtracting the mean of ascent and descent moves the baseline so the glyphs sit
            // vertically centred on (cx, cy).
            canvas.drawText(mText, cx, cy - (mTextPaint.ascent() + mTextPaint.descent()) / 2f, mTextPaint);
            canvas.restore();
        }
    }
}
