/*
 * Draws a filled heart whose size and opacity follow one linear 0..1 progress value from a
 * ValueAnimator. startAnim shows the view and runs the animator. Each update stores the progress
 * and invalidates, and onDraw turns it into a scale through scaleAt and an alpha through alphaAt.
 * The end listener resets the progress and hides the view, and detaching cancels the animator.
 */
package com.evrovex.diary.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * The heart that pops up over a screen when something is liked: it grows past full size, settles
 * and fades out, then the view turns INVISIBLE again. A start while it runs is up to the caller to
 * skip (the callers ask isAnimating first).
 */
public class LikeAnimView extends View {

    /**
     * One full cycle: with linear progress, the heart grows for 270 ms, settles by 405 ms and
     * fades from 540 ms to 900 ms.
     */
    private static final long DURATION = 900L;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mHeart = new Path();
    private ValueAnimator mAnimator;
    private float mProgress;

    public LikeAnimView(Context context) {
        this(context, null);
    }

    public LikeAnimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LikeAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setColor(Color.parseColor("#FF5E7E"));
        mPaint.setStyle(Paint.Style.FILL);
    }

    public boolean isAnimating() {
        return mAnimator != null && mAnimator.isRunning();
    }

    /**
     * isAnimRunning, startAnimation and playAnimation only forward to isAnimating and startAnim.
     */
    public boolean isAnimRunning() {
        return isAnimating();
    }

    public void startAnim() {
        // Cancelling a started animator fires its end listener, which hides the view. Setting
        // VISIBLE after this call keeps the new run on screen.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        setVisibility(VISIBLE);
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(DURATION);
        // Linear timing keeps progress proportional to time, so the whole shape of the effect
        // lives in scaleAt and alphaAt.
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(animation -> {
            mProgress = (float) animation.getAnimatedValue();
            invalidate();
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mProgress = 0f;
                setVisibility(INVISIBLE);
            }
        });
        mAnimator.start();
    }

    public void startAnimation() {
        startAnim();
    }

    public void playAnimation() {
        startAnim();
    }

    /** Scale of the heart for a progress of 0..1: grows to 1.2, settles at 1. */
    private float scaleAt(float p) {
        if (p < 0.3f) {
            // Example: p = 0.15 gives 0.6; p = 0.375 gives 1.2 - 0.2 × 0.5 = 1.1 on the way back
            // down.
            return 1.2f * p / 0.3f;
        } else if (p < 0.45f) {
            return 1.2f - 0.2f * (p - 0.3f) / 0.15f;
        }
        return 1f;
    }

    /** Opacity for a progress of 0..1: opaque, then fading over the last 40%. */
    private int alphaAt(float p) {
        // Example: p = 0.8 gives 255 × 0.5 = 127.5, truncated to 127; p = 1 gives 0.
        return p < 0.6f ? 255 : (int) (255 * (1f - (p - 0.6f) / 0.4f));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Once the animator stops, nothing is drawn, so a finished or cancelled heart leaves no
        // trace.
        if (!isAnimating()) {
            return;
        }
        float size = Math.min(getWidth(), getHeight()) * 0.5f * scaleAt(mProgress);
        // At p = 0 the scale is 0, and a zero-size view gives 0 as well; both draw nothing.
        if (size <= 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        mHeart.reset();
        // The outline runs from the bottom tip up the left lobe to a notch just above the centre,
        // then mirrors down the right lobe back to the tip.
        mHeart.moveTo(cx, cy + size * 0.9f);
        mHeart.cubicTo(cx - size * 1.3f, cy + size * 0.1f, cx - size * 0.7f, cy - size * 0.9f, cx, cy - size * 0.35f);
        mHeart.cubicTo(cx + size * 0.7f, cy - size * 0.9f, cx + size * 1.3f, cy + size * 0.1f, cx, cy + size * 0.9f);
        mHeart.close();
        mPaint.setAlpha(alphaAt(mProgress));
        canvas.drawPath(mHeart, mPaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling stops further invalidations and runs the end listener, which hides the view
        // and resets the progress.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
