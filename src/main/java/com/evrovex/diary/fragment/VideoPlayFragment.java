/*
 * Plays one video URL in a looping DiaryVideoPlayer. newInstance stores the URL in the arguments.
 * initViews inflates the layout and, when arguments exist, reads the URL and finds the player.
 * initData sets the player up only when both were found, routing the URL through the application's
 * caching proxy. onPause releases every player.
 */
package com.evrovex.diary.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.jzvd.JZDataSource;
import cn.jzvd.Jzvd;

import com.evrovex.diary.R;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.widget.DiaryVideoPlayer;

import java.util.LinkedHashMap;

public class VideoPlayFragment extends LazyFragment {

    /**
     * Argument key written by newInstance and read in initViews.
     */
    private static final String PLAY_URL = "playUrl";

    private String mPlayUrl;
    private DiaryVideoPlayer mVideoPlayer;

    public VideoPlayFragment() {
        // Required empty public constructor
    }

    public static VideoPlayFragment newInstance(String url) {
        VideoPlayFragment fragment = new VideoPlayFragment();
        Bundle args = new Bundle();
        args.putString(PLAY_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_play, container, false);

        if (getArguments() != null) {
            mPlayUrl = getArguments().getString(PLAY_URL);
            mVideoPlayer = (DiaryVideoPlayer) view.findViewById(R.id.video_player);
        }
        return view;
    }

    @Override
    protected void initData() {
        if (!TextUtils.isEmpty(mPlayUrl) && mVideoPlayer != null) {


            // The player is given the proxy's URL for this video instead of the original URL.
            String proxyUrl = DiaryApplication.getProxy(getContext()).getProxyUrl(mPlayUrl);//进行缓存处理
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            // A single-entry map, so index 0 below selects the only source. The key is that
            // source's label.
            map.put("高清", proxyUrl);

            JZDataSource jzDataSource = new JZDataSource(map, "");
            jzDataSource.looping = true;//循环
            jzDataSource.currentUrlIndex = 0;
            jzDataSource.headerMap.put("key", "value");  //header

            mVideoPlayer.setUp(jzDataSource, Jzvd.SCREEN_WINDOW_NORMAL);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // releaseAllVideos stops every Jzvd player, not just this fragment's.
        Jzvd.releaseAllVideos();//暂停时释放所有播放器
    }

}
