/*
 * Drives the shared-book permission screens against the in-process DiaryServer and then checks its
 * Store. Each test signs in and seeds users, books and pending requests straight into server.store
 * under the store's lock. It then works the screens through AppRun and asserts on the latest
 * toast, on the book's ivtAuthority and members, and on how many "comalbum" messages each user
 * holds. The book's ivtAuthority decides where a member's invitation goes: at 0 it becomes a
 * request to the admin (the book's userId), and at the value a new shared book starts with it
 * reaches the guest at once.
 */
package com.evrovex.diary.diarybook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import com.evrovex.diary.AppRun;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.InviteFriendsActivity;
import com.evrovex.diary.activity.ShareBookMessageActivity;
import com.evrovex.diary.activity.SharingDiaryPermissionManageActivity;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.network.entity.SharingDiaryBookEntity;

import diaryserver.DiaryServer;
import diaryserver.Store;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Who may invite to a shared book: the admin's switch, a member's invitation that goes straight to
 * the guest or waits for the admin, and the admin's answer to it.
 */
@RunWith(RobolectricTestRunner.class)
public class SharedBookPermissionTest {

    @BeforeClass
    public static void backend() throws Exception {
        // Brings the backend up once for the class; each test calls AppRun.backend() again to get
        // the server it seeds.
        AppRun.backend();
    }

    @Before
    public void start() throws Exception {
        DiaryBookTest.newProcess();
    }

    /** The comalbum messages to a user. */
    static int messagesTo(DiaryServer server, String uid) {
        // Counts only "comalbum" messages addressed to uid, which is how the tests tell where an
        // invitation went. For example, after a member invites in a book at ivtAuthority 0, the
        // admin's count is 1 and the guest's is 0.
        return server.store.messagesTo(uid, "comalbum").size();
    }

    /** The member's invite screen for the book, opened as the member grid's invite cell opens it. */
    private static Activity inviteScreen(Store.Book b) {
        // The member count is members.size() + 1 because shared() keeps the admin out of members,
        // so one member gives 2. The book's current ivtAuthority and admin id are copied into the
        // bean, so set ivtAuthority on the book before calling this.
        SharingDiaryBookEntity.DataBean.ComAlbumBean bean = new SharingDiaryBookEntity.DataBean.ComAlbumBean(b.id, b.name,
                b.coverCode, b.cover, b.coverName, "", "", 0, b.members.size() + 1, 0, b.ivtAuthority, b.userId);
        Intent open = new Intent(DiaryApplication.getContext(), InviteFriendsActivity.class).putExtra("albumbean", bean);
        return AppRun.launch(InviteFriendsActivity.class, open);
    }

    /** Taps invite on the row of the named user. */
    private static void invite(Activity screen, String name) {
        // AppRun.row picks the list row showing the name, and the tap lands on that row's invite
        // button rather than on the row itself.
        AppRun.tap(AppRun.row(screen.findViewById(R.id.recyclerView), name), R.id.invite);
    }

    /** A member's invitation of the guest waiting for the admin, as send_ivt stores it. */
    private static void request(DiaryServer server, Store.Book b, String member, String guest) {
        // Built under the store's lock, as the other seeders are, so the store is not read while
        // the message is half filled.
        synchronized (server.store) {
            Store.Message m = new Store.Message();
            m.id = server.store.nextId();
            // Addressed to the admin and sent by the member; the book id travels in text and the
            // guest's id in relaCode.
            m.to = b.userId;
            m.from = member;
            m.type = "comalbum";
            m.text = b.id;
            m.relaCode = guest;
            server.store.messages.add(m);
        }
    }

    /** The admin's shared-book messages; taps the given button on the request about the guest. */
    private static ShareBookMessageActivity answer(String guestName, int button) {
        Intent open = new Intent(DiaryApplication.getContext(), ShareBookMessageActivity.class)
                .putExtra("type", "comalbum").putExtra("title", "Shared books").putExtra("num", "1");
        ShareBookMessageActivity list = AppRun.launch(ShareBookMessageActivity.class, open);
        ViewGroup rows = list.findViewById(R.id.xrecyclerView);
        // Takes the first rendered row whose joined texts contain the guest's name. Because this
        // is a substring match, a name contained in another name could pick the wrong row. The row
        // must still offer agree, that is, be unanswered, before the given button is tapped.
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (String.join(" ", AppRun.texts(row)).contains(guestName)) {
                assertTrue(AppRun.texts(row).contains(list.getString(R.string.agree)));
                AppRun.tap(row, button);
                return list;
            }
        }
        // With no matching row, the failure lists every text the list showed.
        throw new AssertionError("no request in " + AppRun.texts(rows));
    }

    @Test
    public void theAdminMakesMembersInvitationsWaitForApproval() throws Exception {
        DiaryServer server = AppRun.backend();
        String uid = AppRun.signIn("13700080001", "secret1");
        Store.Book b = SharedDiaryBookTest.shared(server, uid, "0", SharedDiaryBookTest.user(server, "Ann"));
        Activity host = SharedDiaryBookTest.sharedBooks(uid);
        AppRun.tap(host.getWindow().getDecorView(), R.id.iv_setting);
        Activity setting = AppRun.follow(host);
        AppRun.tap(setting.getWindow().getDecorView(), R.id.ll_permission_manage);
        Activity manage = AppRun.follow(setting);
        assertEquals(SharingDiaryPermissionManageActivity.class, manage.getClass());
        Switch sw = manage.findViewById(R.id.mSwitch);
        // A new shared book lets members invite, so the switch starts checked.
        assertTrue(sw.isChecked());

        sw.performClick();
        // Lets the change request reach the server and its reply come back before the toast and
        // the book are checked.
        AppRun.settle();

        assertEquals(manage.getString(R.string.modification_success), ShadowToast.getTextOfLatestToast());
        assertEquals(0, b.ivtAuthority);
    }

    @Test
    public void onlyTheAdminSetsWhoMayInvite() throws Exception {
        DiaryServer server = AppRun.backend();
        String uid = AppRun.signIn("13700080002", "secret1");
        Store.Book b = SharedDiaryBookTest.shared(server, SharedDiaryBookTest.user(server, "Ann"), "0", uid);
        // The bean names the signed-in member as the book's user, so the screen lets the switch be
        // flipped. Only the server's refusal, whose text becomes the toast, keeps ivtAuthority at
        // 1 and leaves the switch checked.
        SharingDiaryBookEntity.DataBean.ComAlbumBean bean = new SharingDiaryBookEntity.DataBean.ComAlbumBean(b.id, b.name,
                "", "", "", "", "", 0, 2, 0, 1, uid);
        Activity manage = AppRun.launch(SharingDiaryPermissionManageActivity.class,
                new Intent(DiaryApplication.getContext(), SharingDiaryPermissionManageActivity.class).putExtra("diary_bean", bean));
        Switch sw = manage.findViewById(R.id.mSwitch);

        sw.performClick();
        AppRun.settle();

        assertEquals("only the admin sets who may invite", ShadowToast.getTextOfLatestToast());
        assertEquals(1, b.ivtAuthority);
        assertTrue(sw.isChecked());
    }

    @Test
    public void aMembersInvitationGoesStraightToTheGuestWhereMembersMayInvite() throws Exception {
        DiaryServer server = AppRun.backend();
        String uid = AppRun.signIn("13700080003", "secret1");
        String ann = SharedDiaryBookTest.user(server, "Ann");
        String cat = SharedDiaryBookTest.user(server, "Cat");
        // The member follows the guest, which gives the guest a row to invite from on the member's
        // invite screen.
        server.store.user(uid).cares.add(cat);
        Store.Book b = SharedDiaryBookTest.shared(server, ann, "0", uid);

        invite(inviteScreen(b), "Cat");

        assertEquals(1, messagesTo(server, cat));
        assertEquals(0, messagesTo(server, ann));
    }

    @Test
    public void aMembersInvitationWaitsForTheAdminWhereTheAdminApproves() throws Exception {
        DiaryServer server = AppRun.backend();
        String uid = AppRun.signIn("13700080004", "secret1");
        String ann = SharedDiaryBookTest.user(server, "Ann");
        String cat = SharedDiaryBookTest.user(server, "Cat");
        server.store.user(uid).cares.add(cat);
        Store.Book b = SharedDiaryBookTest.shared(server, ann, "0", uid);
        // Set before the screen opens, because inviteScreen copies the value into the bean at that
        // moment.
        b.ivtAuthority = 0;
        Activity screen = inviteScreen(b);

        invite(screen, "Cat");

        assertEquals(screen.getString(R.string.invited), ShadowToast.getTextOfLatestToast());
        assertEquals(0, messagesTo(server, cat));
        assertEquals(1, messagesTo(server, ann));
        // A freshly opened screen shows the guest as pending, so the request is held on the server
        // and not only in the first screen's view.
        assertTrue(AppRun.texts(inviteScreen(b).findViewById(R.id.recyclerView)).contains(screen.getString(R.string.passing)));
    }

    @Test
    public void theAdminAgreesAndTheGuestJoinsOnAccepting() throws Exception {
        DiaryServer server = AppRun.backend();
        // The guest signs in first so that an account with a user name exists; the second sign-in
        // makes the admin the current user.
        String cat = AppRun.signIn("13700080005", "secret1");
        String uid = AppRun.signIn("13700080006", "secret1");
        String bob = SharedDiaryBookTest.user(server, "Bob");
        Store.Book b = SharedDiaryBookTest.shared(server, uid, "0", bob);
        b.ivtAuthority = 0;
        request(server, b, bob, cat);

        // Agreeing consumes the request: the admin keeps no comalbum message, the guest receives
        // the forwarded invitation, and the row naming the inviting member leaves the list.
        ShareBookMessageActivity list = answer(server.store.user(cat).userName, R.id.accept);

        assertEquals(0, messagesTo(server, uid));
        assertEquals(1, messagesTo(server, cat));
        assertFalse(String.join(" ", AppRun.texts(list.findViewById(R.id.xrecyclerView))).contains("Bob"));

        // Signing in again as the guest switches the current user; tapping the list then presses
        // its first accept button, which belongs to the guest's only invitation.
        AppRun.signIn("13700080005", "secret1");
        Intent open = new Intent(DiaryApplication.getContext(), ShareBookMessageActivity.class)
                .putExtra("type", "comalbum").putExtra("title", "Shared books").putExtra("num", "1");
        ShareBookMessageActivity mine = AppRun.launch(ShareBookMessageActivity.class, open);
        AppRun.tap(mine.findViewById(R.id.xrecyclerView), R.id.accept);

        assertTrue(b.members.contains(cat));
    }

    @Test
    public void theAdminRefusingDropsTheInvitation() throws Exception {
        DiaryServer server = AppRun.backend();
        String uid = AppRun.signIn("13700080007", "secret1");
        String bob = SharedDiaryBookTest.user(server, "Bob");
        String cat = SharedDiaryBookTest.user(server, "Cat");
        Store.Book b = SharedDiaryBookTest.shared(server, uid, "0", bob);
        // The book keeps its starting ivtAuthority here; only the seeded request is what the admin
        // answers.
        request(server, b, bob, cat);

        answer("Cat", R.id.refuse);

        assertEquals(0, messagesTo(server, uid));
        assertEquals(0, messagesTo(server, cat));
        assertFalse(b.members.contains(cat));
    }

    @Test
    public void aRequestForSomeoneWhoJoinedMeanwhileGoesWithANote() throws Exception {
        DiaryServer server = AppRun.backend();
        String uid = AppRun.signIn("13700080008", "secret1");
        String bob = SharedDiaryBookTest.user(server, "Bob");
        String cat = SharedDiaryBookTest.user(server, "Cat");
        Store.Book b = SharedDiaryBookTest.shared(server, uid, "0", bob);
        request(server, b, bob, cat);
        // The guest joins after the request was made, so agreeing finds them already inside the
        // book.
        b.members.add(cat);

        ShareBookMessageActivity list = answer("Cat", R.id.accept);

        assertEquals("already a member of the book", ShadowToast.getTextOfLatestToast());
        assertEquals(0, messagesTo(server, uid));
        // The stale request is still cleared from the admin's messages and from the list.
        assertFalse(String.join(" ", AppRun.texts(list.findViewById(R.id.xrecyclerView))).contains("Cat"));
    }
}
