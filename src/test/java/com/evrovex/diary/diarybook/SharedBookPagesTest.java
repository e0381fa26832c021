/*
 * Tests the screens of a shared book under Robolectric against the diary server. These are the
 * diary list inside the detail screen, with its search, book switcher and news strip, and the
 * settings screen with rename, cover, member lists and leaving. fromBooks opens the signed-in
 * user's shared-book page and follows a tap on a cell view, and settings narrows that to the
 * settings screen. diaries pulls the ShareOnlineDiaryListFragment's view out of a detail activity,
 * so taps and text reads stay inside the list. Tests seed through SharedDiaryBookTest and
 * DiaryBookTest, then compare screen texts, toasts and the Store.Book fields the server changed.
 */
package com.evrovex.diary.diarybook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evrovex.diary.AppRun;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.AllMemberActivity;
import com.evrovex.diary.activity.DiaryBookCoverActivity;
import com.evrovex.diary.activity.EditSharingDiaryBookNameActivity;
import com.evrovex.diary.activity.ShareDiaryBookDetailActivity;
import com.evrovex.diary.activity.ShareMessageActivity;
import com.evrovex.diary.activity.SharingDiaryBookSettingActivity;
import com.evrovex.diary.activity.SharingDiaryShiftManageActivity;
import com.evrovex.diary.activity.SquareDiaryActivity;
import com.evrovex.diary.fragment.SharingDiaryBookFragment;
import com.evrovex.diary.fragment.ShareOnlineDiaryListFragment;

import diaryserver.DiaryServer;
import diaryserver.Store;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The pages of a shared book: its diaries (search, another book, its news), its settings, its name
 * and cover, its members, and leaving it.
 */
@RunWith(RobolectricTestRunner.class)
public class SharedBookPagesTest {

    /**
     * JUnit runs this once before any test here. Each test calls AppRun.backend again for its
     * server.
     */
    @BeforeClass
    public static void backend() throws Exception {
        AppRun.backend();
    }

    /**
     * Runs DiaryBookTest.newProcess before every test, ahead of its sign-in and seeding.
     */
    @Before
    public void start() throws Exception {
        DiaryBookTest.newProcess();
    }

    /** Taps the given view of the book's cell on the user's shared-book page. */
    private static Activity fromBooks(String uid, int view) throws Exception {
        // The view id alone picks the cell, so the tap goes to whichever matching view AppRun.tap
        // finds on the page.
        FragmentActivity host = SharedDiaryBookTest.sharedBooks(uid);
        AppRun.tap(host.getWindow().getDecorView(), view);
        return AppRun.follow(host);
    }

    /** The book's settings, opened from its cell on the shared-book page. */
    private static Activity settings(String uid) throws Exception {
        // The class check stops the test at once if the settings tap opened some other screen.
        Activity setting = fromBooks(uid, R.id.iv_setting);
        assertEquals(SharingDiaryBookSettingActivity.class, setting.getClass());
        return setting;
    }

    /** The page of a shared book's diaries inside its detail screen. */
    private static View diaries(Activity detail) {
        // Keeps the view of the last ShareOnlineDiaryListFragment among the detail's fragments. It
        // returns null if none is attached.
        View list = null;
        for (Fragment f : ((FragmentActivity) detail).getSupportFragmentManager().getFragments()) {
            list = f instanceof ShareOnlineDiaryListFragment ? f.getView() : list;
        }
        return list;
    }

    private static String text(Activity a, int id) {
        // Casts the found view to TextView. A missing id gives a NullPointerException, and a
        // non-text view gives a ClassCastException.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The book has the user and Ann as members, with one diary each. diary_num shows the all_diary
     * label followed by the count, here all_diary + 2. Tapping it switches to the user's own
     * diaries, so it becomes my_diary + 1 and lists "Beach day" alone.
     */
    @Test
    public void opensASharedBookAndSeesItsDiaries() throws Exception {
        DiaryServer server = AppRun.backend();
        String uid = AppRun.signIn("13900000601", "secret1");
        String ann = SharedDiaryBookTest.user(server, "Ann");
        Store.Book b = SharedDiaryBookTest.shared(server, uid, "0", ann);
        DiaryBookTest.diary(server, uid, b, "Beach day");
        DiaryBookTest.diary(server, ann, b, "Old town");

        Activity detail = fromBooks(uid, R.id.item_root_layout);
        assertEquals(ShareDiaryBookDetailActivity.class, detail.getClass());
        View list = diaries(detail);
        List<String> shown = AppRun.texts(list);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Us", "Beach day", "Old town", "Ann")));
        assertEquals(detail.getString(R.string.all_diary) + 2, text(detail, R.id.diary_num));

        AppRun.tap(list, R.id.diary_num);

        // Only recycler_view is read. The news strip in the same list also shows Ann's "Old town",
        // which would break the check if the whole list were read.
        shown = AppRun.texts(list.findViewById(R.id.recycler_view));
        assertTrue(shown.contains("Beach day"));
        assertFalse(shown.contains("Old town"));
        assertEquals(detail.getString(R.string.my_diary) + 1, text(detail, R.id.diary_num));
    }

    /**
     * An empty search shows please_input_diary_name. Searching "town" then matches part of the
     * title "Old town", and "Beach day" drops out.
     */
    @Test
    public void searchesTheBookByTitle() throws Exception {
        DiaryServer server = AppRun.backend();
        String uid = AppRun.signIn("13900000609", "secret1");
        Store.Book b = SharedDiaryBookTest.shared(server, uid, "0");
        DiaryBookTest.diary(server, uid, b, "Beach day");
        DiaryBookTest.diary(server, uid, b, "Old town");
        View list = diaries(fromBooks(uid, R.id.item_root_layout));
        AppRun.tap(list, R.id.iv_search);
        EditText search = list.findViewById(R.id.et_search);

        // The field is still empty here. settle follows each editor action before the toast or
        // list is read.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppRun.settle();
        assertEquals(list.getContext().getString(R.string.please_input_diary_name), ShadowToast.getTextOfLatestToast());

        search.setText("town");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppRun.settle();

        List<String> shown = AppRun.texts(list.findViewById(R.id.recycler_view));
        assertTrue(shown.contains("Old town"));
        assertFalse(shown.contains("Beach day"));
    }

    /**
     * Both books are created for the user, and the second is renamed "Team" in the store before
     * any screen opens. Choosing "Team" in the title dialog must swap the list to that book's name
     * and diary.
     */
    @Test
    public void switchesToAnotherSharedBookFromTheTitle() throws Exception {
        DiaryServer server = AppRun.backend();
        String uid = AppRun.signIn("13900000610", "secret1");
        Store.Book us = SharedDiaryBookTest.shared(server, uid, "0");
        Store.Book team = SharedDiaryBookTest.shared(server, uid, "0");
        team.name = "Team";
        DiaryBookTest.diary(server, uid, us, "Beach day");
        DiaryBookTest.diary(server, uid, team, "Old town");
        View list = diaries(fromBooks(uid, R.id.item_root_layout));
        assertTrue(AppRun.texts(list).contains("Beach day"));

        AppRun.tap(list, R.id.title_layout);
        ListView books = ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        View teamRow = AppRun.row(books, "Team");
        // The row's child index is passed as both position and id. This equals its adapter
        // position only while the list's first shown row is its first item.
        books.performItemClick(teamRow, books.indexOfChild(teamRow), books.indexOfChild(teamRow));
        AppRun.settle();

        List<String> shown = AppRun.texts(list);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Team", "Old town")));
        assertFalse(shown.contains("Beach day"));
    }

    /**
     * The signed-in user owns the book. Switching the list with h_img and back with v_img must
     * still let a row tap open SquareDiaryActivity with the delete control visible.
     */
    @Test
    public void theAdminStillManagesADiaryAfterTheGridAndBack() throws Exception {
        DiaryServer server = AppRun.backend();
        String uid = AppRun.signIn("13963000001", "secret1");
        Store.Book b = SharedDiaryBookTest.shared(server, uid, "0");
        DiaryBookTest.diary(server, uid, b, "Beach day");
        Activity detail = fromBooks(uid, R.id.item_root_layout);
        View list = diaries(detail);
        AppRun.tap(list, R.id.h_img);
        AppRun.tap(list, R.id.v_img);

        AppRun.row(list.findViewById(R.id.recycler_view), "Beach day").performClick();
        Activity diary = AppRun.follow(detail);

        assertEquals(SquareDiaryActivity.class, diary.getClass());
        assertEquals(View.VISIBLE, diary.findViewById(R.id.del_layout).getVisibility());
    }

    /**
     * The name field opens filled with "Us". Two spaces are rejected with please_input_book_name
     * and the screen stays open. "Cooking" is saved to b.name, finishes the editor, and shows on
     * the settings screen, which is still open.
     */
    @Test
    public void theAdminRenamesTheBook() throws Exception {
        DiaryServer server = AppRun.backend();
        String uid = AppRun.signIn("13900000602", "secret1");
        Store.Book b = SharedDiaryBookTest.shared(server, uid, "0");
        Activity setting = settings(uid);
        AppRun.tap(setting.getWindow().getDecorView(), R.id.ll_name);
        Activity edit = AppRun.follow(setting);
        assertEquals(EditSharingDiaryBookNameActivity.class, edit.getClass());
        EditText name = edit.findViewById(R.id.et_name);
        assertEquals("Us", name.getText().toString());

        name.setText("  ");
        AppRun.tap(edit.getWindow().getDecorView(), R.id.right_text);
        assertEquals(edit.getString(R.string.please_input_book_name), ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());

        name.setText("Cooking");
        AppRun.tap(edit.getWindow().getDecorView(), R.id.right_text);

        assertEquals(edit.getString(R.string.modification_success), ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isFinishing());
        assertEquals("Cooking", b.name);
        assertEquals("Cooking", text(setting, R.id.tv_sharing_diary_book_name));
    }

    /**
     * Moving the pager to index 1, the second cover, and saving must store code "cover2" and name
     * "Night sky" on the book. The settings screen must show that name.
     */
    @Test
    public void theAdminChangesTheCover() throws Exception {
        DiaryServer server = AppRun.backend();
        String uid = AppRun.signIn("13900000608", "secret1");
        Store.Book b = SharedDiaryBookTest.shared(server, uid, "0");
        Activity setting = settings(uid);
        AppRun.tap(setting.getWindow().getDecorView(), R.id.ll_cover);
        Activity covers = AppRun.follow(setting);
        assertEquals(DiaryBookCoverActivity.class, covers.getClass());

        ((ViewPager) covers.findViewById(R.id.viewpager)).setCurrentItem(1);
        AppRun.settle();
        AppRun.tap(covers.getWindow().getDecorView(), R.id.right_text);

        assertEquals(covers.getString(R.string.modification_success), ShadowToast.getTextOfLatestToast());
        assertEquals("cover2", b.coverCode);
        assertEquals("Night sky", b.coverName);
        assertEquals("Night sky", text(setting, R.id.tv_cover));
    }

    /**
     * The owner appears in the full member list as "user0603", alongside Ann and Bob.
     */
    @Test
    public void listsAllMembersOfTheBook() throws Exception {
        DiaryServer server = AppRun.backend();
        String uid = AppRun.signIn("13900000603", "secret1");
        SharedDiaryBookTest.shared(server, uid, "0", SharedDiaryBookTest.user(server, "Ann"),
                SharedDiaryBookTest.user(server, "Bob"));
        Activity setting = settings(uid);
        AppRun.tap(setting.getWindow().getDecorView(), R.id.ll_all_member);
        Activity all = AppRun.follow(setting);
        assertEquals(AllMemberActivity.class, all.getClass());

        List<String> shown = AppRun.texts(all.findViewById(R.id.mRecyclerView));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("user0603", "Ann", "Bob")));
    }

    /**
     * The book is removed after settings has opened. The member screen still opens, but it toasts
     * the server's reason and lists nobody from the book.
     */
    @Test
    public void aBookThatIsGoneListsNoMembersAndSaysWhy() throws Exception {
        DiaryServer server = AppRun.backend();
        String uid = AppRun.signIn("13900000611", "secret1");
        Store.Book b = SharedDiaryBookTest.shared(server, uid, "0", SharedDiaryBookTest.user(server, "Ann"));
        Activity setting = settings(uid);
        synchronized (server.store) {
            server.store.books.remove(b.id);
        }

        AppRun.tap(setting.getWindow().getDecorView(), R.id.ll_all_member);
        Activity all = AppRun.follow(setting);

        assertEquals("no such shared book", ShadowToast.getTextOfLatestToast());
        assertFalse(AppRun.texts(all.findViewById(R.id.mRecyclerView)).contains("Ann"));
    }

    /**
     * Ann owns the book and the user is a member whose own book is "Travel". Choosing exit in the
     * leave dialog finishes settings and drops uid from b.members. It moves the user's diary into
     * "Travel" (mine.albumId equals own.id) and leaves Ann's diary in b.
     */
    @Test
    public void aMemberLeavesTheBookWithTheirDiaries() throws Exception {
        DiaryServer server = AppRun.backend();
        String uid = AppRun.signIn("13900000604", "secret1");
        Store.Book own = DiaryBookTest.book(server, uid, "Travel", "1");
        String ann = SharedDiaryBookTest.user(server, "Ann");
        Store.Book b = SharedDiaryBookTest.shared(server, ann, "0", uid);
        Store.Diary mine = DiaryBookTest.diary(server, uid, b, "Beach day");
        Store.Diary hers = DiaryBookTest.diary(server, ann, b, "Old town");
        Activity setting = settings(uid);

        AppRun.tap(setting.getWindow().getDecorView(), R.id.right_text);
        AppRun.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.exit);

        assertEquals(setting.getString(R.string.operation_success), ShadowToast.getTextOfLatestToast());
        assertTrue(setting.isFinishing());
        assertFalse(b.members.contains(uid));
        assertEquals(own.id, mine.albumId);
        assertEquals(b.id, hers.albumId);
    }

    /**
     * Here the user owns the book. Confirming the leave dialog opens
     * SharingDiaryShiftManageActivity, and at that point the book is still stored with uid as
     * b.userId.
     */
    @Test
    public void theAdminHandsTheBookOverBeforeLeaving() throws Exception {
        DiaryServer server = AppRun.backend();
        String uid = AppRun.signIn("13900000605", "secret1");
        Store.Book b = SharedDiaryBookTest.shared(server, uid, "0", SharedDiaryBookTest.user(server, "Ann"));
        Activity setting = settings(uid);

        AppRun.tap(setting.getWindow().getDecorView(), R.id.right_text);
        AppRun.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.confirm);

        assertEquals(SharingDiaryShiftManageActivity.class, AppRun.follow(setting).getClass());
        assertEquals(uid, b.userId);
        assertTrue(server.store.books.containsKey(b.id));
    }

    /**
     * The signed-in user is no member. Ann owns a book with five members, opened through
     * SharingDiaryBookFragment for Ann hosted in a plain FragmentActivity. Tapping the grid's
     * "more" cell must open the full list, which includes Fay, the last of the five.
     */
    @Test
    public void aVisitorSeesAllMembersThroughMore() throws Exception {
        DiaryServer server = AppRun.backend();
        AppRun.signIn("13900000606", "secret1");
        String ann = SharedDiaryBookTest.user(server, "Ann");
        String[] names = {"Bob", "Cat", "Dan", "Eve", "Fay"};
        String[] members = new String[names.length];
        for (int i = 0; i < names.length; i++) {
            members[i] = SharedDiaryBookTest.user(server, names[i]);
        }
        SharedDiaryBookTest.shared(server, ann, "1", members);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, SharingDiaryBookFragment.newInstance(ann, false)).commitNow();
        AppRun.settle();
        AppRun.tap(host.getWindow().getDecorView(), R.id.item_root_layout);
        Activity detail = AppRun.follow(host);
        AppRun.tap(diaries(detail), R.id.iv_setting);
        Activity setting = AppRun.follow(detail);
        assertEquals(SharingDiaryBookSettingActivity.class, setting.getClass());

        ViewGroup grid = setting.findViewById(R.id.mRecyclerView);
        AppRun.tap(AppRun.row(grid, setting.getString(R.string.more)), R.id.iv_img);
        Activity all = AppRun.follow(setting);
        assertEquals(AllMemberActivity.class, all.getClass());

        List<String> shown = AppRun.texts(all.findViewById(R.id.mRecyclerView));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Ann", "Bob", "Fay")));
    }

    /**
     * Ann's diary is added after the user's. The news strip in the list must show Ann with "Old
     * town", and tapping it opens ShareMessageActivity with both entries and both authors.
     */
    @Test
    public void theBookShowsItsLatestNewsAndOpensAllOfIt() throws Exception {
        DiaryServer server = AppRun.backend();
        String uid = AppRun.signIn("13900000607", "secret1");
        String ann = SharedDiaryBookTest.user(server, "Ann");
        Store.Book b = SharedDiaryBookTest.shared(server, uid, "0", ann);
        DiaryBookTest.diary(server, uid, b, "Beach day");
        DiaryBookTest.diary(server, ann, b, "Old town");
        Activity detail = fromBooks(uid, R.id.item_root_layout);
        View latest = diaries(detail).findViewById(R.id.message_layout);
        assertTrue(AppRun.texts(latest).containsAll(Arrays.asList("Ann", "Old town")));

        AppRun.tap(latest, R.id.message_layout);
        Activity news = AppRun.follow(detail);

        assertEquals(ShareMessageActivity.class, news.getClass());
        List<String> shown = AppRun.texts(news.findViewById(R.id.xrecyclerview));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Ann", "Old town", "user0607", "Beach day")));
    }
}
