/*
 * Robolectric tests drive the editor's sticker page against a backend reached through
 * AppRun.backend(). Each test signs in with its own phone number, and several then edit or check
 * that user's record in the backend store. A test usually launches the page through stickerPage(),
 * taps views with AppRun helpers, and follows the activity the tap started. It then checks both
 * the screen and the stored user data. The last two tests swap a route handler for one answering
 * "busy" and put the saved handler back in a finally block, so later tests get the usual
 * responses.
 */
package com.evrovex.diary.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.evrovex.diary.AppRun;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.DiaryStickerNewActivity;
import com.evrovex.diary.activity.SearchMaterialActivity;
import com.evrovex.diary.activity.StickerManagerActivity;
import com.evrovex.diary.activity.StickerPackSortActivity;
import com.evrovex.diary.bean.HandpickDetailBean;
import com.evrovex.diary.db.DatabaseBusiness;
import com.evrovex.diary.db.DiaryStickerTable;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import diaryserver.DiaryServer;
import diaryserver.Store;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The editor's sticker page: searching stickers, keeping one, sorting and removing packs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class StickerPageTest {

    @BeforeClass
    public static void backend() throws Exception {
        // Runs once before any test, so whatever AppRun.backend() prepares is in place before the
        // first sign-in; the tests call it again to reach its store and routes.
        AppRun.backend();
    }

    /** The sticker page, as the editor's sticker tab opens it. */
    private static Activity stickerPage() {
        Activity page = AppRun.launch(DiaryStickerNewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DiaryStickerNewActivity.class));
        // Settles at most 10 rounds, stopping once a view with id iv_sticker is in the window; if
        // none shows up, the page is still returned, and later find calls may come back null.
        for (int i = 0; i < 10 && AppRun.find(page.getWindow().getDecorView(), R.id.iv_sticker) == null; i++) {
            AppRun.settle();
        }
        return page;
    }

    @Test
    public void aSearchFromTheStickerPageListsMatchingStickers() throws Exception {
        AppRun.signIn("13800001361", "secret13");
        Activity page = stickerPage();
        AppRun.tap(page.getWindow().getDecorView(), R.id.img_sticker_search);
        // follow returns the activity that the tap on the search icon started from the sticker
        // page.
        Activity search = AppRun.follow(page);
        assertEquals(SearchMaterialActivity.class, search.getClass());
        EditText box = search.findViewById(R.id.et_search);
        box.setText("flower");
        // The keyboard's search action runs the search here, not a button, and settle lets the
        // response reach the list.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppRun.settle();
        RecyclerView found = search.findViewById(R.id.recycler_search_result);
        List<String> names = new ArrayList<>();
        // Every adapter item is cast to HandpickDetailBean, so an item of any other type fails the
        // test with a cast error.
        for (Object item : ((MultiTypeAdapter) found.getAdapter()).getItems()) {
            names.add(((HandpickDetailBean) item).getName());
        }
        assertEquals("[Flower stickers]", names.toString());
        // Besides the adapter holding one item, exactly one row must be laid out.
        assertEquals(1, found.getChildCount());
    }

    @Test
    public void aKeptStickerShowsAmongTheKeptOnes() throws Exception {
        String uid = AppRun.signIn("13800001362", "secret13");
        // me is the backend's own user record, so its keptPasters shows what the page sent for the
        // long press.
        Store.User me = AppRun.backend().store.user(uid);
        Activity page = stickerPage();
        // a long press on the first pack's sticker keeps it
        AppRun.find(page.getWindow().getDecorView(), R.id.iv_sticker).performLongClick();
        AppRun.settle();
        assertEquals("[r1]", me.keptPasters.toString());
        AppRun.tap(page.getWindow().getDecorView(), R.id.img_sticker_collect);
        // The delete icon on the kept tab opens the sticker manager, which follow returns next.
        AppRun.tap(page.getWindow().getDecorView(), R.id.img_delete);
        Activity manage = AppRun.follow(page);
        assertEquals(StickerManagerActivity.class, manage.getClass());
        assertEquals(1, ((StickerManagerActivity) manage).getListData().size());
        assertEquals("r1", ((StickerManagerActivity) manage).getListData().get(0).id);
        // The manager must show its rl_del view straight after opening from the delete icon.
        assertEquals(View.VISIBLE, manage.findViewById(R.id.rl_del).getVisibility());
    }

    /** The pack titles the sort screen shows, in order. */
    private static String packs(Activity sort) {
        List<String> titles = new ArrayList<>();
        RecyclerView grid = sort.findViewById(R.id.recyclerview);
        // Titles come from laid-out child views rather than the adapter, so what is counted
        // depends on the screen size fixed by the Config qualifiers.
        for (int i = 0; i < grid.getChildCount(); i++) {
            titles.add(((TextView) grid.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
        }
        return titles.toString();
    }

    @Test
    public void stickerPacksAreReorderedAndOneRemoved() throws Exception {
        String uid = AppRun.signIn("13800001363", "secret13");
        Store.User me = AppRun.backend().store.user(uid);
        Activity page = stickerPage();
        AppRun.tap(page.getWindow().getDecorView(), R.id.img_sticker_settings);
        Activity sort = AppRun.follow(page);
        assertEquals(StickerPackSortActivity.class, sort.getClass());
        assertEquals("[Cat stickers, Flower stickers, Star stickers]", packs(sort));

        // press on the first pack, hold it, drag it past the second, let go; then delete the third
        RecyclerView grid = sort.findViewById(R.id.recyclerview);
        View first = grid.getChildAt(0);
        View second = grid.getChildAt(1);
        // Every touch uses the first pack's vertical centre, so the drag runs only sideways.
        float y = first.getTop() + first.getHeight() / 2f;
        MyStickersTest.touch(grid, MotionEvent.ACTION_DOWN, first.getLeft() + first.getWidth() / 2f, y);
        // The long click comes after the down event so the drag starts from a pressed position.
        first.findViewById(R.id.iv_sticker).performLongClick();
        AppRun.settle();
        // Four moves each step a quarter of the span from the first's left edge to the second's
        // right edge; with first left 0, width 100 and second right 200, x is 100, 150, 200 and
        // 250.
        for (int step = 1; step <= 4; step++) {
            MyStickersTest.touch(grid, MotionEvent.ACTION_MOVE,
                    first.getLeft() + first.getWidth() / 2f + step * (second.getRight() - first.getLeft()) / 4f, y);
        }
        // Released 2 pixels inside the second pack's right edge, past its centre.
        MyStickersTest.touch(grid, MotionEvent.ACTION_UP, second.getRight() - 2, y);
        // Half a second of real time, then a settle, before the new order is read.
        Thread.sleep(500);
        AppRun.settle();
        assertEquals("[Flower stickers, Cat stickers, Star stickers]", packs(sort));
        AppRun.tap(grid.getChildAt(2), R.id.ic_delete);
        AppRun.tap(sort.getWindow().getDecorView(), R.id.tv_complete);
        // Cat is p1, as the brand-tab test also uses, so this reads Flower (p2) then Cat, with the
        // deleted Star pack left out.
        assertEquals("[p2, p1]", me.packOrder.toString());

        // the sticker page opened again shows them so
        Activity again = stickerPage();
        AppRun.tap(again.getWindow().getDecorView(), R.id.img_sticker_settings);
        assertEquals("[Flower stickers, Cat stickers]", packs(AppRun.follow(again)));
    }

    @Test
    public void aKeptStickerDownloadedAfterAnotherIsStoredToo() throws Exception {
        String uid = AppRun.signIn("13800001364", "secret13");
        Store.User me = AppRun.backend().store.user(uid);
        // the first pack's sticker is downloaded from the sticker page and stored
        Activity page = stickerPage();
        // Tapping a pack's sticker downloads it and closes the page, as the next check requires.
        AppRun.tap(page.getWindow().getDecorView(), R.id.iv_sticker);
        assertTrue(page.isFinishing());
        // The store is locked while the test edits the user's kept list directly.
        synchronized (AppRun.backend().store) {
            me.keptPasters.add("r33");
        }
        // then the kept one is downloaded from the kept stickers
        Activity again = stickerPage();
        AppRun.tap(again.getWindow().getDecorView(), R.id.img_sticker_collect);
        // The tap is aimed inside frame_collect so it hits the kept grid's sticker and not a pack
        // sticker with the same id.
        AppRun.tap(again.findViewById(R.id.frame_collect), R.id.iv_sticker);
        assertTrue(again.isFinishing());
        List<String> stored = new ArrayList<>();
        // Reads the local database, where both the pack sticker r1 and the kept r33 must now be
        // saved; the failure message prints every stored id.
        for (DiaryStickerTable pack : DatabaseBusiness.getMyStickerList()) {
            for (int i = 0; i < pack.diaryStickerItemArrayList.size(); i++) {
                stored.add(pack.diaryStickerItemArrayList.get(i).id);
            }
        }
        assertTrue(stored.toString(), stored.contains("r1") && stored.contains("r33"));
    }

    @Test
    public void aRefreshOfTheKeptStickersTheServerRefusesStopsSpinning() throws Exception {
        String uid = AppRun.signIn("13987000001", "secret13");
        synchronized (AppRun.backend().store) {
            // One kept sticker gives the manager a list to refresh.
            AppRun.backend().store.user(uid).keptPasters.add("r1");
        }
        Activity manage = AppRun.launch(StickerManagerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StickerManagerActivity.class));
        View grid = manage.findViewById(R.id.recyclerView);
        // the backend, busy, refuses the list once
        String path = "res/paster/keep/list";
        // The original handler is kept so the finally block can restore it even if the pull fails.
        DiaryServer.Handler served = AppRun.routes(AppRun.backend()).get(path);
        // For the duration of the pull, the list route answers with code "1" and message "busy".
        AppRun.routes(AppRun.backend()).put(path, c -> DiaryServer.bus("1", "busy"));
        try {
            AppRun.pullDown(grid);
        } finally {
            AppRun.routes(AppRun.backend()).put(path, served);
        }
        // If the header still showed "Refreshing...", the refused refresh would have left it
        // spinning.
        assertFalse(AppRun.texts(grid).toString(), AppRun.texts(grid).contains("Refreshing..."));
    }

    @Test
    public void aBrandStickerTabTheServerRefusesStopsLoadingAndRefreshing() throws Exception {
        AppRun.signIn("13951000001", "secret13");
        // the sticker page's one tab is a brand's, and the backend, busy, refuses its stickers
        java.util.Map<String, Object> tab = new java.util.LinkedHashMap<>();
        tab.put("resCode", "p1");
        tab.put("resType", "brand");
        tab.put("title", "Cat stickers");
        java.util.Map<String, DiaryServer.Handler> routes = AppRun.routes(AppRun.backend());
        DiaryServer.Handler tabs = routes.get("res/paster/pack/list");
        DiaryServer.Handler stickers = routes.get("res/brand/paster");
        routes.put("res/paster/pack/list", c -> DiaryServer.bus("0", "ok", "resList", java.util.Collections.singletonList(tab)));
        routes.put("res/brand/paster", c -> DiaryServer.bus("1", "busy"));
        try {
            DiaryStickerNewActivity page = AppRun.launch(DiaryStickerNewActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), DiaryStickerNewActivity.class));
            AppRun.settle();
            View brand = page.getSupportFragmentManager().findFragmentById(R.id.frame_sticker).getView();
            // After the refused sticker request, the loading placeholder text must be gone from
            // the fragment.
            assertFalse(AppRun.texts(brand).toString(), AppRun.texts(brand).contains(page.getString(R.string.empty_layout_loading)));
            SmartRefreshLayout refresh = brand.findViewById(R.id.refresh_layout);
            // autoRefresh returns true only when a refresh can start, so this first call must
            // succeed.
            assertTrue(refresh.autoRefresh());
            AppRun.settle();
            // the refused refresh has ended, so the list can be pulled again
            assertTrue(refresh.autoRefresh());
        } finally {
            // Both saved handlers go back whether or not the assertions passed.
            routes.put("res/paster/pack/list", tabs);
            routes.put("res/brand/paster", stickers);
        }
    }
}
