/*
 * Tests the commentable activity page that a type 3 push opens. It covers the loaded URL, writing
 * a comment and seeing it listed, the relative time of an older comment, script-driven resizing,
 * the error state for an unknown page and topic links. Pages are opened through the push helpers
 * of PushAndSystemTest and inspected through WebPagesTest's WebView finder, all against the shared
 * backend.
 */
package com.evrovex.diary.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.evrovex.diary.AppRun;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.HomeTabActivity;
import com.evrovex.diary.activity.WriteWebViewCommentActivity;
import com.evrovex.diary.widget.EmptyLayout;
import com.evrovex.diary.widget.webview.X5WebViewWithCommentActivity;

import diaryserver.DiaryServer;
import diaryserver.Store;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WebCommentTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppRun.backend();
    }

    /** The activity page a push names, opened as the push handler opens it. */
    private static Activity pushedPage(String id, String cate) throws Exception {
        // A type 3 push carries the page id in value1 and its category in value2.
        PushAndSystemTest.tapPush("{\"type\":3,\"value1\":\"" + id + "\",\"value2\":\"" + cate + "\"}");
        Intent intent = PushAndSystemTest.nextStarted();
        // Checks the push handler's target before launching that exact intent.
        assertEquals(X5WebViewWithCommentActivity.class.getName(), intent.getComponent().getClassName());
        return AppRun.launch(X5WebViewWithCommentActivity.class, intent);
    }

    @Test
    public void commentsOnAnActivityPageAndTheCommentShowsUnderIt() throws Exception {
        DiaryServer server = AppRun.backend();
        String userId = AppRun.signIn("13800001617", "secret17");
        Activity web = pushedPage("act1", "act");
        // The system WebView is found inside the page container so its shadow can report the
        // loaded URL.
        WebView page = WebPagesTest.webView(web.findViewById(R.id.webView));
        String url = shadowOf(page).getLastLoadedUrl();
        // The page is served by the fake backend as h5/<id>.html with a version query.
        assertTrue(url, url.startsWith(server.baseUrl() + "h5/act1.html?v="));

        AppRun.tap(web.getWindow().getDecorView(), R.id.write_comment);
        Activity writer = AppRun.follow(web);
        assertEquals(WriteWebViewCommentActivity.class, writer.getClass());
        // sending nothing is refused on the spot
        AppRun.tap(writer.getWindow().getDecorView(), R.id.right_text);
        // An empty comment is refused with a toast, and nothing is sent.
        assertEquals(writer.getString(R.string.please_input_content), ShadowToast.getTextOfLatestToast());

        ((EditText) writer.findViewById(R.id.content)).setText("Day one done");
        AppRun.tap(writer.getWindow().getDecorView(), R.id.right_text);
        assertEquals(writer.getString(R.string.comment_success), ShadowToast.getTextOfLatestToast());
        assertTrue(writer.isFinishing());
        // The newest stored comment must be tied to the page id, the signed-in user and the typed
        // text.
        Store.Comment stored = server.store.comments.get(server.store.comments.size() - 1);
        assertEquals("act1", stored.relaCode);
        assertEquals(userId, stored.userId);
        assertEquals("Day one done", stored.text);

        // Hands the editor's result intent back to the page as RESULT_OK, which is what makes the
        // page reload its comments.
        shadowOf(web).receiveResult(new Intent(web, WriteWebViewCommentActivity.class), Activity.RESULT_OK,
                shadowOf(writer).getResultIntent());
        AppRun.settle();
        assertTrue(AppRun.texts(web.findViewById(R.id.recycler_view)).contains("Day one done"));
    }

    @Test
    public void aCommentOnTheHomeCampaignShowsWhenItWasWritten() throws Exception {
        DiaryServer server = AppRun.backend();
        String other = AppRun.signIn("13800001618", "secret18");
        synchronized (server.store) {
            Store.Comment c = new Store.Comment();
            c.id = server.store.nextId();
            c.relaCode = "act1";
            c.userId = other;
            c.text = "Day three of thirty";
            // Dated 3 hours back: 3 × 3600 × 1000 = 10,800,000 ms.
            c.time = System.currentTimeMillis() - 3 * 3600 * 1000L;
            server.store.comments.add(c);
        }
        // Signs in as a third account so the comment being read belongs to someone else.
        AppRun.signIn("13800001619", "secret19");
        HomeTabActivity home = AppRun.launch(HomeTabActivity.class, new Intent());
        AppRun.tap(home.getWindow().getDecorView(), R.id.act);
        Activity web = AppRun.follow(home);
        assertEquals(X5WebViewWithCommentActivity.class, web.getClass());
        View list = web.findViewById(R.id.recycler_view);
        assertTrue(AppRun.texts(list).toString(), AppRun.texts(list).contains("Day three of thirty"));
        // 10,800,000 ms back shows as "3" followed by the hours-ago suffix.
        assertEquals("3" + web.getString(R.string.hours_ago), ((TextView) AppRun.find(list, R.id.time)).getText().toString());
    }

    @Test
    public void thePagesScriptResizesTheWebView() throws Exception {
        X5WebViewWithCommentActivity web = (X5WebViewWithCommentActivity) pushedPage("act1", "act");
        // as the page's script calls App.resize(height) when it has loaded
        web.resize(300f);
        AppRun.settle();
        float density = web.getResources().getDisplayMetrics().density;
        // The WebView's layout height becomes the dp height times density, cast to int; at density
        // 2, 300 becomes 600 px.
        assertEquals((int) (300f * density), web.findViewById(R.id.webView).getLayoutParams().height);
    }

    @Test
    public void anUnknownPageShowsTheErrorStateAndWritingNeedsALogin() throws Exception {
        Activity missing = pushedPage("nope", "act");
        // The backend has no page "nope", so the empty layout shows the network error state and no
        // URL is loaded.
        assertEquals(EmptyLayout.NETWORK_ERROR, ((EmptyLayout) missing.findViewById(R.id.empty_layout)).getErrorState());
        assertNull(shadowOf(WebPagesTest.webView(missing.findViewById(R.id.webView))).getLastLoadedUrl());

        Activity web = pushedPage("act1", "act");
        AppRun.tap(web.getWindow().getDecorView(), R.id.write_comment);
        Activity next = AppRun.follow(web);
        // signed out, the login screen opens instead of the comment editor
        assertTrue(String.valueOf(next), next != null && !(next instanceof WriteWebViewCommentActivity));
    }

    @Test
    public void aTopicLinkOnAnActivityPageOpensTheTopic() throws Exception {
        Activity web = pushedPage("act1", "act");
        // Topic links on this page go through the same client check as the plain browsers.
        WebPagesTest.opensTopic(web, WebPagesTest.webView(web.findViewById(R.id.webView)));
    }
}
