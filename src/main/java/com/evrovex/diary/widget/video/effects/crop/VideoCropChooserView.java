/*
 * Lets the user pick the start and end of a video crop with a two-thumb slice bar over a strip of
 * extracted frames, and shows the selected length as an mm:ss label centred above the range. Times
 * come from VideoConfig in microseconds, are kept here in milliseconds, and are multiplied back by
 * 1000 whenever they leave the view. Thumb drags update the range, pause playback and notify the
 * bar-seek listener. Two RxBus subscriptions, opened in init and closed in onRemove, keep the play
 * button and the playhead marker in step with the player. A crop shorter than 3000 ms is refused
 * when Next is pressed.
 */
package com.evrovex.diary.widget.video.effects.crop;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.aliyun.common.utils.DensityUtil;
import com.evrovex.diary.R;
import com.evrovex.diary.constants.VideoConfig;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.widget.video.base.widget.HorizontalListView;
import com.evrovex.diary.widget.video.base.widget.VideoSliceSeekBar;
import com.evrovex.diary.widget.video.effects.control.BaseChooser;
import com.evrovex.diary.widget.video.event.OnEditActivityStateChangedEvent;
import com.evrovex.diary.widget.video.event.VideoCropDurationChangedEvent;
import com.evrovex.diary.widget.video.listener.crop.OnVideoCropFromListener;
import com.evrovex.diary.widget.video.media.FrameExtractor10;
import com.evrovex.diary.widget.video.media.VideoTrimAdapter;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 选择裁剪区
 */

public class VideoCropChooserView extends BaseChooser implements VideoSliceSeekBar.SeekBarChangeListener, HorizontalListView.OnScrollCallBack {

    private VideoSliceSeekBar mSeekBar;

    private ImageView mIvPause;
    /**
     * 暂停状态
     */
    private boolean isPause = false;

    private TextView mTvDuration;

    /**
     * Full video length in milliseconds, the scale that thumb percentages and label positions are
     * measured against.
     */
    private long duration;
    /**
     * Crop bounds in milliseconds.
     */
    private long mStartTime;
    private long mEndTime;

    private Subscription mActivityStateSubscription;
    private Subscription mVideoDurationChanged;

    /**
     * Reused by convertDuration2Text; a capacity of 5 fits the "mm:ss" form it produces.
     */
    StringBuilder mDurationText;

    private OnBarSeekListener mOnBarSeekListener;

    private OnVideoCropFromListener mOnVideoCropFromListener;

    public void setOnVideoCropFromListener(OnVideoCropFromListener listener) {
        mOnVideoCropFromListener = listener;
    }

    public VideoCropChooserView(@NonNull Context context) {
        this(context, null);
    }

    public VideoCropChooserView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoCropChooserView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_video_crop_layout, this);

        initRxBus();

        mDurationText = new StringBuilder(5);

        // Dividing by 1000 turns the microsecond values in VideoConfig into milliseconds;
        // convertDuration2Text and onCropViewNextBtnClick multiply by 1000 again.
        duration = VideoConfig.mOriginDuration / 1000;
        mStartTime = VideoConfig.mCropStartTime / 1000;
        mEndTime = VideoConfig.mCropEndTime / 1000;

        FrameExtractor10 extractor = new FrameExtractor10();
        extractor.setDataSource(VideoConfig.mVideoPath);

        mSeekBar = (VideoSliceSeekBar) findViewById(R.id.slice_seek_bar);
        mSeekBar.setSeekBarChangeListener(this);
        // The bar has no width until it is laid out, and both its init and the label position
        // depend on that width, so they wait for the first layout pass and the listener then
        // removes itself to run only once.
        mSeekBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mSeekBar.init();
                translateTextDuration();
                mSeekBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        // Converts the 3-second minimum into a percentage of the bar, plus one: a 30000 ms video
        // gives 10 + 1 = 11, while a 2000 ms video gives 151, which is capped to 100.
        int minDiff = (int) (3000f / (float)duration * 100) + 1;
        mSeekBar.setProgressMinDiff(minDiff > 100 ? 100 : minDiff);

        mIvPause = (ImageView) findViewById(R.id.iv_pause);

        HorizontalListView listView = (HorizontalListView) findViewById(R.id.video_tailor_image_list);
        listView.setOnScrollCallBack(this);
        listView.setAdapter(new VideoTrimAdapter(getContext(), duration, Integer.MAX_VALUE, extractor, Utils.getScreenWidth(getContext()) - DensityUtil.dip2px(getContext(), 68)));

        mTvDuration = (TextView) findViewById(R.id.tv_duration);
        mTvDuration.setText("" + convertDuration2Text((mEndTime - mStartTime) * 1000));

        ImageView closeView = (ImageView) findViewById(R.id.iv_close);
        ImageView nextView = (ImageView) findViewById(R.id.iv_next);

        mIvPause.setSelected(isPause);

        closeView.setOnClickListener(v -> {
            if (mOnEffectActionLister != null) {
                mOnEffectActionLister.onCancel();
            }
        });
        // Toggles playback; pausing also hides the playhead marker on the bar.
        mIvPause.setOnClickListener(v -> {
            isPause = !isPause;
            mIvPause.setSelected(isPause);

            if (!isPause) {
                if (mOnVideoCropFromListener != null) {
                    mOnVideoCropFromListener.clickPlay(true);
                }
            } else {
                mSeekBar.showFrameProgress(false);
                if (mOnVideoCropFromListener != null) {
                    mOnVideoCropFromListener.clickPlay(false);
                }
            }
        });
        // The effect listener gets onComplete before the length check, so it fires even when the
        // crop is then refused with a toast.
        nextView.setOnClickListener(v -> {
            if (mOnEffectActionLister != null) {
                mOnEffectActionLister.onComplete();
            }
            if (mOnVideoCropFromListener != null) {
                // 小于3S不可裁剪
                if (mEndTime - mStartTime < 3000) {
                    CustomToask.showToast(getContext().getString(R.string.crop_state_exception));
                    return;
                }
                mOnVideoCropFromListener.onCropViewNextBtnClick(mStartTime * 1000, mEndTime * 1000);
            }
        });

    }

    private void initRxBus() {
        mActivityStateSubscription = RxBus.getInstance().toObserverable(OnEditActivityStateChangedEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<OnEditActivityStateChangedEvent>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(OnEditActivityStateChangedEvent event) {
                        // 1: 页面恢复, 2: 页面暂停
                        if (event.getState() == 1) {
                            switchPlayBtnUI(true);
                        } else if (event.getState() == 2) {
                            switchPlayBtnUI(false);
                        }
                    }
                });
        mVideoDurationChanged = RxBus.getInstance().toObserverable(VideoCropDurationChangedEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<VideoCropDurationChangedEvent>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(VideoCropDurationChangedEvent event) {

                        if (!isPause) {
                            // Shows the playhead at the played fraction, e.g. 1500 of 6000 puts it
                            // at 0.25; once the position reaches the maximum the marker is left
                            // where it was.
                            if (event.getDuration() < event.getMaxDuration()) {
                                mSeekBar.showFrameProgress(true);
                                mSeekBar.setFrameProgress((float) event.getDuration() / (float) event.getMaxDuration());
                            }
                        } else {
                            mSeekBar.showFrameProgress(false);
                        }

                    }
                });
    }

    private void switchPlayBtnUI(boolean isPlay) {
        isPause = !isPlay;
        mIvPause.setSelected(isPause);
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        // Both subscriptions live on the shared bus, so they are dropped here to stop events
        // reaching a removed view.
        if (mActivityStateSubscription != null && !mActivityStateSubscription.isUnsubscribed()) {
            mActivityStateSubscription.unsubscribe();
        }

        if (mVideoDurationChanged != null && !mVideoDurationChanged.isUnsubscribed()) {
            mVideoDurationChanged.unsubscribe();
        }

    }

    @Override
    public void seekBarValueChanged(float leftThumb, float rightThumb, int index) {

        // Any thumb drag pauses playback and hides the playhead before the range changes.
        isPause = true;
        mSeekBar.showFrameProgress(false);
        mIvPause.setSelected(true);

        if (mOnVideoCropFromListener != null)
            mOnVideoCropFromListener.clickPlay(false);

        long seekValue = 0;
        // Thumb values are percentages of the bar; with a 20000 ms video a left thumb at 25 gives
        // a start of 5000 ms.
        if (index == 0) {
            seekValue = (long) (((float) duration) * leftThumb / 100);
            mStartTime = seekValue;
        } else if (index == 1) {
            seekValue = (long) (((float) duration) * rightThumb / 100);
            mEndTime = seekValue;
        }

        // Keeps the range at least 3000 ms by pushing the end forward, e.g. start 5000 and end
        // 6000 becomes end 8000.
        if (mEndTime - mStartTime < 3000) {
            mEndTime = mStartTime + 3000;
        }

        // 更新时长标识位置
        translateTextDuration();
        mTvDuration.setText("" + convertDuration2Text((mEndTime - mStartTime) * 1000));

        if (mOnBarSeekListener != null) {
            // Passes the raw thumb time in microseconds, not the end that the 3-second rule may
            // have moved.
            mOnBarSeekListener.seekBarValueChanged(index, seekValue * 1000);
        }
    }

    /**
     * 更新时长标识位置
     */
    private void translateTextDuration() {
        // Midpoint of the range as a fraction of the video: start 5000 and end 15000 in a 20000 ms
        // video give 0.5, which on a 600 px bar is 300 px, less half of 55 dp.
        float per = (float) (mStartTime + mEndTime) / 2 / (float) duration;
        int tranX = (int)(per * mSeekBar.getWidth()) - DensityUtil.dip2px(getContext(), 55) / 2;
        mTvDuration.setTranslationX(tranX);
    }

    @Override
    public void onSeekEnd() {
        // Playback resumes and the playhead reappears only when a bar-seek listener is set.
        if (mOnBarSeekListener != null) {
            mOnBarSeekListener.seekEnd();
            isPause = false;
            mSeekBar.showFrameProgress(true);
            mIvPause.setSelected(false);
        }
    }

    @Override
    public void onScrollDistance(Long duration, int scrollXDistance) {

    }

    @Override
    public boolean isPlayerNeedZoom() {
        // Tells the editor that the player should be zoomed while this chooser is shown.
        return true;
    }

    @Override
    public void onSeekStart() {

    }

    public void setOnBarSeekListener(OnBarSeekListener listener) {
        this.mOnBarSeekListener = listener;
    }

    public interface OnBarSeekListener {
        void seekBarValueChanged(int index, long seekTime);

        void seekEnd();
    }

    /**
     * Takes microseconds and returns mm:ss: 75000000 is 75 seconds, giving 1 minute and 15
     * seconds, or "01:15". Minutes are taken modulo one hour, so lengths of an hour or more wrap
     * around.
     */
    private String convertDuration2Text(long duration) {
        // The shared builder is cleared first; toString copies its contents, so the returned
        // string is unaffected when the next call reuses it.
        mDurationText.delete(0, mDurationText.length());
        float val = duration / 1000000f;
        int m = (int) ((val % 3600) / 60);
        int s = (int) (val % 60);
        if (m >= 10) {
            mDurationText.append(m);
        } else {
            mDurationText.append("0").append(m);
        }
        mDurationText.append(":");
        if (s >= 10) {
            mDurationText.append(s);
        } else {
            mDurationText.append("0").append(s);
        }
        return mDurationText.toString();
    }
}
