package com.evrovex.diary.utils;

import android.content.Context;

/**
 * Lets one of several quick taps through: a tap counts only when the last counted one was at
 * least a second earlier.
 */
public class OnMultiClickUtils {

    private static final long MIN_INTERVAL = 1000;
    private static long sLastClickTime;

    /** True when this tap counts (the first, or a second after the last counted one). */
    public static synchronized boolean isMultiClickClick(Context context) {
        long now = System.currentTimeMillis();
        if (now - sLastClickTime >= MIN_INTERVAL || now < sLastClickTime) {
            sLastClickTime = now;
            return true;
        }
        return false;
    }
}
