/*
 * Carries no fields; the class type alone is the message.
 */
package com.evrovex.diary.utils.rx;

public class ShowHomeHintEvent {
    public ShowHomeHintEvent() {
    }
}
