/*
 * Stores the given Rect by reference, so later changes to that Rect show through the field.
 */
package com.evrovex.diary.utils.rx;

import android.graphics.Rect;

public class SettingsLocationEvent {
    public Rect rect;

    public SettingsLocationEvent(Rect rect) {
        this.rect = rect;
    }
}
