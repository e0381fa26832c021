/*
 * Holds only whether a picture save succeeded, as a public boolean.
 */
package com.evrovex.diary.utils.rx;

public class SavePicEvent {
    public boolean isSuccess;

    public SavePicEvent(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }
}
