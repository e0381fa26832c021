/*
 * Covers the user's own materials screens: deleting owned sticker sets and kept backgrounds,
 * sorting fonts by dragging, and list loading when the backend refuses a refresh or drops a page.
 * Fixtures go straight into the signed-in user's Store.User under the store's lock before a screen
 * opens, so its first load sees them. font() builds a font entry, and touch() sends one
 * MotionEvent and settles. A swapped route is put back in finally.
 */
package com.evrovex.diary.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.evrovex.diary.AppRun;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.BgCollectManagerActivity;
import com.evrovex.diary.activity.BrandStickerManagerActivity;
import com.evrovex.diary.activity.FontSortActivity;
import com.evrovex.diary.db.DatabaseBusiness;
import com.evrovex.diary.db.MyFontTable;
import com.evrovex.diary.network.entity.MyFontListEntity;
import com.evrovex.diary.bean.common.MyFontListBean;

import diaryserver.DiaryServer;
import diaryserver.Store;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class MyStickersTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppRun.backend();
    }

    @Test
    public void myStickerSetsAreListedAndDeleted() throws Exception {
        // Both sets are owned before the manager launches, so its first list request returns them.
        String uid = AppRun.signIn("13800001351", "secret13");
        Store.User me = AppRun.backend().store.user(uid);
        synchronized (AppRun.backend().store) {
            me.owned.add("r1");
            me.owned.add("r2");
        }
        // the sticker sets manager, as the editor's sticker page opens it
        Activity manage = AppRun.launch(BrandStickerManagerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BrandStickerManagerActivity.class));
        View root = manage.getWindow().getDecorView();
        // the delete bar shows only while sets are listed
        AppRun.tap(root, R.id.rl_del);
        // With nothing selected, delete is refused with the no_select_sticker toast.
        assertEquals(manage.getString(R.string.no_select_sticker), ShadowToast.getTextOfLatestToast());

        // right_text marks every listed set, so the confirmed delete that follows removes both r1
        // and r2.
        AppRun.tap(root, R.id.right_text);
        AppRun.tap(root, R.id.rl_del);
        AppRun.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.confirm);
        assertEquals(manage.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());
        assertFalse(me.owned.contains("r1"));
        assertFalse(me.owned.contains("r2"));
        // The sets list path must appear among the calls the server has logged.
        assertTrue(AppRun.backend().calls().contains("diary/res/mem-brand/list"));
    }

    @Test
    public void myKeptBackgroundsAreListedAndDeleted() throws Exception {
        String uid = AppRun.signIn("13800001352", "secret13");
        Store.User me = AppRun.backend().store.user(uid);
        synchronized (AppRun.backend().store) {
            me.keptBgs.add("r3");
            me.keptBgs.add("r8");
        }
        // the manager, as the delete mark of the background page's kept tab opens it
        Activity manage = AppRun.launch(BgCollectManagerActivity.class,
                new Intent().setClass(RuntimeEnvironment.getApplication(), BgCollectManagerActivity.class));
        View root = manage.getWindow().getDecorView();
        AppRun.tap(root, R.id.rl_del);
        assertEquals(manage.getString(R.string.no_select_sticker), ShadowToast.getTextOfLatestToast());

        // the first kept background, picked and deleted
        AppRun.tap(root, R.id.ll_item);
        // Picking one background shows the count 1 in del_num's label.
        assertEquals("删除(1)", ((android.widget.TextView) manage.findViewById(R.id.del_num)).getText().toString());
        AppRun.tap(root, R.id.rl_del);
        AppRun.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.confirm);
        assertEquals(manage.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());
        // r3 was added first and is the one removed, leaving only r8.
        assertEquals("[r8]", me.keptBgs.toString());

        // all that is left, then nothing: the delete bar goes
        AppRun.tap(root, R.id.right_text);
        AppRun.tap(root, R.id.rl_del);
        AppRun.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.confirm);
        assertTrue(me.keptBgs.isEmpty());
        assertEquals(View.GONE, manage.findViewById(R.id.rl_del).getVisibility());
    }

    /**
     * Builds a downloaded font whose file name is its id plus .ttf: font("f1", "Round") gives name
     * f1.ttf, desc Round and an empty img.
     */
    private static MyFontListEntity.DataBean font(String fid, String desc) {
        MyFontListEntity.DataBean f = new MyFontListEntity.DataBean();
        f.fid = fid;
        f.name = fid + ".ttf";
        f.desc = desc;
        f.img = "";
        f.isDownload = true;
        return f;
    }

    /**
     * Down and event times are both now and the meta state is 0; settling after each event lets
     * the grid handle it before the next.
     */
    static void touch(View v, int action, float x, float y) {
        long now = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, action, x, y, 0));
        AppRun.settle();
    }

    @Test
    public void myFontsAreSortedByDraggingAndTheOrderIsKept() throws Exception {
        AppRun.signIn("13800001353", "secret13");
        java.util.ArrayList<MyFontListEntity.DataBean> mine = new java.util.ArrayList<>();
        mine.add(font("f1", "Round"));
        mine.add(font("f2", "Brush"));
        mine.add(font("f3", "Serif"));
        // the sort screen, as the text editor's font page opens it with my fonts
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FontSortActivity.class);
        intent.putExtra("fontlist", mine);
        Activity sort = AppRun.launch(FontSortActivity.class, intent);
        android.support.v7.widget.RecyclerView grid = sort.findViewById(R.id.recyclerview);
        // The grid lists the descs in the order the list was passed.
        assertEquals("[Round, Brush, Serif]", AppRun.texts(grid).toString());

        // press on the first font, hold it, drag it past the second, let go
        View first = grid.getChildAt(0);
        View second = grid.getChildAt(1);
        // y stays at the first row's vertical middle, so every event moves only sideways.
        float y = first.getTop() + first.getHeight() / 2f;
        touch(grid, android.view.MotionEvent.ACTION_DOWN, first.getLeft() + first.getWidth() / 2f, y);
        // The long click on the font's icon is the hold; the DOWN before it gives the grid an open
        // gesture for the moves to continue.
        first.findViewById(R.id.iv_font).performLongClick();
        AppRun.settle();
        // There are four moves, each a quarter of the span from the first row's left to the
        // second's right, measured past the first's middle. If the first spans 0 to 100 and the
        // second 100 to 200, x is 100, 150, 200 and 250.
        for (int step = 1; step <= 4; step++) {
            touch(grid, android.view.MotionEvent.ACTION_MOVE,
                    first.getLeft() + first.getWidth() / 2f + step * (second.getRight() - first.getLeft()) / 4f, y);
        }
        // The release lands 2 pixels inside the second row's right edge.
        touch(grid, android.view.MotionEvent.ACTION_UP, second.getRight() - 2, y);
        Thread.sleep(500);
        AppRun.settle();
        // Round and Brush have swapped; Serif stays last.
        assertEquals("[Brush, Round, Serif]", AppRun.texts(grid).toString());

        // kept for the editor's font list and in the database
        AppRun.tap(sort.getWindow().getDecorView(), R.id.back);
        // Going back reports RESULT_OK; the new order reaches the MyFontListBean singleton with f2
        // first, and the database holds three font rows.
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(sort).getResultCode());
        assertEquals("f2", MyFontListBean.getInstance().getData().get(0).fid);
        List<MyFontTable> rows = DatabaseBusiness.getMyFontList();
        assertEquals(3, rows.size());
    }

    /** Opens the screen, has the busy backend refuse its list once, and pulls the grid down. */
    private static View refusedRefresh(Class<? extends Activity> screen, String path) throws Exception {
        Activity manage = AppRun.launch(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
        View grid = manage.findViewById(R.id.recyclerView);
        DiaryServer.Handler served = AppRun.routes(AppRun.backend()).get(path);
        AppRun.routes(AppRun.backend()).put(path, c -> DiaryServer.bus("1", "busy"));
        try {
            AppRun.pullDown(grid);
        } finally {
            AppRun.routes(AppRun.backend()).put(path, served);
        }
        return grid;
    }

    @Test
    public void aRefreshOfTheKeptBackgroundsTheServerRefusesStopsSpinning() throws Exception {
        String uid = AppRun.signIn("13987000002", "secret13");
        synchronized (AppRun.backend().store) {
            AppRun.backend().store.user(uid).keptBgs.add("r3");
        }
        View grid = refusedRefresh(BgCollectManagerActivity.class, "res/bg/keep/list");
        // A leftover Refreshing... text would mean the header kept spinning after the refusal.
        assertFalse(AppRun.texts(grid).toString(), AppRun.texts(grid).contains("Refreshing..."));
    }

    @Test
    public void aRefreshOfMyStickerSetsTheServerRefusesStopsSpinning() throws Exception {
        String uid = AppRun.signIn("13987000003", "secret13");
        synchronized (AppRun.backend().store) {
            AppRun.backend().store.user(uid).owned.add("r1");
        }
        View grid = refusedRefresh(BrandStickerManagerActivity.class, "res/mem-brand/list");
        assertFalse(AppRun.texts(grid).toString(), AppRun.texts(grid).contains("Refreshing..."));
    }

    @Test
    @Config(qualifiers = "w360dp-h10000dp")
    public void myStickerSetsPastAFullFirstPageAreListedOnceEachAfterAFailedPageIsAskedAgain() throws Exception {
        AppRun.signIn("13987000004", "secret13");
        // a user with 201 sticker sets, the list served a page at a time
        List<Object> sets = new java.util.ArrayList<>();
        // 201 sets, more than a full first page, each with a distinct resCode from s1 to s201.
        for (int i = 1; i <= 201; i++) {
            java.util.Map<String, Object> set = new java.util.LinkedHashMap<>();
            set.put("resCode", "s" + i);
            set.put("title", "Set " + i);
            set.put("image", "");
            sets.add(set);
        }
        String path = "res/mem-brand/list";
        DiaryServer.Handler served = AppRun.routes(AppRun.backend()).get(path);
        // A one-element array lets the lambda flip the flag, since captured locals must be
        // effectively final.
        boolean[] dropped = {false};
        AppRun.routes(AppRun.backend()).put(path, c -> {
            // the second page fails once, as on a dropped connection
            if ("2".equals(c.get("page")) && !dropped[0]) {
                dropped[0] = true;
                throw new java.io.IOException("connection reset");
            }
            // page slices the sets for the request c.
            return DiaryServer.bus("0", "ok", "resList", DiaryServer.page(sets, c));
        });
        try {
            BrandStickerManagerActivity manage = AppRun.launch(BrandStickerManagerActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), BrandStickerManagerActivity.class));
            android.support.v7.widget.RecyclerView grid = manage.findViewById(R.id.recyclerView);
            // a drag up at the grid's end asks for the next page, and again after it failed
            AppRun.dragUp(grid);
            AppRun.dragUp(grid);
            // Exactly 201 entries with s201 at index 200: a page listed twice would give more, a
            // lost one fewer.
            assertEquals(201, manage.getListData().size());
            assertEquals("s201", manage.getListData().get(200).id);
        } finally {
            AppRun.routes(AppRun.backend()).put(path, served);
        }
    }
}
