/*
 * Event object carrying a single int number, with no range checks.
 */
package com.evrovex.diary.utils.rx;

public class BackNumEvent {
    public int number;

    public BackNumEvent(int number) {
        this.number = number;
    }
}
