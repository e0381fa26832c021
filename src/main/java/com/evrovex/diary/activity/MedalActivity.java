/*
 * Shows a web page in a WebView, with a title taken from the launching intent, a progress bar, a
 * back button and a help button. onCreate builds the address from the "h5_link" extra plus the
 * stored user id, then sets the WebView's client and settings and starts the load. The
 * WebViewClient keeps http(s) links inside the view and hands other schemes to the system. The
 * chrome client and onPageFinished drive the progress bar. The back key first steps through the
 * page history, and closing the screen blanks the page first.
 */
package com.evrovex.diary.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.lib.app.SwipeBackActivity;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.widget.webview.X5WebViewActivity;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.analytics.MobclickAgent;

/**
 * 获得勋章
 */
public class MedalActivity extends SwipeBackActivity implements View.OnClickListener {

    @Bind(R.id.webView)
    WebView mWebview;
    @Bind(R.id.progressbar)
    ProgressBar mProgressBar;
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.back)
    ImageView mBack;
    @Bind(R.id.question)
    ImageView mQuestion;
    private String title;
    private Context mContext;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_medal);
        ButterKnife.bind(this);
        String h5_link = getIntent().getStringExtra("h5_link");
        title = getIntent().getStringExtra("title");
        // For a link L and user id 42 this gives "L?userid=42". The query is appended with '?', so
        // the link is expected to carry no query of its own.
        String url = h5_link + "?userid=" + SPUtils.getUserId();
        mTitle.setText(title);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any address starting with "http", https included, stays in this WebView; every
                // other scheme goes to the system.
                if (url.startsWith("http")) {
                    WebView.HitTestResult hitTestResult = view.getHitTestResult();
                    // When there is no hit-test result, the address is loaded here directly and
                    // the navigation is consumed. Otherwise the default handling decides.
                    if (!TextUtils.isEmpty(url) && hitTestResult == null) {
                        view.loadUrl(url);
                        return true;
                    }
                    return super.shouldOverrideUrlLoading(view, url);
                } else {
                    // The address is offered to other apps. If starting them throws, the error is
                    // only printed. True is still returned, so the WebView never tries to load a
                    // non-http address itself.
                    try {
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The bar is hidden both here and when progress reaches 100, so a finished page
                // clears it by either path.
                mProgressBar.setVisibility(View.GONE);
            }
        });

        WebSettings settings = mWebview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setDomStorageEnabled(true);

        if (Build.VERSION.SDK_INT >= 21) {
            //5.0版本以上
            settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        mWebview.loadUrl(url);
        // The chrome client reports progress from 0 to 100, so that value can go straight into the
        // bar.
        mProgressBar.setMax(100);
        // The chrome client field is initialised with the instance, so it is already set when
        // onCreate attaches it.
        mWebview.setWebChromeClient(webChromeClient);
        mQuestion.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.question:
                // The help page opens in a separate web activity, which gets its title and address
                // as the "title" and "html" extras.
                Intent intent = new Intent(mContext, X5WebViewActivity.class);
                intent.putExtra("title", getString(R.string.info_medal));
                intent.putExtra("html", "https://h5.diary.example/app/xunzhang-bangzhu.html");
                startActivity(intent);
                break;
        }
    }

    @Override
    public void finish() {
        // Blanks the page before the activity closes. The back button and the default back-key
        // path both end here.
        mWebview.loadUrl("about:blank");
        super.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key steps back through the page history first. Only when there is no history
        // does it fall through to the default, which closes the screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebview.canGoBack()) {
            mWebview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The bar is shown again while any later navigation is in progress.
            if (newProgress == 100) {
                mProgressBar.setVisibility(View.GONE);
            } else {
                mProgressBar.setVisibility(View.VISIBLE);
                mProgressBar.setProgress(newProgress);
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same class-name key, so each period the
        // screen is in front is reported as one page.
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
    }
}
