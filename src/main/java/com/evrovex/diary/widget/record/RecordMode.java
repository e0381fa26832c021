package com.evrovex.diary.widget.record;

/**
 * How the record button starts and stops a clip: SINGLE_CLICK toggles on each release,
 * LONG_PRESS records from press to release.
 */
public enum RecordMode {
    SINGLE_CLICK,
    LONG_PRESS
}
