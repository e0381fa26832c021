/*
 * Tests the video recorder fragment, hosted in a bare FragmentActivity. The first test empties the
 * static LOCAL_VIDEO_PIC, adds a device video and opens the picker, then grants the permissions
 * the recorder needs. It holds the record button, checks that the controls end in STOP, and that
 * local_video starts the picker and back finishes the host. The second test checks that the
 * fragment listens for call state only while it is attached, and that a local-video event posted
 * after removal leaves the controls unchanged. findControls walks the view tree to reach the
 * ControlView.
 */
package com.evrovex.diary.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;

import com.evrovex.diary.AppRun;
import com.evrovex.diary.DeviceMedia;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.ChooseVideoActivity;
import com.evrovex.diary.constants.VideoConfig;
import com.evrovex.diary.fragment.VideoRecordFragment;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.utils.rx.UpdateLocalEvent;
import com.evrovex.diary.widget.record.ControlView;
import com.evrovex.diary.widget.record.RecordState;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoRecordTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppRun.backend();
    }

    @Test
    public void opensTheRecorderOnTheStandInCameraAndGoesOnToTheDevicesVideos() throws Exception {
        // A fresh app process has not yet seen a local video; then the picker shows the phone's
        // videos, so the recorder offers them.
        VideoConfig.LOCAL_VIDEO_PIC = "";
        DeviceMedia.install().addVideo("DCIM/Camera", "dog.mp4", 6_000, 1_000_000L);
        // The picker is finished at once; only what opening it leaves behind matters to the
        // recorder.
        ChooseVideoTest.open().finish();
        // The user lets the recorder use the camera, the microphone and the storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VideoRecordFragment recorder = VideoRecordFragment.newInstance();
        // commitNow attaches the fragment at once, so its views exist before settle and before the
        // search below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, recorder).commitNow();
        AppRun.settle();
        View root = host.getWindow().getDecorView();
        ControlView controls = findControls(root);
        assertNotNull(controls);

        // Holding the record button: the stand-in has no camera, so no piece is kept.
        View record = AppRun.find(root, R.id.record);
        long t = SystemClock.uptimeMillis();
        // The press and release are 800 ms apart, with a settle after each, so any work the press
        // schedules runs before the release.
        record.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        AppRun.settle();
        record.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_UP, 5, 5, 0));
        AppRun.settle();
        // With no piece kept, the controls end in STOP and the host stays open.
        assertEquals(RecordState.STOP, controls.getRecordState());
        assertFalse(host.isFinishing());

        AppRun.tap(root, R.id.local_video);
        // Only the started intent is checked; the picker itself is not built.
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(ChooseVideoActivity.class.getName(), next.getComponent().getClassName());

        // Without a recorded piece, back leaves at once.
        AppRun.tap(root, R.id.back);
        assertTrue(host.isFinishing());
    }

    @Test
    public void aClosedRecorderNoLongerFollowsCallsOrLocalVideos() throws Exception {
        VideoConfig.LOCAL_VIDEO_PIC = "";
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VideoRecordFragment recorder = VideoRecordFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, recorder).commitNow();
        AppRun.settle();
        View local = findControls(host.getWindow().getDecorView()).findViewById(R.id.local_video);
        TelephonyManager phone = (TelephonyManager) host.getSystemService(Context.TELEPHONY_SERVICE);
        // While attached, the fragment has the telephony manager reporting call state.
        assertEquals(PhoneStateListener.LISTEN_CALL_STATE, shadowOf(phone).getEventFlags());

        host.getSupportFragmentManager().beginTransaction().remove(recorder).commitNow();
        // Removing the fragment must clear that registration.
        assertEquals(PhoneStateListener.LISTEN_NONE, shadowOf(phone).getEventFlags());
        // A local video turns up after the page has closed: its controls are left as they were.
        VideoConfig.LOCAL_VIDEO_PIC = File.createTempFile("local", ".jpg").getPath();
        RxBus.getInstance().post(new UpdateLocalEvent());
        AppRun.settle();
        assertEquals(View.GONE, local.getVisibility());
    }

    /**
     * Depth-first search that checks the view itself first, then its children in order. It returns
     * the first ControlView found, or null if the tree has none.
     */
    private static ControlView findControls(View v) {
        if (v instanceof ControlView) {
            return (ControlView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                ControlView c = findControls(g.getChildAt(i));
                if (c != null) {
                    return c;
                }
            }
        }
        return null;
    }
}
