package com.evrovex.diary.widget.webview;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * The browser view of the web screens: X5WebViewActivity builds it in code and
 * X5WebViewWithCommentActivity's layout holds it. The screens set its settings and clients.
 */
public class X5WebView extends WebView {

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
