/*
 * Event object carrying an int position and an int type, neither checked.
 */
package com.evrovex.diary.utils.rx;

public class BgDownLoadEvent {
    public int position;
    public int type;

    public BgDownLoadEvent(int position, int type) {
        this.position = position;
        this.type = type;
    }
}
