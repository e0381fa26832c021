/*
 * Logs through android.util.Log with a tag that names the calling class, method and line, found by
 * walking the current thread's stack. Each public method builds the tag, writes a separator at
 * warn level under tagPrefix, and then logs the joined message. d, i and v log only after
 * setDebug(true), while e, w and wtf always log.
 */
package com.evrovex.diary.utils;

import android.text.TextUtils;
import android.util.Log;

public class LogUtil {
    public static String tagPrefix = "ColorDiary";
    private static boolean mDebug;

    public static void d(Object... msg) {
        if (!mDebug) {
            return;
        }
        StackTraceElement caller = getCallerStackTraceElement();
        String tag = generateTag(caller);
        line();
        Log.d(tag, join(msg));
    }

    public static void e(Object... msg) {
        StackTraceElement caller = getCallerStackTraceElement();
        String tag = generateTag(caller);
        line();
        Log.e(tag, join(msg));
        for (Object obj : msg) {
            // Only Exception instances get their stack trace printed; any other argument is only
            // turned into text in the message.
            if (obj instanceof Exception) {
                ((Exception) obj).printStackTrace();
            }
        }
    }

    private static String generateTag(StackTraceElement caller) {
        String className = caller.getClassName();
        String callerClazzName = className.substring(className.lastIndexOf(".") + 1);
        String tag = String.format("%s.%s(Line:%d)", new Object[]{callerClazzName, caller.getMethodName(), Integer.valueOf(caller.getLineNumber())});
        if (TextUtils.isEmpty(tagPrefix)) {
            return tag;
        }
        return tagPrefix + ":" + tag;
    }

    private static StackTraceElement getCallerStackTraceElement() {
        // Index 4 assumes a fixed depth. This helper must be called straight from a public logging
        // method, which must be called straight from the logged code; any added wrapper shifts the
        // frame and mislabels the tag.
        return Thread.currentThread().getStackTrace()[4];
    }

    public static void i(Object... msg) {
        if (!mDebug) {
            return;
        }
        StackTraceElement caller = getCallerStackTraceElement();
        String tag = generateTag(caller);
        line();
        Log.i(tag, join(msg));
    }

    private static String join(Object[] msg) {
        if (msg == null || msg.length == 0) {
            return "";
        }
        StringBuffer buffer = new StringBuffer();
        for (Object obj : msg) {
            // No separator is added and null arguments print as null, so d("id=", 5) logs id=5.
            buffer.append(String.valueOf(obj));
        }
        return buffer.toString();
    }

    private static void line() {
        Log.w(tagPrefix, "----------------------------------");
    }

    public static void setDebug(boolean debug) {
        mDebug = debug;
    }

    public static void v(Object... msg) {
        if (!mDebug) {
            return;
        }
        StackTraceElement caller = getCallerStackTraceElement();
        String tag = generateTag(caller);
        line();
        Log.v(tag, join(msg));
    }

    public static void w(Object... msg) {
        StackTraceElement caller = getCallerStackTraceElement();
        String tag = generateTag(caller);
        line();
        Log.w(tag, join(msg));
    }

    public static void wtf(Object... msg) {
        StackTraceElement caller = getCallerStackTraceElement();
        String tag = generateTag(caller);
        line();
        Log.wtf(tag, join(msg));
    }
}
