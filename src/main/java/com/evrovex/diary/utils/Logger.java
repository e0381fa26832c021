/*
 * Thin wrapper over android.util.Log in which every method checks the static isLog flag, on by
 * default, and drops the message when the flag is off. Overloads without a tag use a fixed default
 * tag.
 */
package com.evrovex.diary.utils;

import android.util.Log;

/**
 * 日志工具类
 */
public class Logger {

    private static final String TAG = "PiPiDiary";
    private static boolean isLog = true;

    public static void setLog(boolean log) {
        isLog = log;
    }

    public static boolean getIsLog() {
        return isLog;
    }

    public static void i(String tag, String msg) {
        if (!isLog)
            return;
        Log.i(tag, msg);
    }

    public static void i(String msg) {
        if (!isLog)
            return;
        Log.i(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (!isLog)
            return;
        Log.d(tag, msg);
    }

    public static void d(String msg) {
        if (!isLog)
            return;
        Log.d(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (!isLog)
            return;
        Log.e(tag, msg);
    }

    public static void e(String msg) {
        if (!isLog)
            return;
        // A null message is dropped here before it reaches Log.e.
        if (null == msg) {
            return;
        }
        Log.e(TAG, msg);
    }

    public static void d(String tag, String msg, Throwable tr) {
        if (!isLog)
            return;
        Log.d(tag, msg, tr);
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (!isLog)
            return;
        Log.e(tag, msg, tr);
    }

    public static void i(String tag, String msg, Throwable tr) {
        if (!isLog)
            return;
        Log.i(tag, msg, tr);
    }

    public static void e(Throwable tr) {
        if (!isLog)
            return;
        // Logs an empty message, so only the throwable's text and stack trace carry information.
        Log.e(TAG, "", tr);
    }

    /**
     * Writes to Log.e under the default tag, not to System.err, and skips a null message like
     * e(String).
     */
    public static void systemErr(String msg) {
        if (!isLog)
            return;
        if (null == msg) {
            return;
        }
        Log.e(TAG, msg);
    }
}
