/*
 * Checks, under Robolectric against the in-process diary backend, that a signed-in user can file
 * one of their own diaries or notes into an interest group. The helpers do three jobs: they seed a
 * book and a diary straight into the backend store under its lock, they open a group's page by
 * tapping its row in the all-groups list, and they walk the page's add button through two popups
 * to the picker. Each test signs in its own account and seeds its data before opening any screen.
 * It then checks both the screen (toast, enabled button, finishing) and the store fields the
 * server changed.
 */
package com.evrovex.diary.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.evrovex.diary.AppRun;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.MyDiaryNewActivity;
import com.evrovex.diary.activity.SelectNoteActivity;
import com.evrovex.diary.activity.TasteDetailActivity;
import com.evrovex.diary.activity.discover.InterestGroupActivity;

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

/** Interest groups of the discover tab: filing one of one's diaries in a group. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h4000dp")
public class InterestGroupTest {

    /**
     * Brings up the backend before the first test runs; the returned server is not kept here, and
     * each helper fetches it again through AppRun.backend().
     */
    @BeforeClass
    public static void backend() throws Exception {
        AppRun.backend();
    }

    /** A diary of the signed-in user, in a public diary book of theirs. */
    static Store.Diary diaryOfMine(String me, String title) throws Exception {
        DiaryServer s = AppRun.backend();
        // Holding the store's monitor keeps both inserts and their nextId calls together against
        // any other code that locks the same store.
        synchronized (s.store) {
            Store.Book b = new Store.Book();
            // The book and diary each take a fresh id, and the diary's albumId is set to the
            // book's, so the diary is found inside this new book.
            b.id = s.store.nextId();
            b.userId = me;
            b.name = "Sketches";
            s.store.books.put(b.id, b);
            Store.Diary d = new Store.Diary();
            d.id = s.store.nextId();
            d.userId = me;
            d.albumId = b.id;
            d.title = title;
            d.brief = title + " brief";
            // The argument carries the diary's own id, so each seeded diary passes a different
            // name to img.
            d.img = s.img("group" + d.id);
            s.store.diaries.put(d.id, d);
            return d;
        }
    }

    /**
     * A group's page, opened from the discover tab's "all interest groups" screen (its first tab
     * lists the groups to find) with a tap on the group's row.
     */
    private static TasteDetailActivity group(String id) throws Exception {
        InterestGroupActivity all = AppRun.launch(InterestGroupActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InterestGroupActivity.class).putExtra("index", 0));
        RecyclerView list = (RecyclerView) AppRun.find(all.getWindow().getDecorView(), R.id.recycler_find_interest_group);
        // Only "g1" maps to the first row; any other id, such as "g2", maps to row 1, and the next
        // line asserts that row reads "Bullet journal".
        int row = "g1".equals(id) ? 0 : 1;
        assertTrue(AppRun.texts(list).toString(), AppRun.texts(list.getChildAt(row)).toString().contains("g1".equals(id) ? "Hand lettering" : "Bullet journal"));
        list.getChildAt(row).performClick();
        // Lets the click's queued work run, so the group page is started before follow fetches it.
        AppRun.settle();
        return (TasteDetailActivity) AppRun.follow(all);
    }

    /** The group page's add button, then "pick an existing one", then "a diary" (tips) or "a note". */
    private static Activity pickExisting(TasteDetailActivity page, int kind) throws Exception {
        AppRun.tap(page.getWindow().getDecorView(), R.id.add_topic);
        // Each read of the latest popup comes right after its own tap, because the second popup
        // replaces the first as the latest one.
        PopupWindow add = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AppRun.tap(add.getContentView(), R.id.select_diary);
        PopupWindow which = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AppRun.tap(which.getContentView(), kind);
        return AppRun.follow(page);
    }

    private static MyDiaryNewActivity pickADiary(TasteDetailActivity page) throws Exception {
        Activity next = pickExisting(page, R.id.tips);
        // Tapping the "tips" choice must lead to the diary picker; any other screen fails here
        // rather than at the cast.
        assertEquals(MyDiaryNewActivity.class, next.getClass());
        return (MyDiaryNewActivity) next;
    }

    @Test
    public void fileADiaryOfMineInAGroup() throws Exception {
        String me = AppRun.signIn("13700012041", "secret41");
        Store.Diary d = diaryOfMine(me, "Brush letters");
        TasteDetailActivity page = group("g1");
        List<String> head = AppRun.texts(page.getWindow().getDecorView());
        assertTrue(head.toString(), head.stream().anyMatch(t -> t.contains("Hand lettering")));

        MyDiaryNewActivity pick = pickADiary(page);
        View root = pick.getWindow().getDecorView();
        assertTrue(AppRun.texts(root).toString(), AppRun.texts(root).contains("Brush letters"));
        // The account holds only the diary seeded above, so the single select mark picks it.
        AppRun.tap(root, R.id.iv_select);
        // The confirm button becomes enabled only after a pick, the opposite of what
        // nothingIsSentUntilADiaryIsPicked checks.
        assertTrue(pick.findViewById(R.id.tv_confirm).isEnabled());
        AppRun.tap(root, R.id.tv_confirm);
        assertEquals(pick.getString(R.string.add_interest_success), ShadowToast.getTextOfLatestToast());
        assertTrue(pick.isFinishing());
        // Filing changes two things on the server: the diary gains the group, and the user joins
        // it.
        assertTrue(d.groups.contains("g1"));
        assertTrue(AppRun.backend().store.user(me).joinedGroups.contains("g1"));

        // the group's page lists it among its works
        List<String> works = AppRun.texts(group("g1").findViewById(R.id.taste_detail_viewpager));
        // The second call to group opens a new page, so its works list is loaded after the filing.
        assertTrue(works.toString(), works.stream().anyMatch(t -> t.contains("Brush letters")));
    }

    @Test
    public void myNotesListShowsTheNotesIWroteAndOneIsFiledInAGroup() throws Exception {
        String me = AppRun.signIn("13700012044", "secret44");
        diaryOfMine(me, "A diary page");
        Store.Diary note = diaryOfMine(me, "Ink swatches");
        note.showCate = "note";
        note.kind = "image";
        // A note by another account must not appear in the signed-in user's list.
        DiaryPageTest.diaryOf("13900012045", "Not mine").showCate = "note";
        // The confirm id here is the "a note" choice of the second popup, which leads to the note
        // picker instead of the diary picker.
        Activity pick = pickExisting(group("g1"), R.id.confirm);
        assertEquals(SelectNoteActivity.class, pick.getClass());
        View list = pick.findViewById(R.id.recycler_view);
        List<String> shown = AppRun.texts(list);
        assertTrue(shown.toString(), shown.contains("Ink swatches"));
        // Only entries marked as notes and written by the user are listed, so both the plain diary
        // and the other account's note are left out.
        assertFalse(shown.contains("A diary page") || shown.contains("Not mine"));

        AppRun.tap(list, R.id.select);
        AppRun.tap(pick.getWindow().getDecorView(), R.id.confirm);
        assertEquals(pick.getString(R.string.add_interest_success), ShadowToast.getTextOfLatestToast());
        assertTrue(note.groups.contains("g1"));
    }

    @Test
    public void nothingIsSentUntilADiaryIsPicked() throws Exception {
        String me = AppRun.signIn("13700012042", "secret42");
        diaryOfMine(me, "Ink dots");
        MyDiaryNewActivity pick = pickADiary(group("g2"));
        // With no diary picked, confirm stays disabled, so nothing reaches the server.
        assertFalse(pick.findViewById(R.id.tv_confirm).isEnabled());
    }

    @Test
    public void aDiaryAlreadyInTheGroupIsRefusedWithTheServersWord() throws Exception {
        String me = AppRun.signIn("13700012043", "secret43");
        Store.Diary d = diaryOfMine(me, "Weekly spread");
        // The group is added before the page opens, so the server sees a duplicate when confirm is
        // tapped.
        d.groups.add("g2");
        MyDiaryNewActivity pick = pickADiary(group("g2"));
        View root = pick.getWindow().getDecorView();
        AppRun.tap(root, R.id.iv_select);
        AppRun.tap(root, R.id.tv_confirm);
        // The toast carries the server's refusal text verbatim, not a local string resource.
        assertEquals("already in this group", ShadowToast.getTextOfLatestToast());
        // On refusal the picker stays open, unlike the success path, which finishes it.
        assertFalse(pick.isFinishing());
    }
}
