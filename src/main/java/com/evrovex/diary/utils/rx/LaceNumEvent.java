/*
 * Event object carrying one int number, stored as given.
 */
package com.evrovex.diary.utils.rx;

/**
 * 选择蕾丝的rxbus
 */
public class LaceNumEvent {
    public int number;

    public LaceNumEvent(int number) {
        this.number = number;
    }
}
