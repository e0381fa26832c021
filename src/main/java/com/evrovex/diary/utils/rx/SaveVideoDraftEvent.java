/*
 * Carries no fields; only the class type conveys the message.
 */
package com.evrovex.diary.utils.rx;

public class SaveVideoDraftEvent {
    public SaveVideoDraftEvent() {
    }
}
