/*
 * Tests how the running app reacts to outside events: push notification clicks, coming back from
 * the background, a finished download, the reward video task, the game screen and the notification
 * tab. tapPush drives the click handler the app registered with the push SDK, and nextStarted pops
 * intents from the application's queue of started activities. That queue is shared across starts,
 * so tests drain it before counting. All of this runs against the backend AppRun starts once per
 * class.
 */
package com.evrovex.diary.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Intent;
import android.view.View;

import com.evrovex.diary.AppRun;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.GameActivity;
import com.evrovex.diary.activity.HomeTabActivity;
import com.evrovex.diary.activity.MyTimeCoinActivity;
import com.evrovex.diary.activity.SquareDiaryActivity;
import com.evrovex.diary.activity.ad.Back2ForeAdActivity;
import com.evrovex.diary.application.ActivityLifecycleCallbacksImp;
import com.evrovex.diary.application.DiaryApplication;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import diaryserver.DiaryServer;

import java.lang.reflect.Field;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import android.os.Looper;

/**
 * tapPush and nextStarted have package access so that WebCommentTest can open pages the same way.
 */
@RunWith(RobolectricTestRunner.class)
public class PushAndSystemTest {

    @BeforeClass
    public static void backend() throws Exception {
        // Starts the shared fake backend before any test in the class uses the app.
        AppRun.backend();
    }

    /** Taps a push notification carrying this payload, through the handler the app set. */
    static void tapPush(String extra) throws Exception {
        Application app = (Application) DiaryApplication.getContext();
        PushAgent agent = PushAgent.getInstance(app);
        // The handler is read from PushAgent's private clickHandler field, so the test reaches
        // whatever handler the app installed at startup.
        Field f = PushAgent.class.getDeclaredField("clickHandler");
        f.setAccessible(true);
        UmengNotificationClickHandler handler = (UmengNotificationClickHandler) f.get(agent);
        // The payload goes under the message's "extra" key, which is where the handler reads type
        // and values.
        handler.dealWithCustomAction(app, new UMessage(new JSONObject().put("extra", new JSONObject(extra))));
    }

    static Intent nextStarted() {
        // Returns the next intent started through the application context, or null once the queue
        // is empty.
        return shadowOf((Application) DiaryApplication.getContext()).getNextStartedActivity();
    }

    @Test
    public void aDiaryPushOpensHomeThenTheDiary() throws Exception {
        // Push type 1 carries a diary id in "value".
        tapPush("{\"type\":1,\"value\":\"d42\"}");
        // home first, then the diary over it (the last started comes first here)
        Intent diary = nextStarted();
        assertEquals(SquareDiaryActivity.class.getName(), diary.getComponent().getClassName());
        assertEquals("d42", diary.getStringExtra("diaryid"));
        // startFromPush tells the diary screen it was opened from a notification.
        assertTrue(diary.getBooleanExtra("startFromPush", false));
        // the app reuses one Intent for both starts; a device copies it at each start
        assertNotNull(nextStarted());
    }

    @Test
    public void anUnknownOrBrokenPushOpensHome() throws Exception {
        // An unrecognised type 99 falls back to opening home only.
        tapPush("{\"type\":99}");
        assertEquals(HomeTabActivity.class.getName(), nextStarted().getComponent().getClassName());
        // null here proves exactly one activity was started.
        assertNull(nextStarted());
        // A payload with no "type" also opens home.
        tapPush("{\"value\":\"no type\"}");
        assertEquals(HomeTabActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void theGameScreenOpens() throws Exception {
        Activity game = AppRun.launch(GameActivity.class, new Intent(DiaryApplication.getContext(), GameActivity.class));
        assertNotNull(game.findViewById(R.id.gameView));
        assertTrue(!game.isFinishing());
    }

    @Test
    public void comingBackAfterTenMinutesShowsTheAdScreenWhichFallsThroughWithoutAnAd() throws Exception {
        // setup runs create, start and resume, and AppRun.settle lets pending work finish.
        ActivityController<GameActivity> c = Robolectric.buildActivity(GameActivity.class).setup();
        AppRun.settle();
        // Discards the first start left from setup so the next one read is the ad screen.
        nextStarted();
        c.pause().stop();
        // eleven minutes in the background (the app reads the wall clock)
        Field callbacksField = Application.class.getDeclaredField("mActivityLifecycleCallbacks");
        callbacksField.setAccessible(true);
        for (Object cb : (java.util.List<?>) callbacksField.get(DiaryApplication.getContext())) {
            if (cb instanceof ActivityLifecycleCallbacksImp) {
                Field back = ActivityLifecycleCallbacksImp.class.getDeclaredField("backTime");
                back.setAccessible(true);
                // Moving backTime 11 minutes earlier makes the return look like more than ten
                // minutes away without waiting.
                back.setLong(cb, back.getLong(cb) - Duration.ofMinutes(11).toMillis());
            }
        }
        // Bringing the activity back to the foreground is what should start the comeback ad
        // screen.
        c.start();
        Intent ad = nextStarted();
        assertNotNull(ad);
        assertEquals(Back2ForeAdActivity.class.getName(), ad.getComponent().getClassName());

        // The ad screen asks for phone state; granting it lets setup go on to load the ad.
        shadowOf((Application) DiaryApplication.getContext()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ActivityController<Back2ForeAdActivity> adScreen = Robolectric.buildActivity(Back2ForeAdActivity.class, ad).setup();
        AppRun.settle();
        // Ten seconds of main-looper time pass; with no ad to show, the screen must have finished
        // by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(adScreen.get().isFinishing());
    }

    @Test
    public void aFinishedDownloadOpensTheUpdateInstaller() throws Exception {
        // The version code sets the expected file name, app name plus "4341.apk".
        DiaryApplication.mLatestVersionCode = 4341;
        // The download-complete broadcast is what the app listens for to launch the installer.
        DiaryApplication.getContext().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        AppRun.settle();
        Intent install = nextStarted();
        assertNotNull(install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        String name = DiaryApplication.getContext().getString(R.string.app_name) + "4341.apk";
        // The data URI must end in the Download directory with that file name.
        assertTrue(install.getData().toString(), install.getData().toString().endsWith("/Download/" + name));
    }

    /** The text view showing this text under root, or null. */
    private static View named(View root, String text) {
        // Depth-first search for the first TextView whose whole text matches exactly; returns null
        // if none matches.
        if (root instanceof android.widget.TextView && text.equals(((android.widget.TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = named(g.getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    @Test
    public void aRewardVideoWithNoAdEarnsNothing() throws Exception {
        String uid = AppRun.signIn("13800001618", "secret18");
        DiaryServer server = AppRun.backend();
        Activity coins = AppRun.launch(MyTimeCoinActivity.class, new Intent(DiaryApplication.getContext(), MyTimeCoinActivity.class));
        // Finds the task label, then climbs parents until reaching the row that holds the task's
        // button.
        View task = named(coins.findViewById(R.id.rv_tasks), "Watch a video");
        while (task.findViewById(R.id.rl_btn) == null) {
            task = (View) task.getParent();
        }
        task.findViewById(R.id.rl_btn).performClick();
        AppRun.settle();
        // With no ad shown, the reward endpoint is never called and the user's coins stay at 0.
        assertTrue(!server.calls().contains("mem/score/obtain/byad"));
        assertEquals(0, server.store.user(uid).coins);
        assertTrue(!coins.isFinishing());
    }

    @Test
    public void skippingTheComebackAdReturnsToTheScreenUnderIt() throws Exception {
        AppRun.launch(GameActivity.class, new Intent(DiaryApplication.getContext(), GameActivity.class));
        // only the screens that the ad's skip opens are counted below
        Intent earlier = nextStarted();
        while (earlier != null) {
            earlier = nextStarted();
        }
        shadowOf((Application) DiaryApplication.getContext()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ActivityController<Back2ForeAdActivity> adScreen = Robolectric.buildActivity(Back2ForeAdActivity.class,
                new Intent(DiaryApplication.getContext(), Back2ForeAdActivity.class)).setup();
        // Tapping skip must finish the ad screen without starting anything, leaving the screen
        // below in view.
        AppRun.tap(adScreen.get().getWindow().getDecorView(), R.id.skip_view);
        assertTrue(adScreen.get().isFinishing());
        assertNull(nextStarted());
    }

    @Test
    public void theNotificationTabListsEachKindOfMessageAndOpensIt() throws Exception {
        DiaryServer server = AppRun.backend();
        String uid = AppRun.signIn("13985000002", "secret2");
        // Adds one "system" message for the signed-in user while holding the store's monitor.
        synchronized (server.store) {
            diaryserver.Store.Message m = new diaryserver.Store.Message();
            m.id = server.store.nextId();
            m.to = uid;
            m.type = "system";
            m.text = "Welcome";
            server.store.messages.add(m);
        }
        // the notification tab of the messages and contacts screen
        android.support.v4.app.FragmentActivity screen = Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
        screen.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, com.evrovex.diary.fragment.NotificationFragment.newInstance()).commitNow();
        AppRun.settle();
        android.view.ViewGroup list = screen.findViewById(R.id.rv_message);
        View system = AppRun.row(list, "System");
        // The System row shows the unread count 1 for the seeded message.
        assertTrue(AppRun.texts(system).contains("1"));
        system.performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(com.evrovex.diary.activity.MessageListActivity.class.getName(), opened.getComponent().getClassName());
        // Clicking the row opens the message list filtered by type "system".
        assertEquals("system", opened.getStringExtra("type"));
    }
}
