/*
 * Drives the user's own diary-book pages under Robolectric against the in-process DiaryServer. The
 * tests cover creating, renaming, re-covering and deleting books, opening secret books, and
 * listing, searching, editing, moving and deleting diaries, plus how a diary's picture slices
 * show. The static helpers seed the server store directly (book, diary) and build the screens
 * (books, openBook, firstDiaryPage, contents); DiaryBookLockTest reuses newProcess, books and
 * book. Each test walks the screens with AppRun.tap and AppRun.follow. It then checks toasts, the
 * texts on screen and the seeded store objects, which the app's saves change in place.
 */
package com.evrovex.diary.diarybook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.evrovex.diary.AppRun;
import com.evrovex.diary.DeviceMedia;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.ChooseCoverActivity;
import com.evrovex.diary.activity.DiaryBookCoverActivity;
import com.evrovex.diary.activity.DiaryBookDetailActivity;
import com.evrovex.diary.activity.DiaryBookSetting;
import com.evrovex.diary.activity.EditDiaryBookNameActivity;
import com.evrovex.diary.activity.EditDiaryInfoActivity;
import com.evrovex.diary.activity.MuluActivity;
import com.evrovex.diary.activity.MyDiarySecondActivity;
import com.evrovex.diary.fragment.DiaryBookChildFragment;
import com.evrovex.diary.utils.rx.RxBus;

import diaryserver.DiaryServer;
import diaryserver.Store;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DiaryBookTest {

    @BeforeClass
    public static void backend() throws Exception {
        // Brings the backend up before any test of the class; the tests reach the server again
        // through AppRun.backend().
        AppRun.backend();
    }

    @Before
    public void start() throws Exception {
        newProcess();
    }

    /**
     * A new process for each test: screens of an earlier test that still listen on the app's
     * static event bus would otherwise answer this test's events.
     */
    static void newProcess() throws Exception {
        // Reflection is needed because sInstance is private. Setting it with a null target is how
        // a static field is written, and that drops the bus instance the earlier screens used.
        java.lang.reflect.Field bus = RxBus.class.getDeclaredField("sInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** The user centre's own diary-book page, as DiaryBookFragment makes it for the signed-in user. */
    static FragmentActivity books(String uid) {
        // setup() creates, starts and resumes a bare FragmentActivity to host the list fragment,
        // so the page is tested without any screen around it.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, DiaryBookChildFragment.newInstance(uid, true)).commitNow();
        AppRun.settle();
        return host;
    }

    /** A book the user made earlier. */
    public static Store.Book book(DiaryServer server, String uid, String name, String isPublic) {
        // Holds the store's lock while taking an id and adding the book, so both steps happen
        // together for any other code that locks the same store.
        synchronized (server.store) {
            Store.Book b = new Store.Book();
            b.id = server.store.nextId();
            b.userId = uid;
            b.name = name;
            // Fixed cover values for every seeded book; changesTheCoverOfABook checks that a save
            // replaces them.
            b.coverName = "Kraft";
            b.coverCode = "cover1";
            // isPublic is a string, with 1 for public and 0 for secret, as the secret-book tests
            // use it.
            b.isPublic = isPublic;
            server.store.books.put(b.id, b);
            return b;
        }
    }

    /** Types a name on the name screen the setting screen opened, saves it and hands it back. */
    static void rename(Activity setting, String name) throws Exception {
        AppRun.tap(setting.getWindow().getDecorView(), R.id.ll_diary_book_name);
        // The name screen is started for a result, and Robolectric doesn't hand that result back
        // on its own. So the start request is taken here, and its intent is fed later, with the
        // name screen's result code and intent, into receiveResult.
        ShadowActivity.IntentForResult asked = shadowOf(setting).getNextStartedActivityForResult();
        Activity edit = AppRun.follow(setting);
        assertEquals(EditDiaryBookNameActivity.class, edit.getClass());
        ((EditText) edit.findViewById(R.id.et_name)).setText(name);
        AppRun.tap(edit.getWindow().getDecorView(), R.id.right_text);
        assertTrue(edit.isFinishing());
        shadowOf(setting).receiveResult(asked.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        AppRun.settle();
    }

    /**
     * A new book starts on the Kraft cover. After renaming and saving, add_success shows and the
     * screen closes. The user's first server book then has the typed name, cover1 and isPublic 1,
     * and the list page shows it.
     */
    @Test
    public void createsABookWithTheNameTyped() throws Exception {
        DiaryServer server = AppRun.backend();
        String uid = AppRun.signIn("13900000201", "secret1");
        FragmentActivity host = books(uid);
        AppRun.tap(host.getWindow().getDecorView(), R.id.add_book_layout);
        Activity setting = AppRun.follow(host);
        assertEquals(DiaryBookSetting.class, setting.getClass());
        assertEquals("Kraft", ((TextView) setting.findViewById(R.id.tv_diary_book_cover_name)).getText().toString());

        rename(setting, "Trips");
        AppRun.tap(setting.getWindow().getDecorView(), R.id.ll_save);

        assertEquals(setting.getString(R.string.add_success), ShadowToast.getTextOfLatestToast());
        assertTrue(setting.isFinishing());
        Store.Book made = server.store.booksOf(uid).get(0);
        assertEquals("Trips", made.name);
        assertEquals("cover1", made.coverCode);
        assertEquals("1", made.isPublic);
        assertTrue(AppRun.texts(host.getWindow().getDecorView()).contains("Trips"));
    }

    /**
     * Renaming from the gear icon edits the seeded store object itself, so b.name changes, and the
     * list page shows the new name.
     */
    @Test
    public void renamesABookFromItsSettings() throws Exception {
        DiaryServer server = AppRun.backend();
        String uid = AppRun.signIn("13900000202", "secret1");
        Store.Book b = book(server, uid, "Old", "1");
        FragmentActivity host = books(uid);
        AppRun.tap(host.getWindow().getDecorView(), R.id.iv_setting);
        Activity setting = AppRun.follow(host);
        assertNotNull(setting);
        assertEquals(DiaryBookSetting.class, setting.getClass());

        rename(setting, "Recipes");
        AppRun.tap(setting.getWindow().getDecorView(), R.id.ll_save);

        assertEquals(setting.getString(R.string.edit_success), ShadowToast.getTextOfLatestToast());
        assertEquals("Recipes", b.name);
        assertTrue(AppRun.texts(host.getWindow().getDecorView()).contains("Recipes"));
    }

    /**
     * A book with isPublic 0 opens through a code dialog that acts on the text alone. A wrong code
     * shows a toast, empties the field and starts no screen, and the right code opens the book's
     * detail page with its name.
     */
    @Test
    public void opensASecretBookOnlyWithTheCode() throws Exception {
        DiaryServer server = AppRun.backend();
        String uid = AppRun.signIn("13900000203", "secret1");
        server.store.user(uid).bookPwd = "4821";
        book(server, uid, "Secrets", "0");
        FragmentActivity host = books(uid);
        AppRun.tap(host.getWindow().getDecorView(), R.id.item_root_layout);
        Dialog ask = ShadowDialog.getLatestDialog();
        EditText code = ask.findViewById(R.id.et_pwd);

        code.setText("1111");
        AppRun.settle();
        assertNotNull(ShadowToast.getLatestToast());
        assertEquals("", code.getText().toString());
        // A null from follow means the host started no screen.
        assertNull(AppRun.follow(host));

        code.setText("4821");
        AppRun.settle();
        Activity opened = AppRun.follow(host);
        assertEquals(DiaryBookDetailActivity.class, opened.getClass());
        assertTrue(AppRun.texts(opened.getWindow().getDecorView()).contains("Secrets"));
    }

    /**
     * Three diaries across two books; the assertions expect the tapped row to be Travel's, so only
     * its two diaries are listed and Food's is not.
     */
    @Test
    public void listsTheDiariesOfAnOpenedBook() throws Exception {
        DiaryServer server = AppRun.backend();
        String uid = AppRun.signIn("13900000204", "secret1");
        Store.Book b = book(server, uid, "Travel", "1");
        Store.Book other = book(server, uid, "Food", "1");
        diary(server, uid, b, "Beach day");
        diary(server, uid, b, "Old town");
        diary(server, uid, other, "Noodles");
        FragmentActivity host = books(uid);
        AppRun.tap(host.getWindow().getDecorView(), R.id.item_root_layout);
        Activity opened = AppRun.follow(host);
        assertEquals(DiaryBookDetailActivity.class, opened.getClass());

        java.util.List<String> shown = AppRun.texts(opened.getWindow().getDecorView());
        // The shown texts go into the failure message, so a failing run reports what was on
        // screen.
        assertTrue(shown.toString(), shown.contains("Beach day"));
        assertTrue(shown.contains("Old town"));
        assertTrue(!shown.contains("Noodles"));
    }

    /**
     * A search for a word that no title contains, sent through the IME search action as a keyboard
     * would send it, leaves the book's only diary out of the list.
     */
    @Test
    public void aSearchWithNoHitsLeavesNoDiaryInTheList() throws Exception {
        DiaryServer server = AppRun.backend();
        String uid = AppRun.signIn("13963000002", "secret1");
        diary(server, uid, book(server, uid, "Travel", "1"), "Beach day");
        View root = openBook(uid, "Travel").getWindow().getDecorView();
        AppRun.tap(root, R.id.iv_search);
        EditText search = (EditText) AppRun.find(root, R.id.et_search);
        search.setText("zebra");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppRun.settle();

        assertFalse(AppRun.texts(AppRun.find(root, R.id.recycler_view)).contains("Beach day"));
    }

    /** A diary the user wrote earlier into a book. */
    public static Store.Diary diary(DiaryServer server, String uid, Store.Book b, String title) {
        // Holds the store's lock while taking an id and adding the diary, like book does; albumId
        // ties the diary to the given book.
        synchronized (server.store) {
            Store.Diary d = new Store.Diary();
            d.id = server.store.nextId();
            d.userId = uid;
            d.albumId = b.id;
            d.title = title;
            // Each diary's picture comes from server.img, keyed by "diary" plus the diary's own
            // id.
            d.img = server.img("diary" + d.id);
            server.store.diaries.put(d.id, d);
            return d;
        }
    }

    /**
     * The cover screen is a pager, and page 1 is expected to be Night sky with code cover2. The
     * cover result is handed back by hand as in rename, and saving writes both cover fields onto
     * the store's book.
     */
    @Test
    public void changesTheCoverOfABook() throws Exception {
        DiaryServer server = AppRun.backend();
        String uid = AppRun.signIn("13900000205", "secret1");
        Store.Book b = book(server, uid, "Travel", "1");
        FragmentActivity host = books(uid);
        AppRun.tap(host.getWindow().getDecorView(), R.id.iv_setting);
        Activity setting = AppRun.follow(host);
        AppRun.tap(setting.getWindow().getDecorView(), R.id.ll_diary_book_cover);
        ShadowActivity.IntentForResult asked = shadowOf(setting).getNextStartedActivityForResult();
        Activity covers = AppRun.follow(setting);
        assertEquals(DiaryBookCoverActivity.class, covers.getClass());

        ((ViewPager) covers.findViewById(R.id.viewpager)).setCurrentItem(1);
        AppRun.settle();
        AppRun.tap(covers.getWindow().getDecorView(), R.id.right_text);
        shadowOf(setting).receiveResult(asked.intent, shadowOf(covers).getResultCode(), shadowOf(covers).getResultIntent());
        AppRun.settle();
        assertEquals("Night sky", ((TextView) setting.findViewById(R.id.tv_diary_book_cover_name)).getText().toString());
        AppRun.tap(setting.getWindow().getDecorView(), R.id.ll_save);

        assertEquals(setting.getString(R.string.edit_success), ShadowToast.getTextOfLatestToast());
        assertEquals("cover2", b.coverCode);
        assertEquals("Night sky", b.coverName);
    }

    /**
     * Three guards, and the server keeps the book each time. The name screen refuses a blank name
     * and stays open. Deleting the user's only book is refused with must_has_public_diary_book.
     * With a second book present, deleting a book that holds a diary is refused with
     * diary_book_has_diary.
     */
    @Test
    public void aBookKeepsANameAndNeitherTheLastNorAFullBookIsDeleted() throws Exception {
        DiaryServer server = AppRun.backend();
        String uid = AppRun.signIn("13900000206", "secret1");
        Store.Book full = book(server, uid, "Travel", "1");
        diary(server, uid, full, "Beach day");
        FragmentActivity host = books(uid);
        AppRun.tap(host.getWindow().getDecorView(), R.id.iv_setting);
        Activity setting = AppRun.follow(host);

        // the name screen keeps a name
        AppRun.tap(setting.getWindow().getDecorView(), R.id.ll_diary_book_name);
        Activity edit = AppRun.follow(setting);
        ((EditText) edit.findViewById(R.id.et_name)).setText("  ");
        AppRun.tap(edit.getWindow().getDecorView(), R.id.right_text);
        assertEquals(edit.getString(R.string.please_input_book_name), ShadowToast.getTextOfLatestToast());
        assertTrue(!edit.isFinishing());

        // the only book stays
        AppRun.tap(setting.getWindow().getDecorView(), R.id.iv_title_right);
        // The delete choice sits in the popup that the title's right icon opens.
        AppRun.tap(popup(), R.id.unbind);
        assertEquals(setting.getString(R.string.must_has_public_diary_book), ShadowToast.getTextOfLatestToast());
        assertTrue(server.store.books.containsKey(full.id));

        // with another book beside it, a book that holds diaries still stays
        book(server, uid, "Spare", "1");
        // A new list page is built so that it picks up the Spare book added after the first page
        // loaded.
        FragmentActivity again = books(uid);
        java.util.List<String> before = AppRun.texts(again.getWindow().getDecorView());
        assertTrue(before.contains("Spare"));
        AppRun.tap(again.getWindow().getDecorView(), R.id.iv_setting);
        Activity first = AppRun.follow(again);
        AppRun.tap(first.getWindow().getDecorView(), R.id.iv_title_right);
        AppRun.tap(popup(), R.id.unbind);
        assertEquals(first.getString(R.string.diary_book_has_diary), ShadowToast.getTextOfLatestToast());
        assertTrue(server.store.books.containsKey(full.id));
    }

    /** The content of the popup window shown last. */
    private static android.view.View popup() {
        return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The page of the first diary of the user's first book, opened from the book's list. */
    public static Activity firstDiaryPage(String uid) throws Exception {
        FragmentActivity host = books(uid);
        AppRun.tap(host.getWindow().getDecorView(), R.id.item_root_layout);
        Activity book = AppRun.follow(host);
        android.support.v7.widget.RecyclerView list = book.findViewById(R.id.recycler_view);
        // Clicking the first child of the book's list opens its first diary; settle runs the
        // click's work before follow looks for the started screen.
        list.getChildAt(0).performClick();
        AppRun.settle();
        Activity page = AppRun.follow(book);
        assertEquals(MyDiarySecondActivity.class, page.getClass());
        return page;
    }

    /**
     * The info screen shows the diary's title. An empty title is refused with please_input_title,
     * and a new title saves with update_success and changes the store's diary object.
     */
    @Test
    public void editsTheInfoOfADiary() throws Exception {
        DiaryServer server = AppRun.backend();
        String uid = AppRun.signIn("13900000207", "secret1");
        Store.Diary d = diary(server, uid, book(server, uid, "Travel", "1"), "Beach day");
        Activity page = firstDiaryPage(uid);
        AppRun.tap(page.getWindow().getDecorView(), R.id.info);
        Activity info = AppRun.follow(page);
        assertEquals(EditDiaryInfoActivity.class, info.getClass());
        EditText title = info.findViewById(R.id.name);
        assertEquals("Beach day", title.getText().toString());

        title.setText("");
        AppRun.tap(info.getWindow().getDecorView(), R.id.right_text);
        assertEquals(info.getString(R.string.please_input_title), ShadowToast.getTextOfLatestToast());
        title.setText("Sunny beach");
        AppRun.tap(info.getWindow().getDecorView(), R.id.right_text);

        assertEquals(info.getString(R.string.update_success), ShadowToast.getTextOfLatestToast());
        assertEquals("Sunny beach", d.title);
    }

    /** The user's own diary-book page with the book of this name opened. */
    static Activity openBook(String uid, String name) throws Exception {
        FragmentActivity host = books(uid);
        // row picks the row that shows this name, so the tap opens that book and not simply the
        // first one.
        AppRun.tap(AppRun.row(host.findViewById(R.id.recyclerView), name), R.id.item_root_layout);
        Activity opened = AppRun.follow(host);
        assertEquals(DiaryBookDetailActivity.class, opened.getClass());
        return opened;
    }

    /** The texts of the contents screen, opened from the opened book's first diary page. */
    private static java.util.List<String> contents(Activity opened) throws Exception {
        ((ViewPager) opened.findViewById(R.id.viewpager)).setCurrentItem(1);
        AppRun.settle();
        AppRun.tap(opened.getWindow().getDecorView(), R.id.mulu);
        Activity contents = AppRun.follow(opened);
        assertEquals(MuluActivity.class, contents.getClass());
        return AppRun.texts(contents.getWindow().getDecorView());
    }

    /**
     * Travel's contents screen lists both its diaries and not Food's.
     */
    @Test
    public void theContentsOfABookListItsDiaries() throws Exception {
        DiaryServer server = AppRun.backend();
        String uid = AppRun.signIn("13900000208", "secret1");
        Store.Book b = book(server, uid, "Travel", "1");
        diary(server, uid, b, "Beach day");
        diary(server, uid, b, "Old town");
        diary(server, uid, book(server, uid, "Food", "1"), "Noodles");
        java.util.List<String> shown = contents(openBook(uid, "Travel"));
        assertTrue(shown.toString(), shown.contains("Beach day"));
        assertTrue(shown.contains("Old town"));
        assertFalse(shown.contains("Noodles"));
    }

    /** Opens the move dialog of the diary page and picks the book of this name in it. */
    private static Dialog pickBookToMoveTo(Activity page, String name) {
        AppRun.tap(page.getWindow().getDecorView(), R.id.more);
        // The more menu is a dialog. shift_diary in it opens a second dialog with the books, which
        // is read through getLatestDialog.
        AppRun.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.shift_diary);
        Dialog shift = ShadowDialog.getLatestDialog();
        AppRun.tap(AppRun.row(shift.findViewById(R.id.recyclerView), name), R.id.rl_item);
        return shift;
    }

    /**
     * Confirming the move shows transfer_success, closes the diary page and sets the diary's
     * albumId to Food's id. The two books' pages then show the diary only under Food.
     */
    @Test
    public void movesADiaryToAnotherBook() throws Exception {
        DiaryServer server = AppRun.backend();
        String uid = AppRun.signIn("13900000209", "secret1");
        Store.Diary d = diary(server, uid, book(server, uid, "Travel", "1"), "Noodles");
        Store.Book food = book(server, uid, "Food", "1");
        Activity page = firstDiaryPage(uid);
        Dialog shift = pickBookToMoveTo(page, "Food");
        AppRun.tap(shift.getWindow().getDecorView(), R.id.tv_confirm);

        assertEquals(page.getString(R.string.transfer_success), ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
        assertEquals(food.id, d.albumId);
        assertTrue(AppRun.texts(openBook(uid, "Food").getWindow().getDecorView()).contains("Noodles"));
        assertFalse(AppRun.texts(openBook(uid, "Travel").getWindow().getDecorView()).contains("Noodles"));
    }

    /**
     * The target is a shared book made by another user with this user as a member. Taking the user
     * out of its members before the confirm makes the move fail: transfer_fail shows, the page
     * stays open, and the diary stays in Travel.
     */
    @Test
    public void aDiaryIsNotMovedIntoASharedBookTheUserNoLongerBelongsTo() throws Exception {
        DiaryServer server = AppRun.backend();
        String uid = AppRun.signIn("13900000210", "secret1");
        Store.Book travel = book(server, uid, "Travel", "1");
        Store.Diary d = diary(server, uid, travel, "Noodles");
        Store.Book us = SharedDiaryBookTest.shared(server, SharedDiaryBookTest.user(server, "Ann"), "1", uid);
        Activity page = firstDiaryPage(uid);
        Dialog shift = pickBookToMoveTo(page, "Us");
        // the admin takes the user out of the shared book before the move is confirmed
        us.members.remove(uid);
        AppRun.tap(shift.getWindow().getDecorView(), R.id.tv_confirm);

        assertEquals(page.getString(R.string.transfer_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
        assertEquals(travel.id, d.albumId);
    }

    /**
     * The pager goes to page 1 and back before a diary is opened. After Beach day is deleted from
     * its page and the delete is confirmed, the contents screen must not show it and must show Old
     * town exactly once.
     */
    @Test
    public void theContentsOfABookListEachDiaryOnceAfterOneIsDeleted() throws Exception {
        DiaryServer server = AppRun.backend();
        String uid = AppRun.signIn("13900000211", "secret1");
        Store.Book b = book(server, uid, "Travel", "1");
        diary(server, uid, b, "Beach day");
        diary(server, uid, b, "Old town");
        Activity opened = openBook(uid, "Travel");
        ViewPager pager = opened.findViewById(R.id.viewpager);
        pager.setCurrentItem(1);
        AppRun.settle();
        pager.setCurrentItem(0);
        AppRun.settle();
        // row picks the Beach day row, so the delete hits that diary.
        AppRun.row(opened.findViewById(R.id.recycler_view), "Beach day").performClick();
        AppRun.settle();
        Activity page = AppRun.follow(opened);
        AppRun.tap(page.getWindow().getDecorView(), R.id.del_layout);
        AppRun.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.confirm);

        java.util.List<String> shown = contents(opened);
        assertFalse(shown.toString(), shown.contains("Beach day"));
        assertEquals(shown.toString(), 1, java.util.Collections.frequency(shown, "Old town"));
    }

    /**
     * A diary with height 750 is expected to show as exactly two picture slices, each laid out
     * taller than zero.
     */
    @Test
    public void aDiaryOfWholeSlicesShowsItsLastSlice() throws Exception {
        DiaryServer server = AppRun.backend();
        String uid = AppRun.signIn("13900000212", "secret1");
        Store.Diary d = diary(server, uid, book(server, uid, "Travel", "1"), "Two slices");
        d.height = 750;
        Activity page = firstDiaryPage(uid);
        // The slice list is found as the grandparent of the first imageView, and then each of its
        // children is checked for a slice.
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView)
                AppRun.find(page.getWindow().getDecorView(), R.id.imageView).getParent().getParent();
        int slices = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            android.view.View slice = list.getChildAt(i).findViewById(R.id.imageView);
            if (slice != null) {
                slices++;
                assertTrue("slice " + slices + " is " + slice.getHeight() + " px tall", slice.getHeight() > 0);
            }
        }
        assertEquals(2, slices);
    }

    /**
     * A user with the cover feature unlocked picks a phone picture for a custom cover. With
     * checkActivities on, Robolectric refuses to start intents that no activity handles. So with
     * no crop app, tapping the picture starts nothing and the picture screen stays open.
     */
    @Test
    public void aPictureForACustomCoverOnAPhoneWithoutACropAppLeavesThePicturesOpen() throws Exception {
        DiaryServer server = AppRun.backend();
        String uid = AppRun.signIn("13982000003", "secret1");
        server.store.user(uid).unlocked.add("cover");
        book(server, uid, "Travel", "1");
        // Puts one picture into the device media; the grid count of 2 and the click on child 1
        // expect it after one other cell.
        DeviceMedia.install().addPicture("DCIM/Camera", "sea.png", 130, 205, Color.BLUE);
        // Storage permissions are granted so that the picture screen can read the media.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        FragmentActivity host = books(uid);
        AppRun.tap(host.getWindow().getDecorView(), R.id.iv_setting);
        Activity setting = AppRun.follow(host);
        AppRun.tap(setting.getWindow().getDecorView(), R.id.ll_diary_book_cover);
        Activity covers = AppRun.follow(setting);
        // the first cover in the row is the custom one
        AppRun.tap(covers.findViewById(R.id.recyclerView), R.id.iv_cover);
        Activity pictures = AppRun.follow(covers);
        assertEquals(ChooseCoverActivity.class, pictures.getClass());

        android.widget.GridView grid = pictures.findViewById(R.id.gridview);
        assertEquals(2, grid.getAdapter().getCount());
        grid.getChildAt(1).performClick();
        AppRun.settle();
        assertFalse(pictures.isFinishing());
        // Nothing was started, so the crop request never went out and the picture screen is still
        // the one in front.
        assertNull(shadowOf(pictures).getNextStartedActivity());
    }
}
