/*
 * Hosts a camera recording screen built on the Aliyun short-video recorder: a GL preview surface,
 * a control overlay and, once recording starts, a timeline bar, stacked in this view. The user can
 * record several clips, delete the last one, switch camera, change speed and filter, pinch to zoom
 * and tap to focus, and these actions arrive through ControlViewListener and drive startRecord,
 * stopRecord and finishRecording. Recorder callbacks are posted to a main-looper handler, where
 * they update the timeline, the control state and the clip manager. The isMaxDuration and
 * needFinish flags decide whether a finished clip starts the merge, and the merged file is handed
 * to OnFinishListener. The host must call setActivity before any record or delete action, and must
 * call destroyRecorder when done.
 */
package com.evrovex.diary.widget.record;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.aliyun.recorder.AliyunRecorderCreator;
import com.aliyun.recorder.supply.AliyunIClipManager;
import com.aliyun.recorder.supply.AliyunIRecorder;
import com.aliyun.recorder.supply.RecordCallback;
import com.aliyun.svideo.sdk.external.struct.effect.EffectFilter;
import com.aliyun.svideo.sdk.external.struct.encoder.VideoCodecs;
import com.aliyun.svideo.sdk.external.struct.recorder.CameraType;
import com.aliyun.svideo.sdk.external.struct.recorder.MediaInfo;
import com.aliyun.vod.common.utils.CommonUtil;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.ChooseVideoActivity;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.base.WeakHandler;
import com.evrovex.diary.constants.Constants;
import com.evrovex.diary.constants.FileConstants;
import com.evrovex.diary.constants.VideoConfig;
import com.evrovex.diary.network.RetrofitHelperNew;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.utils.Logger;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.permissions.PermissionsUtils;
import com.evrovex.diary.widget.VideoProgressDialog;
import com.evrovex.diary.widget.dialog.BottomConfirmDialog;
import com.evrovex.diary.widget.dialog.IntegralUnlockDialog;
import com.evrovex.diary.widget.record.dialog.BeautyLevel;
import com.evrovex.diary.widget.record.dialog.EffectInfo;
import com.evrovex.diary.widget.video.util.Common;
import com.qu.preview.callback.OnFrameCallBack;
import com.qu.preview.callback.OnTextureIdCallBack;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VideoRecordView extends RelativeLayout implements DialogVisibleListener, ScaleGestureDetector.OnScaleGestureListener {

    private static final int MIN_RECORD_TIME = 3 * 1000; // 最小拍摄时间
    /**
     * Static and not final, so it is evaluated once at class load and shared by every instance.
     * Without the unlock flag it is 10 * 1000 * 3 + 1000 = 31000 ms. The unlock callback later
     * overwrites it.
     */
    private static int MAX_RECORD_TIME = Constants.isUnlockDuration ? VideoConfig.VIDEO_UNLOCK_MAX_DURATION : 10 * 1000 * 3 + 1000; // 最大拍摄时间
    /**
     * Screen size is read once at class load and is used only for the first MediaInfo in
     * initRecorder.
     */
    private static int TEST_VIDEO_WIDTH = DiaryApplication.getWidth();
    private static int TEST_VIDEO_HEIGHT = DiaryApplication.getHeight();
    public static final int PERMISSION_REQUEST_CODE = 1000;

    private String TAG = VideoRecordView.class.getSimpleName();
    private AsyncTask<Void, Void, Void> copyAssetsTask;
    private CameraType cameraType = CameraType.BACK;

    /**
     * Set by onMaxDuration and cleared when a part is deleted. While it is true, startRecord
     * refuses to start, and a valid completed clip starts the merge.
     */
    private boolean isMaxDuration = false;
    private AsyncTask<Void, Void, Void> finishRecodingTask;
    private VideoProgressDialog progressBar;
    /**
     * Set when Next is pressed during recording, so that onComplete for the clip being stopped
     * starts the merge. startRecord resets it.
     */
    private boolean needFinish;
    private RecordTimelineView mRecordTimeView;

    private AliyunIRecorder recorder;
    private AliyunIClipManager clipManager;
    /**
     * Milliseconds already kept in the clip manager plus the progress of the clip being recorded,
     * recomputed in onProgress.
     */
    private int recordTime = 0;

    private int minRecordTime = MIN_RECORD_TIME;
    private int maxRecordTime = MAX_RECORD_TIME;
    private WeakReference<Activity> mActivity;
    private ControlView mControlView;
    private DemoGLSurfaceView mGLSurfaceView;
    private String videoPath;
    /**
     * lastScaleFactor is the detector's factor at the previous event. scaleFactor is the
     * accumulated zoom, clamped to 0..1, and it persists across gestures.
     */
    private float lastScaleFactor;
    private float scaleFactor;
    /**
     * 0 means 4:3, 1 means 1:1 and 2 means 16:9, as read by setRatioMode and getVideoHeight.
     */
    private int mRatioMode = 2;
    private VideoCodecs mVideoCodec = VideoCodecs.H264_SOFT_OPENH264;
    /**
     * Resolution index read by getVideoWidth: 0 gives 360, 1 gives 480, 3 gives 720 and any other
     * value gives 540.
     */
    private int mResolutionMode = 3;
    private EffectInfo mFilterInfo;
    private OrientationDetector orientationDetector;
    private int rotation;
    private OnFinishListener mCompleteListener;
    /**
     * Recorder callbacks may arrive off the main thread, and posting through this handler moves
     * every UI update onto the main looper.
     */
    private WeakHandler mWeakHandler = new WeakHandler(Looper.getMainLooper());
    private OnBackCLickListener onBackCLickListener;
    /**
     * All four permissions are checked before every recording start, and missing ones are
     * requested with PERMISSION_REQUEST_CODE.
     */
    String[] permission =new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO
            , Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public VideoRecordView(Context context) {
        super(context);
        initVideoView();
    }

    public VideoRecordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initVideoView();
    }

    public VideoRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initVideoView();
    }

    /**
     * @return void
     * @Description 初始化界面
     */
    private void initVideoView() {
        // The order matters. initRecorder hands mGLSurfaceView to the recorder, so the surface
        // must exist first. copyAssets keeps a reference to mControlView, so the control view must
        // exist before it. The control view is added after the surface, so the RelativeLayout
        // draws it on top.
        initSurfaceView();
        initControlView();
        initRecorder();
        copyAssets();
    }

    /**
     * @return void
     * @Description 初始化surfaceview
     */
    private void initSurfaceView() {
        mGLSurfaceView = new DemoGLSurfaceView(DiaryApplication.getContext());
        final ScaleGestureDetector scaleGestureDetector = new ScaleGestureDetector(DiaryApplication.getContext(), this);
        final GestureDetector gestureDetector = new GestureDetector(DiaryApplication.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // The tap point is normalized to 0..1 before focusing. For example, a tap at (540,
                // 960) on a 1080x1920 surface gives (0.5, 0.5).
                float viewWidth = mGLSurfaceView.getWidth();
                float viewHeight = mGLSurfaceView.getHeight();
                float x = e.getX();
                float y = e.getY();
                float subX = x / viewWidth;
                float subY = y / viewHeight;
                recorder.setFocus(subX, subY);
                return true;
            }
        });
        // Events with two or more pointers go only to the scale detector, and single-pointer
        // events go only to the tap detector. Returning true consumes every event, so each
        // detector receives the full gesture sequence.
        mGLSurfaceView.setOnTouchListener((view1, motionEvent) -> {
            if (motionEvent.getPointerCount() >= 2) {
                scaleGestureDetector.onTouchEvent(motionEvent);
            } else if (motionEvent.getPointerCount() == 1) {
                gestureDetector.onTouchEvent(motionEvent);
            }
            return true;
        });
        addSubView(mGLSurfaceView);
    }

    /**
     * Created lazily on the first startRecord, 7dp high and spanning the width. It takes the
     * instance min and max durations current at that moment and is added last, so it sits above
     * the other children.
     */
    private void initRecordTimeView() {
        mRecordTimeView = new RecordTimelineView(DiaryApplication.getContext());
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dip2px(DiaryApplication.getContext(), 7));
        mRecordTimeView.setColor(R.color.aliyun_color_record_duraton, R.color.aliyun_colorPrimary, R.color.white, R.color.alivc_bg_record_time);
        mRecordTimeView.setMaxDuration(maxRecordTime);
        mRecordTimeView.setMinDuration(minRecordTime);
        addView(mRecordTimeView, lp);
    }

    /**
     * @param view
     * @return void
     * @Description 添加布局
     */
    private void addSubView(View view) {
        // Every child added this way fills the view. setRatioMode later changes only the preview's
        // height.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        addView(view, layoutParams);
    }

    /**
     * @return void
     * @Description 初始化控制界面
     */
    private void initControlView() {
        mControlView = new ControlView(DiaryApplication.getContext());
        mControlView.setControlViewListener(new ControlViewListener() {
            @Override
            public void onBackClick(boolean hasRecord) {
                if (onBackCLickListener != null) {
                    onBackCLickListener.back(hasRecord);
                }
            }

            @Override
            public void onSwitchCamera() {
                if (recorder != null) {
                    // cameraType is tracked here because getPictureRotation mirrors the rotation
                    // for the front camera.
                    recorder.switchCamera();
                    cameraType = cameraType == CameraType.BACK ? CameraType.FRONT : CameraType.BACK;
                }
            }

            @Override
            public void onStartRecordClick() {
                startRecord();
            }

            @Override
            public void onStopRecordClick() {
                stopRecord();
            }

            @Override
            public void onDeleteClick() {
                String title = DiaryApplication.getContext().getResources().getString(R.string.delete_last);
                String confirm = DiaryApplication.getContext().getResources().getString(R.string.confirm);
                String cancel = DiaryApplication.getContext().getResources().getString(R.string.cancel);
                // mActivity is dereferenced without a null check, so setActivity must have been
                // called before the delete button is used.
                Activity activity = mActivity.get();
                if (activity != null) {
                    BottomConfirmDialog dialog = new BottomConfirmDialog(mActivity.get(), title, cancel, confirm);
                    dialog.setClicklistener(new BottomConfirmDialog.ClickListenerInterface() {

                        @Override
                        public void doConfirm() {
                            // Confirming removes the last segment from both the timeline and the
                            // clip manager, then clears isMaxDuration so recording can resume
                            // after a limit was hit.
                            mRecordTimeView.deleteLast();
                            clipManager.deletePart();
                            isMaxDuration = false;
                            if (clipManager.getDuration() == 0) {
                                mControlView.setHasRecordPiece(false);
                            }
                            // Next stays disabled while the kept total is under 3000 ms. For
                            // example, deleting a 2000 ms part from 4500 ms leaves 2500 ms, which
                            // disables it.
                            if (clipManager.getDuration() < MIN_RECORD_TIME) {
                                if (mControlView != null) {
                                    mControlView.setCompleteEnable(false);
                                }
                            }
                            mControlView.setRecordTime(Utils.formatTime(clipManager.getDuration()), false);
                            dialog.dismiss();
                        }

                        @Override
                        public void doCancel() {
                            dialog.dismiss();
                        }

                    });
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                }

            }

            @Override
            public void onNextClick() {
                // While a clip is still recording, the merge cannot start yet. The code stops the
                // clip and sets needFinish, and onComplete then calls finishRecording once the
                // clip is closed.
                if (mControlView.getRecordState() == RecordState.RECORDING) {
                    needFinish = true;
                    stopRecord();
                } else {
                    finishRecording();
                }
            }

            @Override
            public void onClickFilter(EffectInfo filterInfo, int position) {
                mFilterInfo = filterInfo;
                // An empty filter path is replaced by null on the shared EffectInfo itself before
                // the filter is built from its path and id.
                if (TextUtils.equals("", filterInfo.getPath())) {
                    filterInfo.setPath(null);
                }
                EffectFilter effectFilter = new EffectFilter.Builder()
                        .path(filterInfo.getPath())
                        .resId(filterInfo.id)
                        .build();
                recorder.applyFilter(effectFilter);
            }

            @Override
            public void onClickFilter() {

            }

            @Override
            public void onClickLocalVideo() {
                Intent intent = new Intent(getContext(), ChooseVideoActivity.class);
                getContext().startActivity(intent);
            }

            @Override
            public void onClickSpeed(int level) {
                // Levels 0 to 4 map to RecordRate values from slowest to fastest, and any other
                // level is ignored. The null checks cover a recorder already released by
                // destroyRecorder.
                switch (level) {
                    case 0:
                        if (recorder != null)
                            recorder.setRate(RecordRate.VERY_FLOW.getRate());
                        break;
                    case 1:
                        if (recorder != null)
                            recorder.setRate(RecordRate.FLOW.getRate());
                        break;
                    case 2:
                        if (recorder != null)
                            recorder.setRate(RecordRate.STANDARD.getRate());
                        break;
                    case 3:
                        if (recorder != null)
                            recorder.setRate(RecordRate.FAST.getRate());
                        break;
                    case 4:
                        if (recorder != null)
                            recorder.setRate(RecordRate.VERY_FAST.getRate());
                        break;
                }
            }

            @Override
            public void unlockDuration() {
                // The shown score falls back to 200 when Constants.unlockVideoScore is 0. The
                // confirm callback sends the user id in an encrypted body on the IO scheduler and
                // handles the reply on the main thread, and any error is only printed.
                IntegralUnlockDialog integralUnlockDialog = new IntegralUnlockDialog(getContext(), Constants.unlockVideoScore == 0 ? "200" : Constants.unlockVideoScore + "", () -> {
                    Map<String, Object> params = new HashMap<>();
                    params.put("uid", SPUtils.getUserId());
                    RequestBody body = JSONUtils.getEncryptRequestBody(params);
                    RetrofitHelperNew.getNoteApi().unlockDuration(body)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(baseEntity -> {
                                if (Utils.isServerAvailable(baseEntity.getReCode())) {
                                    // Bus code "0" marks success. The global flag, the static
                                    // limit shared by all instances and this view's limit are all
                                    // raised, and the limits are re-applied to the clip manager.
                                    if (TextUtils.equals("0", baseEntity.getBusCode())) {
                                        Constants.isUnlockDuration = true;
                                        mControlView.initDuration();
                                        CustomToask.showGrayCenterToast(DiaryApplication.getContext().getResources().getString(R.string.already_unlock_duration));
                                        MAX_RECORD_TIME = VideoConfig.VIDEO_UNLOCK_MAX_DURATION;
                                        maxRecordTime = MAX_RECORD_TIME;
                                        clipManager = recorder.getClipManager();
                                        clipManager.setMaxDuration(MAX_RECORD_TIME);
                                        clipManager.setMinDuration(MIN_RECORD_TIME);
                                    } else {
                                        CustomToask.showGrayCenterToast(baseEntity.getBusMsg());
                                    }
                                }
                            }, Throwable::printStackTrace);
                });
                integralUnlockDialog.setIntegralText(DiaryApplication.getContext().getResources().getString(R.string.custom_video_duration
                        , Constants.unlockVideoScore == 0 ? 200 : Constants.unlockVideoScore));
                integralUnlockDialog.show();
            }

        });
        addSubView(mControlView);
    }

    private void finishRecording() {
        // The modal dialog cannot be dismissed by the user, and Next is disabled so the merge
        // cannot be started twice. Because recorder.finishRecording runs on the thread pool, the
        // main thread keeps processing posted callbacks.
        progressBar = new VideoProgressDialog(getContext());
        progressBar.setCanceledOnTouchOutside(false);
        progressBar.setCancelable(false);
        progressBar.show();
        mControlView.setCompleteEnable(false);
        finishRecodingTask = new FinishRecodingTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * Holds the view weakly, so a view that has been collected skips the merge. The merged path
     * itself is delivered by the recorder's onFinish callback. This task only dismisses the dialog
     * when the call returns.
     */
    public class FinishRecodingTask extends AsyncTask<Void, Void, Void> {

        WeakReference<VideoRecordView> weakReference;

        FinishRecodingTask(VideoRecordView controlView) {
            weakReference = new WeakReference<>(controlView);
        }

        @Override
        protected Void doInBackground(Void... params) {
            VideoRecordView videoRecordView = weakReference.get();
            if (videoRecordView != null) {
                videoRecordView.recorder.finishRecording();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void o) {
            if (progressBar != null)
                progressBar.dismiss();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Updates the recorder's output size and resizes the preview to the chosen aspect at full
     * screen width. With a width of 1080, mode 1 gives 1080, mode 0 gives 1440, and mode 2 or any
     * other mode gives 1920. The preview must already have layout params, which addSubView sets.
     */
    public void setRatioMode(int ratioMode) {
        mRatioMode = ratioMode;
        if (recorder != null) {
            recorder.setMediaInfo(getMediaInfo());
        }
        if (mGLSurfaceView != null) {
            LayoutParams lp = (LayoutParams) mGLSurfaceView.getLayoutParams();
            int width = this.getResources().getDisplayMetrics().widthPixels;
            int height;
            switch (ratioMode) {
                case 1:
                    height = width;
                    break;
                case 0:
                    height = width * 4 / 3;
                    break;
                case 2:
                default:
                    height = width * 16 / 9;
                    break;
            }
            lp.height = height;
            mGLSurfaceView.setLayoutParams(lp);
        }
    }

    /**
     * @Description 获取视频设置参数
     */
    private MediaInfo getMediaInfo() {
        // Unlike the MediaInfo built in initRecorder, this one sizes the video from the two mode
        // fields, sets CRF 25 and sets no frame rate.
        MediaInfo info = new MediaInfo();
        int width = getVideoWidth();
        int height = getVideoHeight();
        info.setVideoWidth(width);
        info.setVideoHeight(height);
        info.setVideoCodec(mVideoCodec);
        info.setCrf(25);
        return info;
    }

    /**
     * Height is derived from the width with integer arithmetic. With the default width of 720,
     * ratio 2 gives 720 * 16 / 9 = 1280, ratio 0 gives 960, and ratio 1 keeps 720.
     */
    private int getVideoHeight() {
        int height = getVideoWidth();
        switch (mRatioMode) {
            case 0:
                height = height * 4 / 3;
                break;
            case 2:
                height = height * 16 / 9;
                break;
            default:
                break;
        }
        return height;
    }

    private int getVideoWidth() {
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
        }
        return width;
    }

    /**
     * Re-evaluates Next from the already kept duration, so returning to the screen with 3000 ms or
     * more recorded enables it again.
     */
    public void startPreview() {
        if (recorder != null) {
            recorder.startPreview();
            if (clipManager.getDuration() >= MIN_RECORD_TIME) {
                mControlView.setCompleteEnable(true);
            } else {
                mControlView.setCompleteEnable(false);
            }
        }
    }

    /**
     * 初始化录制器并监听拍摄回调
     */
    private void initRecorder() {
        recorder = AliyunRecorderCreator.getRecorderInstance(DiaryApplication.getContext());

        // 设置显示预览view
        recorder.setDisplayView(mGLSurfaceView);

        // The duration limits are enforced by the clip manager. The timeline view receives its own
        // copies when it is created.
        clipManager = recorder.getClipManager();
        clipManager.setMaxDuration(MAX_RECORD_TIME);
        clipManager.setMinDuration(MIN_RECORD_TIME);
        MediaInfo mediaInfo = new MediaInfo();
        // The first output size is the screen size captured at class load. A later setRatioMode
        // call replaces it with getMediaInfo.
        mediaInfo.setVideoWidth(TEST_VIDEO_WIDTH);
        mediaInfo.setVideoHeight(TEST_VIDEO_HEIGHT);
        mediaInfo.setVideoCodec(VideoCodecs.H264_SOFT_OPENH264);
        mediaInfo.setFps(25);
        recorder.setMediaInfo(mediaInfo);
        // 摄像头
        int cameraCount = recorder.getCameraCount();
        // With only one camera, the back camera is forced regardless of the current field value.
        if (cameraCount == 1) {
            cameraType = CameraType.BACK;
        }
        recorder.setCamera(cameraType);

        //设置聚焦模式
        recorder.setFocusMode(0);

        //设置美颜模式
        recorder.setBeautyStatus(true);
        //设置美颜数值
        recorder.setBeautyLevel(BeautyLevel.BEAUTY_LEVEL_TWO.getValue());

        // Must come after the recorder is created, because the orientation listener calls
        // recorder.setRotation.
        initOritationDetector();

        //设置拍摄回调
        recorder.setOnFrameCallback(new OnFrameCallBack() {
            @Override
            public void onFrameBack(byte[] bytes, int w, int h, Camera.CameraInfo info) {
            }

            @Override
            public void openFailed() {
                Log.e("AliYunLog", "openFailed----------");
            }

            @Override
            public Camera.Size onChoosePreviewSize(List<Camera.Size> supportList, Camera.Size preferSize) {
                return null;
            }
        });

        //设置SDK的处理回调
        recorder.setRecordCallback(new RecordCallback() {

            @Override
            public void onComplete(boolean validClip, long clipDuration) {
                Log.e(TAG, "onComplete:" + validClip + clipDuration);
                Log.e(TAG, "thread" + Thread.currentThread().getName());
                // This runnable calls handleStopCallback, which posts another runnable. Its UI
                // reset therefore runs after this one returns, after any finishRecording call made
                // here. Only a valid clip starts the merge, triggered either by the length limit
                // or by a pending Next.
                mWeakHandler.post(() -> {
                    handleStopCallback(validClip, clipDuration);
                    if (isMaxDuration) {
                        if (validClip) {
                            finishRecording();
                        }
                    }
                    if (needFinish) {
                        if (validClip) {
                            finishRecording();
                        }
                    }
                });
            }

            @Override
            public void onFinish(final String outputPath) {
                //视频合成结束回调
                Log.e(TAG, "onFinish:" + outputPath);

                mWeakHandler.post(() -> {
                    if (mCompleteListener != null) {
                        // The duration is read from the clip manager when the posted runnable
                        // runs, and is passed along with the merged path.
                        int duration = clipManager.getDuration();
                        mCompleteListener.onComplete(outputPath, duration);
                    }
                });
            }

            @Override
            public void onProgress(final long duration) {
                Log.e(TAG, "onProgress:" + duration);
                mWeakHandler.post(() -> {
                // The timeline receives only the current clip's progress, while recordTime adds
                // the kept parts. For example, 2500 ms kept plus 800 ms in progress gives 3300 ms,
                // which is within 3000..MAX, so Next is enabled.
                if (mRecordTimeView != null) {
                    mRecordTimeView.setDuration((int) duration);
                }
                recordTime = (int) (duration + clipManager.getDuration());
                if (recordTime <= MAX_RECORD_TIME && (recordTime >= MIN_RECORD_TIME)) {
                    mControlView.setCompleteEnable(true);
                } else {
                    mControlView.setCompleteEnable(false);
                }
                // Once the state is STOP, the time label is left unchanged. The second argument of
                // setRecordTime is true from 1000 ms on.
                if (mControlView != null && mControlView.getRecordState() == (RecordState.STOP)) {
                    return;
                }
                if (mControlView != null) {
                    if (recordTime >= 1000) {
                        mControlView.setRecordTime(Utils.formatTime(recordTime), true);
                    } else {
                        mControlView.setRecordTime(Utils.formatTime(recordTime), false);
                    }
                }
                });
            }

            @Override
            public void onMaxDuration() {
                Log.e(TAG, "onMaxDuration:");
                // The flag is set immediately on the callback thread, so a following onComplete
                // already sees it, while the control updates are posted.
                isMaxDuration = true;
                mWeakHandler.post(() -> {
                if (mControlView != null) {
                    mControlView.setCompleteEnable(false);
                    mControlView.setRecordState(RecordState.STOP);
                    mControlView.endAnim();
                }
                });
            }

            @Override
            public void onError(int errorCode) {
                Log.e(TAG, "onError:" + errorCode);
                // An error is treated as an invalid clip, which resets the current timeline
                // segment to 0 without touching the clip manager.
                recordTime = 0;
                handleStopCallback(false, 0L);
            }

            @Override
            public void onInitReady() {
                Log.e(TAG, "onInitReady");
            }

            @Override
            public void onDrawReady() {

            }

            @Override
            public void onPictureBack(Bitmap bitmap) {

            }

            @Override
            public void onPictureDataBack(byte[] data) {

            }

        });
        // Both texture callbacks return the incoming texture id unchanged.
        recorder.setOnTextureIdCallback(new OnTextureIdCallBack() {
            OpenGLTest test;

            @Override
            public int onTextureIdBack(int i, int i1, int i2, float[] floats) {
                return i;
            }

            @Override
            public int onScaledIdBack(int i, int i1, int i2, float[] floats) {
                return i;
            }
        });
        recorder.setEncoderInfoCallback(encoderInfo -> {
        });
        recorder.setFaceTrackInternalMaxFaceCount(2);
    }

    /**
     * Clips of 200 ms or less, or invalid ones, are cleared from the timeline. A valid clip of 200
     * ms or less is also removed from the clip manager and clears isMaxDuration. For example, a
     * valid 150 ms clip is deleted, while a valid 1200 ms clip is kept, completed on the timeline
     * and marks that a piece exists. An invalid clip never reaches the clip manager branch.
     */
    private void handleStopCallback(final boolean validClip, final long clipDuration) {
        mWeakHandler.post(() -> {
            mControlView.setRecordState(RecordState.STOP);
            if (!validClip || clipDuration <= 200) {
                if (mRecordTimeView != null) {
                    mRecordTimeView.setDuration(0);
                }
            } else {
                if (mRecordTimeView != null) {
                    mRecordTimeView.setDuration((int) clipDuration);
                    mRecordTimeView.clipComplete();
                }
            }

            if (mControlView != null) {
                mControlView.setRecording(false);
            }
            if (validClip) {
                if (clipDuration > 200) {
                    mControlView.setHasRecordPiece(true);
                } else {
                    clipManager.deletePart();
                    if (clipManager.getDuration() == 0) {
                        mControlView.setHasRecordPiece(false);
                    }
                    isMaxDuration = false;
                }
            }
        });
    }


    /**
     * 开始录制
     */
    private void startRecord() {
        // needFinish is reset here so that a Next press from an earlier clip cannot trigger a
        // merge.
        if (mRecordTimeView == null) initRecordTimeView();
        needFinish = false;
        // When a permission is missing, the code only requests it and returns. The user must press
        // record again after granting it, and nothing is requested if the activity is gone.
        if(!PermissionsUtils.checkPermissionsGroup(DiaryApplication.getContext(), permission)){
            if(mActivity.get()!=null)
                PermissionsUtils.requestPermissions(mActivity.get(), permission, PERMISSION_REQUEST_CODE);
            return;
        }

        // Recording is refused when CommonUtil.SDFreeSize() reports less than 50 * 1000 * 1000.
        if (CommonUtil.SDFreeSize() < (long) (50 * 1000 * 1000)) {
            Toast.makeText(DiaryApplication.getContext(), R.string.aliyun_no_free_memory, Toast.LENGTH_SHORT).show();
            return;
        }
        // After the length limit is reached, a new clip cannot start until a part is deleted.
        if (isMaxDuration) {
            mControlView.setRecordState(RecordState.STOP);
            return;
        }
        if (recorder != null) {
            mControlView.setRecordState(RecordState.RECORDING);
            mControlView.setRecording(true);

            File folder = new File(FileConstants.VIDEO_REECORD_PATH);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            // Each clip gets a new file named from the current milliseconds, so getVideoPath
            // reports only the latest one.
            videoPath = FileConstants.VIDEO_REECORD_PATH + File.separator + System.currentTimeMillis()+".mp4";
            recorder.setOutputPath(videoPath);
            recorder.setBeautyStatus(true);
            // Recording uses a different beauty level and focus mode from the ones initRecorder
            // sets for preview.
            recorder.setBeautyLevel(BeautyLevel.BEAUTY_LEVEL_ONE_HALF.getValue());
            recorder.setFocusMode(262144);
            recorder.startRecording();
        }
    }

    /**
     * 停止录制
     */
    public void stopRecord() {
        // The control state switches to STOP at once, but the clip result arrives later through
        // onComplete.
        if (recorder != null) {
            recorder.stopRecording();
            mControlView.setRecordState(RecordState.STOP);
        }
    }


    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // getScaleFactor is measured from the point where onScale last returned true, and onScale
        // always returns false, so the factor stays cumulative for the gesture. Only the change
        // since the previous event is added. For example, a factor of 1.0 at begin and 1.2 next
        // adds 0.2. A drop to 0.9 then adds -0.3, and the result is clamped to 0.
        final float span = detector.getScaleFactor() - lastScaleFactor;
        scaleFactor += span;
        lastScaleFactor = detector.getScaleFactor();

        if (scaleFactor < 0) {
            scaleFactor = 0;
        }
        if (scaleFactor > 1) {
            scaleFactor = 1;
        }

        recorder.setZoom(scaleFactor);
        return false;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Records the baseline so that each new gesture starts with a span of 0 and continues from
        // the previous zoom.
        lastScaleFactor = detector.getScaleFactor();
        return true;
    }

    public void stopPreView() {
        if (recorder != null) {
            recorder.stopPreview();
        }
    }

    /**
     * @return void
     * @Description 释放recorder
     */
    public void destroyRecorder() {
        // Cancels both background tasks and stops and destroys the recorder. It also detaches the
        // orientation listener, because that listener calls the recorder. The recorder is created
        // only from the constructors, so after this call the view cannot record again, and the
        // null checks elsewhere skip recorder calls.
        if (finishRecodingTask != null) {
            finishRecodingTask.cancel(true);
            finishRecodingTask = null;
        }
        if (copyAssetsTask != null) {
            copyAssetsTask.cancel(true);
            copyAssetsTask = null;
        }
        if (recorder != null) {
            recorder.stopRecording();
            recorder.destroy();
            recorder = null;
            Log.i(TAG, "destroy");
        }
        if (orientationDetector != null) {
            orientationDetector.setOrientationChangedListener(null);
        }
    }

    public int getMaxRecordTime() {
        // Clamps the instance limit into MIN..MAX. For example, 2000 gives 3000, and 31000 with
        // MAX at 31000 stays 31000.
        return maxRecordTime < MIN_RECORD_TIME ? MIN_RECORD_TIME
                : (maxRecordTime > MAX_RECORD_TIME ? MAX_RECORD_TIME : maxRecordTime);
    }

    public interface OnFinishListener {
        /**
         * Receives the merged output path and the kept duration in milliseconds.
         */
        public void onComplete(String outputPath, int clipDuration);
    }

    public void setCompleteListener(OnFinishListener mCompleteListener) {
        this.mCompleteListener = mCompleteListener;
    }

    /**
     * Held weakly so this view does not keep the activity alive. It must be set before startRecord
     * or the delete button is used.
     */
    public void setActivity(FragmentActivity mActivity) {
        this.mActivity = new WeakReference<>(mActivity);
    }

    public void setOnBackCLickListener(OnBackCLickListener onBackCLickListener) {
        this.onBackCLickListener = onBackCLickListener;
    }

    /**
     * Path of the most recently started clip, or null before the first recording.
     */
    public String getVideoPath() {
        return videoPath;
    }

    /**
     * 页面中点击返回键
     */
    public interface OnBackCLickListener {
        public void back(boolean hasRecord);
    }

    @Override
    public void onDialogShow() {
    }

    @Override
    public void onDialogDismiss() {
    }

    /**
     * @return void
     * @Description 初始化方向监听器
     */
    private void initOritationDetector() {
        orientationDetector = new OrientationDetector(DiaryApplication.getContext());
        orientationDetector.setOrientationChangedListener(
                () -> {
                    // Each orientation change recomputes the rotation and pushes it to the
                    // recorder for later frames.
                    rotation = getPictureRotation();
                    recorder.setRotation(rotation);
                }
        );
    }

    /**
     * @return int
     * @Description 返回图片的选择角度
     */
    private int getPictureRotation() {
        // Orientation in [45,135) gives 180, [135,225) gives 270, [225,315) gives 0, and
        // everything else gives 90. The front camera mirrors any non-zero result, so 90 and 270
        // swap while 180 stays 180. For example, orientation 150 on the front camera gives 270,
        // then 360 - 270 = 90.
        int orientation = orientationDetector.getOrientation();
        int rotation = 90;
        // 表示受重力影响，图像下边朝下
        if (orientation >= 45 && orientation < 135) {
            rotation = 180;
        }

        // 表示受重力影响，图像右边朝下(相对orientation=90)
        if (orientation >= 135 && orientation < 225) {
            rotation = 270;
        }

        // 表示受重力影响，图像上边朝下(相对orientation=180)
        if (orientation >= 225 && orientation < 315) {
            rotation = 0;
        }

        if (this.cameraType == CameraType.FRONT &&
                rotation != 0) {
            rotation = 360 - rotation;
        }
        return rotation;
    }

    /**
     * 设置是否静音录制
     *
     * @param isMute
     */
    public void setRecordMute(boolean isMute) {
        if (recorder != null) {
            recorder.setMute(isMute);  // true 静音录制 ,false正常录制
        }
    }


    /**
     * @return void
     * @Description 拷贝需要的资源
     */
    private void copyAssets() {
        // The task keeps only a weak reference to the control view, and the filter button is
        // enabled once copying completes.
        copyAssetsTask = new CopyAssetsTask(mControlView).executeOnExecutor
                (AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public ControlView getmControlView() {
        return mControlView;
    }


    public class CopyAssetsTask extends AsyncTask<Void, Void, Void> {
        private WeakReference<ControlView> weakReference;

        ProgressDialog progressBar;

        CopyAssetsTask(ControlView controlView) {
            weakReference = new WeakReference<>(controlView);
            Logger.e("资源拷贝中....");
        }

        @Override
        protected Void doInBackground(Void... params) {
            // A task cancelled by destroyRecorder before it runs skips the copy.
            if (isCancelled()) {
                return null;
            }
            ControlView controlView = weakReference.get();
            if (controlView != null) {
                // Copying runs on the thread pool and only while the control view is still
                // reachable.
                Common.copyAll(DiaryApplication.getContext(), null);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void o) {
            super.onPostExecute(o);
            ControlView controlView = weakReference.get();
            Logger.e("资源拷贝jieshu ");
            controlView.setFilterEnable(true);
        }
    }

    public void onResume(){
        // Sets the state to its own current value, so ControlView re-applies whatever
        // setRecordState does for that state after the screen resumes.
        mControlView.setRecordState(mControlView.getRecordState());
    }

}
