/*
 * Holds one int number in a public field set by the constructor.
 */
package com.evrovex.diary.utils.rx;

public class StickNumEvent {
    public int number;

    public StickNumEvent(int number) {
        this.number = number;
    }
}
