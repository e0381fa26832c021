package com.evrovex.diary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;

import cn.jzvd.Jzvd;

/**
 * The app's video player: a Jzvd with a cover picture (thumbImageView) over the video until it
 * plays, a full-screen switch, and a listener told when the video reports its size, so the screen
 * can fit the player to the video's shape.
 */
public class DiaryVideoPlayer extends Jzvd {

    public ImageView thumbImageView;
    private OnVideoSizeChangeListener mOnVideoSizeChangeListener;

    public DiaryVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public DiaryVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        thumbImageView = new ImageView(context);
        thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Below the start button, above the video.
        addView(thumbImageView, indexOfChild(startButton),
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setFullScreen(boolean fullScreen) {
        currentScreen = fullScreen ? SCREEN_WINDOW_FULLSCREEN : SCREEN_WINDOW_NORMAL;
    }

    public void setOnVideoSizeChangeListener(OnVideoSizeChangeListener listener) {
        mOnVideoSizeChangeListener = listener;
    }

    @Override
    public void onVideoSizeChanged() {
        super.onVideoSizeChanged();
        if (mOnVideoSizeChangeListener != null) {
            mOnVideoSizeChangeListener.onVideoSizeChangeListener();
        }
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        thumbImageView.setVisibility(GONE);
    }

    @Override
    public void onStateNormal() {
        super.onStateNormal();
        thumbImageView.setVisibility(VISIBLE);
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        thumbImageView.setVisibility(VISIBLE);
    }

    public interface OnVideoSizeChangeListener {
        void onVideoSizeChangeListener();
    }
}
