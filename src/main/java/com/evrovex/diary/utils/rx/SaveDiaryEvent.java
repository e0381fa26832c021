/*
 * Holds a save success flag and a finish flag; finish stays true unless the two-argument
 * constructor passes false.
 */
package com.evrovex.diary.utils.rx;

public class SaveDiaryEvent {
    public boolean success;
    public boolean finish = true;

    public SaveDiaryEvent(boolean success) {
        this.success = success;
    }

    public SaveDiaryEvent(boolean success, boolean finish) {
        this.success = success;
        this.finish = finish;
    }
}
