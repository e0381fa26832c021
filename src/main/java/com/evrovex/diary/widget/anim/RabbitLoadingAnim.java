package com.evrovex.diary.widget.anim;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

/**
 * The app's default pull-to-refresh header (60dp): a small figure that hops in place while the
 * list refreshes and rests on the ground otherwise.
 */
public class RabbitLoadingAnim extends LoopingRefreshHeader {

    public RabbitLoadingAnim(Context context) {
        this(context, null);
    }

    public RabbitLoadingAnim(Context context, AttributeSet attrs) {
        super(context, attrs, 60, 500L);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Up and down again along a parabola, once per hop.
        float hop = 4 * mProgress * (1 - mProgress);
        float unit = getHeight() / 10f;
        float cx = getWidth() / 2f;
        float ground = getHeight() - unit * 2;
        float bodyY = ground - unit * 1.5f - hop * unit * 3;
        // Body, head and two ears.
        canvas.drawCircle(cx, bodyY, unit * 1.5f, mPaint);
        canvas.drawCircle(cx + unit * 1.3f, bodyY - unit * 1.4f, unit, mPaint);
        canvas.drawOval(cx + unit * 0.7f, bodyY - unit * 4f, cx + unit * 1.2f, bodyY - unit * 1.8f, mPaint);
        canvas.drawOval(cx + unit * 1.4f, bodyY - unit * 4f, cx + unit * 1.9f, bodyY - unit * 1.8f, mPaint);
    }
}
