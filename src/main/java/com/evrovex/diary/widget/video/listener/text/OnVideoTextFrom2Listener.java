package com.evrovex.diary.widget.video.listener.text;

/**
 * Actions of the caption panel handed to the edit screen.
 */
public interface OnVideoTextFrom2Listener {
    /** Play (true) or pause (false) the video. */
    void onClickTextPlay(boolean play);
}
