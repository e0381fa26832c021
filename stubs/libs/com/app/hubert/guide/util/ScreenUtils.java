// Stand-in for NewbieGuide's screen helper: dp conversion and screen width.
package com.app.hubert.guide.util;

import android.content.Context;
import android.util.TypedValue;

public class ScreenUtils {

    private ScreenUtils() {
    }

    public static int dp2px(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
