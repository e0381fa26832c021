/*
 * Robolectric tests of the topic screens: the all-topics list, a topic's page with its pager of
 * posts, the writing screen and its album picker, a post's own page with likes and comments, and a
 * theme page. openFirstTopic taps the first topic of the list, the tribe1 topic that post seeds
 * into, and writer opens the writing screen from that topic's add button. Posts and their authors
 * are put straight into the backend store under its lock, and some tests remove a post while its
 * screen is open. A route changed for a test is put back in finally.
 */
package com.evrovex.diary.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.evrovex.diary.AppRun;
import com.evrovex.diary.DeviceMedia;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.ChooseTopicImgActivity;
import com.evrovex.diary.activity.TopicActivity;
import com.evrovex.diary.activity.TopicDetailActivity;
import com.evrovex.diary.activity.ThemeDetailActivity;
import com.evrovex.diary.activity.TopicSecondDetailActivity;
import com.evrovex.diary.activity.WriteTopicActivity;
import com.evrovex.diary.login.LekuLoginActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import diaryserver.DiaryServer;
import diaryserver.Store;

import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Topics of the discover tab: writing a post with a picture in one, and commenting on a post. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h4000dp")
public class TopicTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppRun.backend();
    }

    /** A picture saved on the phone, as the album lists it. */
    private static void photoOnPhone() throws Exception {
        // Adds one picture to the phone's media. The album grid in the tests then counts two
        // cells, and the test picks the cell at index 1.
        DeviceMedia.install().addPicture("Pictures", "lunch.png", 120, 90, Color.rgb(220, 120, 60));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** An intent as another screen gets it: through a parcel, its extras copied. */
    private static Intent parcelled(Intent intent) {
        // Writing to a parcel and reading it back copies the intent, so the receiver sees only
        // what survives parcelling. setDataPosition(0) rewinds the parcel, without which reading
        // would start past the written data.
        Parcel p = Parcel.obtain();
        try {
            intent.writeToParcel(p, 0);
            p.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(p);
        } finally {
            // Recycled in finally, after the copy is made, so the parcel goes back to the pool
            // even if reading throws.
            p.recycle();
        }
    }

    /** The first topic of the discover tab's "all topics" list, opened with a tap. */
    private static TopicDetailActivity openFirstTopic() throws Exception {
        TopicActivity all = AppRun.launch(TopicActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TopicActivity.class));
        RecyclerView list = all.findViewById(R.id.recycler_view);
        // The list must show this title before any tap. The first laid-out child is then tapped as
        // that topic.
        assertTrue(AppRun.texts(list).toString(), AppRun.texts(list).contains("What did you eat today?"));
        list.getChildAt(0).performClick();
        AppRun.settle();
        return (TopicDetailActivity) AppRun.follow(all);
    }

    /** A post by another user in topic tribe1, the one openFirstTopic opens. */
    private static Store.Topic post(DiaryServer s, String mobile, String userName, String content) {
        // The author and the post each take a fresh id from nextId. The Topic is returned so tests
        // can check it or remove it.
        Store.Topic t = new Store.Topic();
        synchronized (s.store) {
            Store.User author = new Store.User();
            author.userId = s.store.nextId();
            author.mobile = mobile;
            author.userName = userName;
            s.store.users.put(author.userId, author);
            t.id = s.store.nextId();
            t.tribeCode = "tribe1";
            t.userId = author.userId;
            t.content = content;
            s.store.topics.put(t.id, t);
        }
        return t;
    }

    /** The writing screen, opened with the topic page's add button. */
    private static WriteTopicActivity writer(TopicDetailActivity topic) throws Exception {
        AppRun.tap(topic.getWindow().getDecorView(), R.id.add_topic);
        return (WriteTopicActivity) AppRun.follow(topic);
    }

    @Test
    public void postATopicWithAPictureFromTheAlbum() throws Exception {
        photoOnPhone();
        String me = AppRun.signIn("13700012031", "secret31");
        TopicDetailActivity topic = openFirstTopic();
        WriteTopicActivity write = writer(topic);
        ((EditText) write.findViewById(R.id.content)).setText("Noodles with egg");

        // the album: tap the picture, then done; it hands the pick back
        AppRun.tap(write.getWindow().getDecorView(), R.id.rl_add_pic);
        // The add-picture tap starts the album for a result. The shadow hands over that request,
        // so the album can be launched by hand with the same intent.
        ShadowActivity.IntentForResult asked = shadowOf(write).getNextStartedActivityForResult();
        // Launched from a parcelled copy, so the album reads its extras as it would after crossing
        // screens.
        ChooseTopicImgActivity album = AppRun.launch(ChooseTopicImgActivity.class, parcelled(asked.intent));
        GridView grid = album.findViewById(R.id.gridview);
        assertEquals(2, grid.getAdapter().getCount());
        // getView with a null convertView builds a fresh cell for index 1, and its layout child is
        // clicked to pick the picture.
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.layout).performClick();
        AppRun.tap(album.getWindow().getDecorView(), R.id.finish);
        assertTrue(album.isFinishing());
        // Passes the album's result code and a parcelled copy of its result intent to the writing
        // screen for the request made above.
        shadowOf(write).receiveResult(asked.intent, shadowOf(album).getResultCode(), parcelled(shadowOf(album).getResultIntent()));
        AppRun.settle();

        AppRun.tap(write.getWindow().getDecorView(), R.id.right_text);
        // The post may need more than one settle before the writing screen finishes. The loop
        // stops as soon as it finishes, with five passes at most.
        for (int i = 0; i < 5 && !write.isFinishing(); i++) {
            AppRun.settle();
        }
        assertEquals(write.getString(R.string.post_topic_success), ShadowToast.getTextOfLatestToast());
        assertTrue(write.isFinishing());

        DiaryServer s = AppRun.backend();
        Store.Topic posted = null;
        synchronized (s.store) {
            // Keeps the last topic by me in the map's iteration order. The user signed in here is
            // new to this test, so that topic is the post just made.
            for (Store.Topic t : s.store.topics.values()) {
                posted = me.equals(t.userId) ? t : posted;
            }
        }
        assertNotNull(posted);
        assertEquals("tribe1", posted.tribeCode);
        assertEquals("Noodles with egg", posted.content);
        // img must be a key of the store's files, so the post points at an uploaded picture. The
        // img value is the failure message.
        assertTrue(posted.img, s.store.files.containsKey(posted.img));
        // the new post heads the topic's newest list at once
        List<String> shown = AppRun.texts(topic.findViewById(R.id.viewpager));
        assertTrue(shown.toString(), shown.contains("Noodles with egg"));
    }

    @Test
    public void commentOnAPostOfATopic() throws Exception {
        DiaryServer s = AppRun.backend();
        Store.Topic t = post(s, "13700012132", "cook2132", "Rice and beans");
        String me = AppRun.signIn("13700012032", "secret32");
        TopicDetailActivity topic = openFirstTopic();
        View pager = topic.findViewById(R.id.viewpager);
        assertTrue(AppRun.texts(pager).toString(), AppRun.texts(pager).contains("Rice and beans"));
        // Taps a root_layout inside the pager to open a post, and the next check shows it is the
        // seeded one.
        AppRun.tap(pager, R.id.root_layout);
        TopicSecondDetailActivity post = (TopicSecondDetailActivity) AppRun.follow(topic);
        View root = post.getWindow().getDecorView();
        assertTrue(AppRun.texts(root).toString(), AppRun.texts(root).contains("Rice and beans"));

        // Taps text before filling edittext, the order in which a user opens the box and then
        // types.
        AppRun.tap(root, R.id.text);
        ((EditText) post.findViewById(R.id.edittext)).setText("Add some chili");
        AppRun.tap(root, R.id.send);
        assertEquals(post.getString(R.string.comment_success), ShadowToast.getTextOfLatestToast());
        assertTrue(AppRun.texts(root).toString(), AppRun.texts(root).contains("Add some chili"));
        // The newest comment is the last in the store's list. Its relaCode must be the post's id
        // and its userId must be the signed-in user.
        Store.Comment said = s.store.comments.get(s.store.comments.size() - 1);
        assertEquals(t.id, said.relaCode);
        assertEquals(me, said.userId);
        assertEquals("Add some chili", said.text);
    }

    @Test
    public void likingAPostThatIsGoneMeanwhileKeepsTheScreen() throws Exception {
        DiaryServer s = AppRun.backend();
        Store.Topic t = post(s, "13700012135", "cook2135", "Soup of the day");
        AppRun.signIn("13700012035", "secret35");
        TopicDetailActivity topic = openFirstTopic();
        View pager = topic.findViewById(R.id.viewpager);
        assertTrue(AppRun.texts(pager).toString(), AppRun.texts(pager).contains("Soup of the day"));
        // The post is removed after its row shows but before it is opened, so the post page and
        // the like tap reach a backend without it.
        synchronized (s.store) {
            s.store.topics.remove(t.id);
        }
        AppRun.tap(pager, R.id.root_layout);
        TopicSecondDetailActivity post = (TopicSecondDetailActivity) AppRun.follow(topic);
        AppRun.tap(post.getWindow().getDecorView(), R.id.like_layout);
        // The screen must stay open, and the removed Topic, still held in t, must have no likes.
        assertTrue(!post.isFinishing());
        assertTrue(t.likes.isEmpty());
    }

    @Test
    public void aRefreshAfterTheLastPostIsGoneEmptiesTheList() throws Exception {
        DiaryServer s = AppRun.backend();
        Store.Topic t = post(s, "13964000001", "cook0001", "Rain on the roof");
        synchronized (s.store) {
            // Moved to tribe2 under the lock, so it is the post the tribe2 page below shows.
            t.tribeCode = "tribe2";
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicDetailActivity.class);
        // tribeid picks the topic, so the page opens directly without going through the all-topics
        // list.
        intent.putExtra("tribeid", "tribe2");
        TopicDetailActivity topic = AppRun.launch(TopicDetailActivity.class, intent);
        View pager = topic.findViewById(R.id.viewpager);
        assertTrue(AppRun.texts(pager).toString(), AppRun.texts(pager).contains("Rain on the roof"));
        synchronized (s.store) {
            s.store.topics.remove(t.id);
        }
        SmartRefreshLayout refresh = (SmartRefreshLayout) AppRun.find(pager, R.id.refresh_layout);
        // The assertion needs autoRefresh to report that it started a refresh, and the settle
        // after it lets the refresh finish before the list is read.
        assertTrue(refresh.autoRefresh());
        AppRun.settle();
        RecyclerView list = (RecyclerView) AppRun.find(pager, R.id.recyclerview);
        assertFalse(AppRun.texts(list).toString(), AppRun.texts(list).contains("Rain on the roof"));
    }

    @Test
    public void aPostLongerThanFourLinesOffersToShowAllOfIt() throws Exception {
        // The content has six lines, past the four named in the test, so the post's row must show
        // the expand label.
        post(AppRun.backend(), "13968000002", "cook8002", "Mon\nTue\nWed\nThu\nFri\nSat");
        AppRun.signIn("13968000003", "secret03");
        TopicDetailActivity topic = openFirstTopic();
        View pager = topic.findViewById(R.id.viewpager);
        assertTrue(AppRun.texts(pager).toString(), AppRun.texts(pager).contains(topic.getString(R.string.expandable_expand)));
    }

    @Test
    public void aPostNeedsText() throws Exception {
        AppRun.signIn("13700012033", "secret33");
        WriteTopicActivity write = writer(openFirstTopic());
        // The count is taken before the empty post is sent, and it must not change.
        int before = AppRun.backend().store.topics.size();
        AppRun.tap(write.getWindow().getDecorView(), R.id.right_text);
        assertEquals(write.getString(R.string.please_input_content), ShadowToast.getTextOfLatestToast());
        assertEquals(before, AppRun.backend().store.topics.size());
    }

    @Test
    public void writingAPostNeedsASignedInUser() throws Exception {
        // No one signs in here, so the add tap must lead to LekuLoginActivity instead of the
        // writer.
        TopicDetailActivity topic = openFirstTopic();
        AppRun.tap(topic.getWindow().getDecorView(), R.id.add_topic);
        assertEquals(LekuLoginActivity.class, AppRun.follow(topic).getClass());
    }

    @Test
    public void theAlbumWantsAPictureChosen() throws Exception {
        photoOnPhone();
        AppRun.signIn("13700012034", "secret34");
        WriteTopicActivity write = writer(openFirstTopic());
        AppRun.tap(write.getWindow().getDecorView(), R.id.rl_add_pic);
        // Nothing is picked before finish, so the album must show the prompt and stay open.
        ChooseTopicImgActivity album = AppRun.launch(ChooseTopicImgActivity.class,
                shadowOf(write).getNextStartedActivityForResult().intent);
        AppRun.tap(album.getWindow().getDecorView(), R.id.finish);
        assertEquals(album.getString(R.string.please_choose_image), ShadowToast.getTextOfLatestToast());
        assertTrue(!album.isFinishing());
    }

    @Test
    public void aThemeWhoseCommentsFailToLoadOffersARetry() throws Exception {
        DiaryServer server = AppRun.backend();
        Map<String, DiaryServer.Handler> all = AppRun.routes(server);
        String path = "communitylk/comment/querycomment.do";
        DiaryServer.Handler served = all.get(path);
        // The flag is a one-element array, so the lambda can set it and the test can read it after
        // launch.
        boolean[] refused = {false};
        // the first comment page is lost, as on a dropped network
        all.put(path, c -> {
            if (!refused[0]) {
                refused[0] = true;
                // Only the first call throws an IOException. Later calls go to the served handler,
                // so the retry gets the comments.
                throw new java.io.IOException("busy");
            }
            return served.handle(c);
        });
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThemeDetailActivity.class)
                    .putExtra("id", "theme1").putExtra("cate", "theme");
            ThemeDetailActivity theme = AppRun.launch(ThemeDetailActivity.class, intent);
            View root = theme.getWindow().getDecorView();
            // Confirms the refused call happened during launch, so the network-error text on
            // screen comes from it.
            assertTrue(refused[0]);
            assertTrue(AppRun.texts(root).toString(), AppRun.texts(root).contains(theme.getString(R.string.empty_layout_network_error)));

            AppRun.tap(root, R.id.empty_layout);

            // After the retry tap, empty_layout must be GONE, which means the comments loaded.
            assertEquals(View.GONE, theme.findViewById(R.id.empty_layout).getVisibility());
        } finally {
            // Put back in finally, so later tests meet the route as served.
            all.put(path, served);
        }
    }
}
