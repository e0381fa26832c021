package com.evrovex.diary.widget;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A NestedScrollView that stretches past its ends: pulled further at the top or the bottom, its
 * content follows the finger at a third of the distance and springs back when let go.
 */
public class ReboundNestedScrollView extends NestedScrollView {

    private static final float DAMPING = 3f;
    private static final long BACK_MS = 250L;

    private float mLastY;
    private boolean mPulling;

    public ReboundNestedScrollView(Context context) {
        super(context);
    }

    public ReboundNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReboundNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        if (content == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mLastY;
                mLastY = ev.getY();
                boolean atTop = !canScrollVertically(-1);
                boolean atBottom = !canScrollVertically(1);
                float translation = content.getTranslationY();
                if ((atTop && (dy > 0 || translation > 0)) || (atBottom && (dy < 0 || translation < 0))) {
                    float next = translation + dy / DAMPING;
                    // Never across the rest position in one step.
                    if (translation > 0 && next < 0 || translation < 0 && next > 0) {
                        next = 0;
                    }
                    content.setTranslationY(next);
                    mPulling = next != 0;
                    if (mPulling) {
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPulling) {
                    content.animate().translationY(0).setDuration(BACK_MS).start();
                    mPulling = false;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
