// Stand-in for the Umeng push SDK: handler for a tapped push notification. No push service runs
// here, so no message ever reaches it unless the app's own code hands one in.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {
    public void dealWithCustomAction(Context context, UMessage msg) {
    }
}
