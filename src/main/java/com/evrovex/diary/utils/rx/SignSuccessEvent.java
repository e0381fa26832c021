/*
 * Has no fields; only its type conveys the message.
 */
package com.evrovex.diary.utils.rx;

public class SignSuccessEvent {
    public SignSuccessEvent() {
    }
}
