/*
 * Keeps one width per adapter item, measured once per data set, plus one scroll offset. From these
 * it derives the largest scroll, the item at the left edge and which items are in view. Drags and
 * flings change only the offset, through scrollToX, which clamps it, reports it and requests
 * layout. Each layout hands every child back to a recycle queue and re-obtains only the items
 * overlapping the view. A data change or a new adapter empties the width table, so the next layout
 * measures all items again.
 */
package com.evrovex.diary.widget.video.base.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * A list laid out left to right that scrolls sideways (drag and fling). Each item keeps the width
 * of its layout params (or its measured width) and the list's height; only the items in view are
 * attached, the others' views are reused. The scroll callback gets the item id at the left edge
 * and the scroll offset in px.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    /**
     * An empty array means the widths must be measured again; onLayout remeasures whenever the
     * length differs from the adapter count.
     */
    private int[] mItemWidths = new int[0];
    private int mScrollX;
    /** Adapter position of the first attached child. */
    private int mFirstPosition;
    private final Queue<View> mRecycled = new ArrayDeque<>();
    private final Scroller mScroller;
    private final GestureDetector mGestureDetector;
    private OnScrollCallBack mOnScrollCallBack;

    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mItemWidths = new int[0];
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A touch stops a running fling, and returning true lets the detector see the rest
                // of the gesture.
                mScroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is positive when the finger moves left, so the offset grows and later
                // items come into view.
                scrollToX(mScrollX + (int) distanceX);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The velocity is negated because content moves against the finger, and the fling
                // is bounded by 0 and the largest scroll; computeScroll then steps it frame by
                // frame.
                mScroller.fling(mScrollX, 0, (int) -velocityX, 0, 0, maxScrollX(), 0, 0);
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                        // Children are attached in adapter order starting at mFirstPosition, so
                        // child index plus that position gives the tapped item.
                        int position = mFirstPosition + i;
                        performItemClick(child, position, mAdapter.getItemId(position));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    public void setOnScrollCallBack(OnScrollCallBack callBack) {
        mOnScrollCallBack = callBack;
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        // Old views and the recycle queue are dropped so they are not handed to the new adapter as
        // convert views, and the strip starts at its left end.
        removeAllViewsInLayout();
        mRecycled.clear();
        mItemWidths = new int[0];
        mScrollX = 0;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        // A strip of frames has no selected item.
        return null;
    }

    @Override
    public void setSelection(int position) {
        // A strip of frames has no selected item.
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            // Runs while drawing; each fling step moves the offset and asks for another frame
            // until the scroller ends.
            scrollToX(mScroller.getCurrX());
            postInvalidateOnAnimation();
        }
    }

    private void scrollToX(int x) {
        // Items 1000 px wide in all and a 400 px view stop the offset at 600; an unchanged offset
        // neither lays out nor reports.
        int clamped = Math.max(0, Math.min(x, maxScrollX()));
        if (clamped == mScrollX) {
            return;
        }
        mScrollX = clamped;
        requestLayout();
        if (mOnScrollCallBack != null && mAdapter != null && mAdapter.getCount() > 0) {
            // The callback gets the id of the item under the left edge, together with the offset.
            mOnScrollCallBack.onScrollDistance(mAdapter.getItemId(positionAt(mScrollX)), mScrollX);
        }
    }

    private int totalWidth() {
        int total = 0;
        for (int width : mItemWidths) {
            total += width;
        }
        return total;
    }

    private int maxScrollX() {
        return Math.max(0, totalWidth() - getWidth());
    }

    private int positionAt(int x) {
        int left = 0;
        for (int i = 0; i < mItemWidths.length; i++) {
            left += mItemWidths[i];
            if (x < left) {
                return i;
            }
        }
        // Widths 100, 100, 100 give item 1 for x 150; an x past the end gives the last item, and
        // an empty table gives 0.
        return Math.max(0, mItemWidths.length - 1);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Every layout first queues all attached children for reuse and detaches them, so the
        // views placed below come from the adapter afresh.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            mRecycled.offer(getChildAt(i));
        }
        removeAllViewsInLayout();
        if (mAdapter == null) {
            return;
        }
        int count = mAdapter.getCount();
        if (mItemWidths.length != count) {
            mItemWidths = new int[count];
            // Each item is obtained once just to read its width, and its view goes straight back
            // to the queue.
            for (int i = 0; i < count; i++) {
                View view = obtainView(i);
                mItemWidths[i] = view.getMeasuredWidth();
                mRecycled.offer(view);
            }
        }
        // The offset is clamped again because the item count or the view width may have shrunk.
        mScrollX = Math.min(mScrollX, maxScrollX());
        int height = b - t;
        int left = -mScrollX;
        mFirstPosition = -1;
        // Items are placed from -offset. Those ending at or left of 0 are skipped, and the loop
        // stops at the first item starting at or past the right edge, so mFirstPosition stays -1
        // when nothing is in view.
        for (int i = 0; i < count && left < getWidth(); i++) {
            int right = left + mItemWidths[i];
            if (right > 0) {
                if (mFirstPosition < 0) {
                    mFirstPosition = i;
                }
                View view = obtainView(i);
                // addViewInLayout attaches without requesting another layout, so laying out does
                // not trigger itself.
                addViewInLayout(view, -1, view.getLayoutParams(), true);
                view.layout(left, 0, right, height);
            }
            left = right;
        }
        invalidate();
    }

    /** The adapter's view for position, measured to its width and the list's height. */
    private View obtainView(int position) {
        // A queued view is offered as the convert view; with an empty queue, poll gives null and
        // the adapter makes a new one.
        View view = mAdapter.getView(position, mRecycled.poll(), this);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            view.setLayoutParams(params);
        }
        // A positive layout width is used exactly, and wrap or match widths are measured
        // unbounded. The height is the list's own, which is 0 before the list has been sized.
        int widthSpec = params.width > 0
                ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
        return view;
    }

    public interface OnScrollCallBack {
        void onScrollDistance(Long duration, int scrollXDistance);
    }
}
