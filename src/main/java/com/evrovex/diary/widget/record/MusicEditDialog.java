/*
 * Lets the user pick a window of a music track by scrolling a waveform, playing the track from the
 * chosen offset while they drag. Arguments from newInstance are read in onViewCreated, which sizes
 * the waveform, prepares the MediaPlayer and wires the scroll listener. Scroll offset becomes
 * startTime, and a Handler runnable seeks to it and plays, rescheduling itself. Two RxBus
 * subscriptions stop playback or change volume from outside. Pressing next stores the range in
 * shared Constants. onDestroyView must undo all of this in order: subscriptions, pending runnable,
 * player, then views.
 */
package com.evrovex.diary.widget.record;

import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evrovex.diary.R;
import com.evrovex.diary.constants.Constants;
import com.evrovex.diary.utils.rx.ChangeMusicVolumeEvent;
import com.evrovex.diary.utils.rx.CloseEditEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.widget.dialog.base.BaseVideoFuncDialog;
import com.evrovex.diary.widget.video.effects.control.OnEffectChangeListener;

import java.io.IOException;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MusicEditDialog extends BaseVideoFuncDialog implements View.OnClickListener {

    /**
     * Fields bound by ButterKnife stay package-private so the binder in this package can assign
     * them.
     */
    @Bind(R.id.start_time)
    TextView mStartTime;
    @Bind(R.id.end_time)
    TextView mEndTime;
    @Bind(R.id.wave_view)
    MusicWaveView mWaveView;
    @Bind(R.id.scroll_bar)
    MusicHorizontalScrollView mScrollBar;
    @Bind(R.id.music_select_bg)
    ImageView mMusicSelectBg;
    @Bind(R.id.iv_close)
    ImageView mClose;
    @Bind(R.id.iv_next)
    ImageView mNext;
    @Bind(R.id.bottom_crop_layout)
    RelativeLayout mBottomCropLayout;

    private int mScrollX;
    private OnEffectChangeListener onEffectChangeListener;
    private int mTotalTime;
    private int mDisplayTime;
    private Subscription mPlaySub;
    private Subscription mVolumeSub;
    private MediaPlayer mMediaPlayer;
    private Handler mPlayHandler = new Handler(Looper.getMainLooper());
    private int mLoopTime = 10000;
    private String mMusicPath = "";
    private Context mContext;
    private int startTime;
    private int mMusicWeight;

    /**
     * Arguments travel in a Bundle so they survive the fragment being recreated; onViewCreated
     * reads them back by the same keys.
     */
    public static MusicEditDialog newInstance(int total, int displayTime, String musicPath,
                                              int cutWeight) {
        MusicEditDialog dialog = new MusicEditDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("display", displayTime);
        bundle.putString("path", musicPath);
        bundle.putInt("total", total);
        bundle.putInt("weight", cutWeight);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layoyt_music_edit, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = getContext();
        mMediaPlayer = new MediaPlayer();
        // The stored volume is on a 0 to 100 scale and is divided by 100 for MediaPlayer's float
        // gain, so 50 becomes 0.5 on both channels.
        mMediaPlayer.setVolume(Constants.mStrackProgress/100f, Constants.mStrackProgress/100f);
        mDisplayTime = getArguments().getInt("display", 0) / 1000;
        mMusicPath = getArguments().getString("path");
        mTotalTime = getArguments().getInt("total");
        mMusicWeight = getArguments().getInt("weight");
        mWaveView.setTotalTime(mTotalTime);
        mWaveView.setDisplayTime(mDisplayTime);
        // Total and display time must be set before layout so the waveform width used for
        // offset-to-time conversion is already known when scrolling starts.
        mWaveView.layout();
        initMediaPlayer();
        mScrollBar.setScrollViewListener(new MusicHorizontalScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(HorizontalScrollView scrollView, int x, int y, int oldx,
                                        int oldy) {
                mScrollX = x;
                setDurationText(x);
                // Re-scrolling to the same x with y 0 keeps the bar from moving vertically.
                mScrollBar.scrollTo(x, 0);
            }

            @Override
            public void onScrollStop() {
                // restart playback from the position matching the scroll offset
                mPlayHandler.removeCallbacks(mMusciRunnable);
                // Maps the pixel offset to a track position proportionally; with a 1000 px
                // waveform, 60000 total and scroll 250, startTime becomes 15000.
                startTime = (int) ((mScrollX * 1f / mWaveView.getMusicLayoutWidth()) * mTotalTime);
                mPlayHandler.postDelayed(mMusciRunnable, 0);
            }
        });
        // When a CloseEditEvent arrives, a playing player is stopped and released; nothing happens
        // if it is paused or not yet started.
        mPlaySub = RxBus.getInstance().toObserverable(CloseEditEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(event -> {
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.stop();
                    mMediaPlayer.release();
                }
            }, Throwable::printStackTrace);

        mVolumeSub = RxBus.getInstance().toObserverable(ChangeMusicVolumeEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(event -> {
                // A volume change is applied only while music is playing; otherwise the event is
                // ignored.
                if (mMediaPlayer.isPlaying()) {
                    float volume = event.getmVolume()/100f;
                    mMediaPlayer.setVolume(volume, volume);
                }
            }, Throwable::printStackTrace);
    }

    /**
     * Any pending playback runnable is cancelled and startTime reset to 0, so the first run plays
     * from the beginning without seeking. setDataSource can throw IOException, which is only
     * printed, leaving the player unprepared and the runnable never posted.
     */
    private void initMediaPlayer() {
        try {
            mPlayHandler.removeCallbacks(mMusciRunnable);
            startTime = 0;
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setDataSource(mMusicPath);
            mMediaPlayer.prepareAsync();

            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mMediaPlayer.setLooping(true);
                    mPlayHandler.postDelayed(mMusciRunnable, 0);
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mPlaySub.unsubscribe();
        mVolumeSub.unsubscribe();
        // Cancelling the runnable before release stops it from calling seekTo or start on a
        // released player.
        mPlayHandler.removeCallbacks(mMusciRunnable);
        mMediaPlayer.release();
        ButterKnife.unbind(this);
    }

    private void setDurationText(int scrollX) {
        // Uses the same proportional formula as onScrollStop, then formats whole minutes and
        // remaining seconds as mm:ss; 15000 gives 00:15.
        int startDuration = (int) ((scrollX * 1f / mWaveView.getMusicLayoutWidth()) * mTotalTime);
        int endDuration = startDuration + mDisplayTime;
        int minute = startDuration / 1000 / 60;
        int seconds = startDuration / 1000 % 60;
        mStartTime.setText(String.format("%1$02d:%2$02d", minute, seconds));

        minute = endDuration / 1000 / 60;
        seconds = endDuration / 1000 % 60;
        mEndTime.setText(String.format("%1$02d:%2$02d", minute, seconds));
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    public void setOnEffectChangeListener(OnEffectChangeListener onEffectChangeListener) {
        this.onEffectChangeListener = onEffectChangeListener;
    }

    @OnClick({R.id.iv_close, R.id.iv_next})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.iv_next:
                // The chosen start and end are written to Constants only when a listener has been
                // registered; the dialog is dismissed in both cases.
                if (onEffectChangeListener != null) {
                    Constants.mStartTime = startTime;
                    Constants.mEndTime = startTime + mDisplayTime;
                }
                dismiss();
                break;
        }
    }

    /**
     * Each run seeks to startTime unless it is 0, starts playback, then reposts itself after
     * mDisplayTime, so play keeps restarting from the chosen offset until callbacks are removed.
     * Errors such as calls on a released player are printed and stop the cycle.
     */
    private Runnable mMusciRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (startTime != 0) {
                    mMediaPlayer.seekTo(startTime);
                }
                mMediaPlayer.start();
                mPlayHandler.postDelayed(this, mDisplayTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
