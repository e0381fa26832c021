// Stand-in for LRecyclerView of the LRecyclerView library (com.github.jdsjlzx), written from this
// app's callers: a RecyclerView showing an LRecyclerViewAdapter, which puts a pull-to-refresh
// header row first and a load-more footer row last. Pulling the list down at its top and releasing
// calls the refresh listener; scrolling to its end calls the load-more listener; refreshComplete
// closes both; setNoMore(true) shows "no more" and stops loading more. Every progress style is
// drawn with the platform spinner.
package com.github.jdsjlzx.recyclerview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LRecyclerView extends RecyclerView {

    /** Share of the finger's travel that opens the header. */
    private static final float DRAG_RATE = 1 / 2f;

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public interface LScrollListener {
        /** The list scrolled towards its end (content moved up). */
        void onScrollUp();

        /** The list scrolled towards its start (content moved down). */
        void onScrollDown();

        /** Total distance scrolled from the start, in pixels. */
        void onScrolled(int distanceX, int distanceY);

        void onScrollStateChanged(int state);
    }

    final RefreshHeader mRefreshHeader;
    final LoadingFooter mLoadingFooter;
    private LRecyclerViewAdapter mWrapAdapter;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private LScrollListener mLScrollListener;
    boolean mPullRefreshEnabled = true;
    boolean mLoadMoreEnabled = true;
    private boolean mLoadingData = false;
    private boolean mNoMore = false;
    private float mLastY = -1;
    private int mDistanceX = 0;
    private int mDistanceY = 0;

    public LRecyclerView(Context context) {
        this(context, null);
    }

    public LRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mRefreshHeader = new RefreshHeader(context);
        mLoadingFooter = new LoadingFooter(context);
        mLoadingFooter.setState(LoadingFooter.STATE_NORMAL);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Here an adapter that is not an LRecyclerViewAdapter is shown with no header or footer,
        // and load-more never fires because onScrollStateChanged returns early. The library casts
        // the adapter, so it fails with a ClassCastException.
        mWrapAdapter = adapter instanceof LRecyclerViewAdapter ? (LRecyclerViewAdapter) adapter : null;
        if (mWrapAdapter != null) {
            mWrapAdapter.attach(this);
        }
        super.setAdapter(adapter);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public void setLScrollListener(LScrollListener listener) {
        mLScrollListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        mPullRefreshEnabled = enabled;
        if (mWrapAdapter != null) {
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    public void setLoadMoreEnabled(boolean enabled) {
        mLoadMoreEnabled = enabled;
        if (!enabled) {
            mLoadingFooter.setState(LoadingFooter.STATE_NORMAL);
        }
        if (mWrapAdapter != null) {
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    /** Progress style of the header; every style is drawn with the platform spinner. */
    public void setRefreshProgressStyle(int style) {
        mRefreshHeader.mProgressStyle = style;
    }

    /** Progress style of the footer; every style is drawn with the platform spinner. */
    public void setLoadingMoreProgressStyle(int style) {
        mLoadingFooter.mProgressStyle = style;
    }

    /** Image shown in the header while it is pulled. */
    public void setArrowImageView(@DrawableRes int resId) {
        mRefreshHeader.mArrow.setImageResource(resId);
    }

    /** Colours (resource ids) of the footer's spinner, text and background. */
    public void setFooterViewColor(@ColorRes int indicatorColor, @ColorRes int hintColor, @ColorRes int backgroundColor) {
        Context context = getContext();
        mLoadingFooter.mProgressBar.setIndeterminateTintList(ColorStateList.valueOf(ContextCompat.getColor(context, indicatorColor)));
        mLoadingFooter.mText.setTextColor(ContextCompat.getColor(context, hintColor));
        mLoadingFooter.setBackgroundColor(ContextCompat.getColor(context, backgroundColor));
    }

    /** Opens the header and calls the refresh listener, as if pulled down and released. */
    public void refresh() {
        if (mPullRefreshEnabled && mRefreshListener != null && mRefreshHeader.mState != RefreshHeader.STATE_REFRESHING) {
            mRefreshHeader.setState(RefreshHeader.STATE_REFRESHING);
            mRefreshHeader.smoothScrollTo(mRefreshHeader.mContentHeight);
            scrollToPosition(0);
            startRefresh();
        }
    }

    private void startRefresh() {
        mLoadingFooter.setState(LoadingFooter.STATE_NORMAL);
        mNoMore = false;
        mRefreshListener.onRefresh();
    }

    /**
     * Ends a refresh or a load-more after a page of {@code pageSize} items was asked for; after a
     * refresh, more can be loaded again.
     */
    public void refreshComplete(int pageSize) {
        if (mRefreshHeader.mState == RefreshHeader.STATE_REFRESHING) {
            mRefreshHeader.refreshComplete();
            mNoMore = false;
        }
        if (mLoadingData) {
            mLoadingData = false;
            mLoadingFooter.setState(mNoMore ? LoadingFooter.STATE_NOMORE : LoadingFooter.STATE_NORMAL);
        }
    }

    /** With true, shows "no more" at the end of the list and stops loading more. */
    public void setNoMore(boolean noMore) {
        mLoadingData = false;
        mNoMore = noMore;
        mLoadingFooter.setState(noMore ? LoadingFooter.STATE_NOMORE : LoadingFooter.STATE_NORMAL);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        mDistanceX = Math.max(mDistanceX + dx, 0);
        mDistanceY = Math.max(mDistanceY + dy, 0);
        if (mLScrollListener != null) {
            if (dy > 0) {
                mLScrollListener.onScrollUp();
            } else if (dy < 0) {
                mLScrollListener.onScrollDown();
            }
            mLScrollListener.onScrolled(mDistanceX, mDistanceY);
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (mLScrollListener != null) {
            mLScrollListener.onScrollStateChanged(state);
        }
        if (state != SCROLL_STATE_IDLE || mLoadMoreListener == null || !mLoadMoreEnabled || mLoadingData || mNoMore
                || mWrapAdapter == null || mRefreshHeader.mState == RefreshHeader.STATE_REFRESHING) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        int lastVisible = -1;
        if (layoutManager instanceof LinearLayoutManager) {
            lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            for (int position : ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null)) {
                lastVisible = Math.max(lastVisible, position);
            }
        }
        if (layoutManager != null && lastVisible >= layoutManager.getItemCount() - 1
                && mWrapAdapter.getInnerAdapter().getItemCount() > 0) {
            mLoadingData = true;
            mLoadingFooter.setState(LoadingFooter.STATE_LOADING);
            mLoadMoreListener.onLoadMore();
        }
    }

    private boolean isOnTop() {
        return mRefreshHeader.getParent() != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                if (isOnTop() && mPullRefreshEnabled && mRefreshListener != null) {
                    mRefreshHeader.onMove(deltaY * DRAG_RATE);
                    if (mRefreshHeader.getVisibleHeight() > 0 && mRefreshHeader.mState != RefreshHeader.STATE_REFRESHING) {
                        return false;
                    }
                }
                break;
            default:
                mLastY = -1;
                if (isOnTop() && mPullRefreshEnabled && mRefreshListener != null && mRefreshHeader.releaseAction()) {
                    startRefresh();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /** Pull-to-refresh header row: a container whose height follows the pull. */
    static final class RefreshHeader extends LinearLayout {
        static final int STATE_NORMAL = 0;
        static final int STATE_RELEASE_TO_REFRESH = 1;
        static final int STATE_REFRESHING = 2;

        final ImageView mArrow;
        private final ProgressBar mProgressBar;
        private final TextView mStatusText;
        final int mContentHeight;
        int mState = STATE_NORMAL;
        int mProgressStyle;
        private ValueAnimator mAnimator;

        RefreshHeader(Context context) {
            super(context);
            mContentHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
            LinearLayout content = new LinearLayout(context);
            content.setGravity(Gravity.CENTER);
            int size = mContentHeight / 2;
            mArrow = new ImageView(context);
            content.addView(mArrow, new LayoutParams(size, size));
            mProgressBar = new ProgressBar(context);
            mProgressBar.setVisibility(GONE);
            content.addView(mProgressBar, new LayoutParams(size, size));
            mStatusText = new TextView(context);
            mStatusText.setTextColor(0xff999999);
            mStatusText.setText("Pull down to refresh");
            content.addView(mStatusText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            setGravity(Gravity.BOTTOM);
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, mContentHeight));
            setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        }

        void setState(int state) {
            mArrow.setVisibility(state == STATE_REFRESHING ? GONE : VISIBLE);
            mProgressBar.setVisibility(state == STATE_REFRESHING ? VISIBLE : GONE);
            mStatusText.setText(state == STATE_REFRESHING ? "Refreshing..."
                    : state == STATE_RELEASE_TO_REFRESH ? "Release to refresh" : "Pull down to refresh");
            mState = state;
        }

        int getVisibleHeight() {
            ViewGroup.LayoutParams lp = getLayoutParams();
            return lp == null ? 0 : lp.height;
        }

        void setVisibleHeight(int height) {
            ViewGroup.LayoutParams lp = getLayoutParams();
            lp.height = Math.max(height, 0);
            setLayoutParams(lp);
        }

        void onMove(float delta) {
            if (getVisibleHeight() > 0 || delta > 0) {
                if (mAnimator != null) {
                    mAnimator.cancel();
                }
                setVisibleHeight((int) delta + getVisibleHeight());
                if (mState != STATE_REFRESHING) {
                    setState(getVisibleHeight() > mContentHeight ? STATE_RELEASE_TO_REFRESH : STATE_NORMAL);
                }
            }
        }

        /** On release: starts refreshing when pulled far enough; true if it did. */
        boolean releaseAction() {
            boolean start = false;
            if (getVisibleHeight() > mContentHeight && mState != STATE_REFRESHING) {
                setState(STATE_REFRESHING);
                start = true;
            }
            smoothScrollTo(mState == STATE_REFRESHING ? mContentHeight : 0);
            return start;
        }

        void refreshComplete() {
            setState(STATE_NORMAL);
            smoothScrollTo(0);
        }

        void smoothScrollTo(int destHeight) {
            if (mAnimator != null) {
                mAnimator.cancel();
            }
            mAnimator = ValueAnimator.ofInt(getVisibleHeight(), destHeight);
            mAnimator.setDuration(300);
            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setVisibleHeight((Integer) animation.getAnimatedValue());
                }
            });
            mAnimator.start();
        }
    }

    /** Load-more footer row: a spinner and a text while loading, a text when there is no more. */
    static final class LoadingFooter extends LinearLayout {
        static final int STATE_NORMAL = 0;
        static final int STATE_LOADING = 1;
        static final int STATE_NOMORE = 2;

        final ProgressBar mProgressBar;
        final TextView mText;
        int mProgressStyle;

        LoadingFooter(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
            setPadding(0, padding, 0, padding);
            setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            mProgressBar = new ProgressBar(context);
            addView(mProgressBar, new LayoutParams(padding * 2, padding * 2));
            mText = new TextView(context);
            mText.setTextColor(0xff999999);
            LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            textParams.leftMargin = padding;
            addView(mText, textParams);
        }

        /** Shows the footer while loading or when there is no more; otherwise it takes no space. */
        void setState(int state) {
            ViewGroup.LayoutParams lp = getLayoutParams();
            if (state == STATE_NORMAL) {
                setVisibility(GONE);
                lp.height = 0;
            } else {
                setVisibility(VISIBLE);
                lp.height = LayoutParams.WRAP_CONTENT;
                mProgressBar.setVisibility(state == STATE_LOADING ? VISIBLE : GONE);
                mText.setText(state == STATE_LOADING ? "Loading..." : "No more");
            }
            setLayoutParams(lp);
        }
    }
}
