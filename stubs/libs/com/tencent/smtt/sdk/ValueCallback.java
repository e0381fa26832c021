// Stand-in for the X5 browser SDK (com.tencent.smtt.sdk.ValueCallback): a value handed back to
// the page, as android.webkit.ValueCallback.
package com.tencent.smtt.sdk;

public interface ValueCallback<T> {
    void onReceiveValue(T value);
}
