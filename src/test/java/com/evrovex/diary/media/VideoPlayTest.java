/*
 * Plays a video URL in the full-screen player activity under Robolectric. play registers a 30 s
 * length and a 100 ms preparation delay for the URL with Robolectric's media player, so that the
 * source can be set. It then builds the activity through setup with the URL extra and settles
 * pending work. player reads the media manager's current player through CropVideoTest's reflective
 * helper. The tests check playing and pausing, closing, the view's size for portrait and landscape
 * videos, and the two-step back.
 */
package com.evrovex.diary.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;

import cn.jzvd.JZMediaManager;
import cn.jzvd.Jzvd;

import com.evrovex.diary.AppRun;
import com.evrovex.diary.R;
import com.evrovex.diary.VideoPlayActivity;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.widget.DiaryVideoPlayer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppRun.backend();
    }

    static ActivityController<VideoPlayActivity> play(String url) {
        // Robolectric's media player needs info registered for a source before that source can be
        // used, so this must come before the activity is built.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(30_000, 100));
        Intent intent = new Intent(DiaryApplication.getContext(), VideoPlayActivity.class);
        intent.putExtra(VideoPlayActivity.PLAY_URL, url);
        // setup drives the activity through create, start and resume before the settle.
        ActivityController<VideoPlayActivity> c = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup();
        AppRun.settle();
        return c;
    }

    static MediaPlayer player() {
        return (MediaPlayer) CropVideoTest.field(JZMediaManager.instance(), "mediaPlayer");
    }

    @Test
    public void playsTheVideoInThePlayerAndStopsWhenClosed() throws Exception {
        String url = AppRun.backend().baseUrl() + "video/harbour.mp4";
        ActivityController<VideoPlayActivity> c = play(url);
        VideoPlayActivity a = c.get();
        DiaryVideoPlayer view = a.findViewById(R.id.video_view);
        assertEquals(Jzvd.CURRENT_STATE_PLAYING, view.currentState);
        assertTrue(player().isPlaying());
        assertEquals(url, shadowOf(player()).getSourceUri().toString());

        // Tapping the start button pauses, tapping again plays on.
        view.startButton.performClick();
        // Each click toggles playback on the same shared player.
        assertFalse(player().isPlaying());
        view.startButton.performClick();
        assertTrue(player().isPlaying());

        AppRun.tap(a.getWindow().getDecorView(), R.id.close);
        assertTrue(a.isFinishing());
        // Pausing the finishing activity clears the manager's player field, which is why the next
        // check reads null.
        c.pause();
        assertNull(player());
    }

    @Test
    public void fitsTheVideoToTheScreenAndLeavesFullScreenOnTheFirstBack() throws Exception {
        ActivityController<VideoPlayActivity> c = play(AppRun.backend().baseUrl() + "video/tall.mp4");
        VideoPlayActivity a = c.get();
        View frame = a.findViewById(R.id.video_play_frame);
        View view = a.findViewById(R.id.video_view);

        // A tall portrait video (1:2) fills the height; a landscape one fills the width.
        JZMediaManager.instance().onVideoSizeChanged(player(), 720, 1440);
        assertEquals(frame.getHeight(), view.getLayoutParams().height);
        assertEquals(frame.getHeight() / 2, view.getLayoutParams().width);
        // A 1920 × 1080 video fills the frame's width, and its height is width × 1080 / 1920. An
        // 800 px width gives 450 px.
        JZMediaManager.instance().onVideoSizeChanged(player(), 1920, 1080);
        assertEquals(frame.getWidth(), view.getLayoutParams().width);
        assertEquals(frame.getWidth() * 1080 / 1920, view.getLayoutParams().height);

        // The first back is taken without finishing the activity; only the second one finishes it.
        a.onBackPressed();
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }
}
