/*
 * Event object carrying one int action code, stored as given.
 */
package com.evrovex.diary.utils.rx;

public class PaletteEvent {
    public int action;

    public PaletteEvent(int action) {
        this.action = action;
    }
}
