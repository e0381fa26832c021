/*
 * Holds one int type; no constants for its values are defined here.
 */
package com.evrovex.diary.utils.rx;

public class SearchEvent {
    public int type;

    public SearchEvent(int type) {
        this.type = type;
    }
}
