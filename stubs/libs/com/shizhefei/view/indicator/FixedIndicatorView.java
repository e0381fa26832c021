// Stand-in for FixedIndicatorView of the shizhefei indicator library (com.shizhefei.view), written
// from this app's callers: a horizontal row of tabs sharing its width equally. Tapping a tab
// selects it and tells the listener; the slide bar is drawn behind the selected tab and follows a
// pager being scrolled.
package com.shizhefei.view.indicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.shizhefei.view.indicator.slidebar.ScrollBar;

import java.util.ArrayList;
import java.util.List;

public class FixedIndicatorView extends LinearLayout implements Indicator {

    private IndicatorAdapter mAdapter;
    private OnItemSelectedListener mListener;
    /** Set by IndicatorViewPager: told of every change of the selected tab. */
    OnItemSelectedListener mPagerListener;
    private ScrollBar mScrollBar;
    private OnTransitionListener mTransitionListener;
    private int mSelected = 0;
    private int mScrollPosition = 0;
    private float mScrollOffset = 0;
    private boolean mSplit = true;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            buildTabs();
        }
    };

    public FixedIndicatorView(Context context) {
        this(context, null);
    }

    public FixedIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    public void setAdapter(IndicatorAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
        }
        buildTabs();
    }

    private void buildTabs() {
        List<View> old = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            old.add(getChildAt(i));
        }
        removeAllViews();
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            View tab = mAdapter.getView(i, i < old.size() ? old.get(i) : null, this);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pre = mSelected;
                    setCurrentItem(position, true);
                    if (mListener != null) {
                        mListener.onItemSelected(v, position, pre);
                    }
                }
            });
            addView(tab, tabParams());
        }
        if (mSelected >= count) {
            mSelected = Math.max(count - 1, 0);
        }
        mScrollPosition = mSelected;
        mScrollOffset = 0;
        updateTabs();
    }

    private LayoutParams tabParams() {
        return mSplit ? new LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    /** With true the tabs share the width equally, else each takes its own width. */
    void setSplit(boolean split) {
        if (mSplit == split) {
            return;
        }
        mSplit = split;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setLayoutParams(tabParams());
        }
    }

    @Override
    public void setOnItemSelectListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    @Override
    public void setCurrentItem(int item, boolean anim) {
        if (item < 0 || item >= getChildCount()) {
            return;
        }
        int pre = mSelected;
        mSelected = item;
        mScrollPosition = item;
        mScrollOffset = 0;
        updateTabs();
        if (pre != item && mPagerListener != null) {
            mPagerListener.onItemSelected(getChildAt(item), item, pre);
        }
    }

    @Override
    public int getCurrentItem() {
        return mSelected;
    }

    /** The tab view at a position, or null. */
    View getItemView(int item) {
        return getChildAt(item);
    }

    private void updateTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            View tab = getChildAt(i);
            tab.setSelected(i == mSelected);
            if (mTransitionListener != null) {
                mTransitionListener.onTransition(tab, i, i == mSelected ? 1f : 0f);
            }
        }
        invalidate();
    }

    @Override
    public void setScrollBar(ScrollBar scrollBar) {
        mScrollBar = scrollBar;
        int bottom = 0;
        if (scrollBar != null && scrollBar.getGravity() == ScrollBar.Gravity.BOTTOM) {
            int height = scrollBar.getHeight(-1);
            bottom = height > 0 ? height : 0;
        }
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), bottom);
        invalidate();
    }

    @Override
    public void setOnTransitionListener(OnTransitionListener listener) {
        mTransitionListener = listener;
        updateTabs();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mScrollPosition = position;
        mScrollOffset = positionOffset;
        if (mTransitionListener != null) {
            for (int i = 0; i < getChildCount(); i++) {
                float percent = i == position ? 1 - positionOffset : i == position + 1 ? positionOffset : 0;
                mTransitionListener.onTransition(getChildAt(i), i, percent);
            }
        }
        invalidate();
    }

    /** Centre x of the slide bar, in this view, for the current pager scroll. */
    int barCenterX() {
        View current = getChildAt(Math.min(mScrollPosition, getChildCount() - 1));
        float center = (current.getLeft() + current.getRight()) / 2f;
        View next = getChildAt(mScrollPosition + 1);
        if (next != null && mScrollOffset > 0) {
            center += ((next.getLeft() + next.getRight()) / 2f - center) * mScrollOffset;
        }
        return (int) center;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (mScrollBar != null && getChildCount() > 0) {
            View current = getChildAt(Math.min(mScrollPosition, getChildCount() - 1));
            int tabWidth = current.getWidth();
            View next = getChildAt(mScrollPosition + 1);
            if (next != null && mScrollOffset > 0) {
                tabWidth += (int) ((next.getWidth() - tabWidth) * mScrollOffset);
            }
            int tabHeight = current.getHeight();
            int width = mScrollBar.getWidth(tabWidth);
            int height = Math.min(mScrollBar.getHeight(tabHeight), getHeight());
            int left = barCenterX() - width / 2;
            int bottom = getHeight();
            mScrollBar.draw(canvas, left, bottom - height, left + width, bottom);
        }
        super.dispatchDraw(canvas);
    }
}
