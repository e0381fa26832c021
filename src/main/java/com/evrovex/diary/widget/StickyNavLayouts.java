/*
 * Lets a horizontal list be over-pulled to the left. Once a mostly sideways leftward drag past the
 * touch slop begins while no child can scroll further right, the layout takes the gesture from its
 * children and moves them all by half the drag. On release it animates them back and fires
 * OnStartActivity if the pull went far enough. mPulling is the shared flag that hands events from
 * onInterceptTouchEvent to onTouchEvent, and each ACTION_DOWN clears it.
 */
package com.evrovex.diary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A horizontal row around a sideways list: pulled further left once the list has reached its end,
 * the row follows the finger at half the distance; let go past PULL_DP it opens the full page
 * through OnStartActivity, and either way it springs back.
 */
public class StickyNavLayouts extends LinearLayout {

    private static final int PULL_DP = 60;
    private static final long BACK_MS = 200L;

    private final int mTouchSlop;
    private final int mPullDistance;
    private OnStartActivity mOnStartActivity;
    private float mDownX;
    private float mDownY;
    private float mLastX;
    private boolean mPulling;

    public StickyNavLayouts(Context context) {
        this(context, null);
    }

    public StickyNavLayouts(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Release threshold in pixels, compared with half the finger travel; at density 2 it is
        // 120 px, so the finger must move more than 240 px left.
        mPullDistance = (int) (PULL_DP * context.getResources().getDisplayMetrics().density);
    }

    public void setOnStartActivity(OnStartActivity onStartActivity) {
        mOnStartActivity = onStartActivity;
    }

    /**
     * True only if no child can scroll right; a single scrollable child is enough to leave the
     * gesture to it.
     */
    private boolean childAtEnd() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).canScrollHorizontally(1)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                mPulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                if (dx < -mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY) && childAtEnd()) {
                    mPulling = true;
                    mLastX = ev.getX();
                    // Keeps ancestors from taking the rest of the gesture; returning true then
                    // routes the following events here through onTouchEvent.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mPulling) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Half the leftward travel, capped at 0 so that dragging back past the down point
                // never shifts the children right.
                float offset = Math.min(0, (ev.getX() - mDownX) / 2f);
                for (int i = 0; i < getChildCount(); i++) {
                    getChildAt(i).setTranslationX(offset);
                }
                mLastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A cancel always springs back without opening.
                boolean open = ev.getActionMasked() == MotionEvent.ACTION_UP
                        && (mDownX - ev.getX()) / 2f > mPullDistance;
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    child.animate().translationX(0).setDuration(BACK_MS).start();
                }
                mPulling = false;
                if (open && mOnStartActivity != null) {
                    mOnStartActivity.onStart();
                }
                return true;
            default:
                return true;
        }
    }

    public interface OnStartActivity {
        void onStart();
    }
}
