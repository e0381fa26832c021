// Stand-in for IndicatorSeekBar: an android.widget.SeekBar (0 to 100) that reports to an
// OnSeekChangeListener and, while dragged, shows an indicator text over the thumb built from the
// indicator format, where "${PROGRESS}" stands for the progress.
package com.warkiz.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.SeekBar;

public class IndicatorSeekBar extends SeekBar {

    private static final String PROGRESS_PLACEHOLDER = "${PROGRESS}";

    private OnSeekChangeListener mListener;
    private String mIndicatorTextFormat = PROGRESS_PLACEHOLDER;
    private boolean mTracking;
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public IndicatorSeekBar(Context context) {
        this(context, null);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mIndicatorPaint.setColor(Color.DKGRAY);
        mIndicatorPaint.setTextAlign(Paint.Align.CENTER);
        mIndicatorPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                context.getResources().getDisplayMetrics()));
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mListener != null) {
                    // Only the bar and the progress are set. The library's SeekParams also carries
                    // fromUser, the thumb position and the tick text, which this stub never fills,
                    // and the fromUser flag passed in here is dropped.
                    SeekParams params = new SeekParams(IndicatorSeekBar.this);
                    params.progress = progress;
                    mListener.onSeeking(params);
                }
                invalidate();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mTracking = true;
                if (mListener != null) {
                    mListener.onStartTrackingTouch(IndicatorSeekBar.this);
                }
                invalidate();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mTracking = false;
                if (mListener != null) {
                    mListener.onStopTrackingTouch(IndicatorSeekBar.this);
                }
                invalidate();
            }
        });
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        mListener = listener;
    }

    public void setIndicatorTextFormat(String format) {
        mIndicatorTextFormat = format;
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mTracking && mIndicatorTextFormat != null) {
            String text = mIndicatorTextFormat.replace(PROGRESS_PLACEHOLDER, String.valueOf(getProgress()));
            Rect thumb = getThumb() != null ? getThumb().getBounds() : new Rect();
            float x = getPaddingLeft() - getThumbOffset() + thumb.centerX();
            canvas.drawText(text, x, Math.max(mIndicatorPaint.getTextSize(), thumb.top), mIndicatorPaint);
        }
    }
}
