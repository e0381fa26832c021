/*
 * Event object carrying one int index, with no range check.
 */
package com.evrovex.diary.utils.rx;

public class HomeBtnSecondEvent {
    public int index;

    public HomeBtnSecondEvent(int index) {
        this.index = index;
    }
}
