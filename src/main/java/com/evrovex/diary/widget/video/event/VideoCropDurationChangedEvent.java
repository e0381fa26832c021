package com.evrovex.diary.widget.video.event;

/**
 * Posted on RxBus as the cropped video plays: the play position and the length it is measured
 * against, in the same unit.
 */
public class VideoCropDurationChangedEvent {
    private final long duration;
    private final long maxDuration;

    public VideoCropDurationChangedEvent(long duration, long maxDuration) {
        this.duration = duration;
        this.maxDuration = maxDuration;
    }

    public long getDuration() {
        return duration;
    }

    public long getMaxDuration() {
        return maxDuration;
    }
}
