package com.evrovex.diary.widget.video.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The frame a video player sits in; the players size themselves from its width and height to
 * keep the video's aspect ratio.
 */
public class VideoTrimFrameLayout extends FrameLayout {

    public VideoTrimFrameLayout(Context context) {
        super(context);
    }

    public VideoTrimFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoTrimFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
