/*
 * Records the event time of each ACTION_DOWN. When a second down arrives within the double-tap
 * timeout, it fires the callback and resets the stored time to 0, so a third tap starts a new
 * pair. For example, with a 300 ms timeout, downs at 1000 and 1200 fire, and a down at 1350 is
 * only recorded.
 */
package com.evrovex.diary.listener;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Calls back when two taps land within the double-tap timeout. The touches are not consumed.
 */
public class OnDoubleClickListener implements View.OnTouchListener {

    public interface DoubleClickCallback {
        void onDoubleClick();
    }

    private final DoubleClickCallback mCallback;
    /**
     * Holds 0 when no first tap is pending.
     */
    private long mLastTapTime;

    public OnDoubleClickListener(DoubleClickCallback callback) {
        mCallback = callback;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            long now = event.getEventTime();
            if (mLastTapTime != 0 && now - mLastTapTime <= ViewConfiguration.getDoubleTapTimeout()) {
                mLastTapTime = 0;
                if (mCallback != null) {
                    mCallback.onDoubleClick();
                }
            } else {
                mLastTapTime = now;
            }
        }
        // Returns false so the view's own touch handling still runs.
        return false;
    }
}
