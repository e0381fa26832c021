/*
 * Tests the video crop screen under Robolectric, from opening it to handing the cut range on to
 * the video editor and then the note editor. cropScreen adds a 20 s video to the device, opens the
 * picker, taps it and follows into the crop activity, returning the video's path through the
 * one-element array. drag sends touch events to the range bar, and position reads the playback
 * point from the media manager's shared player by reflection. The tests move the thumbs, advance
 * the main looper's clock to check that the range loops, and then check the intent extras and the
 * project JSON handed on.
 */
package com.evrovex.diary.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.VideoView;

import cn.jzvd.JZMediaManager;

import com.evrovex.diary.AppRun;
import com.evrovex.diary.DeviceMedia;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.ChooseVideoActivity;
import com.evrovex.diary.activity.CropVideoActivity;
import com.evrovex.diary.activity.EditNoteActivity;
import com.evrovex.diary.activity.EditVideoActivity;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CropVideoTest {

    @BeforeClass
    public static void backend() throws Exception {
        // Runs once before any test of the class, so AppRun's backend is up before the screens
        // below are opened.
        AppRun.backend();
    }

    /** The crop screen on a 20 s video, as the picker opens it when the video is tapped. */
    static CropVideoActivity cropScreen(String[] path) throws Exception {
        DeviceMedia device = DeviceMedia.install();
        // The 20_000 ms length is what the tests' arithmetic relies on: half the track is 10 s and
        // a quarter is 5 s. The returned path is stored in path[0] so that callers can compare it
        // with later extras.
        path[0] = device.addVideo("DCIM/Camera", "walk.mp4", 20_000, 1_000_000L);
        ChooseVideoActivity picker = ChooseVideoTest.open();
        ChooseVideoTest.tapCell(picker, 1);
        // follow returns the activity the picker started, which must be the crop screen.
        Activity crop = AppRun.follow(picker);
        assertEquals(CropVideoActivity.class, crop.getClass());
        return (CropVideoActivity) crop;
    }

    /** Drags a thumb of the range bar from one share (0..1) of its track to another. */
    static void drag(View bar, float from, float to) {
        // The thumb is 12 dp converted to pixels, and the track is what is left of the bar between
        // the two thumbs. On a 300 px bar at density 1, the thumb is 12 and the track is 276.
        float thumb = 12 * bar.getResources().getDisplayMetrics().density;
        float track = bar.getWidth() - 2 * thumb;
        // A share of exactly 0 or 1 presses the centre of the start or end thumb, which sits
        // outside the track. On the 300 px bar these are x = 6 and x = 294. Any other share lands
        // on the track, so 0.5 gives 12 + 138 = 150.
        float fromX = from == 0 ? thumb / 2 : from == 1 ? bar.getWidth() - thumb / 2 : thumb + from * track;
        // The target is always a point on the track, so dropping a thumb at 0.5 sets that end of
        // the range to half the video's length.
        float toX = thumb + to * track;
        long t = SystemClock.uptimeMillis();
        // All three events share the down time t and move forward 50 ms at a time, so the bar sees
        // one press, one move and one release at y = 10.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 10, 0));
    }

    static int position() {
        // Reads the private mediaPlayer field of the library's singleton, so the result is the
        // position in milliseconds of whatever player it currently holds.
        return ((MediaPlayer) field(JZMediaManager.instance(), "mediaPlayer")).getCurrentPosition();
    }

    static Object field(Object o, String name) {
        try {
            // getDeclaredField only looks at the runtime class itself, so the field must be
            // declared there and not in a superclass. Any reflective failure becomes an
            // AssertionError, which fails the test.
            java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void cropsARangeReplaysItAndTakesItToTheEditor() throws Exception {
        String[] path = new String[1];
        CropVideoActivity crop = cropScreen(path);
        MediaPlayer player = (MediaPlayer) field(JZMediaManager.instance(), "mediaPlayer");
        // The crop screen is already playing as soon as it opens.
        assertTrue(player.isPlaying());

        // The range 10 s .. 15 s: the start thumb to the middle, the end thumb to three quarters.
        View bar = crop.findViewById(R.id.slice_seek_bar);
        // The end thumb starts at share 1 and the start thumb at share 0. 0.5 × 20 s gives a start
        // of 10 s, and 0.75 × 20 s gives an end of 15 s.
        drag(bar, 0, 0.5f);
        drag(bar, 1, 0.75f);
        // Only the restarted loop runs; the clock stays where the drags left it.
        shadowOf(Looper.getMainLooper()).idle();
        int start = position();
        // Playback must sit within 500 ms after the new start.
        assertTrue("at " + start, start >= 10_000 && start < 10_500);

        // Once the range has played it starts again from its beginning.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4_900));
        // 4.9 s after the restart, playback is near the 15 s end. After 200 ms more (5.1 s in
        // total) it has passed the end and wrapped back to 10 s.
        assertTrue("at " + position(), position() > 14_000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue("at " + position(), position() < 10_500);

        AppRun.tap(crop.getWindow().getDecorView(), R.id.next);
        Activity editor = AppRun.follow(crop);
        assertEquals(EditVideoActivity.class, editor.getClass());
        // A default of -1 makes a missing extra fail the 100 ms tolerance check.
        long from = editor.getIntent().getLongExtra("crop_start_time", -1);
        long to = editor.getIntent().getLongExtra("crop_end_time", -1);
        assertEquals(10_000, from, 100);
        assertEquals(15_000, to, 100);
        // The project file named by the extra is read as UTF-8 JSON. Its first clip must carry the
        // same source and bounds as the intent.
        JSONObject project = new JSONObject(new String(Files.readAllBytes(new File(
                editor.getIntent().getStringExtra("project_json_path")).toPath()), "UTF-8"));
        JSONObject clip = project.getJSONArray("clips").getJSONObject(0);
        assertEquals(path[0], clip.getString("source"));
        assertEquals(from, clip.getLong("startTime"));
        assertEquals(to, clip.getLong("endTime"));
        assertEquals(720, project.getInt("outputWidth"));

        // The editor plays the chosen video from the range's start and hands it on to the note.
        VideoView view = editor.findViewById(R.id.video_view);
        assertEquals(path[0], shadowOf(view).getVideoPath());
        // Calling the prepared listener recorded by the shadow stands for the view's player
        // becoming ready, and after that the view reports that it is playing.
        shadowOf(view).getOnPreparedListener().onPrepared(new MediaPlayer());
        assertTrue(view.isPlaying());
        AppRun.tap(editor.getWindow().getDecorView(), R.id.next);
        // getNextStartedActivity only inspects the intent, so the note screen itself is never
        // built.
        android.content.Intent note = shadowOf(editor).getNextStartedActivity();
        assertEquals(EditNoteActivity.class.getName(), note.getComponent().getClassName());
        assertEquals(1, note.getIntExtra("video", 0));
        // On this intent, project_json_path carries the video's own path, not the JSON file.
        assertEquals(path[0], note.getStringExtra("project_json_path"));
        assertTrue(note.getBooleanExtra("need_crop", false));
    }

    @Test
    public void replaysARangeThatStartsAtTheBeginning() throws Exception {
        CropVideoActivity crop = cropScreen(new String[1]);
        // The range 0 s .. 5 s: only the end thumb moves.
        drag(crop.findViewById(R.id.slice_seek_bar), 1, 0.25f);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4_900));
        // 4.9 s in, playback is past 4 s. 200 ms later it has passed 5 s and wrapped back to 0.
        assertTrue("at " + position(), position() > 4_000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue("at " + position(), position() < 500);
    }

    @Test
    public void keepsTheRangeAtLeastThreeSecondsLong() throws Exception {
        CropVideoActivity crop = cropScreen(new String[1]);
        View bar = crop.findViewById(R.id.slice_seek_bar);
        // Both thumbs are dropped at the middle, which would give an empty range. The screen is
        // expected to keep it between 3 s and 3.5 s long.
        drag(bar, 0, 0.5f);
        drag(bar, 1, 0.5f);
        AppRun.tap(crop.getWindow().getDecorView(), R.id.next);
        Activity editor = AppRun.follow(crop);
        long from = editor.getIntent().getLongExtra("crop_start_time", -1);
        long to = editor.getIntent().getLongExtra("crop_end_time", -1);
        assertTrue(from + " .. " + to, to - from >= 3_000 && to - from < 3_500);
    }
}
