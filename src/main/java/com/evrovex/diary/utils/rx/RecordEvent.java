/*
 * Event object carrying one boolean isRecord flag set at construction.
 */
package com.evrovex.diary.utils.rx;

/**
 * 进入编辑主页面的rxbus
 */
public class RecordEvent {
    public boolean isRecord;

    public RecordEvent(boolean isRecord) {
        this.isRecord = isRecord;
    }
}
