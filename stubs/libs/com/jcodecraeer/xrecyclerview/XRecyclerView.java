// Stand-in for XRecyclerView of the XRecyclerView library (com.jcodecraeer.xrecyclerview), written
// from this app's callers: a RecyclerView that wraps the app's adapter between a pull-to-refresh
// header row and a load-more footer row. Pulling the list down at its top and releasing calls
// LoadingListener.onRefresh; scrolling to its end calls onLoadMore. refreshComplete /
// loadMoreComplete close them, setNoMore(true) shows the "no more" footer and stops loading more.
package com.jcodecraeer.xrecyclerview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

public class XRecyclerView extends RecyclerView {

    private static final int TYPE_REFRESH_HEADER = 300001;
    private static final int TYPE_FOOTER = 300002;
    /** Share of the finger's travel that opens the header. */
    private static final float DRAG_RATE = 1 / 3f;

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private final RefreshHeader mRefreshHeader;
    private final LoadingMoreFooter mFootView;
    private WrapAdapter mWrapAdapter;
    private LoadingListener mLoadingListener;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean isLoadingData = false;
    private boolean isNoMore = false;
    private float mLastY = -1;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mRefreshHeader = new RefreshHeader(context);
        mFootView = new LoadingMoreFooter(context);
        mFootView.setState(LoadingMoreFooter.STATE_COMPLETE);
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
        notifyWrapper();
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        if (!enabled) {
            mFootView.setState(LoadingMoreFooter.STATE_COMPLETE);
        }
        notifyWrapper();
    }

    /** Extra space, in pixels, below the footer's text. */
    public void setFootTextPadding(int padding) {
        mFootView.setPadding(mFootView.getPaddingLeft(), mFootView.getPaddingTop(), mFootView.getPaddingRight(), padding);
    }

    /** With true, shows "no more" at the end of the list and stops loading more. */
    public void setNoMore(boolean noMore) {
        isLoadingData = false;
        isNoMore = noMore;
        mFootView.setState(noMore ? LoadingMoreFooter.STATE_NOMORE : LoadingMoreFooter.STATE_COMPLETE);
    }

    /** Opens the header and calls onRefresh, as if pulled down and released. */
    public void refresh() {
        if (pullRefreshEnabled && mLoadingListener != null) {
            mRefreshHeader.setState(RefreshHeader.STATE_REFRESHING);
            mRefreshHeader.smoothScrollTo(mRefreshHeader.mMeasuredHeight);
            scrollToPosition(0);
            mLoadingListener.onRefresh();
        }
    }

    /** Closes the header after a refresh; more can be loaded again. */
    public void refreshComplete() {
        mRefreshHeader.refreshComplete();
        setNoMore(false);
    }

    public void loadMoreComplete() {
        isLoadingData = false;
        mFootView.setState(isNoMore ? LoadingMoreFooter.STATE_NOMORE : LoadingMoreFooter.STATE_COMPLETE);
    }

    private void notifyWrapper() {
        if (mWrapAdapter != null) {
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        mWrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        super.setAdapter(mWrapAdapter);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || mLoadingListener == null || isLoadingData || !loadingMoreEnabled
                || isNoMore || mWrapAdapter == null || mRefreshHeader.getState() >= RefreshHeader.STATE_REFRESHING) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        int lastVisible = -1;
        if (layoutManager instanceof LinearLayoutManager) {
            lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] positions = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            for (int position : positions) {
                lastVisible = Math.max(lastVisible, position);
            }
        }
        int itemCount = layoutManager == null ? 0 : layoutManager.getItemCount();
        if (lastVisible >= itemCount - 1 && mWrapAdapter.adapter.getItemCount() > 0) {
            isLoadingData = true;
            mFootView.setState(LoadingMoreFooter.STATE_LOADING);
            mLoadingListener.onLoadMore();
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
                if (isOnTop() && pullRefreshEnabled && mLoadingListener != null) {
                    mRefreshHeader.onMove(deltaY * DRAG_RATE);
                    if (mRefreshHeader.getVisibleHeight() > 0 && mRefreshHeader.getState() < RefreshHeader.STATE_REFRESHING) {
                        return false;
                    }
                }
                break;
            default:
                mLastY = -1;
                if (isOnTop() && pullRefreshEnabled && mLoadingListener != null && mRefreshHeader.releaseAction()) {
                    mLoadingListener.onRefresh();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /** Pull-to-refresh header row: a container whose height follows the pull. */
    private static final class RefreshHeader extends LinearLayout {
        static final int STATE_NORMAL = 0;
        static final int STATE_RELEASE_TO_REFRESH = 1;
        static final int STATE_REFRESHING = 2;
        static final int STATE_DONE = 3;

        private final LinearLayout mContainer;
        private final ProgressBar mProgressBar;
        private final TextView mStatusText;
        private int mState = STATE_NORMAL;
        final int mMeasuredHeight;
        private ValueAnimator mAnimator;

        RefreshHeader(Context context) {
            super(context);
            mMeasuredHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
            mContainer = new LinearLayout(context);
            mContainer.setOrientation(HORIZONTAL);
            mContainer.setGravity(Gravity.CENTER);
            // This is a plain ProgressBar. The library draws its own loading indicator, whose
            // style the app can choose.
            mProgressBar = new ProgressBar(context);
            int size = mMeasuredHeight / 2;
            mContainer.addView(mProgressBar, new LayoutParams(size, size));
            mProgressBar.setVisibility(GONE);
            mStatusText = new TextView(context);
            // The library's header reads these hint texts from its own string resources and also
            // shows a pull arrow and the last refresh time. This stub sets fixed English texts and
            // has only a spinner and this text.
            mStatusText.setText("Pull down to refresh");
            mStatusText.setTextColor(0xff999999);
            mContainer.addView(mStatusText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            setGravity(Gravity.BOTTOM);
            addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, mMeasuredHeight));
            setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        }

        int getState() {
            return mState;
        }

        void setState(int state) {
            if (state == mState) {
                return;
            }
            mProgressBar.setVisibility(state == STATE_REFRESHING ? VISIBLE : GONE);
            switch (state) {
                case STATE_RELEASE_TO_REFRESH:
                    mStatusText.setText("Release to refresh");
                    break;
                case STATE_REFRESHING:
                    mStatusText.setText("Refreshing...");
                    break;
                case STATE_DONE:
                    mStatusText.setText("Refresh done");
                    break;
                default:
                    mStatusText.setText("Pull down to refresh");
                    break;
            }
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
                if (mState <= STATE_RELEASE_TO_REFRESH) {
                    setState(getVisibleHeight() > mMeasuredHeight ? STATE_RELEASE_TO_REFRESH : STATE_NORMAL);
                }
            }
        }

        /** On release: starts refreshing when pulled far enough; true if it did. */
        boolean releaseAction() {
            boolean startRefresh = false;
            int height = getVisibleHeight();
            if (height > mMeasuredHeight && mState < STATE_REFRESHING) {
                setState(STATE_REFRESHING);
                startRefresh = true;
            }
            int destHeight = mState == STATE_REFRESHING ? mMeasuredHeight : 0;
            smoothScrollTo(destHeight);
            return startRefresh;
        }

        void refreshComplete() {
            if (mState == STATE_NORMAL) {
                return;
            }
            // STATE_DONE is left straight away, so "Refresh done" is replaced at once and the
            // header collapses in the normal state. The library's header keeps the done text shown
            // for a short moment before it collapses and resets.
            setState(STATE_DONE);
            smoothScrollTo(0);
            setState(STATE_NORMAL);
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
    private static final class LoadingMoreFooter extends LinearLayout {
        static final int STATE_LOADING = 0;
        static final int STATE_COMPLETE = 1;
        static final int STATE_NOMORE = 2;

        private final ProgressBar mProgressBar;
        private final TextView mText;

        LoadingMoreFooter(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            setOrientation(HORIZONTAL);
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

        /** Shows the footer for loading / no more; otherwise it takes no space. */
        void setState(int state) {
            ViewGroup.LayoutParams lp = getLayoutParams();
            switch (state) {
                case STATE_LOADING:
                    mProgressBar.setVisibility(VISIBLE);
                    // The footer texts are fixed English strings here. The library's footer reads
                    // its loading and no-more texts from string resources.
                    mText.setText("Loading...");
                    setVisibility(VISIBLE);
                    lp.height = LayoutParams.WRAP_CONTENT;
                    break;
                case STATE_NOMORE:
                    mProgressBar.setVisibility(GONE);
                    mText.setText("No more");
                    setVisibility(VISIBLE);
                    lp.height = LayoutParams.WRAP_CONTENT;
                    break;
                default:
                    setVisibility(GONE);
                    lp.height = 0;
                    break;
            }
            setLayoutParams(lp);
        }
    }

    private static final class FixedViewHolder extends ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
        }
    }

    /** Puts the refresh header row before, and the footer row after, the app's adapter rows. */
    private final class WrapAdapter extends Adapter<ViewHolder> {
        final Adapter adapter;

        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
            adapter.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart + headerCount(), itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    notifyItemRangeChanged(positionStart + headerCount(), itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart + headerCount(), itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + headerCount(), itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyItemMoved(fromPosition + headerCount(), toPosition + headerCount());
                }
            });
        }

        /**
         * Only the refresh header row counts here. The library also counts header views the app
         * adds with addHeaderView, which this stub does not offer.
         */
        int headerCount() {
            return pullRefreshEnabled ? 1 : 0;
        }

        int footerCount() {
            return loadingMoreEnabled ? 1 : 0;
        }

        boolean isFixed(int position) {
            return position < headerCount() || position >= headerCount() + adapter.getItemCount();
        }

        @Override
        public int getItemCount() {
            return headerCount() + adapter.getItemCount() + footerCount();
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headerCount()) {
                return TYPE_REFRESH_HEADER;
            }
            int adjPosition = position - headerCount();
            if (adjPosition < adapter.getItemCount()) {
                return adapter.getItemViewType(adjPosition);
            }
            return TYPE_FOOTER;
        }

        @Override
        public long getItemId(int position) {
            int adjPosition = position - headerCount();
            if (position >= headerCount() && adjPosition < adapter.getItemCount()) {
                return adapter.getItemId(adjPosition);
            }
            return NO_ID;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER) {
                return new FixedViewHolder(detach(mRefreshHeader));
            }
            if (viewType == TYPE_FOOTER) {
                return new FixedViewHolder(detach(mFootView));
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        private View detach(View view) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            return view;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            if (!isFixed(position)) {
                adapter.onBindViewHolder(holder, position - headerCount());
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
            if (!isFixed(position)) {
                adapter.onBindViewHolder(holder, position - headerCount(), payloads);
            }
        }

        /** The header and footer rows take a grid's full width. */
        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            adapter.onAttachedToRecyclerView(recyclerView);
            LayoutManager manager = recyclerView.getLayoutManager();
            if (manager instanceof GridLayoutManager) {
                final GridLayoutManager gridManager = (GridLayoutManager) manager;
                final GridLayoutManager.SpanSizeLookup previous = gridManager.getSpanSizeLookup();
                gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        if (isFixed(position)) {
                            return gridManager.getSpanCount();
                        }
                        return previous != null ? previous.getSpanSize(position - headerCount()) : 1;
                    }
                });
            }
        }

        @Override
        public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
            adapter.onDetachedFromRecyclerView(recyclerView);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
            if (holder instanceof FixedViewHolder) {
                ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
                if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                    ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
                }
                return;
            }
            adapter.onViewAttachedToWindow(holder);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
            if (!(holder instanceof FixedViewHolder)) {
                adapter.onViewDetachedFromWindow(holder);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewRecycled(@NonNull ViewHolder holder) {
            if (!(holder instanceof FixedViewHolder)) {
                adapter.onViewRecycled(holder);
            }
        }
    }
}
