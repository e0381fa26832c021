package com.evrovex.diary.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evrovex.diary.R;

/**
 * Covers a list while it loads, is empty or failed, and hands taps on it to the layout click
 * listener. The state is one of the constants below; it starts hidden (HIDE_LAYOUT), as a screen
 * whose list loads fine never sets a state.
 * Each state resets the image and the message to its own default, so a custom image or text is set
 * after setErrorType, except for CUSTOM, which shows img and tv as the caller left them.
 */
public class EmptyLayout extends FrameLayout {

    public static final int NETWORK_ERROR = 1;
    public static final int NETWORK_LOADING = 2;
    public static final int NODATA = 3;
    public static final int HIDE_LAYOUT = 4;
    public static final int NODATA_ENABLE_CLICK = 5;
    public static final int NO_LOGIN = 6;
    public static final int CUSTOM = 7;

    public ImageView img;
    public TextView tv;
    private final ScrollView mScrollView;
    private final LinearLayout mContent;
    private final ProgressBar mProgressBar;
    private final TextView mRefreshText;
    private final TextView mCollectText;

    private int mErrorState = HIDE_LAYOUT;
    private String mNoDataContent = "";
    private OnClickListener mListener;

    public EmptyLayout(Context context) {
        this(context, null);
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScrollView = new ScrollView(context);
        mScrollView.setFillViewport(true);
        mScrollView.setVerticalScrollBarEnabled(false);
        addView(mScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mContent = new LinearLayout(context);
        mContent.setOrientation(LinearLayout.VERTICAL);
        mContent.setGravity(Gravity.CENTER);
        mScrollView.addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mProgressBar = new ProgressBar(context);
        mProgressBar.setIndeterminate(true);
        mContent.addView(mProgressBar, wrap());

        img = new ImageView(context);
        mContent.addView(img, wrap());

        tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv.setTextColor(Color.parseColor("#999999"));
        mContent.addView(tv, wrap());

        mRefreshText = new TextView(context);
        mRefreshText.setText(R.string.empty_layout_click_refresh);
        mRefreshText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mRefreshText.setTextColor(Color.parseColor("#666666"));
        mContent.addView(mRefreshText, wrap());

        mCollectText = new TextView(context);
        mCollectText.setText(R.string.empty_layout_cancel_collect);
        mCollectText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mCollectText.setTextColor(Color.parseColor("#FF6666"));
        mCollectText.setVisibility(GONE);
        mContent.addView(mCollectText, wrap());

        setBackgroundColor(Color.WHITE);
        // Covering views take the taps, so a tap never reaches the list beneath.
        setClickable(true);
        super.setOnClickListener(v -> {
            if (mListener != null && mErrorState != NETWORK_LOADING) {
                mListener.onClick(v);
            }
        });
        // Hidden until a screen sets a state: screens with content never show it.
        setErrorType(HIDE_LAYOUT);
    }

    private LinearLayout.LayoutParams wrap() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = (int) (10 * getResources().getDisplayMetrics().density);
        return lp;
    }

    public void setErrorType(int type) {
        setErrorType(type, null);
    }

    /** The message, when not empty, replaces the state's default text. */
    public void setErrorType(int type, String message) {
        mErrorState = type;
        if (type == HIDE_LAYOUT) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        mProgressBar.setVisibility(type == NETWORK_LOADING ? VISIBLE : GONE);
        mCollectText.setVisibility(GONE);
        if (type != CUSTOM) {
            img.setImageDrawable(null);
            mRefreshText.setVisibility(type == NETWORK_ERROR || type == NODATA ? VISIBLE : GONE);
            switch (type) {
                case NETWORK_ERROR:
                    tv.setText(R.string.empty_layout_network_error);
                    break;
                case NETWORK_LOADING:
                    tv.setText(R.string.empty_layout_loading);
                    break;
                case NO_LOGIN:
                    tv.setText(R.string.empty_layout_no_login);
                    break;
                default:
                    if (TextUtils.isEmpty(mNoDataContent)) {
                        tv.setText(R.string.empty_layout_no_data);
                    } else {
                        tv.setText(mNoDataContent);
                    }
                    break;
            }
            if (!TextUtils.isEmpty(message)) {
                tv.setText(message);
            }
        } else {
            mRefreshText.setVisibility(GONE);
        }
        img.setVisibility(img.getDrawable() == null ? GONE : VISIBLE);
    }

    public int getErrorState() {
        return mErrorState;
    }

    public void setOnLayoutClickListener(OnClickListener listener) {
        mListener = listener;
    }

    /** The text the no-data states show from now on. */
    public void setNoDataContent(String noDataContent) {
        mNoDataContent = noDataContent;
        if (mErrorState == NODATA || mErrorState == NODATA_ENABLE_CLICK) {
            tv.setText(noDataContent);
        }
    }

    public void setErorText(String text) {
        tv.setText(text);
    }

    public void setText(String text) {
        tv.setText(text);
    }

    public void setEmptyImg(@DrawableRes int resId) {
        img.setImageResource(resId);
        img.setVisibility(VISIBLE);
    }

    public void setImage(@DrawableRes int resId) {
        setEmptyImg(resId);
    }

    public void setRefreshTextIsShow(boolean show) {
        mRefreshText.setVisibility(show ? VISIBLE : GONE);
    }

    public void setRefreshTextVisibility(boolean show) {
        setRefreshTextIsShow(show);
    }

    /** Shows the remove-from-favorites prompt; the layout click listener does the removing. */
    public void setCollectVisible() {
        mCollectText.setVisibility(VISIBLE);
        mRefreshText.setVisibility(GONE);
    }

    public void setRootBg(int colorRes) {
        setBackgroundResource(colorRes);
    }

    public void setRootLayoutBg(@ColorInt int color) {
        setBackgroundColor(color);
    }

    /**
     * Sets one margin of the scrolling content, in pixels: side 1 is left, 2 top, 3 right and 4
     * bottom.
     */
    public void setOnScrollViewMargin(int side, int px) {
        LayoutParams lp = (LayoutParams) mScrollView.getLayoutParams();
        switch (side) {
            case 1:
                lp.leftMargin = px;
                break;
            case 2:
                lp.topMargin = px;
                break;
            case 3:
                lp.rightMargin = px;
                break;
            case 4:
                lp.bottomMargin = px;
                break;
            default:
                return;
        }
        mScrollView.setLayoutParams(lp);
    }
}
