// Stand-in for ClassicsFooter of the SmartRefreshLayout 1.x library (com.scwang.smartrefresh),
// written from this app's callers: the plain load-more footer, a spinner beside a text that tells
// the state (pull up, release, loading, finished, or REFRESH_FOOTER_NOTHING when nothing more
// loads).
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

public class ClassicsFooter extends LinearLayout implements RefreshFooter {

    /** Text shown once there is nothing more to load; shared by every ClassicsFooter. */
    public static String REFRESH_FOOTER_NOTHING = "No more data";

    private static final String PULLING = "Pull up to load more";
    private static final String RELEASE = "Release to load more";
    private static final String LOADING = "Loading...";
    private static final String FINISH = "Loaded";
    private static final String FAILED = "Load failed";

    private final TextView mTitleText;
    private final ProgressBar mProgressView;
    private int mFinishDuration = 500;
    private boolean mNoMoreData = false;

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int padding = dp(15);
        setPadding(0, padding, 0, padding);
        // The library's ClassicsFooter shows an arrow image beside its spinner and reads styling
        // from XML attributes; this stub builds only a spinner and a text, and uses attrs only by
        // passing them to LinearLayout.
        mProgressView = new ProgressBar(context);
        mProgressView.setVisibility(GONE);
        addView(mProgressView, new LayoutParams(dp(20), dp(20)));
        mTitleText = new TextView(context);
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mTitleText.setTextColor(0xff666666);
        mTitleText.setText(PULLING);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = dp(10);
        addView(mTitleText, textParams);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** Size of the spinner, in dp. */
    public ClassicsFooter setDrawableSize(float dp) {
        // Only the spinner is resized here, while the library applies this size to both its arrow
        // and its spinner.
        LayoutParams params = (LayoutParams) mProgressView.getLayoutParams();
        params.width = params.height = dp(dp);
        mProgressView.setLayoutParams(params);
        return this;
    }

    /** How long, in milliseconds, the finished text stays after loading ends. */
    public ClassicsFooter setFinishDuration(int delay) {
        mFinishDuration = delay;
        return this;
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        mProgressView.setVisibility(GONE);
        if (mNoMoreData) {
            return 0;
        }
        mTitleText.setText(success ? FINISH : FAILED);
        return mFinishDuration;
    }

    @Override
    public void setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        if (noMoreData) {
            mProgressView.setVisibility(GONE);
            mTitleText.setText(REFRESH_FOOTER_NOTHING);
        } else {
            mTitleText.setText(PULLING);
        }
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        if (mNoMoreData) {
            mProgressView.setVisibility(GONE);
            mTitleText.setText(REFRESH_FOOTER_NOTHING);
            return;
        }
        switch (newState) {
            case None:
            case PullUpToLoad:
                mProgressView.setVisibility(GONE);
                mTitleText.setText(PULLING);
                break;
            case ReleaseToLoad:
                mTitleText.setText(RELEASE);
                break;
            case Loading:
                mProgressView.setVisibility(VISIBLE);
                mTitleText.setText(LOADING);
                break;
            default:
                break;
        }
    }
}
