// Stand-in for the Alibaba feedback SDK (com.alibaba.sdk.android.feedback.impl.FeedbackAPI): no
// feedback service here. The keys and extra info are kept; opening the feedback screen shows
// nothing, as the service's screen is not there.
package com.alibaba.sdk.android.feedback.impl;

import android.app.Application;

import org.json.JSONObject;

public class FeedbackAPI {
    private static String sAppKey;
    private static JSONObject sAppExtInfo;

    public static void init(Application application, String appKey, String appSecret) {
        sAppKey = appKey;
    }

    public static void setAppExtInfo(JSONObject extInfo) {
        sAppExtInfo = extInfo;
    }

    public static void openFeedbackActivity() {
    }
}
