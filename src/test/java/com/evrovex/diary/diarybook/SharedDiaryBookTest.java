/*
 * Exercises the shared diary book screens against the in-process DiaryServer: creating a book,
 * removing a member, handing the admin role over, widening who sees the book, paging members, and
 * inviting from the list or by search. Helpers seed users and shared books straight into
 * server.store under its lock and build the intents the app's own pages would send. The tests then
 * drive the screens through AppRun and check the latest toast and the store. shared, user and
 * sharedBooks are package-visible because SharedBookPermissionTest seeds and opens books through
 * them.
 */
package com.evrovex.diary.diarybook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.evrovex.diary.AppRun;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.CreateSharingDiaryBookActivity;
import com.evrovex.diary.activity.DeleteMemberActivity;
import com.evrovex.diary.activity.InviteFriendsActivity;
import com.evrovex.diary.activity.SearchInviteFriendsActivity;
import com.evrovex.diary.activity.SharingDiaryPermissionManageActivity;
import com.evrovex.diary.activity.SharingDiaryShiftManageActivity;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.fragment.SharingDiaryBookFragment;
import com.evrovex.diary.network.entity.SharingDiaryBookEntity;

import diaryserver.DiaryServer;
import diaryserver.Store;

import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SharedDiaryBookTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppRun.backend();
    }

    @Before
    public void start() throws Exception {
        DiaryBookTest.newProcess();
    }

    /** A shared book the admin made earlier, with members who joined it. */
    static Store.Book shared(DiaryServer server, String admin, String isPublic, String... members) {
        // One lock covers the whole build, so the server never sees the book before it is marked
        // shared or with only some of its members added.
        synchronized (server.store) {
            // The admin becomes the book's userId and stays out of members; with no members
            // passed, the book holds only the admin.
            Store.Book b = DiaryBookTest.book(server, admin, "Us", isPublic);
            b.shared = true;
            for (String m : members) {
                b.members.add(m);
            }
            return b;
        }
    }

    /** Another registered user. */
    static String user(DiaryServer server, String name) {
        synchronized (server.store) {
            Store.User u = new Store.User();
            // Draws its id from the same nextId that seeded books and messages use.
            u.userId = server.store.nextId();
            u.userName = name;
            server.store.users.put(u.userId, u);
            return u.userId;
        }
    }

    /** The shared book as the shared-book page lists it and hands it to its settings screens. */
    private static Intent withBook(Class<? extends Activity> screen, Store.Book b) {
        // Packs the book as the page's list item. The count is members plus the admin, so two
        // members give 3. Visibility maps isPublic "0" to 0 and any other value to 1. The slot
        // that the permission tests fill from ivtAuthority is always 0 here.
        SharingDiaryBookEntity.DataBean.ComAlbumBean bean = new SharingDiaryBookEntity.DataBean.ComAlbumBean(b.id, b.name,
                b.coverCode, b.cover, b.coverName, "", "", 0, b.members.size() + 1, "0".equals(b.isPublic) ? 0 : 1, 0, b.userId);
        return new Intent(DiaryApplication.getContext(), screen).putExtra("diary_bean", bean);
    }

    /** The user centre's shared-book page, as the user centre makes it for the signed-in user. */
    static FragmentActivity sharedBooks(String uid) {
        // A bare FragmentActivity hosts the fragment; commitNow attaches it at once, so settle can
        // then run its load.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, SharingDiaryBookFragment.newInstance(uid, true)).commitNow();
        AppRun.settle();
        return host;
    }

    /** Clicks the innermost clickable view of a row. */
    private static boolean click(View v) {
        // Walks depth first, checking children before the view itself, so the deepest clickable
        // view under v is the one pressed. The first hit stops the walk, so one call clicks only
        // once. It returns false and clicks nothing when no view in the tree has a listener.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (click(((ViewGroup) v).getChildAt(i))) {
                    return true;
                }
            }
        }
        if (v.hasOnClickListeners()) {
            v.performClick();
            AppRun.settle();
            return true;
        }
        return false;
    }

    @Test
    public void createsASharedBookSeenByAll() throws Exception {
        DiaryServer server = AppRun.backend();
        String uid = AppRun.signIn("13900000401", "secret1");
        FragmentActivity host = sharedBooks(uid);
        AppRun.tap(host.getWindow().getDecorView(), R.id.tv_add_sharing_diary);
        Activity create = AppRun.follow(host);
        assertEquals(CreateSharingDiaryBookActivity.class, create.getClass());

        // Saving before a name is chosen is refused with a prompt.
        AppRun.tap(create.getWindow().getDecorView(), R.id.right_text);
        assertEquals(create.getString(R.string.please_input_theme_name), ShadowToast.getTextOfLatestToast());

        AppRun.tap(create.getWindow().getDecorView(), R.id.ll_name);
        // Kept so the name screen's result can be delivered to this request by hand, since
        // Robolectric does not pass results between activities itself.
        ShadowActivity.IntentForResult asked = shadowOf(create).getNextStartedActivityForResult();
        Activity edit = AppRun.follow(create);
        ((android.widget.EditText) edit.findViewById(R.id.et_name)).setText("Cooking");
        AppRun.tap(edit.getWindow().getDecorView(), R.id.right_text);
        // Hands the name screen's result code and data back in the form onActivityResult receives
        // them.
        shadowOf(create).receiveResult(asked.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        AppRun.settle();
        AppRun.tap(create.getWindow().getDecorView(), R.id.tv_all_visible);
        AppRun.tap(create.getWindow().getDecorView(), R.id.right_text);

        assertEquals(create.getString(R.string.add_success), ShadowToast.getTextOfLatestToast());
        Store.Book made = null;
        // Keeps the last shared book owned by the user; the test expects exactly one.
        for (Store.Book b : server.store.books.values()) {
            made = b.shared && uid.equals(b.userId) ? b : made;
        }
        assertEquals("Cooking", made.name);
        assertEquals("1", made.isPublic);
        assertEquals("cover4", made.coverCode);
    }

    @Test
    public void theAdminRemovesAMember() throws Exception {
        DiaryServer server = AppRun.backend();
        String uid = AppRun.signIn("13900000402", "secret1");
        String ann = user(server, "Ann");
        String bob = user(server, "Bob");
        Store.Book b = shared(server, uid, "0", ann, bob);
        Activity remove = AppRun.launch(DeleteMemberActivity.class,
                new Intent(DiaryApplication.getContext(), DeleteMemberActivity.class).putExtra("bookid", b.id));
        assertTrue(AppRun.texts(remove.getWindow().getDecorView()).contains("Ann"));

        // Selects the member's row through its innermost clickable view.
        click(AppRun.row(remove.findViewById(R.id.xrecyclerview), "Bob"));
        AppRun.tap(remove.getWindow().getDecorView(), R.id.finish);
        // Removal only takes effect through the dialog's confirm; the other member stays.
        AppRun.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.confirm);

        assertEquals(remove.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());
        assertEquals(1, b.members.size());
        assertTrue(b.members.contains(ann));
    }

    @Test
    public void theAdminHandsTheBookToAMember() throws Exception {
        DiaryServer server = AppRun.backend();
        String uid = AppRun.signIn("13900000403", "secret1");
        String ann = user(server, "Ann");
        Store.Book b = shared(server, uid, "0", ann);
        Activity manage = AppRun.launch(SharingDiaryPermissionManageActivity.class, withBook(SharingDiaryPermissionManageActivity.class, b));
        AppRun.tap(manage.getWindow().getDecorView(), R.id.rl_shift_manage);
        Activity shift = AppRun.follow(manage);
        assertEquals(SharingDiaryShiftManageActivity.class, shift.getClass());

        // Handing over with nobody chosen still goes through the confirm dialog, then asks for a
        // member and leaves the admin unchanged.
        AppRun.tap(shift.getWindow().getDecorView(), R.id.right_text);
        AppRun.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.confirm);
        assertEquals(shift.getString(R.string.please_select_shift_member), ShadowToast.getTextOfLatestToast());
        assertEquals(uid, b.userId);

        click(AppRun.row(shift.findViewById(R.id.mRecyclerView), "Ann"));
        AppRun.tap(shift.getWindow().getDecorView(), R.id.right_text);
        AppRun.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.confirm);

        assertEquals(shift.getString(R.string.shift_manage_success), ShadowToast.getTextOfLatestToast());
        // After the hand-over, the former admin becomes an ordinary member and the permission
        // screen closes.
        assertEquals(ann, b.userId);
        assertTrue(b.members.contains(uid));
        assertTrue(manage.isFinishing());
    }

    /**
     * A 4000dp-tall screen lays out every row of the first page, so a missing row means it was not
     * loaded rather than scrolled out of view.
     */
    @Test
    @Config(qualifiers = "h4000dp")
    public void membersPastAFullFirstPageLoadWhenTheAdminScrollsDown() throws Exception {
        DiaryServer server = AppRun.backend();
        String uid = AppRun.signIn("13900000408", "secret1");
        String[] members = new String[10];
        for (int i = 0; i < members.length; i++) {
            // Ten members, Member 0 to Member 9; together with the admin that makes eleven people,
            // one more than the first page holds.
            members[i] = user(server, "Member " + i);
        }
        Store.Book b = shared(server, uid, "0", members);
        Activity manage = AppRun.launch(SharingDiaryPermissionManageActivity.class, withBook(SharingDiaryPermissionManageActivity.class, b));
        AppRun.tap(manage.getWindow().getDecorView(), R.id.rl_shift_manage);
        Activity shift = AppRun.follow(manage);

        // the first page holds the admin and nine members; a drag up at the list's end asks for more
        ViewGroup list = shift.findViewById(R.id.mRecyclerView);
        assertTrue(!AppRun.texts(list).contains("Member 9"));
        AppRun.dragUp(list);

        // The list's texts serve as the failure message, to show what did load.
        assertTrue(AppRun.texts(list).toString(), AppRun.texts(list).contains("Member 9"));
    }

    @Test
    public void theAdminLetsEveryoneSeeTheBook() throws Exception {
        DiaryServer server = AppRun.backend();
        String uid = AppRun.signIn("13900000404", "secret1");
        Store.Book b = shared(server, uid, "0", user(server, "Ann"));
        Activity manage = AppRun.launch(SharingDiaryPermissionManageActivity.class, withBook(SharingDiaryPermissionManageActivity.class, b));

        // One tap sets the visibility; no dialog needs confirming.
        AppRun.tap(manage.getWindow().getDecorView(), R.id.tv_all_visible);

        assertEquals(manage.getString(R.string.set_success), ShadowToast.getTextOfLatestToast());
        assertEquals("1", b.isPublic);
    }

    /** The invitation screen of a shared book, as its page opens it. */
    private static Activity inviteScreen(Store.Book b) {
        // Reuses withBook's bean but under the albumbean key, which the invite screen reads
        // instead of diary_bean.
        Intent open = new Intent(DiaryApplication.getContext(), InviteFriendsActivity.class)
                .putExtra("albumbean", withBook(InviteFriendsActivity.class, b).getSerializableExtra("diary_bean"));
        return AppRun.launch(InviteFriendsActivity.class, open);
    }

    @Test
    public void aMemberInvitesAFriend() throws Exception {
        DiaryServer server = AppRun.backend();
        String uid = AppRun.signIn("13900000405", "secret1");
        String ann = user(server, "Ann");
        String cat = user(server, "Cat");
        // The admin follows the guest, so the guest has a row to invite from, while the existing
        // member's row shows as already added.
        server.store.user(uid).cares.add(cat);
        server.store.user(ann).cares.add(uid);
        Store.Book b = shared(server, uid, "0", ann);
        Activity invite = inviteScreen(b);
        ViewGroup list = invite.findViewById(R.id.recyclerView);
        assertTrue(AppRun.texts(list).contains(invite.getString(R.string.added)));

        AppRun.tap(AppRun.row(list, "Cat"), R.id.invite);

        assertEquals(invite.getString(R.string.invited), ShadowToast.getTextOfLatestToast());
        assertTrue(AppRun.texts(list).contains(invite.getString(R.string.passing)));
        // Here the signed-in user is the admin, so the invitation goes straight to the guest; the
        // newest message carries the book id in text.
        Store.Message sent = server.store.messages.get(server.store.messages.size() - 1);
        assertEquals(cat, sent.to);
        assertEquals(b.id, sent.text);
    }

    /** The search of the invitation screen, with the name typed and searched. */
    private static Activity search(Activity invite, String name) throws Exception {
        AppRun.tap(invite.getWindow().getDecorView(), R.id.search_layout);
        Activity search = AppRun.follow(invite);
        assertEquals(SearchInviteFriendsActivity.class, search.getClass());
        android.widget.EditText box = search.findViewById(R.id.et_search);
        box.setText(name);
        // Fires the keyboard's search action on the box, as a typed search is submitted, then
        // settles so the results arrive.
        box.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        AppRun.settle();
        return search;
    }

    @Test
    public void findsSomeoneByNameAndInvitesThem() throws Exception {
        DiaryServer server = AppRun.backend();
        String uid = AppRun.signIn("13900000406", "secret1");
        String dora = user(server, "Dora Lee");
        user(server, "Ann");
        Store.Book b = shared(server, uid, "0");
        // The lower-case query finds the capitalised name, so matching ignores case; the other
        // user, whose name lacks the query, is left out.
        Activity search = search(inviteScreen(b), "dora");
        ViewGroup list = search.findViewById(R.id.xrecyclerview);
        assertTrue(AppRun.texts(list).contains("Dora Lee"));
        assertTrue(!AppRun.texts(list).contains("Ann"));

        // Presses the only row's invite button; the book has no members and the admin invites
        // directly.
        AppRun.tap(list, R.id.invite);

        assertEquals(search.getString(R.string.invited), ShadowToast.getTextOfLatestToast());
        assertTrue(AppRun.texts(list).contains(search.getString(R.string.passing)));
        Store.Message sent = server.store.messages.get(server.store.messages.size() - 1);
        assertEquals(dora, sent.to);
        assertEquals(b.id, sent.text);
    }

    @Test
    public void aMemberFoundBySearchShowsAsAddedAndTheSearcherIsNotListed() throws Exception {
        DiaryServer server = AppRun.backend();
        String uid = AppRun.signIn("13900000407", "secret1");
        // Renaming the searcher makes the query match both people, so the screen has to drop the
        // searcher by itself.
        server.store.user(uid).userName = "Ann Smith";
        Store.Book b = shared(server, uid, "0", user(server, "Ann Lee"));
        Activity search = search(inviteScreen(b), "Ann");
        List<String> shown = AppRun.texts(search.findViewById(R.id.xrecyclerview));

        assertTrue(shown.contains("Ann Lee"));
        assertTrue(shown.contains(search.getString(R.string.added)));
        assertTrue(!shown.contains("Ann Smith"));
    }

    @Test
    public void aPullOnTheInviteListOfABookGoneMeanwhileEndsTheRefresh() throws Exception {
        DiaryServer server = AppRun.backend();
        String uid = AppRun.signIn("13976000401", "secret1");
        String cat = user(server, "Cat");
        server.store.user(uid).cares.add(cat);
        Store.Book b = shared(server, uid, "0");
        Activity invite = inviteScreen(b);
        ViewGroup list = invite.findViewById(R.id.recyclerView);
        assertTrue(AppRun.texts(list).contains("Cat"));
        // The book disappears after the list has loaded, so the pull's reload finds no book.
        synchronized (server.store) {
            server.store.books.remove(b.id);
        }

        AppRun.pullDown(list);

        // The rows from the first load stay and the refreshing indicator is gone, so a failed
        // reload still ends the pull.
        assertTrue(AppRun.texts(list).contains("Cat"));
        assertTrue(AppRun.texts(list).toString(), !AppRun.texts(list).contains("Refreshing..."));
    }

    @Test
    public void anInviteListLostToADroppedNetworkSaysSo() throws Exception {
        DiaryServer server = AppRun.backend();
        String uid = AppRun.signIn("13993000001", "secret1");
        Store.Book b = shared(server, uid, "0");
        // The server's handlers keyed by path; replacing one changes what every later request to
        // that path receives.
        java.util.Map<String, DiaryServer.Handler> all = AppRun.routes(server);
        String path = "diary-web/invite/get_ivt_list.do";
        DiaryServer.Handler served = all.get(path);
        // the network drops, so the list never arrives
        shadowOf((android.net.ConnectivityManager) DiaryApplication.getContext()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The list request now throws as a lost connection would, on top of the device reporting
        // no active network.
        all.put(path, c -> {
            throw new java.io.IOException("no network");
        });
        try {
            Activity invite = inviteScreen(b);

            assertEquals(invite.getString(R.string.net_useless), ShadowToast.getTextOfLatestToast());
        } finally {
            all.put(path, served);
        }
    }
}
