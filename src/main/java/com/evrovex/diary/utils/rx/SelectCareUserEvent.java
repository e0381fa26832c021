/*
 * Carries no data; its class type alone is the signal.
 */
package com.evrovex.diary.utils.rx;

public class SelectCareUserEvent {
    public SelectCareUserEvent() {
    }
}
