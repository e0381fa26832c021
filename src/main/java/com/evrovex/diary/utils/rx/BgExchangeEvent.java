/*
 * Event object carrying one int position; any value, including negatives, is accepted.
 */
package com.evrovex.diary.utils.rx;

public class BgExchangeEvent {
    public int position;

    public BgExchangeEvent(int position) {
        this.position = position;
    }
}
