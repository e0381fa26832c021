/*
 * Editor page kinds, converted to and from ints by ordinal, so the order of the constants fixes
 * each value.
 */
package com.evrovex.diary.widget.video.effects.control;

/**
 * 编辑页各UI对应枚举
 */
public enum UIEditorPage {
    CROP,
    CAPTION,
    AUDIO_MIX,
    FILTER,
    FONT,
    OVERLAY,
    MV,
    FILTER_EFFECT,
    TIME,
    TRANSITION,
    PAINT;

    public static UIEditorPage get(int value) {
        // Out-of-range values throw ArrayIndexOutOfBoundsException.
        return UIEditorPage.values()[value];
    }

    public int index() {
        return this.ordinal();
    }

}
