/*
 * Event object carrying one relaCode string set at construction.
 */
package com.evrovex.diary.utils.rx;

public class DelHomeEvent {
    public String relaCode;

    public DelHomeEvent(String relaCode) {
        this.relaCode = relaCode;
    }
}
