/*
 * Plays one video full screen and in a loop; its address arrives as an intent extra. onCreate
 * reads the extras, binds the views and calls playVideo. playVideo routes the address through the
 * application's proxy, then configures and starts the player. It also registers a listener that
 * resizes the player through scaleFill whenever the video size changes. Pausing releases all
 * videos, and since playback only starts in onCreate, it does not resume afterwards.
 */
package com.evrovex.diary;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jzvd.JZDataSource;
import cn.jzvd.JZMediaManager;
import cn.jzvd.Jzvd;

import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.lib.app.SwipeBaseActivity;
import com.evrovex.diary.widget.DiaryVideoPlayer;
import com.evrovex.diary.widget.video.base.widget.VideoTrimFrameLayout;

import java.util.LinkedHashMap;

public class VideoPlayActivity extends SwipeBaseActivity implements View.OnClickListener {
    public static final String PLAY_URL = "playUrl";
    public static final String PLAY_IMG = "playImg";

    @Bind(R.id.video_view)
    DiaryVideoPlayer mPlayerView;

    @Bind(R.id.close)
    ImageView mClose;

    private String mPlayUrl;
    private String mPlayImg;
    private Context mContext;

    /**
     * Container whose measured size bounds the player. It is assigned in playVideo before the
     * size-change listener that reads it is registered.
     */
    private VideoTrimFrameLayout frame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        ButterKnife.bind(this);
        mContext = this;

        mPlayUrl = getIntent().getStringExtra(PLAY_URL);
        mPlayImg = getIntent().getStringExtra(PLAY_IMG);

        playVideo();
    }

    private void playVideo() {
        String proxyUrl = DiaryApplication.getProxy(mContext).getProxyUrl(mPlayUrl);
        String title = "";
        LinkedHashMap<String, String> qualityUrl = new LinkedHashMap<>();
        // A single quality entry gives the data source exactly one URL, which currentUrlIndex 0
        // selects.
        qualityUrl.put("高清", proxyUrl);

        JZDataSource jzDataSource = new JZDataSource(qualityUrl, title);
        jzDataSource.looping = true;
        jzDataSource.currentUrlIndex = 0;
        jzDataSource.headerMap.put("key", "value");
        mPlayerView.setUp(jzDataSource, Jzvd.SCREEN_WINDOW_NORMAL);
        mPlayerView.setFullScreen(true);
        frame = (VideoTrimFrameLayout) findViewById(R.id.video_play_frame);
        // Simulates a tap on the start button so playback begins without user input.
        mPlayerView.startButton.performClick();

        // 适配不同像素的视频显示
        mPlayerView.setOnVideoSizeChangeListener(new DiaryVideoPlayer.OnVideoSizeChangeListener() {
            @Override
            public void onVideoSizeChangeListener() {
                scaleFill(JZMediaManager.instance().currentVideoWidth, JZMediaManager.instance().currentVideoHeight);
            }
        });
    }

    /**
     * Landscape videos fill the frame width. Portrait or square videos fill the height only when
     * they are at least 16:9 tall, and fill the width otherwise. The other side is scaled by
     * integer math to keep the aspect ratio. For example, 1920x1080 in a 1080-wide frame gives
     * 1080x607, and 720x1600 in a 2000-tall frame gives 900x2000.
     */
    private void scaleFill(int videoWidth, int videoHeight) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mPlayerView.getLayoutParams();
        int min = Math.min(videoWidth,videoHeight);
        float aspectRatio = Math.max(videoWidth,videoHeight) * 1.0f / min;
        if (videoWidth > videoHeight){
            lp.width = frame.getWidth();
            lp.height = frame.getWidth() * videoHeight/videoWidth;
        }else {
            if (aspectRatio >= 16f / 9f){
                lp.height = frame.getHeight();
                lp.width = frame.getHeight() * videoWidth/videoHeight;
            }else {
                lp.width = frame.getWidth();
                lp.height = frame.getWidth() * videoHeight/videoWidth;
            }
        }
        int marginLeft = 0;
        int marginTop = 0;
        // Margins are reset to zero so the player sits at the frame's top-left corner.
        lp.setMargins(marginLeft, marginTop, 0, 0);
        mPlayerView.setLayoutParams(lp);
    }

    @OnClick({R.id.close})
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // When the player library reports that it handled the back press, the activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Jzvd.releaseAllVideos();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
