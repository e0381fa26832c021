/*
 * Exercises the likers screen and the all-comments screen under Robolectric against the in-process
 * backend. Tests seed likes and comments straight into the store under its lock, then open each
 * screen either by launching it with the extras the feed passes or by tapping through the diary
 * page. Two of the tests tap a second item before the first tap's reply is handled, then settle.
 * They check that each row ends in its own state rather than sharing or losing an update. The last
 * test drags the likers list twice to check paging ends once the server returns an empty page.
 */
package com.evrovex.diary.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evrovex.diary.AppRun;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.AllCommentActivity;
import com.evrovex.diary.activity.LikeActivity;
import com.evrovex.diary.activity.SquareDiaryActivity;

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

/** Who liked a diary, and all the comments of a diary on their own screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h4000dp")
public class LikersAndCommentsTest {

    /**
     * Brings up the shared backend once, before any test in the class.
     */
    @BeforeClass
    public static void backend() throws Exception {
        AppRun.backend();
    }

    @Test
    public void theLikersOfADiaryFromTheFollowedFeed() throws Exception {
        Store.Diary d = DiaryPageTest.diaryOf("13700012151", "Autumn leaves");
        DiaryServer s = AppRun.backend();
        synchronized (s.store) {
            // Each liker is the writer of a further seeded diary, so it is a real user whose name
            // the likers list can show; their ids go into the like set under the store lock.
            d.likes.add(DiaryPageTest.diaryOf("13700012152", "Leaf print").userId);
            d.likes.add(DiaryPageTest.diaryOf("13700012153", "Pine cones").userId);
        }
        // The viewer is a third account, neither the diary's writer nor either liker.
        AppRun.signIn("13700012051", "secret51");
        // the followed feed's like row opens the likers with the diary's code and kind
        LikeActivity likers = AppRun.launch(LikeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LikeActivity.class)
                        .putExtra("relaCode", d.id).putExtra("cate", "diary"));
        List<String> shown = AppRun.texts(likers.getWindow().getDecorView());
        // Both likers must be listed, matched by their display names as whole text entries.
        assertTrue(shown.toString(), shown.contains("writer2152") && shown.contains("writer2153"));
    }

    /** Comments "word 1" to "word n" by the diary's writer on the diary. */
    private static void comments(Store.Diary d, String word, int n) throws Exception {
        DiaryServer s = AppRun.backend();
        synchronized (s.store) {
            // Counting runs from 1 to n inclusive, so n = 5 gives "Note 1" to "Note 5", matching
            // the loop that checks them.
            for (int i = 1; i <= n; i++) {
                Store.Comment c = new Store.Comment();
                c.id = s.store.nextId();
                c.relaCode = d.id;
                c.userId = d.userId;
                c.text = word + " " + i;
                s.store.comments.add(c);
                // Keeps the diary's comment counter in step with the comments added to the shared
                // list.
                d.comments++;
            }
        }
    }

    /** All comments of the diary, opened from its page as a person does. */
    private static AllCommentActivity allComments(Store.Diary d) throws Exception {
        SquareDiaryActivity page = DiaryPageTest.openFromFeed(d.id);
        // The "look at all comments" link on the diary page is what starts the all-comments
        // screen.
        AppRun.tap(page.getWindow().getDecorView(), R.id.look_total_comment);
        return (AllCommentActivity) AppRun.follow(page);
    }

    @Test
    public void allCommentsOpenFromTheDiaryPageAndTakeAComment() throws Exception {
        Store.Diary d = DiaryPageTest.diaryOf("13700012154", "Long thread");
        DiaryServer s = AppRun.backend();
        // The five comments are written by the diary's own writer before the reader signs in.
        comments(d, "Note", 5);
        String me = AppRun.signIn("13700012054", "secret54");
        AllCommentActivity all = allComments(d);
        View root = all.getWindow().getDecorView();
        for (int i = 1; i <= 5; i++) {
            assertTrue(AppRun.texts(root).toString(), AppRun.texts(root).contains("Note " + i));
        }

        ((EditText) all.findViewById(R.id.edittext)).setText("Read every one");
        // Sending posts the text typed above as a new comment on the diary.
        AppRun.tap(root, R.id.send);
        assertEquals(all.getString(R.string.comment_success), ShadowToast.getTextOfLatestToast());
        assertTrue(AppRun.texts(root).contains("Read every one"));
        // The store appends comments, so the last entry is the one just sent; the next two checks
        // tie it to this diary and to the signed-in reader.
        Store.Comment said = s.store.comments.get(s.store.comments.size() - 1);
        assertEquals(d.id, said.relaCode);
        assertEquals(me, said.userId);
    }

    @Test
    public void twoCommentsPraisedOneRightAfterTheOtherCountOneEach() throws Exception {
        Store.Diary d = DiaryPageTest.diaryOf("13700012155", "Four voices");
        comments(d, "Voice", 4);
        AppRun.signIn("13700012055", "secret55");
        AllCommentActivity all = allComments(d);
        ViewGroup list = all.findViewById(R.id.recyclerView);

        // the second praise is tapped before the first one's answer is back
        AppRun.find(AppRun.row(list, "Voice 1"), R.id.zan_layout).performClick();
        // The second tap is made before any settle, so the first praise's request is still
        // pending.
        AppRun.find(AppRun.row(list, "Voice 2"), R.id.zan_layout).performClick();
        AppRun.settle();

        // Each praised comment shows exactly one praise, so neither reply was applied to the other
        // row or counted twice.
        assertEquals("1", ((TextView) AppRun.find(AppRun.row(list, "Voice 1"), R.id.zan_num)).getText().toString());
        assertEquals("1", ((TextView) AppRun.find(AppRun.row(list, "Voice 2"), R.id.zan_num)).getText().toString());
    }

    @Test
    public void followingTwoLikersOneAfterTheOtherMarksBoth() throws Exception {
        Store.Diary d = DiaryPageTest.diaryOf("13700012155", "Two fans");
        DiaryServer s = AppRun.backend();
        synchronized (s.store) {
            d.likes.add(DiaryPageTest.diaryOf("13700012156", "Fan one").userId);
            d.likes.add(DiaryPageTest.diaryOf("13700012157", "Fan two").userId);
        }
        String me = AppRun.signIn("13700012055", "secret55");
        synchronized (s.store) {
            // Clearing the followed list makes both likers start out unfollowed, whatever earlier
            // tests left in the shared store.
            s.store.user(me).cares.clear();
        }
        LikeActivity likers = AppRun.launch(LikeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LikeActivity.class)
                        .putExtra("relaCode", d.id).putExtra("cate", "diary"));
        ViewGroup list = likers.findViewById(R.id.recyclerview);
        TextView first = (TextView) AppRun.find(AppRun.row(list, "writer2156"), R.id.tv_attention);
        TextView second = (TextView) AppRun.find(AppRun.row(list, "writer2157"), R.id.tv_attention);
        // the second tap comes before the first one's answer
        first.performClick();
        // No settle between the taps, so the first follow's reply is still pending when the second
        // is sent.
        second.performClick();
        AppRun.settle();
        // After settling, both rows show the followed text, so the second reply did not undo or
        // replace the first row's state.
        assertEquals(likers.getString(R.string.has_cared), first.getText().toString());
        assertEquals(likers.getString(R.string.has_cared), second.getText().toString());
    }

    @Test
    public void aFullPageOfLikersThenNoMoreStopsTheLoadingRow() throws Exception {
        Store.Diary d = DiaryPageTest.diaryOf("13976000201", "Twenty hearts");
        DiaryServer s = AppRun.backend();
        synchronized (s.store) {
            for (int i = 1; i <= 20; i++) {
                // The %02d pads the index to two digits, so i = 1 gives "13976000301" and i = 20
                // gives "13976000320"; twenty distinct users like the diary.
                d.likes.add(DiaryPageTest.userOf(s, String.format("139760003%02d", i), "heart " + i).userId);
            }
        }
        AppRun.signIn("13976000200", "secret20");
        LikeActivity likers = AppRun.launch(LikeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LikeActivity.class)
                        .putExtra("relaCode", d.id).putExtra("cate", "diary"));
        ViewGroup list = likers.findViewById(R.id.recyclerview);
        // The twentieth liker shows on the first load, so all twenty fit the first page.
        assertTrue(AppRun.texts(list).contains("heart 20"));

        // a drag up at the list's end asks for more, twice; the second page is empty
        AppRun.dragUp(list);
        // The second drag asks for the page after the twenty, which the server returns empty.
        AppRun.dragUp(list);

        assertTrue(AppRun.texts(list).contains("heart 20"));
        // The twentieth liker must still be listed after the empty page, and the loading row must
        // be gone rather than left spinning.
        assertFalse(AppRun.texts(list).toString(), AppRun.texts(list).contains("Loading..."));
    }
}
