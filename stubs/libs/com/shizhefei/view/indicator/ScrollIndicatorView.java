// Stand-in for ScrollIndicatorView of the shizhefei indicator library (com.shizhefei.view), written
// from this app's callers: a horizontally scrolling row of tabs (a FixedIndicatorView inside a
// HorizontalScrollView) that keeps the selected tab in view. With split-auto on (the default),
// tabs that are narrower together than the view share its width equally.
package com.shizhefei.view.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.shizhefei.view.indicator.slidebar.ScrollBar;

public class ScrollIndicatorView extends HorizontalScrollView implements Indicator {

    final FixedIndicatorView mTabs;
    private boolean mSplitAuto = true;

    public ScrollIndicatorView(Context context) {
        this(context, null);
    }

    public ScrollIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mTabs = new FixedIndicatorView(context);
        mTabs.setSplit(false);
        addView(mTabs, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** With true, tabs narrower together than the view share its width equally. */
    public void setSplitAuto(boolean splitAuto) {
        mSplitAuto = splitAuto;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int available = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        boolean split = false;
        if (mSplitAuto && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            int total = 0;
            int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            for (int i = 0; i < mTabs.getChildCount(); i++) {
                View tab = mTabs.getChildAt(i);
                tab.measure(unspecified, unspecified);
                total += tab.getMeasuredWidth();
            }
            split = total < available;
        }
        mTabs.setSplit(split);
        setFillViewport(split);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setAdapter(IndicatorAdapter adapter) {
        mTabs.setAdapter(adapter);
    }

    @Override
    public void setOnItemSelectListener(OnItemSelectedListener listener) {
        mTabs.setOnItemSelectListener(listener);
    }

    @Override
    public void setCurrentItem(int item, boolean anim) {
        mTabs.setCurrentItem(item, anim);
        scrollToSelected(anim);
    }

    @Override
    public int getCurrentItem() {
        return mTabs.getCurrentItem();
    }

    @Override
    public void setScrollBar(ScrollBar scrollBar) {
        mTabs.setScrollBar(scrollBar);
    }

    @Override
    public void setOnTransitionListener(OnTransitionListener listener) {
        mTabs.setOnTransitionListener(listener);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mTabs.onPageScrolled(position, positionOffset, positionOffsetPixels);
        if (mTabs.getChildCount() > 0) {
            scrollTo(mTabs.barCenterX() - getWidth() / 2, 0);
        }
    }

    /** Scrolls so that the selected tab is in the middle, as far as the row allows. */
    private void scrollToSelected(final boolean anim) {
        post(new Runnable() {
            @Override
            public void run() {
                View tab = mTabs.getItemView(mTabs.getCurrentItem());
                if (tab == null) {
                    return;
                }
                int x = (tab.getLeft() + tab.getRight()) / 2 - getWidth() / 2;
                if (anim) {
                    smoothScrollTo(x, 0);
                } else {
                    scrollTo(x, 0);
                }
            }
        });
    }
}
