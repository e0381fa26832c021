/*
 * Plays the video path from the intent, looping from the crop start. On next, it passes a
 * VideoParam, the crop range and the draft id to EditNoteActivity. A reopened draft's VideoParam
 * is reused as it is, and its crop times replace those from the intent. Otherwise a new VideoParam
 * is built from the project json path, the crop range and the source video's length. Three RxBus
 * events close the screen, and each subscription is kept in mSubscriptionList until onDestroy
 * unsubscribes it.
 */
package com.evrovex.diary.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.VideoView;

import com.evrovex.diary.R;
import com.evrovex.diary.bean.VideoParam;
import com.evrovex.diary.lib.app.SwipeBackActivity;
import com.evrovex.diary.utils.VideoEditUtils;
import com.evrovex.diary.utils.rx.ExitEditVideoEvent;
import com.evrovex.diary.utils.rx.ReleaseNoteEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.utils.rx.SaveVideoDraftEvent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 视频编辑: plays the recorded, cropped or drafted video of the edit project and hands it on to
 * the note editor. Composing is the short-video SDK's work, which is only a stand-in here, so the
 * note goes out with the source video and the edit parameters (a reopened draft keeps its own).
 * The screen closes once the note is released, saved as a draft or given up.
 */
public class EditVideoActivity extends SwipeBackActivity implements View.OnClickListener {

    private VideoView mVideoView;
    private String mVideoPath;
    private String mProjectJsonPath;
    /**
     * Draft id passed on to the note editor; it is 0 when the intent carries none.
     */
    private long mDraftId;
    /**
     * Crop bounds, used as milliseconds by seekTo; each is 0 when absent, and a draft's values
     * override the extras.
     */
    private long mCropStartTime;
    private long mCropEndTime;
    private VideoParam mDraftParam;
    private List<Subscription> mSubscriptionList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_video);
        mVideoPath = getIntent().getStringExtra("video_path");
        mProjectJsonPath = getIntent().getStringExtra("project_json_path");
        mDraftId = getIntent().getLongExtra("id", 0);
        mCropStartTime = getIntent().getLongExtra("crop_start_time", 0);
        mCropEndTime = getIntent().getLongExtra("crop_end_time", 0);
        mDraftParam = (VideoParam) getIntent().getSerializableExtra("draft");
        // A draft's own crop range takes precedence over the extras.
        if (mDraftParam != null) {
            mCropStartTime = mDraftParam.cropStartTime;
            mCropEndTime = mDraftParam.cropEndTime;
        }

        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.next).setOnClickListener(this);
        mVideoView = findViewById(R.id.video_view);
        // Without a path nothing plays, and startNote returns without doing anything.
        if (!TextUtils.isEmpty(mVideoPath)) {
            mVideoView.setVideoPath(mVideoPath);
            // The picked range plays in a loop.
            mVideoView.setOnPreparedListener(mp -> {
                mp.setLooping(true);
                // A start of 0 needs no seek, because playback already begins there.
                if (mCropStartTime > 0) {
                    mVideoView.seekTo((int) mCropStartTime);
                }
                mVideoView.start();
            });
        }
        initRxBus();
    }

    private void initRxBus() {
        // Each subscription is stored so that onDestroy can unsubscribe it, and this activity
        // stops receiving events once it is gone.
        mSubscriptionList.add(RxBus.getInstance().toObserverable(ExitEditVideoEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> finish(), Throwable::printStackTrace));
        mSubscriptionList.add(RxBus.getInstance().toObserverable(SaveVideoDraftEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> finish(), Throwable::printStackTrace));
        mSubscriptionList.add(RxBus.getInstance().toObserverable(ReleaseNoteEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> finish(), Throwable::printStackTrace));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.next:
                startNote();
                break;
            default:
                break;
        }
    }

    private void startNote() {
        if (TextUtils.isEmpty(mVideoPath)) {
            return;
        }
        // A draft keeps its saved param unchanged; only a new edit builds one.
        VideoParam param = mDraftParam;
        if (param == null) {
            // The whole source video's length: a reopened draft rebuilds its project from it.
            long duration = getDuration();
            param = new VideoParam.Builder()
                    .jsonPath(mProjectJsonPath)
                    .cropStart(mCropStartTime)
                    .cropEnd(mCropEndTime)
                    .originDuration(duration)
                    .build();
        }
        // Paused at once; onPause pauses it again when the editor covers this screen.
        mVideoView.pause();
        Intent intent = new Intent(this, EditNoteActivity.class);
        intent.putExtra("video", 1);
        // The note uploads and drafts this file: the source video, as nothing composes here.
        intent.putExtra("project_json_path", mVideoPath);
        intent.putExtra("param", param);
        intent.putExtra("crop_start_time", mCropStartTime);
        intent.putExtra("crop_end_time", mCropEndTime);
        // Example: a range ending at 8000 sends need_crop true, and an end of 0 sends false.
        intent.putExtra("need_crop", mCropEndTime > 0);
        // 0 for a fresh edit that is not a draft.
        intent.putExtra("id", mDraftId);
        startActivity(intent);
    }

    private long getDuration() {
        try {
            // Any runtime failure while reading the file gives a length of 0 instead of ending
            // this step.
            return VideoEditUtils.getVideoDuration(mVideoPath);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Nothing in onResume starts playback again after this pause.
        mVideoView.pause();
        MobclickAgent.onPageEnd(this.getClass().getName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player before the bus subscriptions are ended.
        mVideoView.stopPlayback();
        for (Subscription subscription : mSubscriptionList) {
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
        mSubscriptionList.clear();
    }
}
