/*
 * Tests answering shared-book invitations under Robolectric. invitedBy seeds a shared book owned
 * by a new named user, plus a "comalbum" message to the signed-in user whose text is the book's
 * id. messages() opens the message centre, checks that the Shared books kind shows 1 unread, and
 * follows its click to the invitation list. answer() taps accept or refuse on the row naming Ann.
 * Tests then check the book's members, whether any message to the user is left, and what the list
 * still shows.
 */
package com.evrovex.diary.diarybook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.evrovex.diary.AppRun;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.MessageListNewActivity;
import com.evrovex.diary.activity.ShareBookMessageActivity;
import com.evrovex.diary.application.DiaryApplication;

import diaryserver.DiaryServer;
import diaryserver.Store;

import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A user invited to a shared book answers the invitation from the shared-book messages. */
@RunWith(RobolectricTestRunner.class)
public class SharedBookInvitationTest {

    /**
     * JUnit runs this once before any test here. Each test calls AppRun.backend again for the
     * server it seeds.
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

    /**
     * The shared book "Us" of the user of this name, who invited the user to it earlier (as
     * send_ivt stores it).
     */
    private static Store.Book invitedBy(DiaryServer server, String uid, String name) {
        // The book must exist before the message, because the message's text carries b.id. The
        // message is added under the store lock, addressed from the inviter to the signed-in user.
        String from = SharedDiaryBookTest.user(server, name);
        Store.Book b = SharedDiaryBookTest.shared(server, from, "0");
        synchronized (server.store) {
            Store.Message m = new Store.Message();
            m.id = server.store.nextId();
            m.to = uid;
            m.from = from;
            m.type = "comalbum";
            m.text = b.id;
            server.store.messages.add(m);
        }
        return b;
    }

    /**
     * The shared-book messages, opened from the message centre (as the home screen's message
     * button opens it) with a tap on their kind, which counts one unread.
     */
    private static ShareBookMessageActivity messages() throws Exception {
        // Scans the centre's kinds for the one whose texts include "Shared books". It fails with
        // the texts on screen if no kind matches.
        Activity centre = AppRun.launch(MessageListNewActivity.class,
                new Intent(DiaryApplication.getContext(), MessageListNewActivity.class));
        ViewGroup kinds = centre.findViewById(R.id.rv_message);
        for (int i = 0; i < kinds.getChildCount(); i++) {
            View kind = kinds.getChildAt(i);
            if (AppRun.texts(kind).contains("Shared books")) {
                // The unread count must read 1, matching the single invitation invitedBy adds. The
                // kind's texts are passed as the failure message.
                assertTrue(AppRun.texts(kind).toString(), AppRun.texts(kind).contains("1"));
                kind.performClick();
                AppRun.settle();
                return (ShareBookMessageActivity) AppRun.follow(centre);
            }
        }
        throw new AssertionError("no shared books in " + AppRun.texts(kinds));
    }

    /** Taps accept or refuse on the invitation from Ann. */
    private static void answer(ShareBookMessageActivity list, int button) {
        // Matches the first row whose texts contain "Ann" and taps the given button id inside it.
        // If no row matches, it fails listing every row's text.
        ViewGroup rows = list.findViewById(R.id.xrecyclerView);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (AppRun.texts(row).contains("Ann")) {
                AppRun.tap(row, button);
                return;
            }
        }
        throw new AssertionError("no invitation in " + AppRun.texts(rows));
    }

    /**
     * True while any message addressed to uid remains, as counted by
     * SharedBookPermissionTest.messagesTo. The message need not be an invitation.
     */
    private static boolean invited(DiaryServer server, String uid) {
        return SharedBookPermissionTest.messagesTo(server, uid) > 0;
    }

    /**
     * Accepting adds uid to b.members, removes the message and its row, and makes "Us" show on the
     * user's shared-book page.
     */
    @Test
    public void acceptingAnInvitationMakesTheUserAMember() throws Exception {
        DiaryServer server = AppRun.backend();
        String uid = AppRun.signIn("13900000501", "secret1");
        Store.Book b = invitedBy(server, uid, "Ann");
        ShareBookMessageActivity list = messages();
        assertTrue(AppRun.texts(list.getWindow().getDecorView()).contains(list.getString(R.string.accept)));

        answer(list, R.id.accept);

        assertTrue(b.members.contains(uid));
        assertFalse(invited(server, uid));
        assertFalse(AppRun.texts(list.getWindow().getDecorView()).contains("Ann"));
        assertTrue(AppRun.texts(SharedDiaryBookTest.sharedBooks(uid).getWindow().getDecorView()).contains("Us"));
    }

    /**
     * Refusing leaves b.members without uid, yet still removes the message and its row.
     */
    @Test
    public void refusingAnInvitationLeavesTheBookAsItWas() throws Exception {
        DiaryServer server = AppRun.backend();
        String uid = AppRun.signIn("13900000502", "secret1");
        Store.Book b = invitedBy(server, uid, "Ann");
        ShareBookMessageActivity list = messages();

        answer(list, R.id.refuse);

        assertFalse(b.members.contains(uid));
        assertFalse(invited(server, uid));
        assertFalse(AppRun.texts(list.getWindow().getDecorView()).contains("Ann"));
    }

    /**
     * The book is deleted after the list has opened. Accept then toasts the server's reason, and
     * both the message and Ann's row stay.
     */
    @Test
    public void anInvitationToABookThatIsGoneShowsWhyAndStays() throws Exception {
        DiaryServer server = AppRun.backend();
        String uid = AppRun.signIn("13900000503", "secret1");
        Store.Book b = invitedBy(server, uid, "Ann");
        ShareBookMessageActivity list = messages();
        synchronized (server.store) {
            server.store.books.remove(b.id);
        }

        answer(list, R.id.accept);

        assertEquals("the book is no longer there", ShadowToast.getTextOfLatestToast());
        assertTrue(invited(server, uid));
        assertTrue(AppRun.texts(list.getWindow().getDecorView()).contains("Ann"));
    }

    /**
     * With two invitations, messages() would not see an unread count of 1. So the list is launched
     * directly, with type "comalbum", a title and num "2" as extras.
     */
    @Test
    public void twoInvitationsAcceptedOneRightAfterTheOtherBothJoin() throws Exception {
        DiaryServer server = AppRun.backend();
        String uid = AppRun.signIn("13900000504", "secret1");
        Store.Book ann = invitedBy(server, uid, "Ann");
        Store.Book bob = invitedBy(server, uid, "Bob");
        ShareBookMessageActivity list = AppRun.launch(ShareBookMessageActivity.class,
                new Intent(DiaryApplication.getContext(), ShareBookMessageActivity.class)
                        .putExtra("type", "comalbum").putExtra("title", "Shared books").putExtra("num", "2"));
        ViewGroup rows = list.findViewById(R.id.xrecyclerView);

        // Bob's invitation, the newest, is on top; Ann's is accepted while Bob's answer is on its way
        AppRun.find(AppRun.row(rows, "Bob"), R.id.accept).performClick();
        // Real time passes here without AppRun.settle, which runs only after both clicks. Both
        // users must still end up members, and neither row may stay.
        Thread.sleep(500);
        AppRun.find(AppRun.row(rows, "Ann"), R.id.accept).performClick();
        AppRun.settle();

        assertTrue(bob.members.contains(uid));
        assertTrue(ann.members.contains(uid));
        List<String> shown = AppRun.texts(rows);
        assertFalse(shown.toString(), shown.contains("Bob") || shown.contains("Ann"));
    }
}
