/*
 * Caption editing panel that inflates its own layout, makes sure a bundled font file exists on
 * storage, and turns its buttons into calls on the change and action listeners. Play state lives
 * in mIsPlay, which both the pause button and VideoPlayEvent messages from RxBus update through
 * switchPlayBtnUI, so the icon follows the player either way. Duration text comes from
 * VideoDurationChangedEvent messages. init sets up the views and both bus subscriptions, and
 * onRemove cancels those subscriptions.
 */
package com.evrovex.diary.widget.video.effects.caption;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovex.diary.R;
import com.evrovex.diary.constants.FileConstants;
import com.evrovex.diary.utils.AssetsUtils;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.widget.video.editor.AbstractPasterUISimpleImpl;
import com.evrovex.diary.widget.video.editor.PasterUICaptionImpl;
import com.evrovex.diary.widget.video.editor.PasterUITextImpl;
import com.evrovex.diary.widget.video.effects.control.BaseChooser;
import com.evrovex.diary.widget.record.dialog.EffectInfo;
import com.evrovex.diary.widget.video.effects.control.UIEditorPage;
import com.evrovex.diary.widget.video.event.VideoDurationChangedEvent;
import com.evrovex.diary.widget.video.event.VideoPlayEvent;
import com.evrovex.diary.widget.video.listener.text.OnVideoTextFrom2Listener;

import java.io.File;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Caption view controller
 */
public class CaptionChooserView extends BaseChooser {

    /**
     * Shows the text of the latest non-empty VideoDurationChangedEvent.
     */
    private TextView mTvDuration;
    /**
     * Both subscriptions are kept so onRemove can stop bus delivery once the panel is removed.
     */
    private Subscription mVideoDurationChanged;
    private Subscription mVideoStateChanged;
    private ImageView mIvPlay;
    /**
     * Set by the pause toggle and by switchPlayBtnUI, and read to compute the next toggle.
     */
    private boolean mIsPlay = false;
    private OnVideoTextFrom2Listener mOnVideoTextFrom2Listener;

    public CaptionChooserView(@NonNull Context context) {
        this(context, null);
    }

    public CaptionChooserView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CaptionChooserView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnVideoTextFrom2Listener(OnVideoTextFrom2Listener listener) {
        mOnVideoTextFrom2Listener = listener;
    }

    @Override
    protected void init() {
        // Inflating with this as root attaches the layout to this view, so findViewById on this
        // and on layout reach the same children.
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.aliyun_svideo_caption_view, this);
        initTitleView(layout);
        initRxBus();
    }

    private void initTitleView(View layout) {
        mIvPlay = (ImageView) layout.findViewById(R.id.iv_text_pause);
        mTvDuration = (TextView) layout.findViewById(R.id.tv_duration_time);

        // Must come after mIvPlay is looked up, since switchPlayBtnUI dereferences it; the panel
        // starts in the not-playing state.
        switchPlayBtnUI(false);

        String sdcardpath = FileConstants.FONT_FOLDER + "alifont";
        String path = sdcardpath + "/Alibaba-PuHuiTi-Regular.otf";
        File file_npath = new File(path);
        // Copies the bundled font from assets when the target path is missing or is a directory;
        // delete clears the directory case (File.delete only succeeds on an empty one) and mkdirs
        // creates the parent folder before the copy.
        if (!file_npath.exists() || (file_npath.exists() && file_npath.isDirectory())) {
            file_npath.delete();
            new File(sdcardpath).mkdirs();
            AssetsUtils.getInstance(getContext()).copyAssetsToSD("font/Alibaba-PuHuiTi-Regular.otf", path);
        }
        // Adding text switches the icon to not-playing and sends the change listener inherited
        // from the base class a FONT effect with no asset path, carrying the font file prepared
        // above.
        layout.findViewById(R.id.tv_add_text).setOnClickListener(v -> {
            switchPlayBtnUI(false);
            EffectInfo info = new EffectInfo();
            info.type = UIEditorPage.FONT;
            info.setPath(null);
            info.fontPath = path;
            if (mOnEffectChangeListener != null) {
                mOnEffectChangeListener.onEffectChange(info);
            }
        });
        findViewById(R.id.iv_pause_layout).setOnClickListener(v -> {
            // The local state flips before the listener is called, so it receives the new value:
            // pressed while paused, it gets true.
            mIsPlay = !mIsPlay;
            switchPlayBtnUI(mIsPlay);
            if (mOnVideoTextFrom2Listener != null) {
                mOnVideoTextFrom2Listener.onClickTextPlay(mIsPlay);
            }
        });
        // Closing reports a cancel, the same path that back presses take.
        layout.findViewById(R.id.iv_text_close).setOnClickListener(v -> {
            dealCancel();
        });
        layout.findViewById(R.id.iv_text_next).setOnClickListener(v -> {
            if (mOnEffectActionLister != null) {
                mOnEffectActionLister.onComplete();
            }
        });
    }

    private void initRxBus() {
        // Both subscriptions deliver on the main thread, so the view updates inside onNext run on
        // the UI thread.
        mVideoDurationChanged = RxBus.getInstance().toObserverable(VideoDurationChangedEvent.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<VideoDurationChangedEvent>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(VideoDurationChangedEvent videoDurationChangedEvent) {
                        String duration = videoDurationChangedEvent.getDuration();
                        // Empty or null durations are skipped, leaving the previous text on
                        // screen.
                        if (!TextUtils.isEmpty(duration) && mTvDuration != null) {
                            mTvDuration.setText(duration);
                        }
                    }
                });


        mVideoStateChanged = RxBus.getInstance().toObserverable(VideoPlayEvent.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<VideoPlayEvent>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(VideoPlayEvent bus) {
                        // Player state pushed over the bus overrides the local toggle, keeping the
                        // next pause click in step with the player.
                        switchPlayBtnUI(bus.isPlay());
                    }
                });
    }

    /**
     * 切换Play按钮UI
     */
    private void switchPlayBtnUI(boolean isPlay) {
        // The icon's selected state is the inverse of playing: isPlay false gives
        // setSelected(true).
        mIsPlay = isPlay;
        mIvPlay.setSelected(!mIsPlay);
    }

    /**
     * 处理取消
     */
    private void dealCancel() {
        if (mOnEffectActionLister != null) {
            mOnEffectActionLister.onCancel();
        }
    }

    @Override
    protected FrameLayout getThumbContainer() {
        // Only valid after init has inflated the layout; before that findViewById finds nothing.
        return (FrameLayout) findViewById(R.id.fl_thumblinebar);
    }

    @Override
    protected UIEditorPage getUIEditorPage() {
        return UIEditorPage.CAPTION;
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        // Only active subscriptions are cancelled, and the null checks cover removal before
        // initRxBus ran.
        if (mVideoDurationChanged != null && !mVideoDurationChanged.isUnsubscribed()) {
            mVideoDurationChanged.unsubscribe();
        }
        if (mVideoStateChanged != null && !mVideoStateChanged.isUnsubscribed()) {
            mVideoStateChanged.unsubscribe();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dealCancel();
    }

    @Override
    public boolean isHostPaster(AbstractPasterUISimpleImpl impl) {
        // Only text and caption pasters belong to this panel; null yields false.
        return impl != null && (impl instanceof PasterUITextImpl || impl instanceof PasterUICaptionImpl);
    }

    @Override
    public boolean isPlayerNeedZoom() {
        return true;
    }
}
