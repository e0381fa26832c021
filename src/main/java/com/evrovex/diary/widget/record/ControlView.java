/*
 * Inflates a layout of recording controls over a camera screen, forwards button taps to a
 * ControlViewListener, and shows or hides buttons from a few flags (recordState, hasRecordPiece,
 * canComplete, isEffectSelViewShow, hasLocalVideo). Touches on the record button start or stop
 * recording according to recordMode and recordState. Touches on the rest of the view are read as
 * horizontal swipes that step through the filter list, or as a tap that closes the filter and
 * speed strips. It listens on RxBus for UpdateLocalEvent to refresh the local video thumbnail, and
 * posts FilterEvent and RecordEvent when the strip or recording state changes. The host is
 * expected to call setControlViewListener, and setFilterEnable(true) to build the filter list
 * before swipes are handled.
 */
package com.evrovex.diary.widget.record;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aliyun.svideo.sdk.external.struct.effect.EffectFilter;
import com.aliyun.svideo.sdk.external.struct.recorder.CameraType;
import com.aliyun.svideo.sdk.external.struct.recorder.FlashType;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.evrovex.diary.R;
import com.evrovex.diary.constants.Constants;
import com.evrovex.diary.constants.VideoConfig;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.Logger;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.rx.FilterEvent;
import com.evrovex.diary.utils.rx.RecordEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.utils.rx.UpdateLocalEvent;
import com.evrovex.diary.widget.WrapContentLinearLayoutManager;
import com.evrovex.diary.widget.decoration.HorizontalImgDecoration;
import com.evrovex.diary.widget.record.dialog.EffectInfo;
import com.evrovex.diary.widget.video.effects.control.UIEditorPage;
import com.evrovex.diary.widget.video.util.Common;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ControlView extends RelativeLayout implements View.OnTouchListener {
    private static final String TAG = "ControlView";
    private ImageView mBack;
    private ImageView mCamera;
    private ImageView mFilter;
    private ImageView mRecord;
    private ImageView mDelete;
    private ImageView mNext;
    private ImageView mGuideImg;
    private RecyclerView mFilterRecycle;
    private RecyclerView mSpeedRecyclerView;
    private FilterAdapter mAdater;
    private List<String> mFilterList = new ArrayList<>();
    private TextView mUpload;
    private TextView mRecordText;
    private TextView mFilterText;
    private RelativeLayout mGuide;
    private RelativeLayout mRecordBg;
    private RelativeLayout mSpeedGuide;
    private ImageView mRedPoint, mLocalVideo, mSpeed, mDuration, mSpeedImg;

    /**
     * Decides how onTouch treats the record button: SINGLE_CLICK acts on release, LONG_PRESS
     * starts on press and stops on release.
     */
    private RecordMode recordMode = RecordMode.SINGLE_CLICK;//默认是单击状态
    //是否有视频片段
    private boolean hasRecordPiece = false;
    /**
     * When true, updateCompleteView shows next as enabled whatever the record state; set through
     * setCompleteEnable.
     */
    private boolean canComplete = false;
    //特效选择界面是否显示
    private boolean isEffectSelViewShow = false;
    private FlashType flashType = FlashType.OFF;
    /**
     * Only stored and returned by this view; the host keeps it in step through setCameraType.
     */
    private CameraType cameraType = CameraType.FRONT;
    private RecordRate recordRate = RecordRate.STANDARD;
    private RecordState recordState = RecordState.STOP;

    private ControlViewListener mListener;
    private Subscription mUpdateLocalSub;
    private ObjectAnimator mSpeedGuideAnimator;

    /**
     * Raw screen coordinates of the last ACTION_DOWN on this view, compared on ACTION_UP to tell a
     * swipe from a tap; only the X value is compared.
     */
    private float mStartX;
    private float mStartY;
    /**
     * Index into mFilterList of the current filter; index 0 is the empty entry that initFilter
     * adds first.
     */
    private int mFilterPos;
    /**
     * Set by the host through setRecording; onTouch checks it so a press cannot start a second
     * recording while one runs.
     */
    private boolean isRecording = false;
    private boolean hasLocalVideo;

    private boolean isShowSpeed;
    /**
     * Index into speed_array of the selected speed, starting at the third entry; it lives on the
     * outer view, so the selection outlives the adapter.
     */
    private int mSpeedPosition = 2;

    public ControlView(Context context) {
        this(context, null);
    }

    public ControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Order matters: the layout must be inflated before assignViews looks up the children, and
     * initLocal, initDuration and setViewListener all use those views.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_record_view, this, true);
        assignViews();
        initLocal();
        initDuration();
        setViewListener();
        subscribeUpdateLocal();
    }

    /**
     * Subscribes on the io scheduler but delivers on the main thread, because initLocal changes
     * view visibility and starts a Glide load; every UpdateLocalEvent re-checks the thumbnail
     * file.
     */
    private void subscribeUpdateLocal() {
        mUpdateLocalSub = RxBus.getInstance().toObserverable(UpdateLocalEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aBoolean -> initLocal(), Throwable::printStackTrace);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The constructor already subscribed, so the first attach skips this; after a detach has
        // unsubscribed, re-attaching subscribes again.
        if (mUpdateLocalSub == null || mUpdateLocalSub.isUnsubscribed()) {
            subscribeUpdateLocal();
        }
        // Restarts the looping speed guide cancelled in onDetachedFromWindow, but only while the
        // guide is still visible, that is, not yet tapped away.
        if (mSpeedGuideAnimator != null && mSpeedGuide.getVisibility() == VISIBLE && !mSpeedGuideAnimator.isStarted()) {
            mSpeedGuideAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops events reaching a view that is off screen and halts the infinitely repeating guide
        // animator before the view is released.
        if (mUpdateLocalSub != null) {
            mUpdateLocalSub.unsubscribe();
        }
        if (mSpeedGuideAnimator != null) {
            mSpeedGuideAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    private void assignViews() {
        mBack = (ImageView) findViewById(R.id.back);
        mCamera = (ImageView) findViewById(R.id.camera);
        mFilter = (ImageView) findViewById(R.id.filter);
        mRecord = (ImageView) findViewById(R.id.record);
        mDelete = (ImageView) findViewById(R.id.delete);
        mNext = (ImageView) findViewById(R.id.next);
        mRecordText = (TextView) findViewById(R.id.record_text);
        mFilterRecycle = (RecyclerView) findViewById(R.id.filter_recycle);
        mFilterText = (TextView) findViewById(R.id.filter_text);
        mRecordBg = (RelativeLayout) findViewById(R.id.record_bg);
        mRedPoint = (ImageView) findViewById(R.id.red_point);
        mGuide = (RelativeLayout) findViewById(R.id.guide_filter);
        mGuideImg = (ImageView) findViewById(R.id.guide_img);
        mLocalVideo = (ImageView) findViewById(R.id.local_video);
        mSpeedRecyclerView = (RecyclerView) findViewById(R.id.speed_recycleview);
        mSpeed = (ImageView) findViewById(R.id.speed);
        mDuration = (ImageView) findViewById(R.id.duration);
        mUpload = (TextView) findViewById(R.id.upload);
        mSpeedGuide = (RelativeLayout) findViewById(R.id.guide_speed);
        mSpeedImg = (ImageView) findViewById(R.id.speed_img);
    }

    private void initLocal() {
        // The thumbnail shows only when the path is non-empty and the file exists; otherwise the
        // thumbnail and the upload label are hidden. hasLocalVideo records the outcome so
        // updateDeleteView can restore them later.
        if (!TextUtils.isEmpty(VideoConfig.LOCAL_VIDEO_PIC) && new File(VideoConfig.LOCAL_VIDEO_PIC).exists()) {
            hasLocalVideo = true;
            mLocalVideo.setVisibility(VISIBLE);
            mUpload.setVisibility(VISIBLE);
            // Centre-crops the picture and rounds its corners (5dp radius, 2dp margin), with
            // square_pp as placeholder and error image; DiskCacheStrategy.RESULT caches the
            // transformed result.
            Glide.with(getContext())
                    .load(VideoConfig.LOCAL_VIDEO_PIC)
                    .error(R.mipmap.square_pp)
                    .placeholder(R.mipmap.square_pp)
                    .dontAnimate()
                    .bitmapTransform(
                            new CenterCrop(getContext())
                            , new RoundedCornersTransformation(getContext(), DensityUtil.dip2px(5), DensityUtil.dip2px(2)))
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .into(mLocalVideo);
        } else {
            hasLocalVideo = false;
            mLocalVideo.setVisibility(GONE);
            mUpload.setVisibility(GONE);
        }
    }

    /**
     * Called lazily on the first speed tap; the 5-column grid lays the speed entries out five per
     * row.
     */
    private void initSpeed() {
        String[] stringArray = getContext().getResources().getStringArray(R.array.speed_array);
        SpeedAdapter adapter = new SpeedAdapter(getContext(), stringArray);
        mSpeedRecyclerView.setAdapter(adapter);
        GridLayoutManager manager = new GridLayoutManager(getContext(), 5);
        mSpeedRecyclerView.setLayoutManager(manager);
    }

    private void setViewListener() {
        // Passes hasRecordPiece so the host knows whether recorded pieces exist when back is
        // pressed.
        mBack.setOnClickListener(view -> {
            if (mListener != null)
                mListener.onBackClick(hasRecordPiece);
        });

        mCamera.setOnClickListener(view -> {
            if (mListener != null)
                mListener.onSwitchCamera();
        });

        mNext.setOnClickListener(view -> {
            if (mListener != null) {
                // If next is tapped mid-recording, the record button is first returned to its idle
                // look by endAnim, then the host is told.
                if (recordState == RecordState.RECORDING) {
                    endAnim();
                }
                mListener.onNextClick();
            }
        });

        mDelete.setOnClickListener(view -> {
            if (mListener != null)
                mListener.onDeleteClick();
        });

        mFilter.setOnClickListener(view -> {
            // Toggles the filter strip, posts a FilterEvent with the new visibility, and refreshes
            // the bottom row through updateAllViews; the listener's onClickFilter is called in
            // both cases.
            if (mFilterRecycle.getVisibility() == GONE) {
                mFilterRecycle.setVisibility(View.VISIBLE);
                isEffectSelViewShow = true;
                RxBus.getInstance().post(new FilterEvent(true));
                updateAllViews();
            } else {
                mFilterRecycle.setVisibility(GONE);
                RxBus.getInstance().post(new FilterEvent(false));
                isEffectSelViewShow = false;
                updateAllViews();
            }
            if (mListener != null) {
                mListener.onClickFilter();
            }
        });

        mLocalVideo.setOnClickListener(view -> {
            if (mListener != null) {
                mListener.onClickLocalVideo();
            }
        });

        mSpeed.setOnClickListener(v -> {
            // Each tap flips the strip; the adapter is created only on the first show, so later
            // shows reuse it and keep the highlighted speed.
            isShowSpeed = !isShowSpeed;
            if (isShowSpeed) {
                showSpeedRecycle();
                if (mSpeedRecyclerView.getAdapter() == null) {
                    initSpeed();
                }
            } else {
                mSpeedRecyclerView.setVisibility(GONE);
            }
        });

        mDuration.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.unlockDuration();
            }
        });

        // The record button and this view share one listener; onTouch tells them apart by view id.
        mRecord.setOnTouchListener(this);
        setOnTouchListener(this);
        showGuide();
    }

    /**
     * Each guide shows until it is tapped once; the tap stores its flag in SPUtils, so the guide
     * is skipped on later constructions. The boolean cast relies on SPUtils.get returning a
     * Boolean for a boolean default.
     */
    private void showGuide() {
        if (!(boolean) SPUtils.get("filter_guide", false)) {
            Glide.with(getContext())
                    .load(R.drawable.switch_filter)
                    .asGif()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(mGuideImg);

            mGuide.setVisibility(View.VISIBLE);
            mGuide.setOnClickListener(view -> {
                SPUtils.put("filter_guide", true);
                mGuide.setVisibility(View.GONE);
            });
        }

        if (!(boolean) SPUtils.get("speed_guide", false)) {
            showSpeedGuide();
            mSpeedGuide.setOnClickListener(v -> {
                SPUtils.put("speed_guide", true);
                mSpeedGuide.setVisibility(GONE);
                if (mSpeedGuideAnimator != null) {
                    mSpeedGuideAnimator.cancel();
                }
            });
        }
    }

    /**
     * Returns true for every event on both views, so their own onTouchEvent never runs and all
     * handling happens here.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.record:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Presses during a countdown recording are ignored; in LONG_PRESS mode a press
                    // starts recording, and a press while isRecording is consumed without action.
                    if (recordState != RecordState.COUNT_DOWN_RECORDING) {
                        if (recordMode == RecordMode.LONG_PRESS) {
                            if (isRecording) {
                                return true;
                            }

                            if (mListener != null) {
                                mListener.onStartRecordClick();
                                mSpeedRecyclerView.setVisibility(GONE);
                                startAnim();
                            }
                        }
                    }
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
                    // On release, three paths stop recording: a countdown recording, LONG_PRESS
                    // mode, or SINGLE_CLICK while RECORDING. Each calls onStopRecordClick,
                    // restores the button with endAnim and sets STOP, which refreshes the views.
                    // Any other SINGLE_CLICK release starts a recording unless isRecording is set.
                    if (recordState == RecordState.COUNT_DOWN_RECORDING) {
                        if (mListener != null) {
                            mListener.onStopRecordClick();
                            setDurationText();
                            endAnim();
                            setRecordState(RecordState.STOP);
                        }
                    } else if (recordMode == RecordMode.LONG_PRESS) {
                        if (mListener != null) {
                            mListener.onStopRecordClick();
                            setDurationText();
                            endAnim();
                            setRecordState(RecordState.STOP);
                        }
                    } else {
                        if (recordState == RecordState.RECORDING) {
                            if (mListener != null) {
                                mListener.onStopRecordClick();
                                setDurationText();
                                endAnim();
                                setRecordState(RecordState.STOP);
                            }
                        } else {
                            // Example in SINGLE_CLICK mode: a release in STOP starts recording and
                            // hides the speed strip; once the host sets RECORDING, the next
                            // release goes through the stop branch above.
                            if (mListener != null) {
                                if (!isRecording) {
                                    mListener.onStartRecordClick();
                                    mSpeedRecyclerView.setVisibility(GONE);
                                    startAnim();
                                }
                            }
                        }
                    }
                }
                return true;
            default:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Raw coordinates are used so the down and up positions are measured in
                        // the same screen space.
                        mStartX = event.getRawX();
                        mStartY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:

                        // Any leftward movement, with no threshold, advances one filter and wraps
                        // from the last to 0. With 5 entries (the empty one plus 4 filters),
                        // position 1 becomes 2 and 4 becomes 0. This path uses mListener and
                        // mAdater, so setControlViewListener and setFilterEnable(true) are
                        // expected to have run.
                        if ((event.getRawX() - mStartX) < 0) {//向左滑动
                            if ((mFilterPos >= 0 && mFilterPos < mFilterList.size() - 1)) {
                                mFilterPos += 1;
                            } else if (mFilterPos == (mFilterList.size() - 1)) {
                                mFilterPos = 0;
                            }
                            // The chosen entry is sent to the listener as an EffectInfo whose id
                            // is the list index; then the adapter highlight moves, the name
                            // flashes and the strip scrolls so the entry is visible.
                            EffectInfo info = new EffectInfo();
                            info.type = UIEditorPage.FILTER_EFFECT;
                            info.setPath(mFilterList.get(mFilterPos));
                            info.id = mFilterPos;
                            mListener.onClickFilter(info, mFilterPos);
                            mAdater.setmSelectedPos(mFilterPos);
                            setFilterText(mFilterPos);
                            mFilterRecycle.scrollToPosition(mFilterPos);

                        } else if ((event.getRawX() - mStartX) > 0) {//向右滑动

                            // A rightward movement steps back one filter and wraps from 0 to the
                            // last; with 5 entries, position 0 becomes 4 and 3 becomes 2.
                            if (mFilterPos > 0 && mFilterPos < mFilterList.size()) {
                                mFilterPos -= 1;
                            } else if (mFilterPos == 0) {
                                mFilterPos = mFilterList.size() - 1;
                            }
                            EffectInfo info = new EffectInfo();
                            info.type = UIEditorPage.FILTER_EFFECT;
                            info.setPath(mFilterList.get(mFilterPos));
                            info.id = mFilterPos;
                            mListener.onClickFilter(info, mFilterPos);
                            mAdater.setmSelectedPos(mFilterPos);
                            setFilterText(mFilterPos);
                            mFilterRecycle.scrollToPosition(mFilterPos);

                        } else {
                            // No horizontal movement counts as a tap: both strips close, a
                            // FilterEvent(false) is posted and the bottom row comes back.
                            isShowSpeed = false;
                            mSpeedRecyclerView.setVisibility(GONE);
                            mFilterRecycle.setVisibility(GONE);
                            RxBus.getInstance().post(new FilterEvent(false));
                            isEffectSelViewShow = false;
                            updateAllViews();
                        }
                        break;
                }

                break;
        }

        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs before every event is dispatched, asking ancestors not to intercept, so horizontal
        // swipes reach onTouch instead of a scrolling parent.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Stores the new state and always refreshes visibility through updateAllViews.
     */
    public void setRecordState(RecordState recordState) {
        if (recordState == RecordState.RECORDING) {
            this.recordState = recordState;
        } else {
            this.recordState = recordState;
        }
        updateAllViews();
    }

    private void updateAllViews() {
        // READY hides the whole control layer; every other state shows it and rebuilds the bottom
        // row.
        if (recordState == RecordState.READY) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            updateBottomView();
        }
    }

    /**
     * canComplete wins first; otherwise RECORDING hides next, and in other states next is shown
     * disabled when pieces exist and hidden when none do. Example: hasRecordPiece true,
     * canComplete false, state STOP gives a visible but disabled next.
     */
    private void updateCompleteView() {
        if (canComplete) {
            mNext.setVisibility(VISIBLE);
            mNext.setEnabled(true);
        } else if (recordState == RecordState.RECORDING) {
            mNext.setVisibility(View.GONE);
        } else {
            if (hasRecordPiece) {
                mNext.setVisibility(View.VISIBLE);
                mNext.setEnabled(false);
            } else {
                mNext.setVisibility(View.GONE);
            }
        }
    }

    private void updateDeleteView() {
        // The local video thumbnail returns only with no pieces in STOP, and only if initLocal
        // found the file; any piece or other state hides it.
        if (!hasRecordPiece && recordState == RecordState.STOP) {
            if (hasLocalVideo) {
                mLocalVideo.setVisibility(VISIBLE);
                mUpload.setVisibility(VISIBLE);
            }
        } else {
            mLocalVideo.setVisibility(GONE);
            mUpload.setVisibility(GONE);
        }

        // Delete is offered only when pieces exist and neither a normal nor a countdown recording
        // is running.
        if (hasRecordPiece && (recordState != RecordState.RECORDING && recordState != RecordState.COUNT_DOWN_RECORDING)) {
            mDelete.setVisibility(VISIBLE);
        } else {
            mDelete.setVisibility(GONE);
        }

        // Once a piece exists and recording has stopped, the time text and red dot are hidden;
        // with no pieces in STOP the text goes back to the click_record prompt.
        if ((RecordState.RECORDING != recordState) && hasRecordPiece) {
            mRecordText.setVisibility(GONE);
            mRedPoint.setVisibility(GONE);
        }

        if (RecordState.STOP == recordState && !hasRecordPiece) {
            mRecordText.setText(getContext().getString(R.string.click_record));
            mRecordText.setVisibility(View.VISIBLE);
            mRedPoint.setVisibility(GONE);
        }
    }

    /**
     * Only STOP touches the button here; in other states it keeps whatever startAnim or endAnim
     * last set.
     */
    private void updateRecordBtnView() {
        if (recordState == RecordState.STOP) {
            mRecord.setVisibility(View.VISIBLE);
            updateCompleteView();
        }
    }

    /**
     * With the strip open the bottom row is hidden. Otherwise the base set is shown first and
     * updateRecordBtnView and updateDeleteView then hide what the state rules out, so this order
     * must be kept.
     */
    private void updateBottomView() {
        if (isEffectSelViewShow) {
            mDelete.setVisibility(GONE);
            mRecordText.setVisibility(GONE);
            mRedPoint.setVisibility(GONE);
            mRecord.setVisibility(GONE);
            mRecordBg.setVisibility(GONE);
            mNext.setVisibility(GONE);
            mLocalVideo.setVisibility(GONE);
            mUpload.setVisibility(GONE);
        } else {
            mDelete.setVisibility(VISIBLE);
            mRecordText.setVisibility(VISIBLE);
            mRecord.setVisibility(VISIBLE);
            mRecordBg.setVisibility(VISIBLE);
            updateRecordBtnView();
            updateDeleteView();
        }
    }

    private void initFilter() {
        mAdater = new FilterAdapter(getContext());
        // The leading empty path is the no-filter entry at index 0, followed by the colour filters
        // from Common.
        mFilterList.add("");
        mFilterList.addAll(Common.getColorFilterList(getContext()));
        mAdater.setDataList(mFilterList);
        WrapContentLinearLayoutManager manager = new WrapContentLinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mFilterRecycle.setLayoutManager(manager);
        mFilterRecycle.addItemDecoration(new HorizontalImgDecoration(DensityUtil.dip2px(15), DensityUtil.dip2px(18)));
        mFilterRecycle.setAdapter(mAdater);
        mAdater.setmSelectedPos(mFilterPos);
        // A tap in the strip also updates mFilterPos, so later swipes continue from the tapped
        // entry.
        mAdater.setOnItemClickListener((info, position) -> {
            mListener.onClickFilter(info, position);
            mFilterPos = position;
            setFilterText(position);
            return false;
        });
    }

    public CameraType getCameraType() {
        return cameraType;
    }

    public RecordState getRecordState() {
        return recordState;
    }

    /**
     * While recording, the top buttons are hidden and RecordEvent(true) is posted; on stop they
     * return, with initDuration deciding the duration button, and RecordEvent(false) is posted.
     */
    public void setRecording(boolean recording) {
        isRecording = recording;
        if (isRecording) {
            mBack.setVisibility(GONE);
            mCamera.setVisibility(GONE);
            mFilter.setVisibility(GONE);
            mSpeed.setVisibility(GONE);
            mDuration.setVisibility(GONE);
            RxBus.getInstance().post(new RecordEvent(true));
        } else {
            mBack.setVisibility(VISIBLE);
            mCamera.setVisibility(VISIBLE);
            mFilter.setVisibility(VISIBLE);
            mSpeed.setVisibility(VISIBLE);
            initDuration();
            RxBus.getInstance().post(new RecordEvent(false));
        }
    }

    /**
     * Refreshes only the delete, local video, record text and next views, not the whole bottom
     * row.
     */
    public void setHasRecordPiece(boolean hasRecordPiece) {
        this.hasRecordPiece = hasRecordPiece;
        updateDeleteView();
        updateCompleteView();
    }

    public boolean isHasRecordPiece() {
        return hasRecordPiece;
    }

    /**
     * Changes only the bottom row; it does not show or hide the filter strip itself.
     */
    public void setEffectSelViewShow(boolean effectSelViewShow) {
        isEffectSelViewShow = effectSelViewShow;
        updateBottomView();
    }

    /**
     * The text is the caller's time string as given; the red dot follows showRedPoint.
     */
    public void setRecordTime(String time, boolean showRedPoint) {
        mRecordText.setText(time);
        if (showRedPoint) {
            mRedPoint.setVisibility(VISIBLE);
        } else {
            mRedPoint.setVisibility(GONE);
        }
    }

    public void setControlViewListener(ControlViewListener listener) {
        mListener = listener;
    }

    public void setCameraType(CameraType cameraType) {
        this.cameraType = cameraType;
    }

    /**
     * Stores the flag and refreshes next through updateCompleteView.
     */
    public void setCompleteEnable(boolean canComplete) {
        Logger.e(canComplete + "111111");
        this.canComplete = canComplete;
        updateCompleteView();
    }

    /**
     * false does nothing, so a filter list already built stays in place.
     */
    public void setFilterEnable(boolean enable) {
        if (enable) {
            initFilter();
        }
    }

    /**
     * Positions outside the list are ignored. The name comes from an EffectFilter built from the
     * path; an empty name falls back to the original_pic string. Alpha runs 0 to 1 to 0 over
     * 1000ms, so the label fades in and out while staying VISIBLE but transparent.
     */
    private void setFilterText(int position) {
        if (position >= 0 && position < mFilterList.size()) {
            mFilterText.setVisibility(View.VISIBLE);
            EffectFilter filter = new EffectFilter(mFilterList.get(position));
            String name = filter.getName();
            if (TextUtils.isEmpty(name)) {
                name = getContext().getResources().getString(R.string.original_pic);
            }
            mFilterText.setText(name);
            ObjectAnimator animator = ObjectAnimator.ofFloat(mFilterText, "alpha", 0f, 1f, 0f);
            animator.setDuration(1000);
            animator.start();
        }
    }

    /**
     * Disabling the button means its OnTouchListener is not called, so presses during the 300ms
     * shrink to half size are dropped; the recording images are set and the button re-enabled when
     * the animation ends.
     */
    private void startAnim() {
        mRecord.setEnabled(false);

        ObjectAnimator animatorX = ObjectAnimator.ofFloat(mRecord, "scaleX", 1f, 0.5f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(mRecord, "scaleY", 1f, 0.5f);

        AnimatorSet set = new AnimatorSet();
        set.setDuration(300);
        set.playTogether(animatorX, animatorY);

        set.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mRecord.setImageResource(R.drawable.record_state);
                mRecordBg.setBackgroundResource(R.drawable.record_playing);
                mRecord.setEnabled(true);
            }
        });

        set.start();
    }


    /**
     * The idle image is set at once, while the background is swapped only after the 300ms grow
     * back to full size, when the button is enabled again.
     */
    public void endAnim() {
        mRecord.setEnabled(false);
        mRecord.setImageResource(R.drawable.record_start);

        ObjectAnimator animatorX = ObjectAnimator.ofFloat(mRecord, "scaleX", 0.5f, 1f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(mRecord, "scaleY", 0.5f, 1f);

        AnimatorSet set = new AnimatorSet();
        set.setDuration(300);
        set.playTogether(animatorX, animatorY);

        set.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mRecordBg.setBackgroundResource(R.drawable.record_before);
                mRecord.setEnabled(true);
            }
        });

        set.start();
    }

    private void setDurationText() {

    }

    /**
     * Fades the speed strip in over 600ms after making it visible.
     */
    private void showSpeedRecycle() {
        mSpeedRecyclerView.setVisibility(VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(mSpeedRecyclerView, "alpha", 0f, 1f);
        animator.setDuration(600);
        animator.start();
    }

    /**
     * Re-checked each time recording stops, so the button disappears once
     * Constants.isUnlockDuration is set.
     */
    public void initDuration() {
        mDuration.setVisibility(Constants.isUnlockDuration ? GONE : VISIBLE);
    }

    /**
     * The animator is kept in mSpeedGuideAnimator so a tap or detach can cancel it and
     * onAttachedToWindow can restart it.
     */
    private void showSpeedGuide() {
        mSpeedGuide.setVisibility(VISIBLE);
        // Bobs the arrow from 5dp up to 0 and back every 1200ms, until the guide is tapped away.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mSpeedImg, "translationY", DensityUtil.dip2px(5), 0, DensityUtil.dip2px(5));
        animator.setDuration(1200);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        mSpeedGuideAnimator = animator;
        animator.start();
    }

    /**
     * An inner class, so it reads and writes the outer view's mSpeedPosition and mListener
     * directly.
     */
    class SpeedAdapter extends RecyclerView.Adapter<SpeedAdapter.SpeedHolder> {
        private Context mContext;
        private String[] mTextArray;

        SpeedAdapter(Context context, String[] array) {
            mContext = context;
            mTextArray = array;
        }

        @NonNull
        @Override
        public SpeedHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.speed_item, parent, false);
            return new SpeedHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull SpeedHolder holder, int position) {
            // The selected entry gets dark text on a white rounded background; every other entry
            // gets white text and no background, which also clears recycled rows.
            holder.mSpeedText.setText(mTextArray[position]);
            if (position == mSpeedPosition) {
                holder.mSpeedText.setTextColor(mContext.getResources().getColor(R.color.diary_text59));
                holder.mSpeedText.setBackground(mContext.getResources().getDrawable(R.drawable.round_5_white_bg));
            } else {
                holder.mSpeedText.setTextColor(mContext.getResources().getColor(R.color.white));
                holder.mSpeedText.setBackground(null);
            }
            // Tapping the selected entry does nothing; otherwise the index is stored, all rows
            // rebind to move the highlight, and the listener receives the index.
            holder.mSpeedText.setOnClickListener(v -> {
                if (mSpeedPosition != position) {
                    mSpeedPosition = position;
                    notifyDataSetChanged();
                    if (mListener != null) {
                        mListener.onClickSpeed(position);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null array yields zero rows.
            return mTextArray == null ? 0 : mTextArray.length;
        }

        /**
         * mSpeedText is filled by ButterKnife.bind in the constructor through the generated
         * ViewBinder.
         */
        class SpeedHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.speed_text)
            TextView mSpeedText;

            SpeedHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
