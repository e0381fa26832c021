/*
 * Robolectric tests of the search screen, whose ViewPager has the diaries page at index 0 and the
 * users page at index 1, as the tests call it. search launches the screen, picks the page, types
 * the words and fires the keyboard's search action, settling after the page change and after the
 * search. Users are seeded straight into the store under its lock, and only when their mobile is
 * not there yet, so reruns against the same backend add no duplicates. Two tests swap a route
 * handler in the map that AppRun.routes returns, and put the served handler back in finally.
 */
package com.evrovex.diary.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.evrovex.diary.AppRun;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.MainSearchActivity;
import com.evrovex.diary.fragment.SearchUserFragment;

import diaryserver.DiaryServer;
import diaryserver.Store;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The search screen of the home tab: diaries by their words, users by name. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class SearchTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppRun.backend();
    }

    /** Types the words and presses the keyboard's search key on the given page. */
    private static MainSearchActivity search(String words, int page) {
        MainSearchActivity screen = AppRun.launch(MainSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainSearchActivity.class));
        ((ViewPager) screen.findViewById(R.id.search_mPager)).setCurrentItem(page);
        AppRun.settle();
        EditText box = screen.findViewById(R.id.et_search);
        box.setText(words);
        // onEditorAction is called directly, which stands in for the keyboard's search key. No key
        // events are sent.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppRun.settle();
        return screen;
    }

    @Test
    public void searchDiariesAndUsers() throws Exception {
        DiaryPageTest.diaryOf("13900000031", "Autumn Harvest");
        DiaryPageTest.diaryOf("13900000032", "Winter sleep");
        AppRun.signIn("13800000031", "secret31");

        // The words are lower case while the title is "Autumn Harvest", so the assertion needs the
        // match to ignore case.
        View diaries = search("harvest", 0).findViewById(R.id.search_mPager);
        View rv = AppRun.find(diaries, R.id.recyclerView);
        List<String> shown = AppRun.texts(rv);
        // Uses contains on each text, since a row's text may hold more than the title.
        assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.contains("Autumn Harvest")));
        assertFalse(shown.stream().anyMatch(t -> t.contains("Winter sleep")));

        View people = search("writer0032", 1).findViewById(R.id.search_mPager);
        List<String> users = AppRun.texts(people);
        assertTrue(users.toString(), users.contains("writer0032"));
        // The user from the other diary seeded in this test must not show up for a name that is
        // not theirs.
        assertFalse(users.contains("writer0031"));
    }

    @Test
    public void searchingNothingAsksForWords() throws Exception {
        // The input is two spaces, so blank-only input must get the same prompt as empty input.
        MainSearchActivity screen = search("  ", 0);
        assertEquals(screen.getString(R.string.please_input_search_content), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNewUserSearchAfterScrollingForMoreReplacesTheResults() throws Exception {
        DiaryServer server = AppRun.backend();
        synchronized (server.store) {
            String[][] people = {{"13986000001", "Quokka Keeper"}, {"13986000002", "Wombat Keeper"}};
            for (String[] p : people) {
                // Adds a user only if the mobile is missing from the store, so a rerun with the
                // same backend keeps one Quokka Keeper and one Wombat Keeper.
                if (server.store.byMobile(p[0]) == null) {
                    Store.User u = new Store.User();
                    // nextId gives the id that is both the user's userId and its key in users.
                    u.userId = server.store.nextId();
                    u.mobile = p[0];
                    u.userName = p[1];
                    server.store.users.put(u.userId, u);
                }
            }
        }
        MainSearchActivity screen = search("quokka", 1);
        View people = screen.findViewById(R.id.search_mPager);
        assertTrue(AppRun.texts(people).toString(), AppRun.texts(people).contains("Quokka Keeper"));
        // scrolled to the end of the list, which asks for the next page
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof SearchUserFragment) {
                // dragUp on the users list stands for scrolling to its end, which asks for the
                // next page of the quokka results before the new words are sent.
                AppRun.dragUp(f.getView().findViewById(R.id.recyclerView));
            }
        }

        EditText box = screen.findViewById(R.id.et_search);
        box.setText("wombat");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppRun.settle();
        // people is the same pager view read before, so its texts now show the list after the new
        // search. A Quokka row left over would mean old results outlived the new search.
        List<String> shown = AppRun.texts(people);
        assertTrue(shown.toString(), shown.contains("Wombat Keeper"));
        assertFalse(shown.toString(), shown.contains("Quokka Keeper"));
    }

    @Test
    public void retryingAfterAFailedLoadMoreShowsTheFoundUsersOnce() throws Exception {
        DiaryServer server = AppRun.backend();
        synchronized (server.store) {
            if (server.store.byMobile("13986000003") == null) {
                Store.User u = new Store.User();
                u.userId = server.store.nextId();
                u.mobile = "13986000003";
                u.userName = "Numbat Keeper";
                server.store.users.put(u.userId, u);
            }
        }
        // routes gives the backend's map from path to handler, so a change to it changes what the
        // app gets back while the test runs.
        java.util.Map<String, DiaryServer.Handler> all = AppRun.routes(server);
        String path = "memcenterlk/search/user.do";
        DiaryServer.Handler served = all.get(path);
        // the next page is refused, as a busy backend answers
        all.put(path, c -> "2".equals(c.get("page")) ? DiaryServer.fail("1", "busy") : served.handle(c));
        try {
            MainSearchActivity screen = search("numbat", 1);
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (f instanceof SearchUserFragment) {
                    AppRun.dragUp(f.getView().findViewById(R.id.recyclerView));
                    // Tapping empty_layout retries after the failed page. Numbat Keeper must then
                    // appear once, not once from the first page and again from the retry.
                    AppRun.tap(f.getView(), R.id.empty_layout);
                    List<String> shown = AppRun.texts(f.getView());
                    assertEquals(shown.toString(), 1, java.util.Collections.frequency(shown, "Numbat Keeper"));
                }
            }
        } finally {
            // Restored in finally, so a failed assertion still leaves the route as served for
            // later tests.
            all.put(path, served);
        }
    }

    @Test
    public void pullingToRefreshAFoundListAfterScrollingForMoreShowsItFromTheStart() throws Exception {
        DiaryServer server = AppRun.backend();
        synchronized (server.store) {
            // Seeds 25 users with zero-padded numbers. For example, i = 7 gives mobile 13953000007
            // and the name Bilby Keeper 07.
            for (int i = 1; i <= 25; i++) {
                String mobile = String.format("139530000%02d", i);
                if (server.store.byMobile(mobile) == null) {
                    Store.User u = new Store.User();
                    u.userId = server.store.nextId();
                    u.mobile = mobile;
                    u.userName = String.format("Bilby Keeper %02d", i);
                    server.store.users.put(u.userId, u);
                }
            }
        }
        MainSearchActivity screen = search("bilby", 1);
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof SearchUserFragment) {
                android.support.v7.widget.RecyclerView list = f.getView().findViewById(R.id.recyclerView);
                // scrolled to the end for the next page, then back to the top and pulled down
                list.scrollToPosition(list.getAdapter().getItemCount() - 1);
                AppRun.settle();
                AppRun.dragUp(list);
                // Bilby Keeper 21 is taken as the sign that the next page has arrived.
                assertTrue(AppRun.texts(list).toString(), AppRun.texts(list).contains("Bilby Keeper 21"));
                list.scrollToPosition(0);
                AppRun.settle();
                // pullDown is made at row 0. Bilby Keeper 01 must then be shown, so the refresh
                // starts again from the first page instead of keeping the scrolled-on state.
                AppRun.pullDown(list);
                List<String> shown = AppRun.texts(list);
                assertTrue(shown.toString(), shown.contains("Bilby Keeper 01"));
            }
        }
    }
}
