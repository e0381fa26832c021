// Stand-in for the Aliyun short-video SDK's size helper (com.aliyun.common.utils.DensityUtil):
// dp to pixels by the display density.
package com.aliyun.common.utils;

import android.content.Context;

public class DensityUtil {
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
