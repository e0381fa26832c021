/*
 * Counts ACTION_UP events. The first posts mSingle to run after the double-tap timeout, and a
 * second before it runs cancels mSingle and fires doubleClick. With a 300 ms timeout, lifts at 0
 * and 200 ms give one doubleClick, while a lone lift at 0 gives oneClick at 300 ms.
 */
package com.evrovex.diary.listener;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Tells a single tap from a double tap: a tap with no second one within the double-tap timeout
 * is a single click.
 */
public class OnLikeCLickListener implements View.OnTouchListener {

    public interface MyCallBack {
        void oneClick();

        void doubleClick();
    }

    private final MyCallBack mCallBack;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int mCount;

    private final Runnable mSingle = new Runnable() {
        @Override
        public void run() {
            // mCount is reset to 0 whether or not the callback ran, so the next tap always starts
            // a fresh count.
            if (mCount == 1 && mCallBack != null) {
                mCallBack.oneClick();
            }
            mCount = 0;
        }
    };

    public OnLikeCLickListener(MyCallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            mCount++;
            if (mCount == 1) {
                mHandler.postDelayed(mSingle, ViewConfiguration.getDoubleTapTimeout());
            } else if (mCount == 2) {
                mHandler.removeCallbacks(mSingle);
                mCount = 0;
                if (mCallBack != null) {
                    mCallBack.doubleClick();
                }
            }
        }
        // Returns true so every touch is consumed, which keeps the view's own onTouchEvent and
        // click handling from running.
        return true;
    }
}
