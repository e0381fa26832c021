/*
 * Ties an infinite linear ValueAnimator to the SmartRefreshLayout states. Entering Refreshing
 * starts it; None, RefreshFinish, onFinish and detaching stop it; other states leave it as it is.
 * Each animator frame writes mProgress and invalidates, so subclasses only read it in onDraw.
 */
package com.evrovex.diary.widget.anim;

import android.animation.ValueAnimator;
import android.content.Context;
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
 * A pull-to-refresh header of a fixed height that loops one animation while the list refreshes
 * and rests otherwise. Subclasses draw from {@link #mProgress}: 0 at rest, 0 to 1 once per loop.
 */
abstract class LoopingRefreshHeader extends View implements RefreshHeader {

    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected float mProgress;
    private final int mHeightDp;
    private final long mLoopMs;
    private ValueAnimator mAnimator;

    LoopingRefreshHeader(Context context, AttributeSet attrs, int heightDp, long loopMs) {
        super(context, attrs);
        mHeightDp = heightDp;
        mLoopMs = loopMs;
        mPaint.setColor(Color.parseColor("#FF77B4"));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Fixed height in pixels; for example, 4 dp at density 3 is 12 px. resolveSize still lets
        // an exact or smaller parent limit win, while the width takes whatever the parent offers.
        int height = (int) (mHeightDp * getResources().getDisplayMetrics().density);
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
            start();
        } else if (newState == RefreshState.None || newState == RefreshState.RefreshFinish) {
            stop();
        }
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        stop();
        return 0;
    }

    private void start() {
        // Cancelling first means a repeated Refreshing never leaves two animators writing
        // mProgress.
        stop();
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(mLoopMs);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(animation -> {
            // Runs from 0 to 1 over mLoopMs on each loop; with 800 ms, a frame at 200 ms gives
            // 0.25.
            mProgress = (float) animation.getAnimatedValue();
            invalidate();
        });
        mAnimator.start();
    }

    private void stop() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        // Resetting to 0 and redrawing makes subclasses fall back to their resting frame.
        mProgress = 0f;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the infinite loop so it does not keep redrawing a view that is no longer attached.
        stop();
        super.onDetachedFromWindow();
    }
}
