/*
 * Keeps a single tid and title in static fields, so all callers share one process-wide pair and
 * each setter overwrites the last value.
 */
package com.evrovex.diary.bean;

public class TasteInfo {
    private static String tid;
    private static String title;

    public static String getTid() {
        return tid;
    }

    public static void setTid(String tid) {
        TasteInfo.tid = tid;
    }

    public static String getTitle() {
        return title;
    }

    public static void setTitle(String title) {
        TasteInfo.title = title;
    }
}
