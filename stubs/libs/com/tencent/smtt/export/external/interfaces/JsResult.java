// Stand-in for the X5 browser SDK: the answer to a JavaScript alert or confirm, as
// android.webkit.JsResult.
package com.tencent.smtt.export.external.interfaces;

public interface JsResult {
    void confirm();

    void cancel();
}
