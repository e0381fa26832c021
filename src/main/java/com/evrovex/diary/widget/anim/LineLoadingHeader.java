package com.evrovex.diary.widget.anim;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

/**
 * A slim pull-to-refresh header (4dp): while refreshing a line grows from the centre to both edges
 * over and over; at rest it is empty.
 */
public class LineLoadingHeader extends LoopingRefreshHeader {

    public LineLoadingHeader(Context context) {
        this(context, null);
    }

    public LineLoadingHeader(Context context, AttributeSet attrs) {
        super(context, attrs, 4, 800L);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mProgress <= 0f) {
            return;
        }
        float half = getWidth() / 2f * mProgress;
        mPaint.setAlpha((int) (255 * (1f - mProgress * 0.7f)));
        canvas.drawRect(getWidth() / 2f - half, 0, getWidth() / 2f + half, getHeight(), mPaint);
    }
}
