/*
 * Drives the diary page through Robolectric against an in-process DiaryServer. Helpers seed the
 * server's Store directly while holding its lock. Then each test signs in, opens the page the way
 * a feed item does, taps views by id, and checks the texts on screen, the latest toast and the
 * Store's records. The helpers build on each other: diaryOf and userOf seed the store,
 * openFromFeed opens the page, and comment and pickFollowedUser act on the open page. Store state
 * carries over from test to test, so each test uses its own phone numbers and checks only records
 * it made or the latest one added.
 */
package com.evrovex.diary.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evrovex.diary.AppRun;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.MyAttentionActivity;
import com.evrovex.diary.activity.MyCollectActivity;
import com.evrovex.diary.activity.SquareDiaryActivity;
import com.evrovex.diary.network.entity.JumpItem;
import com.evrovex.diary.utils.Utils;

import diaryserver.DiaryServer;
import diaryserver.Store;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A tall screen, so the page, its author and its comments are all laid out at once. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h4000dp")
public class DiaryPageTest {

    /**
     * Calls AppRun.backend() once before any test, so the server exists before the first helper
     * seeds its store.
     */
    @BeforeClass
    public static void backend() throws Exception {
        AppRun.backend();
    }

    /** A diary by another user, open to all, in the stand-in's store. */
    static Store.Diary diaryOf(String mobile, String title) throws Exception {
        DiaryServer s = AppRun.backend();
        // The lock is held for the whole find-or-create, so the author and the diary are added as
        // one step for any other code that synchronizes on the store.
        synchronized (s.store) {
            Store.User author = s.store.byMobile(mobile);
            // An author is made only on the first use of a number, so later diaries under the same
            // number share that author. FollowTest depends on this when the signed-in user's own
            // number owns a diary.
            if (author == null) {
                author = new Store.User();
                author.userId = s.store.nextId();
                author.mobile = mobile;
                // The name is "writer" plus the last four digits: 13900000001 gives writer0001,
                // the name aDiaryOpensFromTheFeed looks for on the page.
                author.userName = "writer" + mobile.substring(mobile.length() - 4);
                s.store.users.put(author.userId, author);
            }
            Store.Diary d = new Store.Diary();
            d.id = s.store.nextId();
            d.userId = author.userId;
            d.title = title;
            d.brief = title + " brief";
            // The picture is requested from the server under a key built from the diary's own id.
            d.img = s.img("page" + d.id);
            s.store.diaries.put(d.id, d);
            return d;
        }
    }

    /**
     * Opens a diary of the feed as its item does on a tap (SquareFragmentNew.switchIntent: a
     * JumpItem of show type "DS" handed to Utils.jumpActivity).
     */
    static SquareDiaryActivity openFromFeed(String diaryId) throws Exception {
        // A bare Activity is the host of the jump, giving jumpActivity a context from which to
        // start the next screen.
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        JumpItem item = new JumpItem(diaryId, "diary", "DS", "", "", "", "0", "", diaryId, 0, true, "");
        Utils.jumpActivity(feed, item, true);
        // AppRun.follow yields the screen the host started. The cast ends the test with a
        // ClassCastException if the jump opened any other screen.
        return (SquareDiaryActivity) AppRun.follow(feed);
    }

    /** The "@" typed on the page opens the followed users; picking the first hands it back. */
    static void pickFollowedUser(SquareDiaryActivity page) {
        // The page must already have started the picker for a result. Checking its class first
        // catches a jump to the wrong screen.
        ShadowActivity.IntentForResult asked = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(MyAttentionActivity.class.getName(), asked.intent.getComponent().getClassName());
        // The picker is launched from the same intent the page sent, so it sees the same extras.
        MyAttentionActivity picker = AppRun.launch(MyAttentionActivity.class, asked.intent);
        // Tapping bg_layout picks the first followed user, and the picker must then be finishing.
        AppRun.tap(picker.getWindow().getDecorView(), R.id.bg_layout);
        assertTrue(picker.isFinishing());
        // receiveResult hands the picker's result code and data to the page as its activity
        // result. settle then lets the page act on them.
        shadowOf(page).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        AppRun.settle();
    }

    /** Writes a comment on the open diary page as a person does: tap the box, type, send. */
    static void comment(SquareDiaryActivity page, String text) {
        View root = page.getWindow().getDecorView();
        // The text view is tapped before typing, as a person does to open the input. The typed
        // text then sits in edittext when send is tapped.
        AppRun.tap(root, R.id.text);
        ((EditText) page.findViewById(R.id.edittext)).setText(text);
        AppRun.tap(root, R.id.send);
    }

    @Test
    public void aDiaryOpensFromTheFeed() throws Exception {
        Store.Diary d = diaryOf("13900000001", "Rainy Sunday");
        AppRun.signIn("13800000001", "secret1");
        SquareDiaryActivity page = openFromFeed(d.id);
        View root = page.getWindow().getDecorView();
        // The whole list of texts is the failure message, so a miss shows what was on screen.
        assertTrue(AppRun.texts(root).toString(), AppRun.texts(root).contains("Rainy Sunday"));
        // writer0001 is the author name diaryOf derived from 13900000001.
        assertTrue(AppRun.texts(root).contains("writer0001"));
    }

    @Test
    public void likeAndFavouriteADiaryAndTakeThemBack() throws Exception {
        Store.Diary d = diaryOf("13900000002", "Sea at dawn");
        String me = AppRun.signIn("13800000002", "secret2");
        SquareDiaryActivity page = openFromFeed(d.id);
        View bar = page.findViewById(R.id.bottom_layout);
        TextView likes = (TextView) AppRun.find(bar, R.id.zan_num);
        TextView favs = (TextView) AppRun.find(bar, R.id.collect_num);
        // A new diary starts with no likes.
        assertEquals("0", likes.getText().toString());

        // One tap on each layout: both counts must rise from 0 to 1, and the collect tap must
        // toast collect_success.
        AppRun.tap(bar, R.id.zan_layout);
        AppRun.tap(bar, R.id.collect_layout);
        assertEquals("1", likes.getText().toString());
        assertEquals("1", favs.getText().toString());
        assertEquals(page.getString(R.string.collect_success), ShadowToast.getTextOfLatestToast());
        // Both actions must reach the server: the diary's likes hold my id, and my favs hold the
        // diary's id.
        assertTrue(d.likes.contains(me));
        assertTrue(AppRun.backend().store.user(me).favs.contains(d.id));

        // A second tap on each takes it back: both counts return to 0 and both records are
        // dropped.
        AppRun.tap(bar, R.id.zan_layout);
        AppRun.tap(bar, R.id.collect_layout);
        assertEquals("0", likes.getText().toString());
        assertEquals("0", favs.getText().toString());
        assertFalse(d.likes.contains(me));
        assertFalse(AppRun.backend().store.user(me).favs.contains(d.id));
    }

    @Test
    public void aFavouriteShowsInMyCollection() throws Exception {
        Store.Diary d = diaryOf("13900000009", "Pressed flowers");
        AppRun.signIn("13800000009", "secret9");
        SquareDiaryActivity page = openFromFeed(d.id);
        AppRun.tap(page.findViewById(R.id.bottom_layout), R.id.collect_layout);
        // the home screen's menu opens the collection with a plain intent
        MyCollectActivity mine = AppRun.launch(MyCollectActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyCollectActivity.class));
        // A collection item may carry more than the title, so any text containing it counts as a
        // match.
        List<String> shown = AppRun.texts(mine.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.contains("Pressed flowers")));
    }

    @Test
    public void likingNeedsASignedInUser() throws Exception {
        Store.Diary d = diaryOf("13900000003", "Quiet room");
        // No sign-in here, so the tap must toast please_login and leave the diary's likes empty.
        SquareDiaryActivity page = openFromFeed(d.id);
        AppRun.tap(page.findViewById(R.id.bottom_layout), R.id.zan_layout);
        assertEquals(page.getString(R.string.please_login), ShadowToast.getTextOfLatestToast());
        assertTrue(d.likes.isEmpty());
    }

    @Test
    public void aGoneDiaryShowsTheServersWordAndNoButtons() throws Exception {
        AppRun.signIn("13800000004", "secret4");
        // No seeded diary has this id. The page must show the server's message and hide the bottom
        // bar with its buttons.
        SquareDiaryActivity page = openFromFeed("404404");
        assertTrue(AppRun.texts(page.getWindow().getDecorView()).contains("this diary is gone"));
        assertEquals(View.GONE, page.findViewById(R.id.bottom_layout).getVisibility());
    }

    @Test
    public void commentOnADiaryAndReplyToAnother() throws Exception {
        Store.Diary d = diaryOf("13900000005", "Old letters");
        DiaryServer s = AppRun.backend();
        String author = d.userId;
        // The author's own comment is seeded before the page opens, so it is on the first load.
        synchronized (s.store) {
            Store.Comment c = new Store.Comment();
            c.id = s.store.nextId();
            c.relaCode = d.id;
            c.userId = author;
            c.text = "Found them in the attic";
            s.store.comments.add(c);
        }
        String me = AppRun.signIn("13800000005", "secret5");
        SquareDiaryActivity page = openFromFeed(d.id);
        View root = page.getWindow().getDecorView();
        assertTrue(AppRun.texts(root).toString(), AppRun.texts(root).contains("Found them in the attic"));

        // a reply: tap the comment, type, send
        AppRun.tap(root, R.id.comment);
        EditText box = page.findViewById(R.id.edittext);
        box.setText("Lovely find");
        AppRun.tap(root, R.id.send);
        assertEquals(page.getString(R.string.reply_success), ShadowToast.getTextOfLatestToast());

        // a comment of one's own
        comment(page, "Keep them safe");
        assertEquals(page.getString(R.string.comment_success), ShadowToast.getTextOfLatestToast());
        assertTrue(AppRun.texts(root).contains("Keep them safe"));

        // Collects only my comments, in the store's order. An empty parentId marks a plain
        // comment; any other value marks a reply.
        List<String> said = new ArrayList<>();
        synchronized (s.store) {
            for (Store.Comment c : s.store.comments) {
                if (me.equals(c.userId)) {
                    said.add((c.parentId.isEmpty() ? "comment:" : "reply:") + c.text);
                }
            }
        }
        // The reply was sent first, so the expected list puts it first.
        assertEquals(Arrays.asList("reply:Lovely find", "comment:Keep them safe"), said);
        // Both the reply and the comment count as unread for the diary's author, who also wrote
        // the comment that was replied to.
        assertEquals(2, s.store.unread(author));
    }

    @Test
    public void typingAtPicksAFollowedUserToMention() throws Exception {
        Store.Diary d = diaryOf("13900000007", "Picnic");
        Store.Diary other = diaryOf("13900000008", "Kites");
        String me = AppRun.signIn("13800000007", "secret7");
        DiaryServer s = AppRun.backend();
        synchronized (s.store) {
            s.store.user(me).cares.add(other.userId);
        }
        SquareDiaryActivity page = openFromFeed(d.id);
        AppRun.tap(page.getWindow().getDecorView(), R.id.text);
        EditText box = page.findViewById(R.id.edittext);
        box.setText("Come along @");
        AppRun.settle();

        pickFollowedUser(page);
        // The pick inserts the name right after the typed @ and adds a trailing space.
        assertEquals("Come along @writer0008 ", box.getText().toString());

        AppRun.tap(page.getWindow().getDecorView(), R.id.send);
        assertEquals(page.getString(R.string.comment_success), ShadowToast.getTextOfLatestToast());
        Store.Comment said = s.store.comments.get(s.store.comments.size() - 1);
        // The stored text lacks the trailing space that the box held.
        assertEquals("Come along @writer0008", said.text);
        // atUser is a string of mentioned ids and also serves as the failure message.
        assertTrue(said.atUser, said.atUser.contains(other.userId));
    }

    @Test
    public void aCommentAfterAMentionNamesNoOne() throws Exception {
        Store.Diary d = diaryOf("13900000010", "Harbour");
        Store.Diary other = diaryOf("13900000012", "Boats");
        String me = AppRun.signIn("13800000010", "secret10");
        DiaryServer s = AppRun.backend();
        synchronized (s.store) {
            s.store.user(me).cares.add(other.userId);
        }
        SquareDiaryActivity page = openFromFeed(d.id);
        AppRun.tap(page.getWindow().getDecorView(), R.id.text);
        ((EditText) page.findViewById(R.id.edittext)).setText("See this @");
        AppRun.settle();
        pickFollowedUser(page);
        AppRun.tap(page.getWindow().getDecorView(), R.id.send);

        // A plain comment sent after a mention must not carry the earlier mention's ids.
        comment(page, "Lovely light");

        Store.Comment said = s.store.comments.get(s.store.comments.size() - 1);
        assertEquals("Lovely light", said.text);
        assertFalse(said.atUser, said.atUser.contains(other.userId));
    }

    @Test
    public void anEmptyCommentIsNotSent() throws Exception {
        Store.Diary d = diaryOf("13900000006", "Blank page");
        AppRun.signIn("13800000006", "secret6");
        SquareDiaryActivity page = openFromFeed(d.id);
        View root = page.getWindow().getDecorView();
        AppRun.tap(root, R.id.text);
        ((EditText) page.findViewById(R.id.edittext)).setText("");
        AppRun.tap(root, R.id.send);
        assertEquals(page.getString(R.string.please_input_content), ShadowToast.getTextOfLatestToast());
        assertEquals(0, d.comments);
    }

    @Test
    public void leavingThePageWhileARelatedDiaryIsLikedDoesNotCrash() throws Exception {
        Store.Diary d = diaryOf("13981000002", "Harbour at dawn");
        diaryOf("13981000003", "Lanterns at dusk");
        AppRun.signIn("13981000001", "secret1");
        SquareDiaryActivity page = openFromFeed(d.id);
        // A card of the page's other-diaries list, found by the second diary's title.
        View card = AppRun.row(page.findViewById(R.id.xrecyclerview), "Lanterns at dusk");
        // the main thread's uncaught exceptions are what end the app on a device
        List<Throwable> crashes = new ArrayList<>();
        Thread main = Thread.currentThread();
        Thread.UncaughtExceptionHandler was = main.getUncaughtExceptionHandler();
        // Anything thrown on this thread is collected instead of ending the run, so a crash shows
        // up as a failed assertion.
        main.setUncaughtExceptionHandler((t, e) -> crashes.add(e));
        try {
            // The like is clicked, and the page is at once finished, paused, stopped and
            // destroyed. settle then lets the pending reply arrive after the page is gone.
            AppRun.find(card, R.id.zan_layout).performClick();
            page.finish();
            Instrumentation system = new Instrumentation();
            system.callActivityOnPause(page);
            system.callActivityOnStop(page);
            system.callActivityOnDestroy(page);
            AppRun.settle();
        } finally {
            // The previous handler is restored even on failure, so later tests keep normal crash
            // handling.
            main.setUncaughtExceptionHandler(was);
        }
        // Comparing toString puts any crashes into the failure message.
        assertEquals("[]", crashes.toString());
    }

    /** A user the stand-in knows by that number (made on first use), for lists of people. */
    static Store.User userOf(DiaryServer s, String mobile, String name) {
        // Same find-or-create as diaryOf, but with the name chosen by the caller and no diary
        // made.
        synchronized (s.store) {
            Store.User u = s.store.byMobile(mobile);
            if (u == null) {
                u = new Store.User();
                u.userId = s.store.nextId();
                u.mobile = mobile;
                u.userName = name;
                s.store.users.put(u.userId, u);
            }
            return u;
        }
    }

    @Test
    public void theFollowedUsersPastARefusedPageStillShow() throws Exception {
        Store.Diary d = diaryOf("13976000501", "Guest list");
        String me = AppRun.signIn("13976000500", "secret5");
        DiaryServer s = AppRun.backend();
        synchronized (s.store) {
            // Follows 25 users. For i = 7 the format gives number 13976000607 and name "friend
            // 07". That is more than the picker shows at first: friend 20 appears at once, while
            // friend 21 to friend 25 need a further load.
            for (int i = 1; i <= 25; i++) {
                s.store.user(me).cares.add(userOf(s, String.format("139760006%02d", i), String.format("friend %02d", i)).userId);
            }
        }
        SquareDiaryActivity page = openFromFeed(d.id);
        AppRun.tap(page.getWindow().getDecorView(), R.id.text);
        ((EditText) page.findViewById(R.id.edittext)).setText("Hello @");
        AppRun.settle();
        ShadowActivity.IntentForResult asked = shadowOf(page).getNextStartedActivityForResult();
        MyAttentionActivity picker = AppRun.launch(MyAttentionActivity.class, asked.intent);
        View list = picker.findViewById(R.id.recyclerview);
        assertTrue(AppRun.texts(list).contains("friend 20"));

        // the server refuses the next page once (it does not know the user for a moment)
        Store.User mine = s.store.user(me);
        synchronized (s.store) {
            // With my record gone, the server refuses the request for the next page, which the
            // first drag triggers.
            s.store.users.remove(me);
        }
        AppRun.dragUp(list);
        synchronized (s.store) {
            // My record is back before the second drag, which must ask for the same page again and
            // show friend 21 to friend 25.
            s.store.users.put(me, mine);
        }
        AppRun.dragUp(list);

        assertTrue(AppRun.texts(list).toString(), AppRun.texts(list).contains("friend 21"));
        assertTrue(AppRun.texts(list).contains("friend 25"));
    }

    @Test
    public void aBookDiaryWithoutAPictureStillShowsItsComments() throws Exception {
        DiaryServer s = AppRun.backend();
        String me = AppRun.signIn("13985000001", "secret1");
        Store.Diary d = com.evrovex.diary.diarybook.DiaryBookTest.diary(s, me,
                com.evrovex.diary.diarybook.DiaryBookTest.book(s, me, "Notes", "1"), "Words only");
        synchronized (s.store) {
            // An empty img makes the diary have no picture. Its comment must still show on the
            // book's first diary page.
            d.img = "";
            Store.Comment c = new Store.Comment();
            c.id = s.store.nextId();
            c.relaCode = d.id;
            c.userId = me;
            c.text = "Written on the train";
            s.store.comments.add(c);
        }
        Activity page = com.evrovex.diary.diarybook.DiaryBookTest.firstDiaryPage(me);
        List<String> shown = AppRun.texts(page.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("Written on the train"));
    }

    @Test
    public void aCommentAfterDeletingAPopularOneGoesFirst() throws Exception {
        DiaryServer s = AppRun.backend();
        String me = AppRun.signIn("13992000001", "secret1");
        Store.Diary d = com.evrovex.diary.diarybook.DiaryBookTest.diary(s, me,
                com.evrovex.diary.diarybook.DiaryBookTest.book(s, me, "Notes", "1"), "Garden");
        synchronized (s.store) {
            Store.Comment c = new Store.Comment();
            c.id = s.store.nextId();
            c.relaCode = d.id;
            c.userId = me;
            c.text = "First roses";
            // One like makes this comment popular, so a second, hot copy of it heads the list.
            c.likes.add("someone");
            s.store.comments.add(c);
        }
        Activity page = com.evrovex.diary.diarybook.DiaryBookTest.firstDiaryPage(me);
        View list = page.findViewById(R.id.recyclerView);
        // the popular copy of my comment heads the list: delete it
        AppRun.tap(list, R.id.comment);
        // The delete choice is in the latest popup window, and it is confirmed in the latest
        // dialog.
        AppRun.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), R.id.delete);
        AppRun.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.confirm);
        assertEquals(page.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());

        ((EditText) page.findViewById(R.id.edittext)).setText("Fresh ink");
        AppRun.tap(page.getWindow().getDecorView(), R.id.send);
        List<String> shown = AppRun.texts(list);
        // indexOf gives -1 for a missing text, so the check requires Fresh ink to be present and
        // to come before First roses.
        assertTrue(shown.toString(), shown.indexOf("Fresh ink") >= 0 && shown.indexOf("Fresh ink") < shown.indexOf("First roses"));
        // No row may start with the hot_comment label, since the only popular comment was deleted.
        assertFalse(shown.toString(), shown.stream().anyMatch(t -> t.startsWith(page.getString(R.string.hot_comment))));
    }

    /** My diary with 25 comments ("<remark> 01" to "<remark> 25"), its page opened; returns the comment list. */
    private static android.support.v7.widget.RecyclerView myDiaryWithComments(String phone, String title, String remark) throws Exception {
        DiaryServer s = AppRun.backend();
        String me = AppRun.signIn(phone, "secret1");
        Store.Diary d = com.evrovex.diary.diarybook.DiaryBookTest.diary(s, me,
                com.evrovex.diary.diarybook.DiaryBookTest.book(s, me, "Notes", "1"), title);
        synchronized (s.store) {
            // Writes 25 comments, five more than the twenty the page shows first. For i = 7 the
            // text is "<remark> 07".
            for (int i = 1; i <= 25; i++) {
                Store.Comment c = new Store.Comment();
                c.id = s.store.nextId();
                c.relaCode = d.id;
                c.userId = me;
                c.text = String.format("%s %02d", remark, i);
                s.store.comments.add(c);
            }
        }
        Activity page = com.evrovex.diary.diarybook.DiaryBookTest.firstDiaryPage(me);
        // The generic findViewById returns the comment list already cast to RecyclerView.
        return page.findViewById(R.id.recyclerView);
    }

    /** A screen tall enough for the first twenty comments and the end of the list. */
    @Test
    @Config(qualifiers = "h6000dp")
    public void scrollingToTheEndOfMyDiarysCommentsLoadsTheRest() throws Exception {
        android.support.v7.widget.RecyclerView list = myDiaryWithComments("13953000101", "Busy day", "Remark");
        // a drag at the end of the first twenty comments asks for the rest
        AppRun.dragUp(list);
        List<String> shown = AppRun.texts(list);
        // Remark 01 is expected only once the rest has loaded.
        assertTrue(shown.toString(), shown.contains("Remark 01"));
    }

    /** A screen tall enough for the first twenty comments and the end of the list. */
    @Test
    @Config(qualifiers = "h6000dp")
    public void aFailedLoadOfMyDiarysFurtherCommentsCanBeTriedAgain() throws Exception {
        android.support.v7.widget.RecyclerView list = myDiaryWithComments("13953000102", "Quiet day", "Aside");
        // Changing an entry in this map changes what the server answers on that path.
        java.util.Map<String, DiaryServer.Handler> all = AppRun.routes(AppRun.backend());
        String path = "communitylk/comment/querycomment.do";
        DiaryServer.Handler served = all.get(path);
        // the next page breaks down once, as a lost connection does
        all.put(path, c -> {
            throw new IllegalStateException("down");
        });
        try {
            AppRun.dragUp(list);
        } finally {
            // The real handler is put back even if the drag fails, so later tests are not left
            // with a broken route.
            all.put(path, served);
        }
        // The second drag must ask again and now get the rest.
        AppRun.dragUp(list);
        List<String> shown = AppRun.texts(list);
        assertTrue(shown.toString(), shown.contains("Aside 01"));
    }
}
