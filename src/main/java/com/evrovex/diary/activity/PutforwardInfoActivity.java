/*
 * Displays an instructions page in an in-app web view with a progress bar. onCreate binds the
 * views and installs a WebViewClient that decides where each link opens and hides the bar when a
 * page finishes. It then enables JavaScript, wide viewport and DOM storage and loads the page. The
 * webChromeClient field drives the bar from load progress, and the back view finishes the
 * activity.
 */
package com.evrovex.diary.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evrovex.diary.R;
import com.evrovex.diary.lib.app.SwipeBackActivity;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class PutforwardInfoActivity extends SwipeBackActivity implements View.OnClickListener {

    @Bind(R.id.back)
    ImageView mBack;
    @Bind(R.id.progressbar)
    ProgressBar mProgressBar;
    @Bind(R.id.webView)
    WebView mWebview;

    private String mUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_putforward_info);
        ButterKnife.bind(this);

        mUrl = "https://h5.notes.example/app/cashinstructions.html";
        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A link starting with "http" is loaded in this view when getHitTestResult returns
                // null; otherwise the default handling applies. Any other scheme goes to an
                // ACTION_VIEW intent, and returning true stops the web view from loading it
                // itself. If no app can open it, the exception is printed and ignored.
                if (url.startsWith("http")) {
                    WebView.HitTestResult hitTestResult = view.getHitTestResult();
                    if (!TextUtils.isEmpty(url) && hitTestResult == null) {
                        view.loadUrl(url);
                        return true;
                    }
                    return super.shouldOverrideUrlLoading(view, url);
                }
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                mProgressBar.setVisibility(View.GONE);
            }
        });
        WebSettings settings = mWebview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setDomStorageEnabled(true);

        // MIXED_CONTENT_NEVER_ALLOW exists only from API 21, so older devices skip the setting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // never allow mixed content
            settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        mWebview.loadUrl(mUrl);
        mProgressBar.setMax(100);
        mWebview.setWebChromeClient(webChromeClient);
    }

    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is hidden rather than filled; below that it shows the value against
            // the max of 100 set in onCreate.
            if (newProgress == 100) {
                mProgressBar.setVisibility(View.GONE);
            } else {
                mProgressBar.setProgress(newProgress);
            }
        }
    };

    @OnClick({
            R.id.back,
    })
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back: {
                finish();
                break;
            }
        }
    }
}
