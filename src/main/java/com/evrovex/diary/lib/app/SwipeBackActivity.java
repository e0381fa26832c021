package com.evrovex.diary.lib.app;

import android.view.MotionEvent;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * Base of the ordinary screens: a swipe that starts at the left edge and moves right by a third
 * of the screen width, more than it moves up or down, closes the screen like the back key. The
 * subscriptions kept in mSubList end when the screen is destroyed.
 */
public class SwipeBackActivity extends SwipeBaseActivity {

    /** Width in dp of the left strip where a swipe back may start. */
    private static final int EDGE_SIZE_DP = 20;

    protected List<Subscription> mSubList = new ArrayList<>();

    private boolean mTracking;
    private float mDownX;
    private float mDownY;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float edge = EDGE_SIZE_DP * getResources().getDisplayMetrics().density;
                mTracking = ev.getX() <= edge;
                mDownX = ev.getX();
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (mTracking) {
                    mTracking = false;
                    float dx = ev.getX() - mDownX;
                    float dy = Math.abs(ev.getY() - mDownY);
                    int width = getResources().getDisplayMetrics().widthPixels;
                    if (dx > width / 3f && dx > dy
                            && dx > ViewConfiguration.get(this).getScaledTouchSlop()) {
                        onBackPressed();
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                mTracking = false;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDestroy() {
        for (Subscription subscription : mSubList) {
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
        mSubList.clear();
        super.onDestroy();
    }
}
