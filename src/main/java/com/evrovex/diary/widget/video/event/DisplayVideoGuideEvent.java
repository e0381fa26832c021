package com.evrovex.diary.widget.video.event;

/**
 * Posted on RxBus to ask the editor to show one of its guides; the number says which one
 * (2: the caption guide, after the first confirmed text).
 */
public class DisplayVideoGuideEvent {
    private final int guide;

    public DisplayVideoGuideEvent(int guide) {
        this.guide = guide;
    }
}
