/*
 * Checks how the profile page, the medal page and the achievements screens react to daily sign-ins
 * and liked diaries seeded in the backend store. Sign-in days are written as ISO date strings
 * counting back from today. Liked pages come from a second account's like added to a diary. Each
 * test opens the profile first and then follows its entries, so every later screen is fetched from
 * the activity that started it. The server's worn grade is checked after the wear button is
 * tapped, and the screens' texts and visibilities are checked as well.
 */
package com.evrovex.diary.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrovex.diary.AppRun;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.AchievementActivity;
import com.evrovex.diary.activity.AchievementDetailActivity;
import com.evrovex.diary.activity.MedalActivity;
import com.evrovex.diary.activity.UpdateUserInfoActivity;

import diaryserver.DiaryServer;
import diaryserver.Store;

import java.time.LocalDate;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Medals and achievements, from the profile page, as earned by signing in and liked pages. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MedalTest {

    /**
     * Brings up the shared backend once, before any test in the class.
     */
    @BeforeClass
    public static void backend() throws Exception {
        AppRun.backend();
    }

    /** The profile page as the home drawer's edit entry opens it. */
    private static UpdateUserInfoActivity profile() {
        // Launches the profile directly with a plain intent, carrying no extras.
        return AppRun.launch(UpdateUserInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UpdateUserInfoActivity.class));
    }

    /** Daily sign-ins on each of the given number of days in a row, ending today. */
    private static void signInsUpToToday(DiaryServer server, String me, int days) {
        // Locks the store so the added days don't interleave with other code that holds the same
        // lock.
        synchronized (server.store) {
            for (int i = 0; i < days; i++) {
                // The loop counts back from today, so days = 7 adds today and the six days before
                // it; LocalDate.toString gives the yyyy-MM-dd form.
                server.store.user(me).signDays.add(LocalDate.now().minusDays(i).toString());
            }
        }
    }

    /**
     * Reads a TextView by id; the cast fails if the id names another kind of view.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void aWeekOfSignInsGivesAMedalAnAchievementToWear() throws Exception {
        DiaryServer server = AppRun.backend();
        String me = AppRun.signIn("13800000081", "secret81");
        signInsUpToToday(server, me, 7);
        UpdateUserInfoActivity info = profile();
        // Seven days in a row reach the first sign-in medal, which the profile names.
        assertEquals("Seven days", text(info, R.id.info_medal));

        AppRun.tap(info.getWindow().getDecorView(), R.id.info_medal_layout);
        Activity medals = AppRun.follow(info);
        assertEquals(MedalActivity.class, medals.getClass());
        assertEquals(medals.getString(R.string.info_medal), text(medals, R.id.title));
        // The medal page's web view is the first child of the container with the webView id, not
        // the container itself.
        android.webkit.WebView page = (android.webkit.WebView) ((ViewGroup) medals.findViewById(R.id.webView)).getChildAt(0);
        // Only the end of the URL is compared, so any host or path before honor.html passes as
        // long as the user id query matches the signed-in account.
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().endsWith("honor.html?userid=" + me));

        AppRun.tap(info.getWindow().getDecorView(), R.id.info_achievement_layout);
        Activity mine = AppRun.follow(info);
        assertEquals(AchievementActivity.class, mine.getClass());
        RecyclerView kinds = mine.findViewById(R.id.recycler_view);
        // There are two achievement kinds: row 0 is continuous sign-in, and row 1 is the works
        // kind used in the liked-pages test.
        assertEquals(2, kinds.getChildCount());
        assertEquals(mine.getString(R.string.continuous_sign_in_achievement), AppRun.texts(kinds.getChildAt(0)).get(0));
        // Nothing is worn yet, so the worn-achievement label is hidden.
        assertEquals(View.GONE, mine.findViewById(R.id.tv_achievement).getVisibility());

        AppRun.tap(kinds.getChildAt(0), R.id.achievement_layout);
        Activity detail = AppRun.follow(mine);
        assertEquals(AchievementDetailActivity.class, detail.getClass());
        assertEquals(detail.getString(R.string.has_finished), text(detail, R.id.tv_second_tip));
        // The acquired-people line is formatted with a count of 1.
        assertEquals(detail.getString(R.string.people_acquired_achievement, 1), text(detail, R.id.tv_acquired_people));
        assertEquals(detail.getString(R.string.choose), text(detail, R.id.tv_select));
        AppRun.tap(detail.getWindow().getDecorView(), R.id.tv_select);
        assertEquals(detail.getString(R.string.wore), text(detail, R.id.tv_select));
        // Tapping choose stores the achievement's code as the user's grade on the server, and the
        // button then reads "wore".
        assertEquals("sign7", server.store.user(me).grade);
        // the achievements page wears it too
        assertEquals(View.VISIBLE, mine.findViewById(R.id.tv_achievement).getVisibility());
        assertEquals("Seven days", text(mine, R.id.tv_achievement));

        // the next one asks for a month: 23 days to go, nothing to wear yet
        ((ViewPager) detail.findViewById(R.id.view_pager)).setCurrentItem(1);
        AppRun.settle();
        // The month step needs 30 days, so after 7 the tip is formatted with 30 − 7 = 23.
        assertEquals(detail.getString(R.string.continuous_sign_in_achievement_remain_tip, 23), text(detail, R.id.tv_second_tip));
        assertEquals(View.GONE, detail.findViewById(R.id.tv_select).getVisibility());
    }

    @Test
    public void wearingAnotherAchievementLetsTheOneWornBeforeBeChosenAgain() throws Exception {
        DiaryServer server = AppRun.backend();
        String me = AppRun.signIn("13800000084", "secret84");
        signInsUpToToday(server, me, 30);
        synchronized (server.store) {
            // The seven-day achievement is set as already worn before the screens open.
            server.store.user(me).grade = "sign7";
        }
        UpdateUserInfoActivity info = profile();
        AppRun.tap(info.getWindow().getDecorView(), R.id.info_achievement_layout);
        Activity mine = AppRun.follow(info);
        AppRun.tap(((RecyclerView) mine.findViewById(R.id.recycler_view)).getChildAt(0), R.id.achievement_layout);
        Activity detail = AppRun.follow(mine);
        // it opens at the month, the highest one reached
        assertEquals(detail.getString(R.string.choose), text(detail, R.id.tv_select));
        // Wearing the month replaces the grade on the server.
        AppRun.tap(detail.getWindow().getDecorView(), R.id.tv_select);
        assertEquals("sign30", server.store.user(me).grade);

        ((ViewPager) detail.findViewById(R.id.view_pager)).setCurrentItem(0);
        // Lets the pager's page change and its binding finish before the button text is read.
        AppRun.settle();
        // The seven-day page offers choose again, because it is no longer the worn one.
        assertEquals(detail.getString(R.string.choose), text(detail, R.id.tv_select));
    }

    @Test
    public void likedPagesGiveTheWorksAchievementAndNothingElse() throws Exception {
        DiaryServer server = AppRun.backend();
        AppRun.signIn("13800000082", "secret82");
        UpdateUserInfoActivity before = profile();
        // Before any like there is no medal, shown as the "no medal" string.
        assertEquals(before.getString(R.string.no_medal), text(before, R.id.info_medal));

        Store.Diary d = DiaryPageTest.diaryOf("13800000082", "Autumn leaves");
        synchronized (server.store) {
            // signIn returns the liker's id and switches the session to that account; the like
            // goes in under the store lock.
            d.likes.add(AppRun.signIn("13800000083", "secret83"));
        }
        // Signing back in as the writer makes the profile load the writer's medals, not the
        // liker's.
        AppRun.signIn("13800000082", "secret82");
        UpdateUserInfoActivity info = profile();
        assertEquals("First liked page", text(info, R.id.info_medal));
        AppRun.tap(info.getWindow().getDecorView(), R.id.info_achievement_layout);
        Activity mine = AppRun.follow(info);
        RecyclerView kinds = mine.findViewById(R.id.recycler_view);
        // Row 1 is the works kind, which one liked diary completes, so it offers choose.
        AppRun.tap(kinds.getChildAt(1), R.id.achievement_layout);
        Activity detail = AppRun.follow(mine);
        assertEquals(detail.getString(R.string.choose), text(detail, R.id.tv_select));
        // the sign-in kind: not one day yet
        AppRun.tap(kinds.getChildAt(0), R.id.achievement_layout);
        Activity signs = AppRun.follow(mine);
        // With no sign-in days, the tip counts all 7 days to the first sign-in achievement, and
        // there is nothing to wear.
        assertEquals(signs.getString(R.string.continuous_sign_in_achievement_remain_tip, 7), text(signs, R.id.tv_second_tip));
        assertEquals(View.GONE, signs.findViewById(R.id.tv_select).getVisibility());
    }
}
