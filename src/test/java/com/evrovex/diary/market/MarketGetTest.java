/*
 * Checks the market screen, MarketNewActivity: browsing its kind tabs, getting a sticker set free,
 * search with a blank query, history and overlapping requests, a kind the server adds, and the
 * banner's timed paging. stickers() opens the market, and item() with its recursive helper
 * holder() finds a visible view by id that shows a given text. Both helpers are package-level, so
 * the other market tests reuse them. A test that changes the server's catalog puts the original
 * back in finally.
 */
package com.evrovex.diary.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.evrovex.diary.AppRun;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.MarketBrandDetailActivity;
import com.evrovex.diary.activity.shop.MarketNewActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import diaryserver.DiaryServer;
import diaryserver.Store;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/**
 * The fixed 360x780dp screen keeps the same rows laid out in each test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class MarketGetTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppRun.backend();
    }

    /** The market as the app's market link opens it on the stickers tab (id 1). */
    static Activity stickers() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MarketNewActivity.class);
        intent.putExtra("id", 1);
        return AppRun.launch(MarketNewActivity.class, intent);
    }

    /** The shown view with the given id that holds a TextView with this text. */
    static View item(View root, String text, int id) {
        // The failure message lists every text under root, showing what was there instead.
        View found = holder(root, text, id);
        if (found == null) {
            throw new AssertionError("no item " + text + " in " + AppRun.texts(root));
        }
        return found;
    }

    /**
     * Searches depth-first in child order: a view that is not VISIBLE is dropped with its whole
     * subtree, a matching view returns before its children are searched, and the first match wins.
     * Only visibility is checked, so a VISIBLE view scrolled away or on a pager's neighbour page
     * can still match. A match means one of the texts AppRun.texts gives for the view equals text.
     */
    private static View holder(View v, String text, int id) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v.getId() == id && AppRun.texts(v).contains(text)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = holder(((ViewGroup) v).getChildAt(i), text, id);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    @Test
    public void browseByKind() throws Exception {
        AppRun.signIn("13800001303", "secret13");
        Activity market = stickers();
        ViewPager pager = market.findViewById(R.id.mPager);
        // The message argument shows the pager's texts when the check fails.
        assertTrue(AppRun.texts(pager).toString(), AppRun.texts(pager).contains("Cat stickers"));
        assertEquals("Fonts", pager.getAdapter().getPageTitle(4));
        // Selecting a page and settling lets its list load before its texts are read.
        pager.setCurrentItem(4);
        AppRun.settle();
        assertTrue(AppRun.texts(pager).toString(), AppRun.texts(pager).contains("Rounded handwriting"));
        assertEquals("Templates", pager.getAdapter().getPageTitle(5));
        pager.setCurrentItem(5);
        AppRun.settle();
        assertTrue(AppRun.texts(pager).toString(), AppRun.texts(pager).contains("Travel template"));
    }

    @Test
    public void openAStickerSetAndGetItFree() throws Exception {
        String uid = AppRun.signIn("13800001301", "secret13");
        Activity market = stickers();
        View root = market.getWindow().getDecorView();

        item(root, "Cat stickers", R.id.rl_item).performClick();
        AppRun.settle();
        Activity detail = AppRun.follow(market);
        assertEquals(MarketBrandDetailActivity.class, detail.getClass());
        View d = detail.getWindow().getDecorView();
        assertTrue(AppRun.texts(d).toString(), AppRun.texts(d).contains("A cat in three moods"));

        // The same User object is read before and after the tap, so the later check sees the owned
        // set as the backend changed it.
        Store.User me = AppRun.backend().store.user(uid);
        assertFalse(me.owned.contains("r1"));
        AppRun.tap(d, R.id.rl_buy);
        assertTrue(me.owned.contains("r1"));
    }

    @Test
    public void searchFindsByNameAndBlankIsRefused() throws Exception {
        AppRun.signIn("13800001302", "secret13");
        Activity market = stickers();
        View root = market.getWindow().getDecorView();
        EditText box = market.findViewById(R.id.et_search);
        AppRun.tap(root, R.id.ll_search);
        // Two spaces count as blank: the search is refused with the please_input_search_content
        // toast.
        box.setText("  ");
        // onEditorAction with IME_ACTION_SEARCH acts as pressing the keyboard's search key.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppRun.settle();
        assertEquals(market.getString(R.string.please_input_search_content), ShadowToast.getTextOfLatestToast());

        box.setText("flower");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppRun.settle();
        List<String> shown = AppRun.texts(market.findViewById(R.id.search_mPager));
        assertTrue(shown.toString(), shown.contains("Flower stickers"));
        // The results hold only matches: Cat stickers, shown on the stickers tab, must not appear.
        assertFalse(shown.toString(), shown.contains("Cat stickers"));
    }

    @Test
    public void aSearchShowsInTheHistoryWhenSearchingAgain() throws Exception {
        AppRun.signIn("13961000001", "secret13");
        Activity market = stickers();
        View root = market.getWindow().getDecorView();
        EditText box = market.findViewById(R.id.et_search);
        AppRun.tap(root, R.id.ll_search);
        box.setText("flower");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppRun.settle();
        // Cancelling and reopening the search shows the history list, which must now hold the
        // earlier query.
        AppRun.tap(root, R.id.tv_cancel);
        AppRun.tap(root, R.id.ll_search);
        List<String> history = AppRun.texts(market.findViewById(R.id.rl_history_search));
        assertTrue(history.toString(), history.contains("flower"));
    }

    @Test
    public void aSearchMadeWhileAnotherLoadsShowsItsOwnResults() throws Exception {
        AppRun.signIn("13965000001", "secret13");
        Activity market = stickers();
        EditText box = market.findViewById(R.id.et_search);
        AppRun.tap(market.getWindow().getDecorView(), R.id.ll_search);
        box.setText("cat");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppRun.settle();
        // the second search is made before the first one's results arrive
        box.setText("star");
        // With no settle in between, the star and flower searches are pending together; the two
        // settles let both answers arrive, and only the last query's results may be shown.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        box.setText("flower");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppRun.settle();
        AppRun.settle();
        List<String> shown = AppRun.texts(market.findViewById(R.id.search_mPager));
        assertTrue(shown.toString(), shown.contains("Flower stickers"));
        assertFalse(shown.toString(), shown.contains("Star stickers"));
    }

    @Test
    public void aKindTheAppDoesNotKnowShowsAsAnEmptyTab() throws Exception {
        DiaryServer server = AppRun.backend();
        AppRun.signIn("13800001304", "secret13");
        // The original shopCates element is kept for the finally block; the copy gets one more
        // kind, washi, appended at its end.
        JsonElement kept = server.catalog.get("shopCates");
        JsonArray cates = new JsonArray();
        cates.addAll(kept.getAsJsonArray());
        JsonObject added = new JsonObject();
        added.addProperty("cate", "washi");
        added.addProperty("cateName", "Washi");
        cates.add(added);
        server.catalog.add("shopCates", cates);
        try {
            Activity market = stickers();
            ViewPager pager = market.findViewById(R.id.mPager);
            // The added kind comes last, so its tab index is the adapter count minus one.
            int last = pager.getAdapter().getCount() - 1;
            assertEquals("Washi", pager.getAdapter().getPageTitle(last));
            pager.setCurrentItem(last);
            AppRun.settle();
            // Staying on that index after settling shows the unknown kind opened as a tab.
            assertEquals(last, pager.getCurrentItem());
        } finally {
            server.catalog.add("shopCates", kept);
        }
    }

    @Test
    public void theBannerPlaysOnAndItsDotShowsTheShownBanner() throws Exception {
        AppRun.signIn("13972000001", "secret13");
        ViewGroup banner = stickers().findViewById(R.id.shopBannerView);
        // Child 0 of the banner view is its pager and child 1 the row of dots.
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        ViewGroup dots = (ViewGroup) banner.getChildAt(1);
        // from the first banner, as when the banner got its data: the screen's settling may have
        // played it on already
        pager.setCurrentItem(1, false);
        int page = pager.getCurrentItem();
        // Advancing the main looper's clock by three seconds runs the banner's timed step, moving
        // it one page on.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(page + 1, pager.getCurrentItem());
        // two banners: pages 1 and 3 show the first, page 2 the second
        for (int i = 0; i < 2; i++) {
            // The selected dot is (page - 1) % 2: after moving from page 1 to 2, (2 - 1) % 2 = 1,
            // so only the second dot is selected; on page 3 it would be 0.
            assertEquals(i == (pager.getCurrentItem() - 1) % 2, dots.getChildAt(i).isSelected());
        }
    }
}
