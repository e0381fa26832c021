package com.evrovex.diary.widget.record;

/**
 * State of the recording overlay. READY hides the overlay; COUNT_DOWN_RECORDING ignores presses
 * and stops on release.
 */
public enum RecordState {
    STOP,
    READY,
    RECORDING,
    COUNT_DOWN_RECORDING
}
