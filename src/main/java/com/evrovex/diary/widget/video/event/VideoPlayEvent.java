package com.evrovex.diary.widget.video.event;

/**
 * Posted on RxBus when the edited video starts (true) or stops (false) playing.
 */
public class VideoPlayEvent {
    private final boolean play;

    public VideoPlayEvent(boolean play) {
        this.play = play;
    }

    public boolean isPlay() {
        return play;
    }
}
