/*
 * Extends Android's CountDownTimer and forwards each tick's remaining milliseconds, then the
 * finish, to one optional listener. The listener can be set or replaced at any time, even after
 * the count has started.
 */
package com.evrovex.diary.utils;

import android.os.CountDownTimer;

/**
 * Count-down of the "resend code" button: reports the time left at every tick and the end.
 */
public class TimeCount extends CountDownTimer {

    private TimeCountListener mListener;

    public TimeCount(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public void setTimeCountListener(TimeCountListener listener) {
        mListener = listener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // With no listener set, ticks and the finish pass without effect.
        if (mListener != null) {
            mListener.progress(millisUntilFinished);
        }
    }

    @Override
    public void onFinish() {
        if (mListener != null) {
            mListener.finish();
        }
    }

    public interface TimeCountListener {
        void progress(long millisUntilFinished);

        void finish();
    }
}
