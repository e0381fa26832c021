/*
 * Event object carrying an int type, with LOGIN_ACTIVITY (100) as one predefined value.
 */
package com.evrovex.diary.utils.rx;

/**
 * 关闭页面时的rxbus
 */
public class CloseEvent {
    public static final int LOGIN_ACTIVITY = 100;
    public int mType;

    /**
     * Leaves mType at its default 0.
     */
    public CloseEvent() {
    }

    public CloseEvent(int type) {
        mType = type;
    }
}
