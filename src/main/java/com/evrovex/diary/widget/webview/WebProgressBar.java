/*
 * Draws a horizontal load indicator: a white background with a filled bar whose width is mPercent
 * of the view. setProgress jumps the bar to a given fraction, onStart cancels any finishing
 * animation and shows the bar, and onComplete runs a self-reposting Runnable that grows the bar
 * step by step until it passes full width and then hides the view.
 */
package com.evrovex.diary.widget.webview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.view.View;

import com.evrovex.diary.R;

public class WebProgressBar extends View {

    private Paint mPaint;
    /**
     * Fraction of the width to fill, normally 0 to 1; the finishing animation pushes it just past
     * 1.
     */
    private float mPercent;

    public WebProgressBar(Context context) {
        super(context);
        init();
    }

    public WebProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WebProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The default color comes from an app resource; setColor replaces it.
        mPaint.setColor(getResources().getColor(R.color.app_theme_false));
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        canvas.drawColor(Color.WHITE);
        canvas.drawRect(0, 0, canvas.getWidth() * mPercent, canvas.getHeight(), mPaint);
    }

    public void setColor(@ColorInt int color) {
        mPaint.setColor(color);
    }

    public void setProgress(float percent) {
        this.mPercent = percent;
        invalidate();
    }

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Each posted frame adds 0.02, e.g. from 0.8 roughly ten frames reach 1.0 and the next
            // one passes it and hides the bar.
            mPercent += 0.02;
            if (mPercent <= 1f) {
                post(this);
            } else {
                setVisibility(GONE);
            }
            invalidate();
        }
    };

    public void onStart() {
        // Removing the pending Runnable stops an earlier load's finishing animation from hiding
        // the bar for the new load.
        removeCallbacks(mRunnable);
        setVisibility(VISIBLE);
    }

    public void onComplete() {
        // Starts the animation from whatever fraction the last setProgress left.
        post(mRunnable);
    }

}
