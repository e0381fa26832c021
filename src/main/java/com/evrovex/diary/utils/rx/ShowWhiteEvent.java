/*
 * Holds a single isShow flag set by the constructor.
 */
package com.evrovex.diary.utils.rx;

public class ShowWhiteEvent {

    public boolean isShow;
    public ShowWhiteEvent(boolean isShow) {
        this.isShow = isShow;
    }
}
