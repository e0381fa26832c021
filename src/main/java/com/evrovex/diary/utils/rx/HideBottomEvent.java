/*
 * Event object carrying one boolean ishide flag set at construction.
 */
package com.evrovex.diary.utils.rx;

public class HideBottomEvent {
    public boolean ishide;

    public HideBottomEvent(boolean ishide) {
        this.ishide = ishide;
    }
}
