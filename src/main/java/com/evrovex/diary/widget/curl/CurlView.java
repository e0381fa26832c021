package com.evrovex.diary.widget.curl;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows the pages of a PageProvider one at a time and turns them like paper: a drag to the left
 * folds the current page over from its right edge to show the next one, a drag to the right folds
 * the previous page back in. Letting go past the middle finishes the turn, otherwise the page falls
 * back. The folded-over part shows the back side of the page. The provider is asked for a page's
 * content each time it comes into view; requestRender redraws after a page changed its content.
 */
public class CurlView extends View {

    public static final int SHOW_ONE_PAGE = 1;

    private static final long TURN_MS = 300L;

    private PageProvider mPageProvider;
    private SizeChangedObserver mSizeChangedObserver;
    private int mViewMode = SHOW_ONE_PAGE;
    private int mCurrentIndex;
    private final RectF mMargins = new RectF();
    private final RectF mPageRect = new RectF();
    private final RectF mFoldRect = new RectF();
    private final Paint mShadow = new Paint();

    private final CurlPage mCurrentPage = new CurlPage();
    private final CurlPage mOtherPage = new CurlPage();
    /** +1 while the next page comes in, -1 while the previous one does, 0 at rest. */
    private int mTurning;
    /** The fold line, from the page's right edge (1) to its left edge (0). */
    private float mFold = 1f;
    private float mDownX;
    private ValueAnimator mAnimator;

    public CurlView(Context context) {
        super(context);
    }

    public CurlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CurlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPageProvider(PageProvider pageProvider) {
        mPageProvider = pageProvider;
        mCurrentIndex = 0;
        updatePages();
    }

    public void setSizeChangedObserver(SizeChangedObserver observer) {
        mSizeChangedObserver = observer;
    }

    public void setViewMode(int viewMode) {
        mViewMode = viewMode;
        invalidate();
    }

    /** The empty space around the page, as fractions of the view's width and height. */
    public void setMargins(float left, float top, float right, float bottom) {
        mMargins.set(left, top, right, bottom);
        invalidate();
    }

    /** Shows page index at once; may be called from any thread. */
    public void setCurrentIndex(int index) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            post(() -> setCurrentIndex(index));
            return;
        }
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mCurrentIndex = index;
        mTurning = 0;
        mFold = 1f;
        updatePages();
    }

    /** Redraws the pages; may be called from any thread. */
    public void requestRender() {
        postInvalidate();
    }

    private int pageCount() {
        return mPageProvider == null ? 0 : mPageProvider.getPageCount();
    }

    private void updatePages() {
        int count = pageCount();
        if (count == 0 || getWidth() == 0) {
            invalidate();
            return;
        }
        mCurrentIndex = Math.max(0, Math.min(mCurrentIndex, count - 1));
        mPageProvider.updatePage(mCurrentPage, pageWidth(), pageHeight(), mCurrentIndex, mCurrentIndex);
        invalidate();
    }

    private int pageWidth() {
        return Math.max(1, (int) (getWidth() * (1 - mMargins.left - mMargins.right)));
    }

    private int pageHeight() {
        return Math.max(1, (int) (getHeight() * (1 - mMargins.top - mMargins.bottom)));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mSizeChangedObserver != null) {
            mSizeChangedObserver.onSizeChanged(w, h);
        }
        updatePages();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pageCount() == 0) {
            return;
        }
        mPageRect.set(getWidth() * mMargins.left, getHeight() * mMargins.top,
                getWidth() * (1 - mMargins.right), getHeight() * (1 - mMargins.bottom));
        if (mTurning == 0) {
            mCurrentPage.draw(canvas, mPageRect, false);
            return;
        }
        // The page that turns lies over the one it uncovers.
        CurlPage under = mTurning > 0 ? mOtherPage : mCurrentPage;
        CurlPage over = mTurning > 0 ? mCurrentPage : mOtherPage;
        under.draw(canvas, mPageRect, false);
        float foldX = mPageRect.left + mPageRect.width() * mFold;
        float folded = mPageRect.right - foldX;
        int save = canvas.save();
        canvas.clipRect(mPageRect.left, mPageRect.top, foldX, mPageRect.bottom);
        over.draw(canvas, mPageRect, false);
        canvas.restoreToCount(save);
        // The part past the fold lies mirrored on the page, its back side up.
        mFoldRect.set(foldX - folded, mPageRect.top, foldX, mPageRect.bottom);
        save = canvas.save();
        canvas.clipRect(Math.max(mPageRect.left, mFoldRect.left), mPageRect.top, foldX, mPageRect.bottom);
        canvas.scale(-1, 1, foldX, 0);
        over.draw(canvas, mPageRect, true);
        canvas.restoreToCount(save);
        mShadow.setColor(Color.argb(60, 0, 0, 0));
        canvas.drawRect(foldX, mPageRect.top, Math.min(mPageRect.right, foldX + folded * 0.1f + 2), mPageRect.bottom, mShadow);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int count = pageCount();
        if (count == 0 || (mAnimator != null && mAnimator.isRunning())) {
            return true;
        }
        float width = Math.max(1f, mPageRect.width());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - mDownX;
                if (mTurning == 0) {
                    if (dx < 0 && mCurrentIndex < count - 1) {
                        startTurn(1);
                    } else if (dx > 0 && mCurrentIndex > 0) {
                        startTurn(-1);
                    }
                }
                if (mTurning > 0) {
                    mFold = Math.max(0f, Math.min(1f, 1f + dx / width));
                } else if (mTurning < 0) {
                    mFold = Math.max(0f, Math.min(1f, dx / width));
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mTurning != 0) {
                    boolean finish = mTurning > 0 ? mFold < 0.5f : mFold > 0.5f;
                    animateFold(mTurning > 0 ? (finish ? 0f : 1f) : (finish ? 1f : 0f), finish);
                } else {
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void startTurn(int direction) {
        mTurning = direction;
        int other = mCurrentIndex + direction;
        mPageProvider.updatePage(mOtherPage, pageWidth(), pageHeight(), other, other);
        mFold = direction > 0 ? 1f : 0f;
    }

    private void animateFold(float to, boolean finish) {
        mAnimator = ValueAnimator.ofFloat(mFold, to);
        mAnimator.setDuration(TURN_MS);
        mAnimator.addUpdateListener(animation -> {
            mFold = (float) animation.getAnimatedValue();
            invalidate();
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                int direction = mTurning;
                mTurning = 0;
                mFold = 1f;
                if (finish) {
                    mCurrentIndex += direction;
                }
                updatePages();
            }
        });
        mAnimator.start();
    }

    /** Gives the pages their content. */
    public interface PageProvider {
        int getPageCount();

        /** Fills page with page index, drawn at width by height; progress is that page's index. */
        void updatePage(CurlPage page, int width, int height, int index, int progress);
    }

    public interface SizeChangedObserver {
        void onSizeChanged(int width, int height);
    }
}
