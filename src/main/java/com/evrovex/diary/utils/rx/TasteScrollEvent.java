/*
 * Holds one int dy; nothing here limits its sign or range.
 */
package com.evrovex.diary.utils.rx;

public class TasteScrollEvent {

    public int dy;

    public TasteScrollEvent(int dy) {
        this.dy = dy;
    }
}
