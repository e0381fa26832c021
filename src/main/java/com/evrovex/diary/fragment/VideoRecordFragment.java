/*
 * Records a short video through a VideoRecordView and passes the result to EditVideoActivity.
 * initViews inflates and binds the layout and keeps the activity as context. initData then clears
 * the old recording folder, listens on RxBus for RecordBackEvent, asks for camera, audio and
 * storage permissions, builds the AliyunVideoParam and wires the back and completion callbacks. On
 * completion the clip is imported into a project configuration, and its path is handed to the
 * editor together with the parameters and the video path. Preview starts in onResume, preview and
 * recording stop in onPause, and onDestroyView destroys the recorder and releases the bus
 * subscription and the phone listener.
 */
package com.evrovex.diary.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aliyun.qupai.import_core.AliyunIImport;
import com.aliyun.qupai.import_core.AliyunImportCreator;
import com.aliyun.svideo.sdk.external.struct.common.AliyunDisplayMode;
import com.aliyun.svideo.sdk.external.struct.common.AliyunVideoClip;
import com.aliyun.svideo.sdk.external.struct.common.AliyunVideoParam;
import com.aliyun.svideo.sdk.external.struct.common.VideoQuality;
import com.aliyun.svideo.sdk.external.struct.encoder.VideoCodecs;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.EditVideoActivity;
import com.evrovex.diary.constants.FileConstants;
import com.evrovex.diary.constants.VideoConfig;
import com.evrovex.diary.utils.permissions.PermissionsUtils;
import com.evrovex.diary.utils.rx.RecordBackEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.widget.dialog.BottomConfirmDialog;
import com.evrovex.diary.widget.record.PhoneStateManger;
import com.evrovex.diary.widget.record.VideoRecordView;

import java.io.File;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VideoRecordFragment extends LazyFragment {

    @Bind(R.id.video_record)
    public VideoRecordView mVideoRecordView;

    private Context mContext;
    private AliyunVideoParam mVideoParam;

    /**
     * Checked as one group in initData; if the group check fails, all four are requested together
     * with request code 1000.
     */
    String[] permission = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    // 分辨率
    private int mResolutionMode = 3;
    // 最小视频时长
    private int mMinDuration = 3 * 1000;
    // 最大视频时长
    private int mMaxDuration = 30 * 1000;
    // gop
    private int mGop = 5;
    // 码率
    private int mBitrate = 0;
    //视频质量
    private VideoQuality mVideoQuality = VideoQuality.SSD;
    // 编码器
    private VideoCodecs mVideoCodec = VideoCodecs.H264_SOFT_OPENH264;
    //画面比例
    private int mRatioMode = 2;
    // 排序
    private int mSortMode = 2;

    private View homeView;
    /**
     * Kept so onDestroyView can unsubscribe from the RxBus stream that initData opens.
     */
    private Subscription mBackSub;
    private boolean isCalling = false;
    private PhoneStateManger mPhoneStateManger;

    public static VideoRecordFragment newInstance(){
        return new VideoRecordFragment();
    }

    /**
     * 获取录制视频的宽
     *
     * @return
     */
    private int getVideoWidth() {
        // Mode 2 and any unlisted mode fall through to 540; the default mode 3 gives 720.
        int width = 540;
        switch (mResolutionMode) {
            case 0:
                width = 360;
                break;
            case 1:
                width = 480;
                break;
            case 3:
                width = 720;
                break;
            default:
                break;
        }
        return width;
    }

    /**
     * 获取录制视频的高
     *
     * @return
     */
    private int getVideoHeight() {
        // Height is derived from the width: ratio 0 gives 4:3 portrait, for example 540 to 720;
        // ratio 2 gives 16:9, so the defaults give 720 by 1280; any other ratio keeps it square.
        // Integer division truncates, so width 480 at ratio 2 gives 7680 / 9 = 853.
        int width = getVideoWidth();
        int height = width;
        switch (mRatioMode) {
            case 0:
                height = width * 4 / 3;
                break;
            case 2:
                height = width * 16 / 9;
                break;
            default:
                break;
        }
        return height;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPause stops the preview, so it is started again on every resume; recording itself is
        // not resumed here.
        mVideoRecordView.startPreview();
        mVideoRecordView.onResume();
    }

    /**
     * 通话时录制静音
     */
    private void initPhoneStateManger() {
        mPhoneStateManger = new PhoneStateManger();
        // Registered against the current activity; onDestroyView unregisters it with the activity
        // it has then.
        mPhoneStateManger.registPhoneStateListener(getActivity());
        mPhoneStateManger.setOnPhoneStateChangeListener(new PhoneStateManger.OnPhoneStateChangeListener() {
            @Override
            public void stateIdel() {
                // Idle turns sound back on, while off-hook and ringing both mute, so a call in
                // progress is not recorded.
                mVideoRecordView.setRecordMute(false);
                isCalling = false;
            }

            @Override
            public void stateOff() {
                mVideoRecordView.setRecordMute(true);
                isCalling = true;
            }

            @Override
            public void stateRinging() {
                mVideoRecordView.setRecordMute(true);
                isCalling = true;
            }
        });
    }

    /**
     * 初始化删除旧文件
     */
    private void deleteLast() {
        File videoFile = new File(FileConstants.VIDEO_REECORD_PATH);
        // mkdirs makes sure the folder exists before it is listed.
        if (!videoFile.exists()) {
            videoFile.mkdirs();
        }
        // listFiles returns null when the path is not a readable directory, so the null check
        // avoids a crash; each direct entry is deleted and a failed delete is ignored.
        File[] list = videoFile.listFiles();
        if (list != null && list.length > 0) {
            for (File tmp : list) {
                tmp.delete();
            }
        }
        // The draft folder is only created if missing, never cleared.
        File draftFile = new File(FileConstants.VIDEO_DRAFT_PATH);
        if (!draftFile.exists()) {
            draftFile.mkdirs();
        }
    }

    @Override
    public void onDestroyView() {
        // The view is read again from homeView, so stopRecord and destroyRecorder work on the
        // inflated view whatever the bound field holds at this point.
        mVideoRecordView = (VideoRecordView) homeView.findViewById(R.id.video_record);
        mVideoRecordView.stopRecord();
        mVideoRecordView.destroyRecorder();
        // The subscription is only released if it was created and is still active.
        if (mBackSub != null && !mBackSub.isUnsubscribed()) {
            mBackSub.unsubscribe();
        }
        if (mPhoneStateManger != null) {
            mPhoneStateManger.unregistPhoneStateListener(getActivity());
        }
        super.onDestroyView();
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        homeView = inflater.inflate(R.layout.fragment_video_record, container, false);
        // Binding must happen before initData, which calls into mVideoRecordView; mContext is
        // later used for the dialog strings and the editor intent.
        ButterKnife.bind(this, homeView);
        mContext = getActivity();
        return homeView;
    }

    @Override
    protected void initData() {
        // Old recordings are cleared on every initData, before a new session starts.
        deleteLast();

        // Events are observed on the main thread because backToHome may show a dialog; an error is
        // only printed, and under Rx rules it ends the subscription.
        mBackSub = RxBus.getInstance().toObserverable(RecordBackEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(b -> {
                    backToHome(b.hasRecordPiece);
                    }, Throwable::printStackTrace
                );

        // The request does not block: setup below continues whether or not the permissions are
        // granted yet.
        if (!PermissionsUtils.checkPermissionsGroup(getActivity(), permission)) {
            PermissionsUtils.requestPermissions(getActivity(), permission, 1000);
        }

        // With the default fields this is GOP 5, CRF 25, 720 by 1280, SSD quality and the OpenH264
        // software codec.
        mVideoParam = new AliyunVideoParam.Builder()
                .gop(mGop)
                .crf(25)
                .outputWidth(getVideoWidth())
                .outputHeight(getVideoHeight())
                .videoQuality(mVideoQuality)
                .videoCodec(mVideoCodec)
                .build();
        initPhoneStateManger();
        mVideoRecordView.setActivity(getActivity());

        // The view's back action passes its has-piece flag straight to backToHome.
        mVideoRecordView.setOnBackCLickListener(this::backToHome);
        mVideoRecordView.setCompleteListener((outputPath, duration) -> {
            AliyunIImport importor = AliyunImportCreator.getImportInstance(getActivity());
            // The parameters are rebuilt from the current fields, so the import and the intent use
            // the same values.
            mVideoParam = new AliyunVideoParam.Builder()
                    .gop(mGop)
                    .crf(25)
                    .outputWidth(getVideoWidth())
                    .outputHeight(getVideoHeight())
                    .videoQuality(mVideoQuality)
                    .videoCodec(mVideoCodec)
                    .build();
            // 设置视频导入时的参数配置
            importor.setVideoParam(mVideoParam);
            // A single clip from 0 to the reported duration covers the whole recording.
            importor.addMediaClip(new AliyunVideoClip.Builder()
                    .source(outputPath)
                    .startTime(0)
                    .endTime(duration)
                    .displayMode(AliyunDisplayMode.DEFAULT)
                    .build());
            // 获取配置文件json
            String projectJsonPath = importor.generateProjectConfigure();

            // Only a non-null configuration path opens the editor; otherwise the callback does
            // nothing more.
            if (projectJsonPath != null) {
                Intent intent = new Intent(mContext, EditVideoActivity.class);
                intent.putExtra("video_param", mVideoParam);
                intent.putExtra("project_json_path", projectJsonPath);
                // The same path goes both into the static VideoConfig field and into the
                // "video_path" extra.
                VideoConfig.mVideoPath = mVideoRecordView.getVideoPath();
                intent.putExtra("video_path", mVideoRecordView.getVideoPath());
                startActivity(intent);
            }
        });
    }

    /**
     * 返回首页
     *
     * @param hasRecordPiece true为已有录制片段
     */
    public void backToHome(boolean hasRecordPiece) {
        // With a recorded piece present the user must confirm before leaving; without one the
        // activity finishes at once.
        if (hasRecordPiece) {
            String message = mContext.getResources().getString(R.string.not_finish_record);
            String confirm = mContext.getResources().getString(R.string.confirm);
            String cancel = mContext.getResources().getString(R.string.cancel);
            // The cancel text is passed before the confirm text.
            BottomConfirmDialog dialog = new BottomConfirmDialog(mContext, message, cancel, confirm);
            dialog.setClicklistener(new BottomConfirmDialog.ClickListenerInterface() {
                @Override
                public void doConfirm() {
                    // getActivity is null once the fragment is detached, which can happen while
                    // the dialog is still open.
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                    dialog.dismiss();
                }

                @Override
                public void doCancel() {
                    dialog.dismiss();
                }
            });
            // Tapping outside closes the dialog, which keeps the user on the screen.
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        } else {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    @Override
    public void onPause() {
        // The preview is stopped before recording; onResume restarts only the preview.
        super.onPause();
        //停止预览
        mVideoRecordView.stopPreView();
        //停止录制
        mVideoRecordView.stopRecord();
    }

}
