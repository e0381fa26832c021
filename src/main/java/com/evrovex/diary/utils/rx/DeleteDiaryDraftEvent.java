/*
 * Event object carrying a primitive long diary id, so it cannot be null.
 */
package com.evrovex.diary.utils.rx;

public class DeleteDiaryDraftEvent {
    public long diaryId;

    public DeleteDiaryDraftEvent(long id) {
        this.diaryId = id;
    }
}
