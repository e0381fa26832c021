/*
 * Lets the user pick background music for an album from a paged server list, previewing tracks
 * with one shared MediaPlayer before confirming. onCreate binds the views, wires the list and then
 * loads page one. Scrolling to the last row loads the next page while mHasMore is set. Tapping a
 * row plays or pauses its track, and the confirm button posts the choice to the server and returns
 * the track's url and name to the caller with result code 1. The list mDatas backs the adapter,
 * and each entry's isPlay flag marks the track being previewed.
 */
package com.evrovex.diary.activity;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.adapter.MusicListAdapter;
import com.evrovex.diary.constants.Constants;
import com.evrovex.diary.lib.Utils;
import com.evrovex.diary.lib.app.SwipeBackActivity;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.entity.MusicListEntity;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.widget.EmptyLayout;
import com.evrovex.diary.widget.WrapContentLinearLayoutManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AddMusicActivity extends SwipeBackActivity implements View.OnClickListener {
    private static final String TAG = "AddMusicActivity";

    @Bind(R.id.back)
    ImageView mBack;
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.right_text)
    TextView mConfirm;
    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @Bind(R.id.empty_layout)
    EmptyLayout mEmptyLayout;

    private Context mContext;
    /**
     * One-based page number sent to the server; the scroll listener increments it before each
     * further load.
     */
    private int page = 1;
    /**
     * Page size, also used with page to decide whether the server holds more entries.
     */
    private final int COUNT = 20;
    private ArrayList<MusicListEntity.DataBean> mDatas = new ArrayList<>();
    private MusicListAdapter mMusicListAdapter;
    /**
     * Counts failed list requests in getData; on the third failure the error layout is shown
     * instead of retrying.
     */
    private int mRetryTimes = 0;
    /**
     * 是否有更多的数据
     */
    private boolean mHasMore = false;
    /**
     * Album id taken from the launching intent and sent with the chosen music id in addMusic.
     */
    private String mAlbumid;
    /**
     * Url of the track chosen earlier, used to preselect the matching row once it is loaded.
     */
    private String mUrl;
    /**
     * Single player reused for every preview: reset before each new source and released in
     * onDestroy.
     */
    private MediaPlayer mMediaPlayer = new MediaPlayer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_music);
        ButterKnife.bind(this);

        mContext = this;

        // initView must run before getData, because the adapter that receives the data is created
        // there.
        initView();
        getData();
    }

    private void initView() {
        mBack.setOnClickListener(this);
        mTitle.setText(getString(R.string.add_music));
        mConfirm.setText(getString(R.string.confirm));
        mConfirm.setVisibility(View.VISIBLE);
        mConfirm.setOnClickListener(this);

        mAlbumid = getIntent().getStringExtra("albumid");
        mUrl = getIntent().getStringExtra("url");

        mMusicListAdapter = new MusicListAdapter(mContext, mDatas);
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mMusicListAdapter);
        // Loads the next page when the last visible row is the adapter's last item, e.g. position
        // 20 with 21 items. mHasMore is cleared first so that further scroll events during the
        // request do not fetch the same page again.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                if (lastVisibleItemPosition + 1 == mMusicListAdapter.getItemCount()) {
                    if (mHasMore) {
                        mHasMore = false;
                        page++;
                        getData();
                    }
                }
            }
        });
        mMusicListAdapter.setOnItemClickListener(new MusicListAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(int viewId) {
                // viewId is used as the row index into mDatas. Tapping the row already marked
                // isPlay toggles pause and resume; any other row becomes the only isPlay entry and
                // starts buffering its track.
                if (mMediaPlayer != null) {
                    if (mDatas.get(viewId).isPlay) {
                        if (mMediaPlayer.isPlaying()) {
                            mMediaPlayer.pause();
                            mMusicListAdapter.setPauseStatue(true);
                        } else {
                            mMediaPlayer.start();
                            mMusicListAdapter.setPauseStatue(false);
                        }
                    } else {
                        for (int i = 0; i < mDatas.size(); i++) {
                            mDatas.get(i).isPlay = (i == viewId);
                        }
                        CustomToask.showToast("《" + mDatas.get(viewId).name + "》" + getString(R.string.buffering));
                        playQiniuMusic(viewId);
                        mMusicListAdapter.setPauseStatue(false);
                    }
                    // Redraws all rows so the play and pause markers follow the changed flags.
                    mMusicListAdapter.notifyDataSetChanged();
                }
            }
        });

        // Shows loading until the first response; tapping the layout retries only when a network
        // is available.
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utils.isNetworkAvailable(mContext)) {
                    CustomToask.showToast(getString(R.string.net_useless));
                    return;
                }

                getData();
            }
        });
    }

    private void playQiniuMusic(int position) {
        // An entry without musicres cannot be played: the player is reset so the previous track
        // stops, and the entry's flag is cleared.
        if (TextUtils.isEmpty(mDatas.get(position).musicres)) {
            mMediaPlayer.reset();
            CustomToask.showToast(getString(R.string.play_fail));
            mDatas.get(position).isPlay = false;
            return;
        }
        try {
            // reset puts the player back into the idle state, which setDataSource requires when a
            // source was set before.
            mMediaPlayer.reset();
            HashMap<String, String> headers = new HashMap<>();
            // The stream is requested with a Referer header taken from Constants.LEKU_REFERER.
            headers.put("Referer", Constants.LEKU_REFERER);
            Log.d(TAG, "playQiniuMusic: mDatas.get(position).musicres:" + mDatas.get(position).musicres);
            mMediaPlayer.setDataSource(mContext, Uri.parse(mDatas.get(position).musicres), headers);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // prepareAsync returns at once; playback starts in onPrepared and loops until paused
            // or replaced.
            mMediaPlayer.prepareAsync();
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mMediaPlayer.setLooping(true);
                    mMediaPlayer.start();
                }
            });
            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                    CustomToask.showToast(getString(R.string.play_fail));
                    mDatas.get(position).isPlay = false;
                    // Returning true marks the error as handled, so MediaPlayer does not go on to
                    // call a completion listener.
                    return true;
                }
            });
        } catch (Exception e) {
            // Any exception while setting up the source lands here; the toast and flag reset match
            // the error listener.
            e.printStackTrace();
            CustomToask.showToast(getString(R.string.play_fail));
            mDatas.get(position).isPlay = false;
        }
    }

    /**
     * Requests page number page with COUNT entries on an io thread and handles the reply on the
     * main thread; reCode "0" means success, anything else shows the network error layout.
     */
    private void getData() {
        RetrofitHelper.getDiaryApi().getMusicList(page, COUNT)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(body -> {
                    if ("0".equals(body.reCode)) {
                        if (null != body.data && body.data.size() > 0) {
                            // Only the first page prepends an entry named by the no_music string,
                            // so it always sits at row 0.
                            if (page == 1) {
                                mDatas.add(new MusicListEntity.DataBean("", "",getString(R.string.no_music),"",false));
                            }
                            mDatas.addAll(body.data);
                            mMusicListAdapter.notifyDataSetChanged();
                            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                            // E.g. total 45: on page 2, 45 <= 40 is false, so more pages follow;
                            // on page 3, 45 <= 60 is true, so loading stops and the footer is
                            // shown.
                            if (body.total <= COUNT * page) {
                                mHasMore = false;
                                mMusicListAdapter.setFootViewVisiable(true);
                            } else {
                                mHasMore = true;
                                mMusicListAdapter.setFootViewVisiable(false);
                            }
                        } else {
                            // A reply without data shows the empty layout, which can be tapped to
                            // request again.
                            mEmptyLayout.setErrorType(EmptyLayout.NODATA_ENABLE_CLICK);
                        }
                        // Selects the first row whose musicres equals mUrl and then overwrites
                        // mUrl, so later pages do not move that selection.
                        for(int i = 0; i < mDatas.size(); i++){
                            if(TextUtils.equals(mDatas.get(i).musicres,mUrl)){
                                mMusicListAdapter.setmSelectedPosition(i);
                                mMusicListAdapter.notifyDataSetChanged();
                                mUrl = "";
                                break;
                            }
                        }
                    } else {
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    }
                }, (Throwable throwable) -> {
                    // With three failures allowed, there are at most three attempts: the first two
                    // failures retry, and the third shows the error layout.
                    mRetryTimes++;
                    if (mRetryTimes < 3) {
                        getData();
                    } else {
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.right_text:
                // A selected position of -1 means no row has been chosen yet.
                if (mMusicListAdapter.getSelectedPosition() == -1) {
                    CustomToask.showToast(getString(R.string.please_choose_music));
                } else {
                    // Records the chosen track's name as an analytics event before leaving.
                    MobclickAgent.onEvent(mContext, "music_selected", mDatas.get(mMusicListAdapter.getSelectedPosition()).name);
                    addMusic(mDatas.get(mMusicListAdapter.getSelectedPosition()).id);
                    // The url and name travel back in the launching intent itself, with result
                    // code 1, to the caller's onActivityResult.
                    getIntent().putExtra("qiniuurl", mDatas.get(mMusicListAdapter.getSelectedPosition()).musicres);
                    getIntent().putExtra("name", mDatas.get(mMusicListAdapter.getSelectedPosition()).name);
                    setResult(1, getIntent());
                    finish();
                }
                break;
            default:
                break;
        }
    }

    private void addMusic(String musicid) {
        // Sends the album id and the chosen music id to the server on an io thread.
        RetrofitHelper.getDiaryApi().addMusic(mAlbumid, musicid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(body -> {

                }, (Throwable throwable) -> {

                });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the preview while the screen is hidden; the try block is there because
        // MediaPlayer throws IllegalStateException when a call does not fit its current state.
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // onPageEnd pairs with onPageStart in onResume to track time spent on this screen, keyed
        // by class name.
        MobclickAgent.onPageEnd(getClass().getName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (mMediaPlayer != null) {
                // Resumes the preview on return, under the same state guard as onPause.
                mMediaPlayer.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (mMediaPlayer != null) {
                // stop then release frees the player's native resources; the player cannot be used
                // after release.
                mMediaPlayer.stop();
                mMediaPlayer.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
