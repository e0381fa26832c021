package com.evrovex.diary.widget.anim;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * The app's default pull-to-refresh header (60dp): a small figure that hops in place while the
 * list refreshes and rests on the ground otherwise.
 */
public class RabbitLoadingAnim extends View implements RefreshHeader {

    private static final long HOP_MS = 500L;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator mAnimator;
    private float mHop;

    public RabbitLoadingAnim(Context context) {
        this(context, null);
    }

    public RabbitLoadingAnim(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.parseColor("#FF77B4"));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (60 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        if (newState == RefreshState.Refreshing) {
            startHopping();
        } else if (newState == RefreshState.None || newState == RefreshState.RefreshFinish) {
            stopHopping();
        }
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        stopHopping();
        return 0;
    }

    private void startHopping() {
        stopHopping();
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(HOP_MS);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(animation -> {
            float t = (float) animation.getAnimatedValue();
            // Up and down again along a parabola, once per hop.
            mHop = 4 * t * (1 - t);
            invalidate();
        });
        mAnimator.start();
    }

    private void stopHopping() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        mHop = 0f;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float unit = getHeight() / 10f;
        float cx = getWidth() / 2f;
        float ground = getHeight() - unit * 2;
        float bodyY = ground - unit * 1.5f - mHop * unit * 3;
        // Body, head and two ears.
        canvas.drawCircle(cx, bodyY, unit * 1.5f, mPaint);
        canvas.drawCircle(cx + unit * 1.3f, bodyY - unit * 1.4f, unit, mPaint);
        canvas.drawOval(cx + unit * 0.7f, bodyY - unit * 4f, cx + unit * 1.2f, bodyY - unit * 1.8f, mPaint);
        canvas.drawOval(cx + unit * 1.4f, bodyY - unit * 4f, cx + unit * 1.9f, bodyY - unit * 1.8f, mPaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopHopping();
        super.onDetachedFromWindow();
    }
}
