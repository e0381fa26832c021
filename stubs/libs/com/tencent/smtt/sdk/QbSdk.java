// Stand-in for the X5 browser SDK (com.tencent.smtt.sdk.QbSdk): there is no X5 core to set up;
// com.tencent.smtt.sdk.WebView hands on to the system android.webkit.WebView, so init only
// reports that the X5 core is not in use.
package com.tencent.smtt.sdk;

import android.content.Context;

public class QbSdk {

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        }
    }
}
