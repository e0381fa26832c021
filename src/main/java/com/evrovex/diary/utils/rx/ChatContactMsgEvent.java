/*
 * Event object carrying one boolean isShow flag set at construction.
 */
package com.evrovex.diary.utils.rx;

public class ChatContactMsgEvent {
    public boolean isShow;

    public ChatContactMsgEvent(boolean isShow) {
        this.isShow = isShow;
    }
}
