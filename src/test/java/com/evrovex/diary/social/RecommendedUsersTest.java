/*
 * Robolectric tests that drive the screens where the home tab recommends users, against the
 * backend that AppRun sets up before any test runs. The stars test seeds two diaries by different
 * writers and signs in a third user who wrote nothing. It then taps through the home icon to the
 * stars screen, switches to its new-writers tab, finds the DiaryStarFragment whose type argument
 * is "new", and reads row names by scrolling to each row. The guessed-users test marks one writer
 * as followed in the store, checks which users are offered, and checks that a not-like tap removes
 * a user both from the open list and from a relaunched screen.
 */
package com.evrovex.diary.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrovex.diary.AppRun;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.DiaryStarActivity;
import com.evrovex.diary.activity.GuessUserActivity;
import com.evrovex.diary.activity.HomeTabActivity;
import com.evrovex.diary.fragment.DiaryStarFragment;

import diaryserver.Store;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Users the home screen recommends: the stars page and the guessed users. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class RecommendedUsersTest {

    @BeforeClass
    public static void backend() throws Exception {
        // Called before any test, so every test below meets a backend already set up and can seed
        // it through DiaryPageTest and AppRun.
        AppRun.backend();
    }

    /** Taps the shown view that holds this text, or the nearest of its parents that takes taps. */
    static void tapText(View root, String text) {
        // The search is depth-first from root, so when two views match, the first in child order
        // wins. A miss fails with every text found under root, which shows what was on screen
        // instead.
        View v = withText(root, text);
        if (v == null) {
            throw new AssertionError("no " + text + " in " + AppRun.texts(root));
        }
        // Climbs while the view has no click listener and its parent is a View. At the top of the
        // window the parent is no longer a View, so the loop ends there, and that last view is
        // clicked even if it has no listener.
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        AppRun.settle();
    }

    private static View withText(View v, String text) {
        // A view that is not VISIBLE returns null before its children are looked at, so nothing
        // inside a hidden or gone subtree can match.
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares the CharSequence by its characters, so styled text matches plain
        // text with the same letters. The whole text must match, not just a part of it.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theStarsPageListsUsersWhoWriteTheNewestWritersFirst() throws Exception {
        DiaryPageTest.diaryOf("13900002211", "First steps");
        DiaryPageTest.diaryOf("13900002212", "Just began");
        AppRun.signIn("13800002213", "secret13");
        HomeTabActivity home = AppRun.launch(HomeTabActivity.class, new Intent());
        // with no language saved, the home icons come named in Simplified Chinese, as on a first run
        tapText(home.getWindow().getDecorView(), "日记达人");
        // The tap starts DiaryStarActivity, and the cast makes a different started screen fail
        // here.
        DiaryStarActivity stars = (DiaryStarActivity) AppRun.follow(home);
        assertTrue(AppRun.texts(stars.getWindow().getDecorView()).contains("Most liked"));
        tapText(stars.findViewById(R.id.scrollIndicatorView), "New writers");
        RecyclerView list = null;
        // The pager holds a DiaryStarFragment for each tab, and only the one whose "type" argument
        // is "new" is kept. If none matches, list stays null and the first name call fails.
        for (Fragment f : stars.getSupportFragmentManager().getFragments()) {
            if (f instanceof DiaryStarFragment && "new".equals(f.getArguments().getString("type"))) {
                list = f.getView().findViewById(R.id.recyclerview);
            }
        }
        // diaryOf ran for the 2212 writer after the 2211 writer, so newest-first order puts
        // writer2212 at row 0 and writer2211 at row 1.
        assertEquals("writer2212", name(list, 0));
        assertEquals("writer2211", name(list, 1));
        // one who signed up but wrote nothing is no star
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            assertFalse("user2213".equals(name(list, i)));
        }
    }

    /** The name on a list's row, scrolled to as a person does. */
    private static String name(RecyclerView list, int row) {
        // Scrolls before looking up the row because findViewByPosition returns null for a row that
        // is not laid out. Reading tv_username from that null would throw.
        list.scrollToPosition(row);
        AppRun.settle();
        View shown = list.getLayoutManager().findViewByPosition(row);
        return ((TextView) shown.findViewById(R.id.tv_username)).getText().toString();
    }

    @Test
    public void guessedUsersListOthersAndOneNotOfInterestStaysAway() throws Exception {
        // Three writers are seeded here. The first one's user id goes into my cares below, so that
        // writer must not be among the guesses.
        Store.Diary followed = DiaryPageTest.diaryOf("13900002220", "Followed page");
        DiaryPageTest.diaryOf("13900002221", "Morning walk");
        DiaryPageTest.diaryOf("13900002222", "Evening tea");
        String me = AppRun.signIn("13800002223", "secret23");
        // Takes the store's lock while changing it, the same lock that the other store writes in
        // these tests take.
        synchronized (AppRun.backend().store) {
            AppRun.backend().store.user(me).cares.add(followed.userId);
        }
        // as the last card of the care tab's row of users one may like opens it
        Activity guess = AppRun.launch(GuessUserActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GuessUserActivity.class));
        ViewGroup list = guess.findViewById(R.id.xrecyclerview);
        List<String> shown = AppRun.texts(list);
        // The list's texts serve as the failure message, so a failure shows who was offered.
        assertTrue(shown.toString(), shown.contains("writer2221") && shown.contains("writer2222"));
        assertFalse(shown.contains("writer2220"));

        // Taps the tv_not_like view inside the row that reads writer2221. That row must leave the
        // list at once, before any reload.
        AppRun.tap(AppRun.row(list, "writer2221"), R.id.tv_not_like);
        assertFalse(AppRun.texts(list).contains("writer2221"));
        // not offered again
        Activity again = AppRun.launch(GuessUserActivity.class, new Intent(guess, GuessUserActivity.class));
        shown = AppRun.texts(again.findViewById(R.id.xrecyclerview));
        assertFalse(shown.toString(), shown.contains("writer2221"));
        assertTrue(shown.contains("writer2222"));
    }
}
