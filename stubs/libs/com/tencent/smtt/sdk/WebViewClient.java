// Stand-in for the X5 browser SDK (com.tencent.smtt.sdk.WebViewClient): the page-load callbacks of
// com.tencent.smtt.sdk.WebView, fed from the system android.webkit.WebViewClient; the defaults do
// what the system client's defaults do.
package com.tencent.smtt.sdk;

import android.graphics.Bitmap;

public class WebViewClient {

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(WebView view, String url) {
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }
}
