/*
 * Lets the user choose a sub-range of a video and hands that range to the editor. The player loops
 * the chosen range through mRunnable on a main-thread handler. The slice seek bar reports thumb
 * moves to seekBarValueChanged, which turns them into mStartTime and mEndTime in milliseconds and
 * restarts the loop. The thumbnail strip comes from VideoTrimAdapter, fed by a frame extractor.
 * Next calls startEdit, which builds a one-clip import project from the same range and opens
 * EditVideoActivity.
 */
package com.evrovex.diary.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jzvd.JZMediaManager;
import cn.jzvd.Jzvd;

import com.aliyun.qupai.import_core.AliyunIImport;
import com.aliyun.qupai.import_core.AliyunImportCreator;
import com.aliyun.svideo.sdk.external.struct.common.AliyunDisplayMode;
import com.aliyun.svideo.sdk.external.struct.common.AliyunVideoClip;
import com.aliyun.svideo.sdk.external.struct.common.AliyunVideoParam;
import com.aliyun.svideo.sdk.external.struct.common.VideoQuality;
import com.aliyun.svideo.sdk.external.struct.encoder.VideoCodecs;
import com.evrovex.diary.R;
import com.evrovex.diary.constants.VideoConfig;
import com.evrovex.diary.lib.app.SwipeBaseActivity;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.VideoEditUtils;
import com.evrovex.diary.widget.DiaryVideoPlayer;
import com.evrovex.diary.widget.video.base.AlivcSvideoEditParam;
import com.evrovex.diary.widget.video.base.widget.HorizontalListView;
import com.evrovex.diary.widget.video.base.widget.VideoSliceSeekBar;
import com.evrovex.diary.widget.video.media.FrameExtractor10;
import com.evrovex.diary.widget.video.media.VideoTrimAdapter;

public class CropVideoActivity extends SwipeBaseActivity implements VideoSliceSeekBar.SeekBarChangeListener, View.OnClickListener {
    @Bind(R.id.video_player)
    DiaryVideoPlayer mVideoPlayer;
    @Bind(R.id.bottom_layout)
    RelativeLayout mBottomLayout;
    @Bind(R.id.slice_seek_bar)
    VideoSliceSeekBar mSeekBar;
    @Bind(R.id.next)
    TextView mNext;
    @Bind(R.id.listview)
    HorizontalListView mListView;

    private Context mContext;

    private String path;

    /**
     * Times are in milliseconds. mEndTime starts at mTotalTime and is kept at least 3000 past
     * mStartTime, so it can exceed mTotalTime when the left thumb nears the end.
     */
    private long mStartTime = 0;
    private long mTotalTime = 0;
    private long mEndTime = 0;

    private VideoTrimAdapter mAdapter;

    /**
     * Uses the main looper, so the loop runs on the UI thread. initPlayer, seekBarValueChanged,
     * startEdit and onDestroy each remove its pending callbacks.
     */
    private Handler mPlayHandler = new Handler(Looper.getMainLooper());

    /**
     * Opens the crop screen on the video of the edit parameters; "next" goes on to the editor.
     */
    public static void startCropForResult(Activity activity, AlivcSvideoEditParam param, int requestCode) {
        Intent intent = new Intent(activity, CropVideoActivity.class);
        intent.putExtra("path", param.getMediaInfo().filePath);
        // The duration is cast to long to match getLongExtra in onCreate.
        intent.putExtra("total", (long) param.getMediaInfo().duration);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_video);
        ButterKnife.bind(this);
        mContext = this;
        Utils.setZHFont(mContext, mNext);
        path = getIntent().getStringExtra("path");
        // The fallback argument is evaluated before the call, so the file's duration is read
        // whenever path is non-empty, even when "total" is present. With no path and no "total",
        // the duration is 0.
        mTotalTime = getIntent().getLongExtra("total", TextUtils.isEmpty(path) ? 0 : VideoEditUtils.getVideoDuration(path));
        mEndTime = mTotalTime;
        initPlayer();
        // Stops the parent from taking drag gestures over the bottom bar and the seek bar.
        mBottomLayout.getParent().requestDisallowInterceptTouchEvent(true);
        // init waits for the first layout, when the bar has its size. The listener removes itself
        // so that it runs only once.
        mSeekBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mSeekBar.init();
                mSeekBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        mSeekBar.showFrameProgress(true);
        mSeekBar.getParent().requestDisallowInterceptTouchEvent(true);
        // The thumbs stay at least 3000 ms apart: that span's share of the bar in percent, rounded
        // up (the whole bar for a video of 3000 ms or less).
        mSeekBar.setProgressMinDiff((int) Math.min(100, 3000f / mTotalTime * 100 + 1));
        mSeekBar.setSeekBarChangeListener(this);

        FrameExtractor10 extractor = new FrameExtractor10();
        extractor.setDataSource(path);
        // The strip's width is the screen width less 68 dp.
        mAdapter = new VideoTrimAdapter(mContext, mTotalTime, Integer.MAX_VALUE, extractor, Utils.getScreenWidth(mContext) - DensityUtil.dip2px(mContext, 68));
        mListView.setAdapter(mAdapter);
    }

    // 循环播放选中的片段
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // Each run seeks to the start and schedules itself again after the range length.
                // With start 2000 and end 7000, playback jumps back to 2000 every 5000 ms. If the
                // end is not after the start, the loop stops.
                if (mEndTime > mStartTime) {
                    JZMediaManager.seekTo(mStartTime);
                    mPlayHandler.postDelayed(mRunnable, mEndTime - mStartTime);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private void initPlayer() {
        try {
            // The first loop is scheduled after the whole duration, which is where the untrimmed
            // video ends.
            mPlayHandler.removeCallbacks(mRunnable);
            mStartTime = 0;
            mVideoPlayer.setUp(path, "", Jzvd.SCREEN_WINDOW_NORMAL);
            // Clicking the player's start button starts playback.
            mVideoPlayer.startButton.performClick();
            mPlayHandler.postDelayed(mRunnable, mTotalTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void seekBarValueChanged(float leftThumb, float rightThumb, int whichThumb) {
        // Thumb values are percentages of the duration: with 20000 ms in total, a left thumb at 25
        // gives mStartTime 5000. whichThumb 0 is the left thumb and 1 is the right.
        if (whichThumb == 0) {
            mStartTime = (long) (mTotalTime * leftThumb / 100f);
        } else if (whichThumb == 1) {
            mEndTime = (long) (mTotalTime * rightThumb / 100f);
        }

        // Keeps the range at least 3000 ms long by moving the end: start 5000 and end 6000 become
        // 5000 and 8000.
        if (mEndTime - mStartTime < 3000) {
            mEndTime = mStartTime + 3000;
        }

        mPlayHandler.removeCallbacks(mRunnable);
        // Restarting the loop at once makes playback jump to the new start.
        mPlayHandler.postDelayed(mRunnable, 0);
    }

    @Override
    public void onSeekStart() {
    }

    @Override
    public void onSeekEnd() {
    }

    @Override
    protected void onDestroy() {
        // Removes the pending loop so it cannot seek after the screen is gone.
        mPlayHandler.removeCallbacks(mRunnable);
        super.onDestroy();
    }

    @Override
    @OnClick({R.id.back, R.id.next})
    public void onClick(View v) {
        int id = v.getId();
        // Back closes the screen; next takes the picked range on to the editor.
        if (id == R.id.back) {
            finish();
        } else if (id == R.id.next) {
            startEdit();
        }
    }

    /**
     * The range becomes the one clip of an edit project, with the same fixed 720x1280 output
     * settings a draft reopens with.
     */
    private void startEdit() {
        AliyunVideoParam videoParam = new AliyunVideoParam.Builder()
                .gop(5)
                .crf(25)
                .outputWidth(720)
                .outputHeight(1280)
                .videoQuality(VideoQuality.SSD)
                .videoCodec(VideoCodecs.H264_SOFT_OPENH264)
                .build();
        AliyunIImport importor = AliyunImportCreator.getImportInstance(mContext);
        importor.setVideoParam(videoParam);
        importor.addMediaClip(new AliyunVideoClip.Builder()
                .source(path)
                .startTime(mStartTime)
                .endTime(mEndTime)
                .displayMode(AliyunDisplayMode.DEFAULT)
                .build());
        String projectJsonPath = importor.generateProjectConfigure();
        // Without a project file nothing happens, and the screen stays open with the loop still
        // running.
        if (projectJsonPath == null) {
            return;
        }
        // The loop is stopped before leaving. The range is also passed as crop_start_time and
        // crop_end_time, and the path goes into the static VideoConfig.mVideoPath as well as into
        // the extra.
        mPlayHandler.removeCallbacks(mRunnable);
        Intent intent = new Intent(mContext, EditVideoActivity.class);
        intent.putExtra("video_param", videoParam);
        intent.putExtra("project_json_path", projectJsonPath);
        VideoConfig.mVideoPath = path;
        intent.putExtra("video_path", path);
        intent.putExtra("crop_start_time", mStartTime);
        intent.putExtra("crop_end_time", mEndTime);
        startActivity(intent);
    }
}
