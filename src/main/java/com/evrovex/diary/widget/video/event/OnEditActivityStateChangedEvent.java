package com.evrovex.diary.widget.video.event;

/**
 * Posted on RxBus when the edit screen changes state: 1 when it resumes, 2 when it pauses.
 */
public class OnEditActivityStateChangedEvent {
    private final int state;

    public OnEditActivityStateChangedEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
