// Stand-in for SmartRefreshLayout of the SmartRefreshLayout 1.x library (com.scwang.smartrefresh),
// written from this app's callers: a layout around one content view (a list, usually) that can be
// pulled down at its top to refresh and pulled up at its end to load more (or loads more by itself
// when a RecyclerView content is scrolled to its end). It shows a header and a footer made by the
// default creators, calls the refresh / load-more / multi-purpose listeners, and moves back when
// the app calls finishRefresh / finishLoadMore. finishLoadMoreWithNoMoreData stops loading more
// until a refresh finishes or resetNoMoreData is called.
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ScrollingView;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Touch reaches this stub only through onInterceptTouchEvent and onTouchEvent. The library's
 * layout is also a nested-scrolling parent and child, so content that scrolls by nested scrolling
 * is not coordinated with pulling here as it is there.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static DefaultRefreshHeaderCreator sHeaderCreator;
    private static DefaultRefreshFooterCreator sFooterCreator;

    /** Pull distance, in dp, that triggers a refresh / load when the header / footer has no height. */
    private static final int DEFAULT_TRIGGER_DP = 60;
    /** How far past the trigger distance the content can be pulled. */
    private static final float MAX_DRAG_RATE = 2.5f;
    /** Share of the finger's travel that moves the content. */
    private static final float DRAG_RATE = 0.5f;
    private static final int ANIMATION_DURATION = 250;

    private View mContentView;
    private RefreshHeader mRefreshHeader;
    private RefreshFooter mRefreshFooter;
    private int[] mPrimaryColors;

    private RefreshState mState = RefreshState.None;
    /** Offset of the content: above 0 pulled down (header showing), below 0 pulled up (footer). */
    private int mSpinner = 0;
    private ValueAnimator mAnimator;

    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = false;
    private boolean mManualLoadMore = false;
    private boolean mEnablePureScrollMode = false;
    private boolean mEnableOverScrollDrag = false;
    private boolean mEnableOverScrollBounce = false;
    private boolean mEnableFooterFollowWhenNoMoreData = false;
    private boolean mNoMoreData = false;

    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private OnMultiPurposeListener mOnMultiPurposeListener;

    private final int mTouchSlop;
    private float mTouchX;
    private float mTouchY;
    private float mDragStartY;
    private int mDragStartSpinner;
    private boolean mIsBeingDragged;
    private RecyclerView mScrollListenedView;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClipToPadding(false);
    }

    public static void setDefaultRefreshHeaderCreator(@NonNull DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(@NonNull DefaultRefreshFooterCreator creator) {
        sFooterCreator = creator;
    }

    // ---- children ---------------------------------------------------------------------------

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findChildren();
        createDefaultHeaderAndFooter();
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (mContentView == null && !(child instanceof RefreshHeader) && !(child instanceof RefreshFooter)
                && (mRefreshHeader == null || child != mRefreshHeader.getView())
                && (mRefreshFooter == null || child != mRefreshFooter.getView())) {
            mContentView = child;
        }
    }

    /**
     * Any number of children is taken here: the first header, the first footer and the first other
     * child are used, and further children are laid over the content. The library throws when the
     * layout holds more than three children.
     */
    private void findChildren() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && mRefreshHeader == null) {
                mRefreshHeader = (RefreshHeader) child;
            } else if (child instanceof RefreshFooter && mRefreshFooter == null) {
                mRefreshFooter = (RefreshFooter) child;
            } else if (mContentView == null) {
                mContentView = child;
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        findChildren();
        createDefaultHeaderAndFooter();
        listenToContentScroll();
    }

    /** Header and footer from the default creators, where the layout has none of its own. */
    private void createDefaultHeaderAndFooter() {
        // With no default creator set, this stub makes no header or footer and pulling shows
        // nothing. The library then builds a header and footer of its own.
        if (mRefreshHeader == null && sHeaderCreator != null) {
            setRefreshHeader(sHeaderCreator.createRefreshHeader(getContext(), this));
        }
        if (mRefreshFooter == null && sFooterCreator != null) {
            setRefreshFooter(sFooterCreator.createRefreshFooter(getContext(), this));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mAnimator != null) {
            mAnimator.cancel();
        }
    }

    private void setRefreshHeader(RefreshHeader header) {
        mRefreshHeader = header;
        addView(header.getView(), 0, newHolderParams(header.getView()));
        applyPrimaryColors(header.getView());
    }

    private void setRefreshFooter(RefreshFooter footer) {
        mRefreshFooter = footer;
        addView(footer.getView(), newHolderParams(footer.getView()));
        applyPrimaryColors(footer.getView());
        footer.setNoMoreData(mNoMoreData);
    }

    private LayoutParams newHolderParams(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof LayoutParams) {
            return (LayoutParams) params;
        }
        return new LayoutParams(LayoutParams.MATCH_PARENT, params != null ? params.height : LayoutParams.WRAP_CONTENT);
    }

    @Nullable
    public RefreshFooter getRefreshFooter() {
        return mRefreshFooter;
    }

    @Override
    public SmartRefreshLayout setPrimaryColorsId(@ColorRes int... primaryColorId) {
        int[] colors = new int[primaryColorId.length];
        for (int i = 0; i < primaryColorId.length; i++) {
            colors[i] = ContextCompat.getColor(getContext(), primaryColorId[i]);
        }
        mPrimaryColors = colors;
        if (mRefreshHeader != null) {
            applyPrimaryColors(mRefreshHeader.getView());
        }
        if (mRefreshFooter != null) {
            applyPrimaryColors(mRefreshFooter.getView());
        }
        return this;
    }

    /** The first primary colour is the header's and the footer's background. */
    private void applyPrimaryColors(View view) {
        if (mPrimaryColors != null && mPrimaryColors.length > 0) {
            view.setBackgroundColor(mPrimaryColors[0]);
        }
    }

    /** This layout, as the RefreshLayout that listeners are handed. */
    @NonNull
    public RefreshLayout getLayout() {
        return this;
    }

    // ---- measure and layout -----------------------------------------------------------------

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        int paddingH = getPaddingLeft() + getPaddingRight();
        int paddingV = getPaddingTop() + getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if (isHolder(child)) {
                int childWidth = getChildMeasureSpec(widthMeasureSpec, paddingH + lp.leftMargin + lp.rightMargin, lp.width);
                int childHeight = lp.height > 0
                        ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                child.measure(childWidth, childHeight);
            } else {
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
                width = Math.max(width, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
                height = Math.max(height, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            }
        }
        setMeasuredDimension(resolveSize(width + paddingH, widthMeasureSpec), resolveSize(height + paddingV, heightMeasureSpec));
    }

    private boolean isHolder(View child) {
        return (mRefreshHeader != null && child == mRefreshHeader.getView())
                || (mRefreshFooter != null && child == mRefreshFooter.getView());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = getMeasuredHeight() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int childLeft = left + lp.leftMargin;
            int childTop;
            if (mRefreshHeader != null && child == mRefreshHeader.getView()) {
                childTop = top - child.getMeasuredHeight() - lp.bottomMargin;
            } else if (mRefreshFooter != null && child == mRefreshFooter.getView()) {
                childTop = bottom + lp.topMargin;
            } else {
                childTop = top + lp.topMargin;
            }
            child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
            child.setTranslationY(mSpinner);
        }
    }

    private int headerHeight() {
        if (mRefreshHeader != null && mRefreshHeader.getView().getMeasuredHeight() > 0) {
            return mRefreshHeader.getView().getMeasuredHeight();
        }
        return dp(DEFAULT_TRIGGER_DP);
    }

    private int footerHeight() {
        if (mRefreshFooter != null && mRefreshFooter.getView().getMeasuredHeight() > 0) {
            View view = mRefreshFooter.getView();
            LayoutParams lp = (LayoutParams) view.getLayoutParams();
            return view.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        return dp(DEFAULT_TRIGGER_DP);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    // ---- settings ---------------------------------------------------------------------------

    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        mManualLoadMore = true;
        mEnableLoadMore = enabled;
        return this;
    }

    /** Only lets the content be pulled and bounce back: no refreshing nor loading more. */
    public SmartRefreshLayout setEnablePureScrollMode(boolean enabled) {
        mEnablePureScrollMode = enabled;
        return this;
    }

    /** Lets the content be pulled past its ends even where refreshing / loading more is off. */
    public SmartRefreshLayout setEnableOverScrollDrag(boolean enabled) {
        mEnableOverScrollDrag = enabled;
        return this;
    }

    /** Lets a RecyclerView content bounce a little when a fling stops at one of its ends. */
    public SmartRefreshLayout setEnableOverScrollBounce(boolean enabled) {
        mEnableOverScrollBounce = enabled;
        return this;
    }

    /** With true, the footer can still be pulled out, telling "no more data", once nothing more loads. */
    public SmartRefreshLayout setEnableFooterFollowWhenNoMoreData(boolean enabled) {
        mEnableFooterFollowWhenNoMoreData = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    /** Turns loading more on, unless setEnableLoadMore said otherwise. */
    @Override
    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        mEnableLoadMore = mEnableLoadMore || (!mManualLoadMore && listener != null);
        return this;
    }

    /** Also a load-more listener: turns loading more on, unless setEnableLoadMore said otherwise. */
    public SmartRefreshLayout setOnMultiPurposeListener(OnMultiPurposeListener listener) {
        mOnMultiPurposeListener = listener;
        mEnableLoadMore = mEnableLoadMore || (!mManualLoadMore && listener != null);
        return this;
    }

    // ---- states -----------------------------------------------------------------------------

    private void setState(RefreshState state) {
        RefreshState oldState = mState;
        if (oldState == state) {
            return;
        }
        mState = state;
        if (mRefreshHeader != null) {
            mRefreshHeader.onStateChanged(this, oldState, state);
        }
        if (mRefreshFooter != null) {
            mRefreshFooter.onStateChanged(this, oldState, state);
        }
        if (mOnMultiPurposeListener != null) {
            mOnMultiPurposeListener.onStateChanged(this, oldState, state);
        }
    }

    private boolean refreshAllowed() {
        return mEnableRefresh && !mEnablePureScrollMode;
    }

    private boolean loadMoreAllowed() {
        return mEnableLoadMore && !mEnablePureScrollMode && !mNoMoreData;
    }

    private void startRefreshing() {
        setState(RefreshState.Refreshing);
        if (mOnMultiPurposeListener != null) {
            mOnMultiPurposeListener.onHeaderStartAnimator(mRefreshHeader, headerHeight(), maxDrag(headerHeight()));
        }
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
        if (mOnMultiPurposeListener != null) {
            mOnMultiPurposeListener.onRefresh(this);
        }
    }

    private void startLoading() {
        setState(RefreshState.Loading);
        if (mOnMultiPurposeListener != null) {
            mOnMultiPurposeListener.onFooterStartAnimator(mRefreshFooter, footerHeight(), maxDrag(footerHeight()));
        }
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        }
        if (mOnMultiPurposeListener != null) {
            mOnMultiPurposeListener.onLoadMore(this);
        }
    }

    /** Opens the header and refreshes, as if pulled down and released; false when it cannot now. */
    public boolean autoRefresh() {
        if (mState != RefreshState.None || !refreshAllowed()) {
            return false;
        }
        setState(RefreshState.PullDownToRefresh);
        setState(RefreshState.ReleaseToRefresh);
        animateSpinner(headerHeight(), null);
        startRefreshing();
        return true;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    /** Ends a refresh; a finished refresh lets more load again (no more "no more data"). */
    @Override
    public SmartRefreshLayout finishRefresh(boolean success) {
        if (mState != RefreshState.Refreshing) {
            return this;
        }
        int delay = mRefreshHeader != null ? mRefreshHeader.onFinish(this, success) : 0;
        if (mOnMultiPurposeListener != null) {
            mOnMultiPurposeListener.onHeaderFinish(mRefreshHeader, success);
        }
        setState(RefreshState.RefreshFinish);
        setNoMoreData(false);
        closeAfter(delay, RefreshState.RefreshFinish);
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        return finishLoadMore(true);
    }

    @Override
    public SmartRefreshLayout finishLoadMore(boolean success) {
        if (mState != RefreshState.Loading) {
            return this;
        }
        int delay = mRefreshFooter != null ? mRefreshFooter.onFinish(this, success) : 0;
        if (mOnMultiPurposeListener != null) {
            mOnMultiPurposeListener.onFooterFinish(mRefreshFooter, success);
        }
        setState(RefreshState.LoadFinish);
        closeAfter(delay, RefreshState.LoadFinish);
        return this;
    }

    /** Ends loading (if loading) and stops loading more until a refresh or resetNoMoreData. */
    @Override
    public SmartRefreshLayout finishLoadMoreWithNoMoreData() {
        finishLoadMore(true);
        setNoMoreData(true);
        return this;
    }

    public SmartRefreshLayout resetNoMoreData() {
        setNoMoreData(false);
        return this;
    }

    /** The footer is told every time there is no more data, so it shows the latest text. */
    private void setNoMoreData(boolean noMoreData) {
        boolean changed = mNoMoreData != noMoreData;
        mNoMoreData = noMoreData;
        if (mRefreshFooter != null && (changed || noMoreData)) {
            mRefreshFooter.setNoMoreData(noMoreData);
        }
    }

    private void closeAfter(int delay, final RefreshState finishState) {
        Runnable close = new Runnable() {
            @Override
            public void run() {
                if (mState == finishState) {
                    setState(RefreshState.None);
                    animateSpinner(0, null);
                }
            }
        };
        if (delay > 0) {
            postDelayed(close, delay);
        } else {
            close.run();
        }
    }

    // ---- moving the content -----------------------------------------------------------------

    private int maxDrag(int height) {
        return (int) (height * MAX_DRAG_RATE);
    }

    /**
     * Only the multi-purpose listener hears of a move here. The library also reports every move to
     * the header and footer themselves, so they can draw their pull progress, and this stub never
     * does.
     */
    private void moveSpinner(int spinner, boolean isDragging) {
        int old = mSpinner;
        if (old == spinner) {
            return;
        }
        mSpinner = spinner;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(spinner);
        }
        if (mOnMultiPurposeListener != null) {
            if (spinner > 0 || old > 0) {
                int height = headerHeight();
                int offset = Math.max(spinner, 0);
                mOnMultiPurposeListener.onHeaderMoving(mRefreshHeader, isDragging, offset / (float) height, offset, height, maxDrag(height));
            }
            if (spinner < 0 || old < 0) {
                int height = footerHeight();
                int offset = Math.max(-spinner, 0);
                mOnMultiPurposeListener.onFooterMoving(mRefreshFooter, isDragging, offset / (float) height, offset, height, maxDrag(height));
            }
        }
    }

    private void animateSpinner(int target, @Nullable final Runnable end) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        if (mSpinner == target) {
            mAnimator = null;
            if (end != null) {
                end.run();
            }
            return;
        }
        mAnimator = ValueAnimator.ofInt(mSpinner, target);
        mAnimator.setDuration(ANIMATION_DURATION);
        mAnimator.setInterpolator(new DecelerateInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveSpinner((Integer) animation.getAnimatedValue(), false);
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (end != null) {
                    end.run();
                }
            }
        });
        mAnimator.start();
    }

    // ---- touch ------------------------------------------------------------------------------

    /** The view that scrolls inside the content: the content itself or the first list below it. */
    private View scrollableView() {
        View found = findScrollable(mContentView);
        return found != null ? found : mContentView;
    }

    private static View findScrollable(View view) {
        if (view == null || view.getVisibility() != VISIBLE) {
            return null;
        }
        if (view instanceof ScrollingView || view instanceof AbsListView || view instanceof ScrollView
                || view instanceof WebView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrollable(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private boolean canPullDown() {
        return mState == RefreshState.None && mContentView != null
                && (refreshAllowed() || mEnablePureScrollMode || mEnableOverScrollDrag)
                && !scrollableView().canScrollVertically(-1);
    }

    private boolean canPullUp() {
        boolean footerShows = mEnableLoadMore && !mEnablePureScrollMode && (!mNoMoreData || mEnableFooterFollowWhenNoMoreData);
        return mState == RefreshState.None && mContentView != null
                && (footerShows || mEnablePureScrollMode || mEnableOverScrollDrag)
                && !scrollableView().canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || mContentView == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchX = ev.getX();
                mTouchY = ev.getY();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged) {
                    float dy = ev.getY() - mTouchY;
                    float dx = ev.getX() - mTouchX;
                    if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx)
                            && ((dy > 0 && canPullDown()) || (dy < 0 && canPullUp()))) {
                        startDrag(ev.getY());
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                break;
            default:
                break;
        }
        return mIsBeingDragged;
    }

    private void startDrag(float y) {
        mIsBeingDragged = true;
        mDragStartY = y;
        mDragStartSpinner = mSpinner;
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        getParent().requestDisallowInterceptTouchEvent(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || mContentView == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchX = ev.getX();
                mTouchY = ev.getY();
                return canPullDown() || canPullUp();
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged) {
                    float dy = ev.getY() - mTouchY;
                    if (Math.abs(dy) > mTouchSlop && ((dy > 0 && canPullDown()) || (dy < 0 && canPullUp()))) {
                        startDrag(ev.getY());
                    }
                }
                if (mIsBeingDragged) {
                    onDrag(ev.getY());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    onRelease();
                }
                return true;
            default:
                return mIsBeingDragged;
        }
    }

    private void onDrag(float y) {
        int spinner = mDragStartSpinner + (int) ((y - mDragStartY) * DRAG_RATE);
        if (mDragStartY <= y || mDragStartSpinner > 0) {
            spinner = Math.max(spinner, 0);
            spinner = Math.min(spinner, maxDrag(headerHeight()));
        } else {
            spinner = Math.min(spinner, 0);
            spinner = Math.max(spinner, -maxDrag(footerHeight()));
        }
        moveSpinner(spinner, true);
        if (spinner > 0 && refreshAllowed()) {
            setState(spinner >= headerHeight() ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
        } else if (spinner < 0 && loadMoreAllowed()) {
            setState(-spinner >= footerHeight() ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
        } else if (mState != RefreshState.None) {
            setState(RefreshState.None);
        }
    }

    private void onRelease() {
        // Release and start-animator news goes only to the multi-purpose listener here. The
        // library also calls the header's or footer's own release and start-animator methods.
        if (mState == RefreshState.ReleaseToRefresh) {
            if (mOnMultiPurposeListener != null) {
                mOnMultiPurposeListener.onHeaderReleased(mRefreshHeader, headerHeight(), maxDrag(headerHeight()));
            }
            animateSpinner(headerHeight(), null);
            startRefreshing();
        } else if (mState == RefreshState.ReleaseToLoad) {
            if (mOnMultiPurposeListener != null) {
                mOnMultiPurposeListener.onFooterReleased(mRefreshFooter, footerHeight(), maxDrag(footerHeight()));
            }
            animateSpinner(-footerHeight(), null);
            startLoading();
        } else {
            setState(RefreshState.None);
            animateSpinner(0, null);
        }
    }

    // ---- loading more when a list is scrolled to its end ------------------------------------

    private void listenToContentScroll() {
        // Loading more by itself works here only when the content holds a RecyclerView, and it
        // cannot be switched off. The library can do it for other content too and has a setting to
        // turn it off.
        View scrollable = findScrollable(mContentView);
        if (!(scrollable instanceof RecyclerView) || scrollable == mScrollListenedView) {
            return;
        }
        mScrollListenedView = (RecyclerView) scrollable;
        mScrollListenedView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastDy;

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (dy != 0) {
                    lastDy = dy;
                }
                if (dy > 0 && mState == RefreshState.None && loadMoreAllowed() && !recyclerView.canScrollVertically(1)) {
                    setState(RefreshState.PullUpToLoad);
                    setState(RefreshState.ReleaseToLoad);
                    animateSpinner(-footerHeight(), null);
                    startLoading();
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && mEnableOverScrollBounce && mState == RefreshState.None
                        && lastDy != 0 && !recyclerView.canScrollVertically(lastDy > 0 ? 1 : -1)) {
                    // The bounce is a fixed 20 dp here. The library's bounce instead follows the
                    // speed of the fling.
                    final int bounce = dp(lastDy > 0 ? -20 : 20);
                    lastDy = 0;
                    animateSpinner(bounce, new Runnable() {
                        @Override
                        public void run() {
                            if (mState == RefreshState.None) {
                                animateSpinner(0, null);
                            }
                        }
                    });
                }
            }
        });
    }

    // ---- layout params ----------------------------------------------------------------------

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof MarginLayoutParams) {
            return new LayoutParams((MarginLayoutParams) p);
        }
        return new LayoutParams(p);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    public static class LayoutParams extends MarginLayoutParams {

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
