/*
 * Carries no data; receivers act on its type alone.
 */
package com.evrovex.diary.utils.rx;

public class UpdateMobileEvent {

    public UpdateMobileEvent() {
    }
}
