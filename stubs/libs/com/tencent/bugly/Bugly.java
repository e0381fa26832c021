// Stand-in for the Bugly SDK (com.tencent.bugly.Bugly): no crash-report or upgrade server here,
// so init only returns and no upgrade is ever offered.
package com.tencent.bugly;

import android.content.Context;

public class Bugly {
    public static void init(Context context, String appId, boolean debug) {
    }
}
