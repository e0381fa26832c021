package com.evrovex.diary.utils;

/**
 * Guards a button against a second tap that follows the first too quickly.
 */
public class ButtonUtil {

    private static final long DEFAULT_INTERVAL = 1000;
    private static long sLastClickTime;
    private static int sLastButtonId = -1;

    /** True when the same button was tapped less than a second ago. */
    public static boolean isFastDoubleClick(int buttonId) {
        return isFastDoubleClick(buttonId, DEFAULT_INTERVAL);
    }

    /** True when the same button was tapped less than interval ms ago. */
    public static synchronized boolean isFastDoubleClick(int buttonId, long interval) {
        long now = System.currentTimeMillis();
        long elapsed = now - sLastClickTime;
        boolean fast = sLastButtonId == buttonId && elapsed >= 0 && elapsed < interval;
        sLastClickTime = now;
        sLastButtonId = buttonId;
        return fast;
    }
}
