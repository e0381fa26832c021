package com.evrovex.diary.widget.video.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.evrovex.diary.R;

/**
 * Range bar over a video's frame strip. Two thumbs mark the start and end of the picked span as
 * percentages (0..100) of the video; they keep at least the minimum difference apart. The span is
 * framed, the rest shaded, and a line can show the play position.
 */
public class VideoSliceSeekBar extends View {

    private static final int THUMB_NONE = -1;
    private static final int THUMB_LEFT = 0;
    private static final int THUMB_RIGHT = 1;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mThumbWidth;
    private final float mLineWidth;
    private final int mProgressColor;
    private float mLeftProgress = 0;
    private float mRightProgress = 100;
    private int mProgressMinDiff;
    private boolean mShowFrameProgress;
    private float mFrameProgress;
    private int mSelectedThumb = THUMB_NONE;
    private SeekBarChangeListener mSeekBarChangeListener;

    public VideoSliceSeekBar(Context context) {
        this(context, null);
    }

    public VideoSliceSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoSliceSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        mThumbWidth = 12 * density;
        mLineWidth = 2 * density;
        mProgressColor = ContextCompat.getColor(context, R.color.aliyun_colorPrimary);
    }

    /** Puts the thumbs at the two ends, once the bar has its size. */
    public void init() {
        mLeftProgress = 0;
        mRightProgress = 100;
        mSelectedThumb = THUMB_NONE;
        invalidate();
    }

    /** The least span between the thumbs, in percent of the video (at most 100). */
    public void setProgressMinDiff(int minDiff) {
        mProgressMinDiff = Math.max(0, Math.min(100, minDiff));
    }

    public void setSeekBarChangeListener(SeekBarChangeListener listener) {
        mSeekBarChangeListener = listener;
    }

    public void showFrameProgress(boolean show) {
        mShowFrameProgress = show;
        invalidate();
    }

    /** The play position as a share (0..1) of the video. */
    public void setFrameProgress(float progress) {
        mFrameProgress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    private float trackWidth() {
        return Math.max(1f, getWidth() - 2 * mThumbWidth);
    }

    private float toX(float progress) {
        return mThumbWidth + progress / 100f * trackWidth();
    }

    private float toProgress(float x) {
        return Math.max(0f, Math.min(100f, (x - mThumbWidth) / trackWidth() * 100f));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without a given height the bar is as tall as a frame strip, 48dp.
        int height = resolveSize((int) (48 * getResources().getDisplayMetrics().density), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        float left = toX(mLeftProgress);
        float right = toX(mRightProgress);
        // Shade outside the span.
        mPaint.setColor(0x99000000);
        canvas.drawRect(0, 0, left - mThumbWidth, height, mPaint);
        canvas.drawRect(right + mThumbWidth, 0, getWidth(), height, mPaint);
        // Frame round the span and the two thumbs.
        mPaint.setColor(Color.WHITE);
        canvas.drawRect(left, 0, right, mLineWidth, mPaint);
        canvas.drawRect(left, height - mLineWidth, right, height, mPaint);
        canvas.drawRect(left - mThumbWidth, 0, left, height, mPaint);
        canvas.drawRect(right, 0, right + mThumbWidth, height, mPaint);
        if (mShowFrameProgress) {
            float x = toX(mFrameProgress * 100f);
            mPaint.setColor(mProgressColor);
            canvas.drawRect(x - mLineWidth / 2, 0, x + mLineWidth / 2, height, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mSelectedThumb = pickThumb(x);
                if (mSelectedThumb == THUMB_NONE) {
                    return false;
                }
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (mSeekBarChangeListener != null) {
                    mSeekBarChangeListener.onSeekStart();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mSelectedThumb == THUMB_NONE) {
                    return false;
                }
                moveThumb(mSelectedThumb, toProgress(x));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mSelectedThumb == THUMB_NONE) {
                    return false;
                }
                mSelectedThumb = THUMB_NONE;
                if (mSeekBarChangeListener != null) {
                    mSeekBarChangeListener.onSeekEnd();
                }
                return true;
            default:
                return mSelectedThumb != THUMB_NONE;
        }
    }

    /** The thumb under x (its width on either side counts), the nearer one if both are. */
    private int pickThumb(float x) {
        float left = toX(mLeftProgress) - mThumbWidth / 2;
        float right = toX(mRightProgress) + mThumbWidth / 2;
        float dLeft = Math.abs(x - left);
        float dRight = Math.abs(x - right);
        if (dLeft > mThumbWidth && dRight > mThumbWidth) {
            return THUMB_NONE;
        }
        return dLeft <= dRight ? THUMB_LEFT : THUMB_RIGHT;
    }

    /** Moves a thumb, kept inside 0..100 and at least the minimum difference from the other. */
    private void moveThumb(int thumb, float progress) {
        if (thumb == THUMB_LEFT) {
            mLeftProgress = Math.max(0f, Math.min(progress, mRightProgress - mProgressMinDiff));
        } else {
            mRightProgress = Math.min(100f, Math.max(progress, mLeftProgress + mProgressMinDiff));
        }
        invalidate();
        if (mSeekBarChangeListener != null) {
            mSeekBarChangeListener.seekBarValueChanged(mLeftProgress, mRightProgress, thumb);
        }
    }

    public interface SeekBarChangeListener {
        void seekBarValueChanged(float leftThumb, float rightThumb, int whichThumb);

        void onSeekStart();

        void onSeekEnd();
    }
}
