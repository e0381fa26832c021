package com.evrovex.diary.widget.video.event;

/**
 * Posted on RxBus as the edited video plays, carrying the play time as display text.
 */
public class VideoDurationChangedEvent {
    private final String duration;

    public VideoDurationChangedEvent(String duration) {
        this.duration = duration;
    }

    public String getDuration() {
        return duration;
    }
}
