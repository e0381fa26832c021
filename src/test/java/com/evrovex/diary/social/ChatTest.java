/*
 * Robolectric tests of private chats and the message centre, run against the in-process backend.
 * Several tests sign in two accounts in turn, since the last sign-in decides the current user.
 * chatFromTheirPage opens a user's page and taps its chat button. chatFrom then builds the started
 * chat screen as a controller, so each test can pause, stop and destroy it and end its polling.
 * Other tests swap the room-creation route for a failing handler and restore it in finally, seed
 * or remove messages under the store's lock, or shorten the message tab's poll interval. They
 * check the backend's message list, the local chat database and the shown texts.
 */
package com.evrovex.diary.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.evrovex.diary.AppRun;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.MessageListActivity;
import com.evrovex.diary.activity.MessageListNewActivity;
import com.evrovex.diary.activity.PrivateChatActivity;
import com.evrovex.diary.activity.UserCenterActivityNew;
import com.evrovex.diary.db.DatabaseBusiness;

import diaryserver.DiaryServer;
import diaryserver.Store;

import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** A chat: started from a user's page, it reaches the other user's message centre and chat. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ChatTest {

    @BeforeClass
    public static void backend() throws Exception {
        // Starts the backend once before any test; tests call AppRun.backend() again for the
        // server they inspect.
        AppRun.backend();
    }

    /**
     * The chat screen the activity asked for; kept as a controller, so that the user can leave it
     * (it polls its room while open).
     */
    private static ActivityController<PrivateChatActivity> chatFrom(Activity from) {
        // The intent is taken from the activity's started-activity queue and then built by hand,
        // which also checks it names the chat screen.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(PrivateChatActivity.class.getName(), next.getComponent().getClassName());
        // setup runs the chat through create, start and resume; settle then lets its first
        // requests finish.
        ActivityController<PrivateChatActivity> chat = Robolectric.buildActivity(PrivateChatActivity.class, next).setup();
        AppRun.settle();
        return chat;
    }

    /** The chat with a user, opened from the chat button of the user's page. */
    private static ActivityController<PrivateChatActivity> chatFromTheirPage(String userId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserCenterActivityNew.class);
        intent.putExtra("userid", userId);
        UserCenterActivityNew centre = AppRun.launch(UserCenterActivityNew.class, intent);
        AppRun.tap(centre.getWindow().getDecorView(), R.id.chat_layout);
        return chatFrom(centre);
    }

    /**
     * Sets the input and taps send, so an empty string tests what the chat does with no text.
     */
    private static void send(Activity chat, String text) {
        ((EditText) chat.findViewById(R.id.content)).setText(text);
        AppRun.tap(chat.getWindow().getDecorView(), R.id.send);
    }

    private static List<String> shown(Activity a) {
        return AppRun.texts(a.getWindow().getDecorView());
    }

    @Test
    public void aMessageSentFromAUsersPageReachesTheirChat() throws Exception {
        DiaryServer server = AppRun.backend();
        // The friend signs in first only to exist; the later sign-in makes "me" the current user.
        String friend = AppRun.signIn("13800000072", "secret72");
        String me = AppRun.signIn("13800000071", "secret71");
        ActivityController<PrivateChatActivity> open = chatFromTheirPage(friend);
        Activity chat = open.get();
        // The other user's name must be shown before anything is sent.
        assertTrue(shown(chat).contains("user0072"));
        send(chat, "Hello there");
        assertTrue(shown(chat).toString(), shown(chat).contains("Hello there"));
        // A sent message clears the input box.
        assertEquals("", ((EditText) chat.findViewById(R.id.content)).getText().toString());
        // Exactly one message in the store shows the send went through once.
        assertEquals(1, server.store.chats.size());
        Store.Message sent = server.store.chats.get(0);
        assertEquals(me, sent.from);
        assertEquals(friend, sent.to);

        // The chat is torn down before switching user, so its polling does not continue as the
        // other account.
        open.pause().stop().destroy();

        // the friend's message centre (the home screen's message button) lists the chat first
        AppRun.signIn("13800000072", "secret72");
        ActivityController<MessageListNewActivity> centre = Robolectric.buildActivity(MessageListNewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MessageListNewActivity.class)).setup();
        AppRun.settle();
        RecyclerView list = centre.get().findViewById(R.id.recycler_message);
        List<String> row = AppRun.texts(list.getChildAt(1));
        // The row must carry the sender's name, the text and an unread count of 1.
        assertTrue(row.toString(), row.containsAll(Arrays.asList("user0071", "Hello there", "1")));
        AppRun.tap(list.getChildAt(1), R.id.root_layout);
        // The centre is paused as it would be when the chat covers it, before the started chat is
        // taken from its queue.
        centre.pause();
        ActivityController<PrivateChatActivity> reply = chatFrom(centre.get());
        assertTrue(shown(reply.get()).toString(), shown(reply.get()).contains("Hello there"));
        // handed over once: nothing waits any more
        assertTrue(sent.read);
        reply.pause().stop().destroy();
    }

    @Test
    public void anEmptyMessageIsNotSent() throws Exception {
        DiaryServer server = AppRun.backend();
        String friend = AppRun.signIn("13800000074", "secret74");
        String me = AppRun.signIn("13800000073", "secret73");
        ActivityController<PrivateChatActivity> open = chatFromTheirPage(friend);
        Activity chat = open.get();
        // The count is taken before sending, so any stored message would change it.
        int before = server.store.chats.size();
        send(chat, "");
        assertEquals(before, server.store.chats.size());
        // Nothing is kept in the local chat database either.
        assertTrue(DatabaseBusiness.getChatContents(friend, me).isEmpty());
        open.pause().stop().destroy();
    }

    @Test
    public void aUserWhoBlockedMeDoesNotGetMyMessage() throws Exception {
        DiaryServer server = AppRun.backend();
        String me = AppRun.signIn("13800000075", "secret75");
        String other = AppRun.signIn("13800000076", "secret76");
        // The store is changed under its own lock, as in the other tests that seed it.
        synchronized (server.store) {
            server.store.user(other).blacks.add(me);
        }
        // The last sign-in was the other user, so "me" signs in again before opening the chat.
        AppRun.signIn("13800000075", "secret75");
        ActivityController<PrivateChatActivity> open = chatFromTheirPage(other);
        Activity chat = open.get();
        int before = server.store.chats.size();
        send(chat, "Are you there?");
        assertEquals(before, server.store.chats.size());
        // the message stays on my side, with the reason under it
        assertTrue(shown(chat).contains("Are you there?"));
        assertTrue(shown(chat).toString(), shown(chat).contains("this user does not take your messages"));
        open.pause().stop().destroy();
    }

    @Test
    public void theMessageCentreCountsUnreadCommentsAndOpensThem() throws Exception {
        AppRun.signIn("13800000077", "secret77");
        // One user owns the diary and the other comments on it from the feed, giving the owner one
        // unread comment.
        Store.Diary d = DiaryPageTest.diaryOf("13800000077", "Snow day");
        AppRun.signIn("13800000078", "secret78");
        DiaryPageTest.comment(DiaryPageTest.openFromFeed(d.id), "Lovely snow");

        AppRun.signIn("13800000077", "secret77");
        ActivityController<MessageListNewActivity> centre = Robolectric.buildActivity(MessageListNewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MessageListNewActivity.class)).setup();
        AppRun.settle();
        RecyclerView kinds = centre.get().findViewById(R.id.rv_message);
        List<String> comments = AppRun.texts(kinds.getChildAt(0));
        // The first row of rv_message holds the count and the "Comments" label, in that order.
        assertEquals(Arrays.asList("1", "Comments"), comments);
        kinds.getChildAt(0).performClick();
        AppRun.settle();
        centre.pause();
        Activity list = AppRun.follow(centre.get());
        assertEquals(MessageListActivity.class, list.getClass());
        // The list is opened with type "reply" for comments.
        assertEquals("reply", list.getIntent().getStringExtra("type"));
        assertTrue(shown(list).toString(), shown(list).contains("Lovely snow"));
    }

    @Test
    public void aDeletedChatStaysGoneWhenTheCentreLooksAgain() throws Exception {
        DiaryServer server = AppRun.backend();
        String ann = AppRun.signIn("13800000084", "secret84");
        String bob = AppRun.signIn("13800000085", "secret85");
        String me = AppRun.signIn("13800000086", "secret86");
        synchronized (server.store) {
            // One message from each of two senders is seeded, so deleting one leaves the other to
            // check against.
            for (String from : Arrays.asList(ann, bob)) {
                Store.Message m = new Store.Message();
                m.id = "1";
                m.from = from;
                m.to = me;
                // Ordering the two ids with compareTo gives both sides the same room code: for ids
                // "a" and "b" it is "rooma_b" whichever is the sender.
                m.relaCode = from.compareTo(me) < 0 ? "room" + from + "_" + me : "room" + me + "_" + from;
                m.text = "Hi";
                server.store.chats.add(m);
            }
        }
        ActivityController<MessageListNewActivity> centre = Robolectric.buildActivity(MessageListNewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MessageListNewActivity.class)).setup();
        AppRun.settle();
        RecyclerView list = centre.get().findViewById(R.id.recycler_message);
        // row finds the list row by its text; tapping its item_delete removes that chat.
        AppRun.row(list, "user0084").findViewById(R.id.item_delete).performClick();
        AppRun.settle();
        // back to the centre: it asks for the chats again
        centre.pause().resume();
        AppRun.settle();
        List<String> shown = AppRun.texts(list);
        // Both conditions must hold: the kept chat is still listed and the deleted one did not
        // come back.
        assertTrue(shown.toString(), shown.contains("user0085") && !shown.contains("user0084"));
        centre.pause().stop().destroy();
    }

    @Test
    public void aChatLeftBeforeItsRoomIsReadyLeavesTheirMessageWaiting() throws Exception {
        DiaryServer server = AppRun.backend();
        String friend = AppRun.signIn("13988000004", "secret4");
        String me = AppRun.signIn("13988000003", "secret3");
        // The message is built here but added only under the lock below.
        Store.Message waiting = new Store.Message();
        waiting.id = "1";
        waiting.from = friend;
        waiting.to = me;
        waiting.relaCode = friend.compareTo(me) < 0 ? "room" + friend + "_" + me : "room" + me + "_" + friend;
        waiting.text = "Hi";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserCenterActivityNew.class);
        intent.putExtra("userid", friend);
        UserCenterActivityNew centre = AppRun.launch(UserCenterActivityNew.class, intent);
        AppRun.tap(centre.getWindow().getDecorView(), R.id.chat_layout);
        // the backend is slow with the room: the user leaves the chat before it answers
        synchronized (server.store) {
            // It is added and the chat is built and torn down under one hold of the store's lock,
            // so any handler taking that lock waits until the chat is gone.
            server.store.chats.add(waiting);
            chatFrom(centre).pause().stop().destroy();
        }
        try {
            AppRun.settle();
            // The chat was left before its room was ready, so the friend's message stays unread.
            assertFalse(waiting.read);
        } finally {
            synchronized (server.store) {
                // Removed in finally so it cannot reach later tests even if the assertion fails.
                server.store.chats.remove(waiting);
            }
        }
    }

    /** Taps the fail icon of my message and confirms the resend. */
    private static void resend(Activity chat) {
        // state is the icon shown beside a message that failed to send; the confirm in the dialog
        // it opens starts the resend.
        AppRun.tap(chat.findViewById(R.id.xrecyclerview), R.id.state);
        AppRun.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.confirm);
    }

    @Test
    public void aMessageResentWhileTheRoomIsRefusedCanBeResentAgain() throws Exception {
        DiaryServer server = AppRun.backend();
        String friend = AppRun.signIn("13992000002", "secret2");
        String me = AppRun.signIn("13992000003", "secret3");
        // The route map is changed in place, so the original handler is saved to be put back.
        java.util.Map<String, DiaryServer.Handler> all = AppRun.routes(server);
        String path = "memcenterlk/chat/create_room.do";
        DiaryServer.Handler served = all.get(path);
        // the backend is busy with rooms for a while
        all.put(path, c -> DiaryServer.fail("1", "busy"));
        try {
            ActivityController<PrivateChatActivity> open = chatFromTheirPage(friend);
            send(open.get(), "Still there?");
            resend(open.get());
            // get(0) is the one message sent here; its stored state is read after each refused
            // resend.
            assertEquals(2, DatabaseBusiness.getChatContents(friend, me).get(0).state);
            // the fail icon is back, so a later resend is offered
            resend(open.get());
            assertEquals(2, DatabaseBusiness.getChatContents(friend, me).get(0).state);
            open.pause().stop().destroy();
        } finally {
            // Restoring the handler in finally keeps room creation working for later tests even if
            // this one fails.
            all.put(path, served);
        }
    }

    @Test
    public void aResendThatGetsTheRoomAlsoBringsTheirMessages() throws Exception {
        DiaryServer server = AppRun.backend();
        String friend = AppRun.signIn("13992000004", "secret4");
        String me = AppRun.signIn("13992000005", "secret5");
        java.util.Map<String, DiaryServer.Handler> all = AppRun.routes(server);
        String path = "memcenterlk/chat/create_room.do";
        DiaryServer.Handler served = all.get(path);
        all.put(path, c -> DiaryServer.fail("1", "busy"));
        // Declared outside try so the chat stays usable after the route is restored.
        ActivityController<PrivateChatActivity> open;
        try {
            open = chatFromTheirPage(friend);
            send(open.get(), "Are you up?");
        } finally {
            // The real handler is back before the resend, so the resend can get the room.
            all.put(path, served);
        }
        Store.Message answer = new Store.Message();
        answer.id = "1";
        answer.from = friend;
        answer.to = me;
        answer.relaCode = friend.compareTo(me) < 0 ? "room" + friend + "_" + me : "room" + me + "_" + friend;
        // The text is stored encoded with the app's own encoder, so the chat can decode and show
        // it.
        answer.text = com.evrovex.diary.utils.Utils.encodeContent("Wide awake");
        synchronized (server.store) {
            server.store.chats.add(answer);
        }
        // This resend gets the room and loads the friend's waiting message along with it.
        resend(open.get());
        AppRun.settle();
        assertTrue(shown(open.get()).toString(), shown(open.get()).contains("Wide awake"));
        open.pause().stop().destroy();
    }

    @Test
    public void aChatDeletedFromTheMessagesTabStaysGoneWhileItPolls() throws Exception {
        String friend = AppRun.signIn("13953000201", "secret1");
        AppRun.signIn("13953000202", "secret2");
        ActivityController<PrivateChatActivity> open = chatFromTheirPage(friend);
        send(open.get(), "Lunch?");
        open.pause().stop().destroy();

        // the tab polls its chats every 300 ms
        com.evrovex.diary.application.DiaryApplication.sOnlineParamMap.put("contact_time", "300");
        // A bare FragmentActivity hosts the messages fragment, so the tab can be tested on its
        // own.
        ActivityController<android.support.v4.app.FragmentActivity> host = Robolectric.buildActivity(
                android.support.v4.app.FragmentActivity.class).setup();
        try {
            host.get().getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, com.evrovex.diary.fragment.MainMessageFragment.newInstance()).commitNow();
            AppRun.settle();
            RecyclerView list = host.get().findViewById(R.id.recycler_message);
            AppRun.row(list, "user0201").findViewById(R.id.item_delete).performClick();
            AppRun.settle();
            // Waiting 600 ms lets at least one 300 ms poll run after the delete, so a chat brought
            // back by polling would be seen.
            Thread.sleep(600);
            AppRun.settle();
            List<String> shown = AppRun.texts(list);
            assertFalse(shown.toString(), shown.contains("user0201"));
        } finally {
            host.pause().stop().destroy();
            // The poll interval is removed so that later tests use the default.
            com.evrovex.diary.application.DiaryApplication.sOnlineParamMap.remove("contact_time");
        }
    }
}
