/*
 * Event object carrying an Android Intent reference set at construction.
 */
package com.evrovex.diary.utils.rx;

import android.content.Intent;

/**
 * 进入日记的rxbus
 */
public class DiaryEvent {
    public Intent intent;

    public DiaryEvent(Intent intent) {
        this.intent = intent;
    }
}
