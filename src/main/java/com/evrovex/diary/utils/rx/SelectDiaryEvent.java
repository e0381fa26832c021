/*
 * Has only an empty constructor and no fields; the type is the signal.
 */
package com.evrovex.diary.utils.rx;

public class SelectDiaryEvent {
    public SelectDiaryEvent() {

    }
}
