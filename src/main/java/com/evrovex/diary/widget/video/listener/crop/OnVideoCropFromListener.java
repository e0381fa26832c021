package com.evrovex.diary.widget.video.listener.crop;

/**
 * Actions of the crop panel handed to the edit screen.
 */
public interface OnVideoCropFromListener {
    /** Play (true) or pause (false) the video. */
    void clickPlay(boolean play);

    /** The picked span, start and end, confirmed with the next button. */
    void onCropViewNextBtnClick(long startTime, long endTime);
}
