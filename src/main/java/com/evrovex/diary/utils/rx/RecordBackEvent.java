/*
 * Event object carrying one boolean hasRecordPiece flag set at construction.
 */
package com.evrovex.diary.utils.rx;

/**
 * 断点录制的rxbus，传递是否已经录制过了
 */
public class RecordBackEvent {
    public boolean hasRecordPiece;

    public RecordBackEvent(boolean hasRecordPiece) {
        this.hasRecordPiece = hasRecordPiece;
    }
}
