package com.evrovex.diary.widget.special_anim;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws falling elements (the diary's special effects) over its area, about 60 frames a second
 * while it is visible. addFallObject adds num copies of one element, spread over the view.
 */
public class FallingView extends View {

    private static final long FRAME_MS = 16L;

    private final List<FallObject> mPending = new ArrayList<>();
    private final List<Integer> mPendingNum = new ArrayList<>();
    private final List<FallObject> mObjects = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Runnable mFrame = this::invalidate;

    public FallingView(Context context) {
        super(context);
    }

    public FallingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FallingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Adds num copies of the element; before the view has a size they wait for it. */
    public void addFallObject(FallObject fallObject, int num) {
        if (getWidth() > 0 && getHeight() > 0) {
            for (int i = 0; i < num; i++) {
                mObjects.add(fallObject.copyFor(getWidth(), getHeight()));
            }
            invalidate();
        } else {
            mPending.add(fallObject);
            mPendingNum.add(num);
        }
    }

    /** Drops every element, shown or still waiting for a size. */
    public void clearFallObjects() {
        mObjects.clear();
        mPending.clear();
        mPendingNum.clear();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            // Copies made for the old size start again over the new one.
            List<FallObject> old = new ArrayList<>(mObjects);
            mObjects.clear();
            for (FallObject object : old) {
                mObjects.add(object.copyFor(w, h));
            }
            for (int i = 0; i < mPending.size(); i++) {
                for (int n = 0; n < mPendingNum.get(i); n++) {
                    mObjects.add(mPending.get(i).copyFor(w, h));
                }
            }
            mPending.clear();
            mPendingNum.clear();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mObjects.isEmpty()) {
            return;
        }
        for (FallObject object : mObjects) {
            object.draw(canvas, mPaint);
        }
        removeCallbacks(mFrame);
        if (getVisibility() == VISIBLE) {
            postDelayed(mFrame, FRAME_MS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mFrame);
        super.onDetachedFromWindow();
    }
}
