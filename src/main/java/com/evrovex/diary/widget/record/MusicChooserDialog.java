/*
 * A horizontal music picker for the video editor. It loads a music list from the server, or reuses
 * a static cache kept across instances, and shows it through MusicChooseAdapter. The chosen track
 * plays through one looping MediaPlayer. Index 0 of the list is a null no-music slot, so local
 * playback and applying only happen for positions above 0. Item taps, the two volume bars and the
 * close and next buttons become RxBus events, writes to static fields in Constants, and calls on a
 * host-set OnMusicChangeListener. init builds everything and subscribes to bus events; onRemove
 * unsubscribes and releases the player.
 */
package com.evrovex.diary.widget.record;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.evrovex.diary.R;
import com.evrovex.diary.constants.Constants;
import com.evrovex.diary.constants.FileConstants;
import com.evrovex.diary.constants.VideoConfig;
import com.evrovex.diary.network.RetrofitHelperNew;
import com.evrovex.diary.network.entity.NoteMusicEntity;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.DownLoaderFileTask;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.utils.Logger;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.rx.ChangeMusicVolumeEvent;
import com.evrovex.diary.utils.rx.CloseEditEvent;
import com.evrovex.diary.utils.rx.PlayMusicEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.widget.decoration.HorizontalImgDecoration;
import com.evrovex.diary.widget.video.effects.control.BaseChooser;
import com.evrovex.diary.widget.record.dialog.EffectInfo;
import com.evrovex.diary.widget.video.effects.control.UIEditorPage;
import com.evrovex.diary.widget.video.event.OnEditActivityStateChangedEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 视频拍摄 音乐选择框
 */

@SuppressWarnings("ResultOfMethodCallIgnored")
public class MusicChooserDialog extends BaseChooser {

    private RecyclerView mMusicRecycle;
    private Context mContext;
    /**
     * Static cache shared by every instance. When it is non-empty, init reuses it instead of
     * requesting again. After a load it refers to the same list object as the loading instance's
     * mDatas.
     */
    public static List<NoteMusicEntity.MusicListBean> mMusics = new ArrayList<>();
    /**
     * Backs the adapter. After a first-page load, index 0 holds null as the no-music entry and
     * server tracks start at index 1.
     */
    private List<NoteMusicEntity.MusicListBean> mDatas;
    private MusicChooseAdapter mAdapter;
    /**
     * Static selected position, kept across instances. playMusic compares it with the tapped
     * position to decide whether to reset the trim window.
     */
    public static int mCurrentPos;
    /**
     * Created in init, then released and set to null in onRemove. Most paths call it without a
     * null check, so they must run between those two calls.
     */
    private MediaPlayer mMediaPlayer;
    private SeekBar mOriginSeekBar;
    private SeekBar mStrackSeekBar;
    private ImageView mStrackSound;

    /**
     * Page number and page size sent with the list request. A page-1 response is the one that
     * rebuilds the list and inserts the no-music slot.
     */
    private int mPage;
    private int mCount;

    private ImageView mClose;
    private ImageView mNext;
    private OnMusicChangeListener onMusicChangeListener;
    private boolean isPlaying;
    /**
     * Set only when a state-2 editor event pauses playback, so a state-1 event resumes only
     * playback this class paused itself.
     */
    private boolean isPause;

    /**
     * Both subscriptions are kept so onRemove can unsubscribe them.
     */
    private Subscription mActivityStateSubscription;
    private Subscription mCloseEditSub;

    public MusicChooserDialog(@NonNull Context context) {
        this(context, null);
    }

    public MusicChooserDialog(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MusicChooserDialog(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init() {
        // Inflating with this view as root attaches the layout, which the findViewById calls below
        // depend on.
        LayoutInflater.from(getContext()).inflate(R.layout.item_video_music_layout, this);
        mContext = getContext();
        mPage = 1;
        mCount = 99;
        mMediaPlayer = new MediaPlayer();
        mMusicRecycle = (RecyclerView) findViewById(R.id.effect_list_music);
        mOriginSeekBar = (SeekBar) findViewById(R.id.origin_seekbar);
        mStrackSeekBar = (SeekBar) findViewById(R.id.strack_seekbar);
        mStrackSound = (ImageView) findViewById(R.id.strack_sound);
        mClose = (ImageView) findViewById(R.id.iv_close);
        mNext = (ImageView) findViewById(R.id.iv_next);
        mDatas = new ArrayList<>();

        mAdapter = new MusicChooseAdapter(mContext, mDatas);
        mAdapter.setOnClickListener(new MusicChooseAdapter.OnMusicClickListener() {

            @Override
            public void playMusic(int pos) {
                // Both events are posted before playback starts. Tapping a different item resets
                // the trim window to the whole track, from 0 to Integer.MAX_VALUE. Re-tapping the
                // same item keeps any trim set by editing.
                RxBus.getInstance().post(new PlayMusicEvent());
                RxBus.getInstance().post(new CloseEditEvent());
                if (mCurrentPos != pos) {
                    Constants.mStartTime = 0;
                    Constants.mEndTime = Integer.MAX_VALUE;
                }
                mCurrentPos = pos;
                playLocal(pos);
                // A full refresh, so every row redraws its selected or unselected state.
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void downloadMusic(int pos, MusicChooseAdapter.MusicHolder holder) {
                // Starts the download only; the holder lets the progress callbacks update that
                // row.
                play(pos, true, holder);
            }

            @Override
            public void edit(int pos, MusicChooseAdapter.MusicHolder holder) {
                mMediaPlayer.pause();
                editMusic(pos, holder);
                // Set after the listener's editMusic returns, so code inside that call still sees
                // the previous edit position.
                Constants.mEditPos = pos;
            }

            @Override
            public void clear() {
                // clear guards against a null player, which may be called after onRemove. It stops
                // playback only if playing. It calls onMusicChangeListener without a check, so the
                // host must have set the listener first.
                if (mMediaPlayer != null) {
                    if (mMediaPlayer.isPlaying()) {
                        mMediaPlayer.stop();
                    }
                    RxBus.getInstance().post(new CloseEditEvent());
                    onMusicChangeListener.clear();
                }
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mMusicRecycle.setLayoutManager(manager);
        // Item spacing of 15dp and 12dp, converted to pixels.
        mMusicRecycle.addItemDecoration(new HorizontalImgDecoration(DensityUtil.dip2px(15), DensityUtil.dip2px(12)));
        mMusicRecycle.setAdapter(mAdapter);

        // Restores both bars from static Constants, so volume settings survive when the panel is
        // rebuilt.
        mStrackSeekBar.setProgress(Constants.mStrackProgress);
        mOriginSeekBar.setProgress(Constants.mOriginProgress);

        mStrackSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mStrackSeekBar.setProgress(progress);
                Constants.mStrackProgress = progress;
                // The volume event is posted on every change, whether or not the preview is
                // playing.
                RxBus.getInstance().post(new ChangeMusicVolumeEvent(progress));

                // progress / 100f maps the bar to MediaPlayer's 0.0–1.0 gain when the bar max is
                // 100; for example, 40 gives 0.4. When nothing is playing, the listener is told
                // only while Constants.isMusicOpen is false.
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.setVolume(progress / 100f, progress / 100f);
                } else {
                    if (onMusicChangeListener != null && !Constants.isMusicOpen) {
                        int originProgress = mOriginSeekBar.getProgress();
                        int strackProgress = mStrackSeekBar.getProgress();
                        onMusicChangeListener.changeMusicVolume(progress);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        mOriginSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mOriginSeekBar.setProgress(progress);
                // The original-sound bar never touches the preview player. It only stores the
                // value and forwards it to the listener.
                Constants.mOriginProgress = progress;

                if (onMusicChangeListener != null) {
                    int originProgress = mOriginSeekBar.getProgress();
                    int strackProgress = mStrackSeekBar.getProgress();
                    onMusicChangeListener.changeOriginVolume(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // The first instance fetches the list. Later instances copy the cached list and restore
        // the last applied track.
        if (mMusics.size() == 0) {
            getMusicData();
        } else {
            mDatas.addAll(mMusics);
            mAdapter.notifyDataSetChanged();

            playLast();
        }

        mClose.setOnClickListener(view -> {
            // The cancel callback and CloseEditEvent both depend on mOnEffectActionLister being
            // set.
            if (mOnEffectActionLister != null) {
                mOnEffectActionLister.onCancel();
                RxBus.getInstance().post(new CloseEditEvent());
            }
        });

        mNext.setOnClickListener(view -> {
            if (mOnEffectActionLister != null) {
                mOnEffectActionLister.onComplete();
            }

            // Recorded even when position 0 is selected, so applying no music makes playLast skip
            // restoring a track next time.
            Constants.mLastApplyPos = mCurrentPos;

            // Builds an effect only for a real track. The path is the download directory plus the
            // music name, the same file playLocal plays. The mix spans the whole video, from 0 to
            // VideoConfig.mOriginDuration, and plays the trimmed part of the track from
            // Constants.mStartTime to mEndTime. The weight is the music bar value.
            if (onMusicChangeListener != null && mCurrentPos > 0) {
                EffectInfo info = new EffectInfo();
                info.id = 1;
                info.setPath(FileConstants.DIARY_SD_DOWNLOAD + mDatas.get(mCurrentPos).getMusicName());
                info.type = UIEditorPage.AUDIO_MIX;
                int originProgress = mOriginSeekBar.getProgress();
                int strackProgress = mStrackSeekBar.getProgress();

                info.startTime = 0;
                info.endTime = (int) VideoConfig.mOriginDuration;
                info.streamStartTime = Constants.mStartTime;
                info.streamEndTime = Constants.mEndTime;
                info.musicWeight = mStrackSeekBar.getProgress();
                onMusicChangeListener.apply(info);

                RxBus.getInstance().post(new CloseEditEvent());
            }
        });

        initRxBus();
    }

    private void initRxBus() {
        // State 1 resumes only if isPause shows this class paused the player. State 2 pauses only
        // when something is playing.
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
                        // 1: editor resumed, 2: editor paused
                        if (event.getState() == 1) {
                            if (isPause) {
                                isPause = false;
                                mMediaPlayer.start();
                            }
                        } else if (event.getState() == 2) {
                            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                                mMediaPlayer.pause();
                                isPause = true;
                            }
                        }
                    }
                });

        mCloseEditSub = RxBus.getInstance().toObserverable(CloseEditEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {

                }, Throwable::printStackTrace);
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        // Unsubscribing before release keeps bus events from reaching the player once it is
        // released and set to null.
        if (mActivityStateSubscription != null && !mActivityStateSubscription.isUnsubscribed()) {
            mActivityStateSubscription.unsubscribe();
        }

        if (mCloseEditSub != null && !mCloseEditSub.isUnsubscribed()) {
            mCloseEditSub.unsubscribe();
        }

        mMediaPlayer.release();
        // After this, any path that does not check for null throws NullPointerException.
        mMediaPlayer = null;
    }

    private void getMusicData() {
        Map<String, Object> params = new HashMap<>();
        // The body is built by JSONUtils.getEncryptRequestBody from the video category, the page
        // and the page size.
        params.put("cate", "video");
        params.put("page", mPage);
        params.put("pageSize", mCount);

        RequestBody body = JSONUtils.getEncryptRequestBody(params);
        RetrofitHelperNew.getNoteApi().getNoteMusic(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // Only a response that passes Utils.isServerAvailable on its reCode and has
                    // busCode "0" is used. Any other response is dropped without notice, and
                    // stream errors are only printed.
                    if (Utils.isServerAvailable(entity.getReCode()) && TextUtils.equals("0", entity.getBusCode())) {
                        // On page 1 the list is rebuilt with a leading null. For example, 5
                        // returned tracks give a list of size 6 with playable positions 1 to 5.
                        if (mPage == 1) {
                            mDatas.clear();
                            mDatas.add(null);
                        }
                        mDatas.addAll(entity.getMusicList());
                        // The static cache now refers to this instance's list, so later instances
                        // see it.
                        mMusics = mDatas;
                        mAdapter.notifyDataSetChanged();

                        // Runs only after the data has arrived, so the remembered index can be
                        // looked up in the list.
                        playLast();
                    }
                }, Throwable::printStackTrace);
    }

    //实现上次应用的记忆功能
    private void playLast() {
        // Zero means no track was applied last time, or no music was. Otherwise the remembered row
        // is marked, played and scrolled into view. The remembered index must still fall inside
        // the current list.
        if (Constants.mLastApplyPos != 0) {
            mAdapter.setPlayPos(Constants.mLastApplyPos);
            mAdapter.setNoMusic(false);

            playLocal(Constants.mLastApplyPos);

            mMusicRecycle.scrollToPosition(Constants.mLastApplyPos);
        }
    }

    //播放已下载到本地的音乐
    private void playLocal(int pos) {
        // The player is reset first because it may already hold or be playing another track.
        // prepare runs synchronously on the calling thread. If the local file fails to load, or
        // errors later during playback, playSpare streams the item's remote URL instead.
        if (pos > 0) {
            try {
                mMediaPlayer.reset();
                mMediaPlayer.setDataSource(FileConstants.DIARY_SD_DOWNLOAD + mDatas.get(pos).getMusicName());
                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mMediaPlayer.prepare();
                mMediaPlayer.setLooping(true);
                mMediaPlayer.start();
                // Gain follows the music bar, for example 50 gives 0.5, so a newly started track
                // matches the current mix.
                mMediaPlayer.setVolume(mStrackSeekBar.getProgress() / 100f, mStrackSeekBar.getProgress() / 100f);
                mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        playSpare(mDatas.get(pos).getMusicRes());
                        return false;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                playSpare(mDatas.get(pos).getMusicRes());
            }
        }
    }

    private void editMusic(int pos, MusicChooseAdapter.MusicHolder holder) {
        mMediaPlayer.pause();
        NoteMusicEntity.MusicListBean bean = mDatas.get(pos);

        // Duration comes from whatever track the player currently holds, so it matches bean only
        // when that item was played first.
        int duration = mMediaPlayer.getDuration();
        float originProgress = mOriginSeekBar.getProgress();
        float strackProgress = mStrackSeekBar.getProgress();
        // The last argument is the music bar as a percentage of the original bar. For example,
        // music 30 and original 60 give (30 / 60) * 100 = 50. An original bar at 0 counts as 1.
        onMusicChangeListener.editMusic(bean, duration, (int) ((strackProgress / Math.max(1f, originProgress)) * 100));

        isPlaying = true;
    }

    //下载执行click
    private void play(int pos, boolean isDownLoad, MusicChooseAdapter.MusicHolder holder) {
        // Only the item's remote URL, its bean and its row holder are passed on to the downloader.
        downLoadMusic(mDatas.get(pos).getMusicRes(), mDatas.get(pos), holder);
    }

    //播放备选数据
    private void playSpare(String res) {
        try {
            HashMap<String, String> map = new HashMap<String, String>();
            // Sent as a Referer header with the stream request.
            map.put("Referer", Constants.LEKU_REFERER);

            // The error listener is cleared first, so a failing spare stream does not call
            // playSpare again.
            mMediaPlayer.setOnErrorListener(null);
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(mContext, Uri.parse(res), map);
            // Preparation is asynchronous; playback starts from the prepared callback rather than
            // here.
            mMediaPlayer.prepareAsync();
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mMediaPlayer.start();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //下载谜片
    private void downLoadMusic(final String url, NoteMusicEntity.MusicListBean bean, MusicChooseAdapter.MusicHolder holder) {
        Logger.e(url);
        // The task is given the music name for the saved file, and onComplete checks for that name
        // under the download directory.
        DownLoaderFileTask downLoaderFileTask = new DownLoaderFileTask(url, mContext, bean.getMusicName());

        downLoaderFileTask.setOnDownloadCompleteListener(new DownLoaderFileTask.OnDownloadCompleteListener() {
            @Override
            public void onStart() {
                // The row switches from the download icon to a progress bar with the downloading
                // background while the file loads.
                holder.mDownLoad.setVisibility(View.GONE);
                holder.mProgressBar.setVisibility(View.VISIBLE);
                holder.mRootLayout.setBackgroundResource(R.drawable.music_download);
            }

            @Override
            public void setProgress(int progress) {
                Logger.e("" + progress);
                holder.mProgressBar.setProgress(progress);
            }

            @Override
            public void onComplete() {
                // Only an existing file marks the bean downloaded and records its local path. If
                // the file is missing, the same download is started again with the same arguments.
                if (new File(FileConstants.DIARY_SD_DOWNLOAD + bean.getMusicName()).exists()) {
                    holder.mRootLayout.setBackgroundResource(R.drawable.item_music_bg);
                    holder.mProgressBar.setVisibility(View.GONE);
                    holder.mMusicPlay.setVisibility(View.VISIBLE);
                    bean.setDownLoad(true);
                    bean.setLocalUrl(FileConstants.DIARY_SD_DOWNLOAD + bean.getMusicName());
                } else {
                    downLoadMusic(url, bean, holder);
                }
            }

            @Override
            public void setMaxProgress(int max) {
                holder.mProgressBar.setProgressMax(max);
            }

            @Override
            public void onError() {
                // On failure only the progress bar is hidden; the bean is not marked as
                // downloaded.
                holder.mProgressBar.setVisibility(View.GONE);
            }
        });

        // On the shared pool, so downloads do not wait on one another.
        downLoaderFileTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Callbacks to the host: apply a mix, open the trim editor, change music or original volume,
     * and clear the music.
     */
    public interface OnMusicChangeListener {
        void apply(EffectInfo info);

        void editMusic(NoteMusicEntity.MusicListBean bean, int duration, int progress);

        void changeMusicVolume(int progress);

        void clear();

        void changeOriginVolume(int progress);
    }

    public void setOnMusicChangeListener(OnMusicChangeListener onMusicChangeListener) {
        // Also read by the volume bars, which skip their forwarding while it is null.
        this.onMusicChangeListener = onMusicChangeListener;
    }


    @Override
    public boolean isPlayerNeedZoom() {
        return true;
    }

    private void setSeekBarClickable(int pos) {
        // Position 1 enables and selects the music bar; any other position disables it. Both
        // branches reset the bar to 50.
        if (pos == 1) {
            mStrackSeekBar.setClickable(true);
            mStrackSeekBar.setEnabled(true);
            mStrackSeekBar.setSelected(true);
            mStrackSeekBar.setFocusable(true);
            mStrackSeekBar.setProgress(50);
        } else {
            mStrackSeekBar.setClickable(false);
            mStrackSeekBar.setEnabled(false);
            mStrackSeekBar.setSelected(false);
            mStrackSeekBar.setFocusable(false);
            mStrackSeekBar.setProgress(50);
        }
    }
}
