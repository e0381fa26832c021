package com.evrovex.diary.widget.record.dialog;

/**
 * Beauty (skin smoothing) levels handed to the recorder; getValue is on the recorder's 0..100
 * scale, 20 per level.
 */
public enum BeautyLevel {
    BEAUTY_LEVEL_ONE_HALF(30),
    BEAUTY_LEVEL_TWO(40);

    private final int value;

    BeautyLevel(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
