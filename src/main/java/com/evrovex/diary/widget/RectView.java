package com.evrovex.diary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evrovex.diary.R;

/**
 * The multi-select tool laid over the diary page. While not in swipe mode a finger drags out the
 * selection frame (mFrameLayout); lifting it hands the frame to EndListener.finishSwipe, which
 * picks the items inside. In swipe mode a drag that starts inside the frame moves it, reporting
 * every step to drag and the whole move to dragEnd; a touch outside the frame hides the tool and
 * calls clear. The delete icon on the frame's corner calls delete.
 */
public class RectView extends FrameLayout {

    public FrameLayout mFrameLayout;
    public EndListener endListener;

    private final ImageView mDeleteView;
    private final int mHalfIcon;
    private boolean mSwipe;
    private boolean mDragging;
    private float mStartX;
    private float mStartY;
    private float mLastX;
    private float mLastY;

    public RectView(Context context) {
        this(context, null);
    }

    public RectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Drawable delete = ContextCompat.getDrawable(context, R.mipmap.ic_f_delete_normal);
        mHalfIcon = delete == null ? 0 : Math.max(delete.getIntrinsicWidth(), 0) / 2;

        mFrameLayout = new FrameLayout(context) {
            private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

            {
                setWillNotDraw(false);
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.parseColor("#FF77B4"));
                paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
                paint.setPathEffect(new DashPathEffect(new float[]{12f, 8f}, 0));
            }

            @Override
            protected void onDraw(Canvas canvas) {
                super.onDraw(canvas);
                // The border runs through the centre of the corner icon, half the icon inside.
                canvas.drawRect(mHalfIcon, mHalfIcon, getWidth() - mHalfIcon, getHeight() - mHalfIcon, paint);
            }
        };
        addView(mFrameLayout, new LayoutParams(0, 0));

        mDeleteView = new ImageView(context);
        mDeleteView.setImageDrawable(delete);
        mDeleteView.setOnClickListener(v -> {
            if (endListener != null) {
                endListener.delete();
            }
        });
        mFrameLayout.addView(mDeleteView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mDeleteView.setVisibility(GONE);
    }

    public void setEndListener(EndListener endListener) {
        this.endListener = endListener;
    }

    /** In swipe mode the frame is moved as a whole; otherwise a new frame is dragged out. */
    public void setSwipe(boolean swipe) {
        mSwipe = swipe;
        mDeleteView.setVisibility(swipe ? VISIBLE : GONE);
    }

    /** Empties the frame so the next selection starts afresh. */
    public void initParams() {
        placeFrame(0, 0, 0, 0);
        mDragging = false;
    }

    private void placeFrame(int left, int top, int width, int height) {
        LayoutParams lp = (LayoutParams) mFrameLayout.getLayoutParams();
        lp.leftMargin = left;
        lp.topMargin = top;
        lp.width = width;
        lp.height = height;
        mFrameLayout.setLayoutParams(lp);
        // Laid out at once so the callers read the new bounds from the frame right away.
        mFrameLayout.layout(left, top, left + width, top + height);
    }

    private boolean insideFrame(float x, float y) {
        return x >= mFrameLayout.getLeft() && x <= mFrameLayout.getRight()
                && y >= mFrameLayout.getTop() && y <= mFrameLayout.getBottom();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mStartX = mLastX = x;
                mStartY = mLastY = y;
                if (mSwipe) {
                    mDragging = insideFrame(x, y);
                    if (!mDragging) {
                        setVisibility(GONE);
                        if (endListener != null) {
                            endListener.clear();
                        }
                        return false;
                    }
                } else {
                    placeFrame((int) x - mHalfIcon, (int) y - mHalfIcon, 2 * mHalfIcon, 2 * mHalfIcon);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mSwipe) {
                    if (mDragging) {
                        float dx = x - mLastX;
                        float dy = y - mLastY;
                        LayoutParams lp = (LayoutParams) mFrameLayout.getLayoutParams();
                        placeFrame(lp.leftMargin + Math.round(dx), lp.topMargin + Math.round(dy), lp.width, lp.height);
                        if (endListener != null) {
                            endListener.drag(dx, dy);
                        }
                    }
                } else {
                    int left = (int) Math.min(mStartX, x) - mHalfIcon;
                    int top = (int) Math.min(mStartY, y) - mHalfIcon;
                    placeFrame(left, top, (int) Math.abs(x - mStartX) + 2 * mHalfIcon, (int) Math.abs(y - mStartY) + 2 * mHalfIcon);
                }
                mLastX = x;
                mLastY = y;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mSwipe) {
                    if (mDragging && endListener != null) {
                        endListener.dragEnd(x - mStartX, y - mStartY);
                    }
                    mDragging = false;
                } else if (endListener != null) {
                    endListener.finishSwipe(mFrameLayout);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public interface EndListener {
        /** The frame has been drawn; the items inside it are selected. */
        void finishSwipe(FrameLayout frameLayout);

        /** The frame moved by dx, dy since the last step. */
        void drag(float x, float y);

        /** The frame was let go, moved by endX, endY in all. */
        void dragEnd(float endX, float endY);

        /** The tool was dismissed. */
        void clear();

        /** The delete icon was tapped. */
        void delete();
    }
}
