package com.evrovex.diary.widget.record;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * The music track drawn as a row of wave bars inside a horizontal scroller. The visible width
 * stands for the display time, so layout() makes the whole track totalTime / displayTime visible
 * widths wide; a scroll offset over getMusicLayoutWidth() is then the start's share of the track.
 */
public class MusicWaveView extends View {

    /** Bar heights, as shares of the view's height, repeated along the track. */
    private static final float[] WAVE = {0.35f, 0.6f, 0.85f, 0.5f, 0.7f, 1f, 0.45f, 0.65f, 0.3f, 0.75f, 0.55f, 0.9f};

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mTotalTime;
    private int mDisplayTime;
    private int mMusicLayoutWidth;

    public MusicWaveView(Context context) {
        this(context, null);
    }

    public MusicWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.WHITE);
    }

    public void setTotalTime(int totalTime) {
        mTotalTime = totalTime;
    }

    public void setDisplayTime(int displayTime) {
        mDisplayTime = displayTime;
    }

    /** Sizes the view to the whole track; a track no longer than the display time fills one width. */
    public void layout() {
        int visibleWidth = getResources().getDisplayMetrics().widthPixels;
        if (getParent() instanceof View && ((View) getParent()).getWidth() > 0) {
            visibleWidth = ((View) getParent()).getWidth();
        }
        mMusicLayoutWidth = visibleWidth;
        if (mDisplayTime > 0 && mTotalTime > mDisplayTime) {
            mMusicLayoutWidth = (int) ((long) visibleWidth * mTotalTime / mDisplayTime);
        }
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            lp.width = mMusicLayoutWidth;
            setLayoutParams(lp);
        }
    }

    public int getMusicLayoutWidth() {
        return mMusicLayoutWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        float bar = 2 * density;
        float step = 5 * density;
        int height = getHeight();
        int i = 0;
        for (float x = 0; x + bar <= getWidth(); x += step, i++) {
            float h = height * WAVE[i % WAVE.length];
            float top = (height - h) / 2;
            canvas.drawRect(x, top, x + bar, top + h, mPaint);
        }
    }
}
