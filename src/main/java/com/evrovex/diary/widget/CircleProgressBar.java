/*
 * Draws a circular progress ring on a View: an optional filled inner disc, an optional full
 * background ring, and an arc that starts at 12 o'clock and sweeps in proportion to progress over
 * ProgressMax. The constructor reads colours, widths, maximum, style and starting progress from
 * XML attributes, and the setters can change them later. When animation is on, the first onDraw
 * stores the target progress, resets progress to 0 and starts the Handler. The Handler then raises
 * progress step by step through setProgress until it reaches the target, and each step triggers a
 * redraw.
 */
package com.evrovex.diary.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.evrovex.diary.R;

/**
 * 圆形进度条
 */

public class CircleProgressBar extends View {
    private int CircleColor;
    private int CircleProgressColor;
    private float CircleProgressWidth;
    private int ProgressMax;
    private int progress;
    private int ProgressBackColor;
    private int ProgressPadding;
    private int backStyle;
    private int style;
    private boolean animation;//是否有进度增长动画
    /**
     * Countdown of Handler steps and the divisor for the per-step increment. It is never reset, so
     * with 10 the loop runs 11 times, and only once per instance.
     */
    private int speed = 10;//进度增长的次数
    /**
     * Running fractional progress during animation, kept as a double so small increments are not
     * lost to int truncation.
     */
    private double progress_ = 0;//保留原始进度
    /**
     * Target value taken from progress when the animation starts.
     */
    private int temporaryProgress = 0;
    /**
     * Amount added to progress_ on each Handler step.
     */
    private double temporary = 0;
    /**
     * Cleared on the first animated draw so later redraws do not restart the animation.
     */
    private boolean isFirst = true;

    /**
     * Posts what=1 messages to itself every 5 ms. Each step adds temporary to progress_ and caps
     * the result at the target: a target of 75 gives an increment of 7.5 and steps of 7, 15, 22
     * and so on up to 75. Once speed drops below 0, it removes pending messages and stops.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (speed >= 0) {
                speed--;
                progress_ = progress_ + temporary;
                if (progress_ >= temporaryProgress)
                    progress = temporaryProgress;

                else
                    progress = (int) progress_;
                // setProgress caps at ProgressMax and calls postInvalidate. A truncated value of 0
                // is ignored there, but the field already holds 0 from the line above.
                setProgress(progress);
                mHandler.sendEmptyMessageDelayed(1, 5);// 5毫秒后再次执行
            } else {
                mHandler.removeMessages(1);
            }
        }
    };

    private Paint mPaint = new Paint();
    private Paint mBackPaint = new Paint();


    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attrs may be null from the shorter constructors. Unset attributes fall back to the
        // defaults given: white disc, stroke width 5, max 100, style 0, progress 0, padding 0, no
        // animation and a transparent background ring.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressBarStyle);
        CircleColor = ta.getColor(R.styleable.CircleProgressBarStyle_cpCircleColor, Color.WHITE);
        CircleProgressColor = ta.getColor(R.styleable.CircleProgressBarStyle_cpCircleProgressColor, context.getResources().getColor(R.color.diary_text68));
        CircleProgressWidth = ta.getFloat(R.styleable.CircleProgressBarStyle_cpProgressWidth, 5);
        ProgressMax = ta.getInteger(R.styleable.CircleProgressBarStyle_cpMax, 100);
        style = ta.getInt(R.styleable.CircleProgressBarStyle_cpStyle, 0);
        progress = ta.getInteger(R.styleable.CircleProgressBarStyle_cpProgress, 0);
        ProgressPadding = ta.getInteger(R.styleable.CircleProgressBarStyle_cpProgressPadding, 0);
        animation = ta.getBoolean(R.styleable.CircleProgressBarStyle_cpAnimation, false);
        ProgressBackColor = ta.getColor(R.styleable.CircleProgressBarStyle_cpProgressBackColor, 0x00000000);
        ta.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Only the width is used, so the ring is centred horizontally and sits center pixels from
        // the top. Example: width 200, stroke 5 and padding 10 give center 100, a disc radius of
        // 85 and a ring radius of 95.
        int center = getWidth() / 2; //圆心坐标
        float centerFloat = center;
        int radius = (int) (center - CircleProgressWidth - ProgressPadding);//内圆半径
        int radius_ = (int) (center - CircleProgressWidth);
        // Style 1 adds the filled disc, and the padding becomes the gap between the disc and the
        // ring.
        if (style == 1) {
            //绘制内圆
            mPaint.setColor(CircleColor);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setAntiAlias(true);
            canvas.drawCircle(centerFloat, centerFloat, radius, mPaint);
        }
        //绘制圆环
        RectF oval = new RectF(center - radius_, center - radius_, center + radius_, center + radius_);
        mPaint.setColor(CircleProgressColor);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(CircleProgressWidth);
        mPaint.setAntiAlias(true);

        // Runs once: it takes the current progress as the target, splits it into speed steps and
        // zeroes progress, so this first frame draws an empty arc.
        if (animation && isFirst) {
            isFirst = false;
            temporary = (double) progress / speed;
            Log.e("增量", temporary + "");
            temporaryProgress = progress;
            progress = 0;
            mHandler.sendEmptyMessage(1);
        }

        //绘制背景
        if (backStyle == 1) {
            mBackPaint.setColor(ProgressBackColor);
            mBackPaint.setStyle(Paint.Style.STROKE);
            mBackPaint.setStrokeWidth(CircleProgressWidth);
            mBackPaint.setAntiAlias(true);
            canvas.drawArc(oval, 0, 360, false, mBackPaint);
        }

        // Drawn over the background ring. An angle of -90 starts the arc at 12 o'clock. The sweep
        // uses int division, e.g. 25 of 100 gives 90 degrees. ProgressMax must not be 0 here.
        canvas.drawArc(oval, -90, 360 * progress / ProgressMax, false, mPaint);  //根据进度画圆弧
    }

    public int getCircleColor() {
        return CircleColor;
    }

    /**
     * Setters other than setProgress only store the value, and the change shows on the next
     * redraw.
     */
    public void setCircleColor(int circleColor) {
        this.CircleColor = circleColor;
    }

    public int getCircleProgressColor() {
        return CircleProgressColor;
    }

    public void setCircleProgressColor(int ProgressColor) {
        this.CircleProgressColor = ProgressColor;
    }

    public float getCircleProgressWidth() {
        return CircleProgressWidth;
    }

    public void setCircleProgressWidth(float CircleProgressWidth) {
        this.CircleProgressWidth = CircleProgressWidth;
    }

    public int getProgressPadding() {
        return ProgressPadding;
    }

    public void setProgressPadding(int ProgressPadding) {
        this.ProgressPadding = ProgressPadding;
    }

    public int getProgressMax() {
        return ProgressMax;
    }

    /**
     * Values of 0 or below are ignored, so this setter never makes the divisor in onDraw zero.
     */
    public void setProgressMax(int ProgressMax) {
        if (ProgressMax > 0) {
            this.ProgressMax = ProgressMax;
        }
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setProgressBackColor(int ProgressBackColor) {
        this.ProgressBackColor = ProgressBackColor;
    }

    public void setBackStyle(int backStyle) {
        this.backStyle = backStyle;
    }

    public synchronized int getProgress() {
        return progress;
    }

    /**
     * Values of 0 or below are ignored, so this cannot reset the bar to empty. Larger values are
     * capped, e.g. 150 with max 100 stores 100. postInvalidate can be called from a non-UI thread
     * and runs even when the value was ignored.
     */
    public synchronized void setProgress(int progress) {
        if (progress > 0) {
            this.progress = progress > ProgressMax ? ProgressMax : progress;
        }
        postInvalidate();
    }

    public boolean isAnimation() {
        return animation;
    }

    /**
     * Takes effect only if set before the first draw, because the animation starts in the first
     * onDraw.
     */
    public void setAnimation(boolean animation) {
        this.animation = animation;
    }

}
