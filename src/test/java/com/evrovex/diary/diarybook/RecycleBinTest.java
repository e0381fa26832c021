/*
 * Tests the recycle-bin screens under Robolectric against a diary server whose store the tests
 * read and write directly. Each test signs in its own account and seeds books and diaries straight
 * into server.store. It then reaches the bin through the settings screen (bin) or a binned diary's
 * own page (page), and taps views by id. Assertions read the latest toast, whether the activity is
 * finishing, and which of store.diaries and store.recycled holds the diary's id. Seeding and
 * direct removals lock server.store, the same object the assertions later read.
 */
package com.evrovex.diary.diarybook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.evrovex.diary.AppRun;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.RecycleBinActivity;
import com.evrovex.diary.activity.RecycleDiaryActivity;
import com.evrovex.diary.activity.SettingActivity;
import com.evrovex.diary.application.DiaryApplication;

import diaryserver.DiaryServer;
import diaryserver.Store;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RecycleBinTest {

    /**
     * JUnit runs this once before any test in the class. Each test still calls AppRun.backend
     * itself to get the DiaryServer it seeds and checks.
     */
    @BeforeClass
    public static void backend() throws Exception {
        AppRun.backend();
    }

    /**
     * Runs DiaryBookTest.newProcess before every test, ahead of that test's own sign-in and
     * seeding.
     */
    @Before
    public void start() throws Exception {
        DiaryBookTest.newProcess();
    }

    /**
     * Opens the bin the way a user does: launch the settings screen, tap its bin row, then follow
     * the activity that tap started. The class check fails the test at once if the tap led
     * anywhere else.
     */
    private static Activity bin() throws Exception {
        Activity settings = AppRun.launch(SettingActivity.class, new Intent(DiaryApplication.getContext(), SettingActivity.class));
        AppRun.tap(settings.getWindow().getDecorView(), R.id.bin_layout);
        Activity bin = AppRun.follow(settings);
        assertEquals(RecycleBinActivity.class, bin.getClass());
        return bin;
    }

    /**
     * The confirm dialog is taken as the latest dialog right after the delete tap, before anything
     * else can open one. The diary must leave store.diaries, appear in store.recycled under the
     * same id, and show its title in a bin opened afterwards.
     */
    @Test
    public void deletingADiaryMovesItToTheRecycleBin() throws Exception {
        DiaryServer server = AppRun.backend();
        String uid = AppRun.signIn("13900000301", "secret1");
        Store.Book b = DiaryBookTest.book(server, uid, "Travel", "1");
        Store.Diary d = DiaryBookTest.diary(server, uid, b, "Beach day");
        Activity page = DiaryBookTest.firstDiaryPage(uid);

        AppRun.tap(page.getWindow().getDecorView(), R.id.del_layout);
        Dialog confirm = ShadowDialog.getLatestDialog();
        AppRun.tap(confirm.getWindow().getDecorView(), R.id.confirm);

        assertEquals(page.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());
        assertFalse(server.store.diaries.containsKey(d.id));
        assertTrue(server.store.recycled.containsKey(d.id));
        assertTrue(AppRun.texts(bin().getWindow().getDecorView()).contains("Beach day"));
    }

    /** A diary the user deleted earlier, now in the recycle bin. */
    private static Store.Diary recycled(DiaryServer server, String uid, String title) {
        // Holding the store lock keeps nextId and the put into recycled together. Only id, owner
        // and title are set here; no albumId is given, so the binned diary is tied to no book.
        synchronized (server.store) {
            Store.Diary d = new Store.Diary();
            d.id = server.store.nextId();
            d.userId = uid;
            d.title = title;
            server.store.recycled.put(d.id, d);
            return d;
        }
    }

    /**
     * Two diaries are binned so the test can tell that restoring one leaves the other in place.
     * With "Travel" as the user's one book, confirming the book dialog must set the restored
     * diary's albumId to b.id.
     */
    @Test
    public void restoresAChosenDiaryIntoABook() throws Exception {
        DiaryServer server = AppRun.backend();
        String uid = AppRun.signIn("13900000302", "secret1");
        Store.Book b = DiaryBookTest.book(server, uid, "Travel", "1");
        Store.Diary d = recycled(server, uid, "Beach day");
        Store.Diary kept = recycled(server, uid, "Old town");
        Activity bin = bin();
        assertTrue(AppRun.texts(bin.getWindow().getDecorView()).contains("Beach day"));

        // right_text is tapped before a row is touched. After it, tapping a row's content_layout
        // chooses that diary instead of opening its page, which page relies on.
        AppRun.tap(bin.getWindow().getDecorView(), R.id.right_text);
        RecyclerView list = bin.findViewById(R.id.recycle_list);
        // AppRun.row picks the list row showing this title, so the choice lands on "Beach day" and
        // not "Old town".
        AppRun.tap(AppRun.row(list, "Beach day"), R.id.content_layout);
        AppRun.tap(bin.getWindow().getDecorView(), R.id.edit_layout);
        Dialog books = ShadowDialog.getLatestDialog();
        AppRun.tap(books.getWindow().getDecorView(), R.id.tv_confirm);

        assertEquals(bin.getString(R.string.operation_success), ShadowToast.getTextOfLatestToast());
        assertEquals(b.id, server.store.diaries.get(d.id).albumId);
        assertFalse(server.store.recycled.containsKey(d.id));
        assertTrue(server.store.recycled.containsKey(kept.id));
        // The same bin window is read again without reopening it, so the list itself must have
        // dropped the restored row.
        java.util.List<String> shown = AppRun.texts(bin.getWindow().getDecorView());
        assertFalse(shown.contains("Beach day"));
        assertTrue(shown.contains("Old town"));
    }

    /**
     * With the bin in choosing mode but no row chosen, restore (edit_layout) and delete
     * (del_layout) each show please_choose_diary. The diary stays in store.recycled.
     */
    @Test
    public void restoringOrDeletingNeedsAChosenDiary() throws Exception {
        DiaryServer server = AppRun.backend();
        String uid = AppRun.signIn("13900000303", "secret1");
        DiaryBookTest.book(server, uid, "Travel", "1");
        Store.Diary d = recycled(server, uid, "Beach day");
        Activity bin = bin();
        AppRun.tap(bin.getWindow().getDecorView(), R.id.right_text);

        AppRun.tap(bin.getWindow().getDecorView(), R.id.edit_layout);
        assertEquals(bin.getString(R.string.please_choose_diary), ShadowToast.getTextOfLatestToast());
        AppRun.tap(bin.getWindow().getDecorView(), R.id.del_layout);
        assertEquals(bin.getString(R.string.please_choose_diary), ShadowToast.getTextOfLatestToast());
        assertTrue(server.store.recycled.containsKey(d.id));
    }

    /** The page of a diary in the recycle bin, opened by tapping its row in the bin. */
    private static Activity page(String title) throws Exception {
        // Unlike the choosing flow, there is no right_text tap here, so the row tap starts
        // RecycleDiaryActivity and follow picks it up.
        Activity bin = bin();
        RecyclerView list = bin.findViewById(R.id.recycle_list);
        AppRun.tap(AppRun.row(list, title), R.id.content_layout);
        Activity page = AppRun.follow(bin);
        assertEquals(RecycleDiaryActivity.class, page.getClass());
        return page;
    }

    /**
     * Deleting from the page removes the diary from both maps, shows operation_success and
     * finishes the page.
     */
    @Test
    public void deletesADiaryForGoodFromItsPage() throws Exception {
        DiaryServer server = AppRun.backend();
        String uid = AppRun.signIn("13900000304", "secret1");
        DiaryBookTest.book(server, uid, "Travel", "1");
        Store.Diary d = recycled(server, uid, "Beach day");
        Activity page = page("Beach day");

        AppRun.tap(page.getWindow().getDecorView(), R.id.del_layout);
        AppRun.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.confirm);

        assertEquals(page.getString(R.string.operation_success), ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
        assertFalse(server.store.recycled.containsKey(d.id));
        assertFalse(server.store.diaries.containsKey(d.id));
    }

    /**
     * recovery_layout opens the book dialog. Confirming with tv_confirm puts the diary into
     * "Travel", the user's one book, and takes it out of the bin.
     */
    @Test
    public void restoresADiaryFromItsPage() throws Exception {
        DiaryServer server = AppRun.backend();
        String uid = AppRun.signIn("13900000305", "secret1");
        Store.Book b = DiaryBookTest.book(server, uid, "Travel", "1");
        Store.Diary d = recycled(server, uid, "Beach day");
        Activity page = page("Beach day");

        AppRun.tap(page.getWindow().getDecorView(), R.id.recovery_layout);
        AppRun.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_confirm);

        assertEquals(page.getString(R.string.operation_success), ShadowToast.getTextOfLatestToast());
        assertEquals(b.id, server.store.diaries.get(d.id).albumId);
        assertFalse(server.store.recycled.containsKey(d.id));
    }

    /**
     * No book is seeded. The diary is pulled from recycled after its page has opened, so the
     * delete request finds nothing. The test expects operation_fail and a page that stays open.
     */
    @Test
    public void aDiaryNoLongerInTheBinIsNotDeletedTwice() throws Exception {
        DiaryServer server = AppRun.backend();
        String uid = AppRun.signIn("13900000306", "secret1");
        Store.Diary d = recycled(server, uid, "Beach day");
        Activity page = page("Beach day");
        // The removal takes the same store lock used when the diary was seeded.
        synchronized (server.store) {
            server.store.recycled.remove(d.id);
        }

        AppRun.tap(page.getWindow().getDecorView(), R.id.del_layout);
        AppRun.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.confirm);

        assertEquals(page.getString(R.string.operation_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
    }
}
