/*
 * Runs the app under Robolectric against a DiaryServer and checks the start and home screens.
 * These tests cover the launcher path through WelcomeActivity to the guide and then home,
 * switching the bottom tabs, accepting the privacy dialog, the campaign bubble versus the coin ad,
 * banner taps and auto-play, and a tap made before a reply arrives. Each test gets the server from
 * AppRun.backend. A test that changes the server's catalog entry or route table restores the old
 * value in a finally block, so the change does not outlast the test. Screens are driven through
 * AppRun: launch, follow to reach the activity started next, settle, tap, find and texts.
 */
package com.evrovex.diary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.evrovex.diary.AppRun;
import com.evrovex.diary.R;
import com.evrovex.diary.fragment.HomeFragment;
import com.evrovex.diary.fragment.MainShopNewFragment;
import com.evrovex.diary.fragment.UserCenterFragmentNew;
import com.evrovex.diary.fragment.discover.DiscoverNewFragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import diaryserver.DiaryServer;
import diaryserver.Store;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void backend() throws Exception {
        // Brings the backend up before the first test; each test still calls it to get the server
        // it works with.
        AppRun.backend();
    }

    private static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    @Test
    public void firstRunOpensTheGuide() throws Exception {
        AppRun.backend();
        Activity welcome = AppRun.launch(WelcomeActivity.class, launcher());
        Activity next = AppRun.follow(welcome);
        assertNotNull(next);
        // While the guide has not been finished, the welcome screen hands over to GuideActivity.
        assertEquals(GuideActivity.class, next.getClass());
    }

    @Test
    public void finishingTheGuideLeadsHomeAndLaterRunsSkipIt() throws Exception {
        AppRun.backend();
        Activity guide = AppRun.follow(AppRun.launch(WelcomeActivity.class, launcher()));
        AppRun.finishGuide(guide);
        // Finishing the guide returns to the welcome screen, which then goes home. A later
        // launcher start goes straight through to home, so the finished guide is remembered across
        // launches.
        Activity welcome = AppRun.follow(guide);
        assertEquals(WelcomeActivity.class, welcome.getClass());
        assertEquals(HomeTabActivity.class, AppRun.follow(welcome).getClass());

        Activity next = AppRun.follow(AppRun.launch(WelcomeActivity.class, launcher()));
        assertEquals(HomeTabActivity.class, next.getClass());
    }

    @Test
    public void eachTabShowsItsPage() throws Exception {
        AppRun.backend();
        HomeTabActivity home = AppRun.launch(HomeTabActivity.class, new Intent());
        List<View> titles = new ArrayList<>();
        collectTitles(home.findViewById(R.id.moretab_indicator), titles);
        assertEquals(5, titles.size());
        // Indexed by tab position. Slot 2 is null because the loop below never taps that tab.
        Class<?>[] pages = {HomeFragment.class, MainShopNewFragment.class, null, DiscoverNewFragment.class,
                UserCenterFragmentNew.class};
        // Each step taps a tab other than the one shown, ending back on the first tab, so every
        // check follows a real switch of page.
        for (int i : new int[]{1, 3, 4, 0}) {
            titles.get(i).performClick();
            // Lets the fragment transaction run before shownPage reads the fragment manager.
            AppRun.settle();
            assertEquals(pages[i], shownPage(home).getClass());
        }
    }

    @Test
    public void agreeingToPrivacyThenStartsTheServices() throws Exception {
        DiaryServer server = AppRun.backend();
        AppRun.launch(HomeTabActivity.class, new Intent());
        Dialog privacy = null;
        // Picks out the dialog that is still showing and has a confirm button; if several match,
        // the last one wins.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && AppRun.find(d.getWindow().getDecorView(), R.id.tv_confirm) != null) {
                privacy = d;
            }
        }
        assertNotNull("the privacy dialog shows", privacy);
        AppRun.tap(privacy.getWindow().getDecorView(), R.id.tv_confirm);
        assertFalse(privacy.isShowing());
        // initApplication runs four seconds after the home screen opens; the home notice request
        // that follows it in the same step shows that it went through.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        AppRun.settle();
        // The failure message prints every path the server was called with.
        assertTrue(server.calls().toString(), server.calls().contains("diary/diary/banner/list"));
    }

    @Test
    public void homeOffersTheCampaignUntilOneTakesPartThenTheCoinAd() throws Exception {
        DiaryServer server = AppRun.backend();
        String me = AppRun.signIn("13800002201", "secret01");
        // A controller is kept, not just the activity, so this first home screen can be torn down
        // before the store changes and the screen is opened again.
        ActivityController<HomeTabActivity> home = Robolectric.buildActivity(HomeTabActivity.class, new Intent()).setup();
        AppRun.settle();
        View root = home.get().getWindow().getDecorView();
        // the login-start answer went through whole: the campaign bubble shows, no coin ad
        assertTrue(AppRun.texts(root).toString(), AppRun.texts(root).contains("Thirty days of diary"));
        assertNotNull(AppRun.find(root, R.id.act_layout));
        assertNull(AppRun.find(root, R.id.rl_coin_ad));
        home.pause().stop().destroy();

        // signed in today and in the campaign: the coin ad of the video task instead
        synchronized (server.store) {
            Store.User u = server.store.user(me);
            // Today in the yyyy-MM-dd form counts as a sign-in day. A diary owned by this user in
            // campaign "act1" makes the user count as taking part.
            u.signDays.add(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
            Store.Diary d = new Store.Diary();
            d.id = server.store.nextId();
            d.userId = me;
            d.campaign = "act1";
            server.store.diaries.put(d.id, d);
        }
        // the home screen asks once a sign-in
        AppRun.signIn("13800002201", "secret01");
        // Opened after the fresh sign-in: the campaign bubble must be gone and the coin ad shown.
        root = AppRun.launch(HomeTabActivity.class, new Intent()).getWindow().getDecorView();
        assertNull(AppRun.find(root, R.id.act_layout));
        assertNotNull(AppRun.find(root, R.id.rl_coin_ad));
    }

    @Test
    public void aBannerJumpToOnesOwnPageShowsTheMeTabOfTheOpenHome() throws Exception {
        DiaryServer server = AppRun.backend();
        String me = AppRun.signIn("13800002202", "secret02");
        JsonObject mine = new JsonObject();
        mine.addProperty("place", "home");
        mine.addProperty("id", me);
        mine.addProperty("title", "Your diaries");
        mine.addProperty("pic", "{base}img/banner_home1.png");
        // The banner points at the signed-in user's own id, with showType "PS" and an empty path.
        mine.addProperty("showType", "PS");
        mine.addProperty("path", "");
        JsonArray banners = new JsonArray();
        banners.add(mine);
        JsonElement kept = server.catalog.get("banners");
        server.catalog.add("banners", banners);
        try {
            HomeTabActivity home = AppRun.launch(HomeTabActivity.class, new Intent());
            AppRun.tap(home.findViewById(R.id.fragment_container), R.id.rl_item);
            // No new activity is started: follow returns the same home, which has switched to the
            // Me tab.
            assertSame(home, AppRun.follow(home));
            assertEquals(UserCenterFragmentNew.class, shownPage(home).getClass());
        } finally {
            server.catalog.add("banners", kept);
        }
    }

    @Test
    public void theHomeBannerPlaysOn() throws Exception {
        DiaryServer server = AppRun.backend();
        JsonElement kept = server.catalog.get("banners");
        JsonArray banners = new JsonArray();
        // The original banners plus two more copies of the first, so there are enough pages for
        // the pager to advance twice.
        banners.addAll(kept.getAsJsonArray());
        banners.add(kept.getAsJsonArray().get(0));
        banners.add(kept.getAsJsonArray().get(0));
        server.catalog.add("banners", banners);
        try {
            HomeTabActivity home = AppRun.launch(HomeTabActivity.class, new Intent());
            ViewGroup banner = home.findViewById(R.id.squareBannerView);
            ViewPager pager = (ViewPager) banner.getChildAt(0);
            // from the first banner, as when the banner got its data: the screen's settling may have
            // played it on already
            pager.setCurrentItem(1, false);
            for (int tick = 0; tick < 2; tick++) {
                int page = pager.getCurrentItem();
                // Each three-second idle must move the pager forward by exactly one page.
                ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
                assertEquals(page + 1, pager.getCurrentItem());
            }
        } finally {
            server.catalog.add("banners", kept);
        }
    }

    /**
     * Walks depth-first in child order, so list indices match tab positions. A title view is
     * collected but not searched further.
     */
    private static void collectTitles(View v, List<View> out) {
        if (v instanceof CommonPagerTitleView) {
            out.add(v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectTitles(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /**
     * Returns the single visible fragment in the container, or null if none is visible. The test
     * fails if two are visible at once.
     */
    private static Fragment shownPage(HomeTabActivity home) {
        Fragment shown = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.fragment_container && !f.isHidden()) {
                assertNull("two pages shown", shown);
                shown = f;
            }
        }
        return shown;
    }

    @Test
    public void theRecommendationCardTappedBeforeItsReplyOpensNothing() throws Exception {
        DiaryServer server = AppRun.backend();
        // The server's live route table, so a change to it affects the requests served after it.
        java.util.Map<String, DiaryServer.Handler> all = AppRun.routes(server);
        String path = "community/recom/list";
        DiaryServer.Handler served = all.get(path);
        java.util.concurrent.CountDownLatch replied = new java.util.concurrent.CountDownLatch(1);
        // the recommendation's reply is still on its way while the card is tapped
        all.put(path, c -> {
            // Holds the request for up to twenty seconds, or until the latch is released, then
            // answers as the original handler would.
            replied.await(20, TimeUnit.SECONDS);
            return served.handle(c);
        });
        try {
            HomeTabActivity home = AppRun.launch(HomeTabActivity.class, new Intent());
            List<View> titles = new ArrayList<>();
            collectTitles(home.findViewById(R.id.moretab_indicator), titles);
            // Tab 3 is the discover page.
            titles.get(3).performClick();
            AppRun.settle();
            AppRun.tap(shownPage(home).getView(), R.id.rectangle_recom);
            // Null means tapping the card started no activity.
            assertNull(AppRun.follow(home));
        } finally {
            // Released before the route is put back, so the held request finishes instead of
            // waiting out its twenty seconds.
            replied.countDown();
            all.put(path, served);
        }
    }
}
