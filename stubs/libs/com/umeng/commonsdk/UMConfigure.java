// Stand-in for the Umeng common SDK (com.umeng.commonsdk.UMConfigure): no Umeng service here,
// so init only returns.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    public static final int DEVICE_TYPE_BOX = 2;

    public static void init(Context context, int deviceType, String pushSecret) {
    }
}
