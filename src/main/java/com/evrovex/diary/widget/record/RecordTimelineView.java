package com.evrovex.diary.widget.record;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Bar over the recorder showing the recorded clips against the maximum length: each kept clip
 * and the clip being recorded as a stretch of the duration colour, a gap in the offset colour
 * after each kept clip, and a mark in the select colour where the minimum length ends.
 */
public class RecordTimelineView extends View {

    private final List<Integer> mClips = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mMaxDuration;
    private int mMinDuration;
    /** Length of the clip being recorded, in ms. */
    private int mDuration;
    private int mDurationColor;
    private int mSelectColor;
    private int mOffsetColor;
    private int mBackgroundColor;

    public RecordTimelineView(Context context) {
        super(context);
    }

    public RecordTimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** All four are colour resource ids. */
    public void setColor(int durationColor, int selectColor, int offsetColor, int backgroundColor) {
        mDurationColor = ContextCompat.getColor(getContext(), durationColor);
        mSelectColor = ContextCompat.getColor(getContext(), selectColor);
        mOffsetColor = ContextCompat.getColor(getContext(), offsetColor);
        mBackgroundColor = ContextCompat.getColor(getContext(), backgroundColor);
        invalidate();
    }

    public void setMaxDuration(int maxDuration) {
        mMaxDuration = maxDuration;
        invalidate();
    }

    public void setMinDuration(int minDuration) {
        mMinDuration = minDuration;
        invalidate();
    }

    /** Length of the clip being recorded, in ms. */
    public void setDuration(int duration) {
        mDuration = duration;
        invalidate();
    }

    /** Keeps the clip being recorded as a finished clip; a clip of no length is not kept. */
    public void clipComplete() {
        if (mDuration > 0) {
            mClips.add(mDuration);
        }
        mDuration = 0;
        invalidate();
    }

    /** Drops the last kept clip. */
    public void deleteLast() {
        if (!mClips.isEmpty()) {
            mClips.remove(mClips.size() - 1);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        mPaint.setColor(mBackgroundColor);
        canvas.drawRect(0, 0, width, height, mPaint);
        if (mMaxDuration <= 0) {
            return;
        }
        float perMs = (float) width / mMaxDuration;
        float gap = Math.max(1f, getResources().getDisplayMetrics().density);
        float x = 0;
        for (int clip : mClips) {
            float end = Math.min(width, x + clip * perMs);
            mPaint.setColor(mDurationColor);
            canvas.drawRect(x, 0, end, height, mPaint);
            mPaint.setColor(mOffsetColor);
            canvas.drawRect(Math.max(x, end - gap), 0, end, height, mPaint);
            x = end;
        }
        if (mDuration > 0) {
            mPaint.setColor(mDurationColor);
            canvas.drawRect(x, 0, Math.min(width, x + mDuration * perMs), height, mPaint);
        }
        if (mMinDuration > 0 && mMinDuration < mMaxDuration) {
            float mark = mMinDuration * perMs;
            mPaint.setColor(mSelectColor);
            canvas.drawRect(mark, 0, mark + gap, height, mPaint);
        }
    }
}
