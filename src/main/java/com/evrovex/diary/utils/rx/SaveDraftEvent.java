/*
 * Carries no data; receivers react to its type alone.
 */
package com.evrovex.diary.utils.rx;

public class SaveDraftEvent {
    public SaveDraftEvent() {

    }
}
