/*
 * Hosts a JavaScript-enabled WebView under a thin progress strip and wires page events to that
 * strip. The WebViewClient turns page start and finish into WebProgressBar.onStart and onComplete,
 * and the WebChromeClient feeds load progress into the bar and, past half-way, the page title into
 * an optional listener. All navigation stays inside this WebView, and a load error stops loading
 * and steps back in history. The WebView is created once per layout and destroyed when the layout
 * leaves the window.
 */
package com.evrovex.diary.widget.webview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.evrovex.diary.utils.FileUtils;

import java.io.File;

@SuppressLint("SetJavaScriptEnabled")
public class WebLayout extends RelativeLayout {

    /**
     * Created in initWebView during construction and destroyed in onDetachedFromWindow, so a
     * reattached layout would still hold the destroyed instance.
     */
    private WebView mWebView;
    private WebProgressBar mProgressBar;
    private OnReceivedTitleListener mOnReceivedTitleListener;

    /**
     * Shown on any load error when non-null; while null, an error only stops loading and goes
     * back.
     */
    private View mNoNetWorkLayout;

    public WebLayout(Context context) {
        super(context);
        init(context);
    }

    public WebLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public WebLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public WebLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * The WebView is added before the progress bar, so the bar is drawn on top at the layout's
     * top-left corner.
     */
    void init(Context context) {
        mProgressBar = new WebProgressBar(context);
        addView(initWebView(context), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.MATCH_PARENT));
        // The bar's height is a raw 4 pixels, not density-scaled.
        addView(mProgressBar, ViewGroup.LayoutParams.MATCH_PARENT, 4);
    }

    @SuppressLint("JavascriptInterface")
    WebView initWebView(Context context) {
        mWebView = new WebView(context);
        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        // SINGLE_COLUMN, together with the wide viewport and overview mode below, lays the page
        // out to fit the view's width instead of forcing horizontal scrolling.
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.setScrollBarStyle(0);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setAppCacheEnabled(true);
        // The app cache lives in a "web/" folder under the external cache path, created here if it
        // is absent.
        File mFile = new File(FileUtils.getExternalCachePath() + "web/");
        if (!mFile.exists()) {
            mFile.mkdirs();
        }
        mWebView.getSettings().setAppCachePath(mFile.getAbsolutePath());
        // Both clients are instance field initializers, which run after super() but before the
        // constructor body calls init, so they are already non-null at this point.
        mWebView.setWebViewClient(mWebViewClient);
        mWebView.setWebChromeClient(mWebChromeClient);

        return mWebView;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Frees the WebView's native resources; any later call through getWebView or tryGoBack
        // reaches a destroyed view.
        mWebView.destroy();
    }

    WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true keeps every link inside this WebView rather
            // than handing it to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap bitmap) {
            mProgressBar.onStart();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            mProgressBar.onComplete();
        }

        @Override
        public void onScaleChanged(WebView view, float oldScale, float newScale) {
            super.onScaleChanged(view, oldScale, newScale);
            // Focus is requested again after a zoom change so that touch and keyboard input keep
            // reaching the page.
            mWebView.requestFocus();
            mWebView.requestFocusFromTouch();
        }

        // Uses the older errorCode/description callback form, so it receives failures reported
        // through that signature.
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String fallingUrl) {
            if (mNoNetWorkLayout != null) {
                mNoNetWorkLayout.setVisibility(View.VISIBLE);
            }

            try {
                mWebView.stopLoading();
            } catch (Exception e) {

            }

            // After a failed load the view returns to the previous page when there is one;
            // otherwise it stays on the failed page.
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            }
        }

    };

    WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Progress below 5 is raised to 5, so the bar is always visibly started, e.g. 2
            // becomes 0.05 of the width.
            if (newProgress < 5) {
                newProgress = 5;
            }
            // At 100 the bar is left alone; WebProgressBar.onComplete animates the rest once
            // onPageFinished fires.
            if (newProgress < 100) {
                mProgressBar.setProgress(newProgress / 100f);
            }
            // Above 50 the current title is sent on every progress callback, so a listener may
            // receive the same title several times per load, e.g. at 60, 80 and 100.
            if (newProgress > 50) {
                if (mOnReceivedTitleListener != null) {
                    mOnReceivedTitleListener.onReceivedTitle(view.getTitle());
                }
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
        }
    };

    public WebView getWebView() {
        return mWebView;
    }

    // 返回上一页,如果不能后退，返回false
    public boolean tryGoBack() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    /**
     * 设置Progres颜色
     *
     * @param color Color、
     */
    public WebLayout setProgressBarColor(@ColorInt int color) {
        mProgressBar.setColor(color);
        return this;
    }

    /**
     * 注册监听webview加载的title
     *
     * @param mOnReceivedTitleListener OnReceivedTitleListener
     */
    public void setOnReceivedTitleListener(OnReceivedTitleListener mOnReceivedTitleListener) {
        this.mOnReceivedTitleListener = mOnReceivedTitleListener;
    }

    public interface OnReceivedTitleListener {
        void onReceivedTitle(String title);
    }
}
