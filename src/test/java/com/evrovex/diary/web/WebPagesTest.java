/*
 * Tests the in-app browsers reached from settings and the guides screen. It checks the URL each
 * page loads and that in-app links from a page open the matching screen. webView finds the system
 * WebView inside any container, and opensTopic checks a topic link for any browser activity.
 * WebCommentTest uses both helpers as well.
 */
package com.evrovex.diary.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.evrovex.diary.AppRun;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.MoreSettingActivity;
import com.evrovex.diary.activity.SettingActivity;
import com.evrovex.diary.activity.TimeGuidesActivity;
import com.evrovex.diary.activity.TopicSecondDetailActivity;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.widget.webview.WebViewActivity;
import com.evrovex.diary.widget.webview.X5WebViewActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppRun.backend();
    }

    /** The system WebView the page is loaded into. */
    static WebView webView(View root) {
        // Depth-first search returning the first WebView at or under root, or null if there is
        // none.
        if (root instanceof WebView) {
            return (WebView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                WebView w = webView(g.getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    /** Follows a topic link as the page would and checks that the topic it names opens. */
    static void opensTopic(Activity web, WebView page) {
        // Passes the app's topic link straight to the page's WebViewClient, as a click on the page
        // would.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "timediary://topiccode=t1");
        Intent next = shadowOf(web).getNextStartedActivity();
        assertEquals(TopicSecondDetailActivity.class.getName(), next.getComponent().getClassName());
        // The topic id after "topiccode=" reaches the topic screen as the "topicid" extra.
        assertEquals("t1", next.getStringExtra("topicid"));
    }

    @Test
    public void theHelpPageOfTheSettingsLoadsWithTheAppsParameters() throws Exception {
        String userId = AppRun.signIn("13800001616", "secret16");
        Activity settings = AppRun.launch(SettingActivity.class, new Intent(DiaryApplication.getContext(), SettingActivity.class));
        AppRun.tap(settings.getWindow().getDecorView(), R.id.rl_FAQ);
        Activity web = AppRun.follow(settings);
        assertEquals(X5WebViewActivity.class, web.getClass());

        WebView page = webView(web.findViewById(R.id.webview_container));
        assertNotNull(page);
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://h5.app.example/diary/common/problem?v="));
        // The help URL ends with the signed-in user's id and the app's package name, in that
        // order.
        assertTrue(url, url.endsWith("&userid=" + userId + "&pkgname=" + web.getPackageName()));
    }

    @Test
    public void aPageLinkedFromMoreSettingsKeepsItsQueryAndAPageLinkOpensTheShop() throws Exception {
        Activity more = AppRun.launch(MoreSettingActivity.class, new Intent(DiaryApplication.getContext(), MoreSettingActivity.class));
        AppRun.tap(more.getWindow().getDecorView(), R.id.setting_about_us);
        Activity web = AppRun.follow(more);
        WebView page = webView(web.findViewById(R.id.webview_container));
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://h5.notebook.example/app/aboutus.html?v="));

        // the page's link into the app, as the page would follow it
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "timediary://jumpshop"));
        Intent next = shadowOf(web).getNextStartedActivity();
        // The shop screen is matched by class name as a string.
        assertEquals("com.evrovex.diary.activity.shop.ShopHomeActivity", next.getComponent().getClassName());
    }

    @Test
    public void theClassroomOfTheGuidesOpensTheAddressTheServerGives() throws Exception {
        Activity guides = AppRun.launch(TimeGuidesActivity.class, new Intent(DiaryApplication.getContext(), TimeGuidesActivity.class));
        AppRun.tap(guides.getWindow().getDecorView(), R.id.ll_classroom);
        Activity web = AppRun.follow(guides);
        assertEquals(WebViewActivity.class, web.getClass());
        String url = shadowOf(webView(web.getWindow().getDecorView())).getLastLoadedUrl();
        // The classroom address comes from the backend, so it starts with the backend's base URL.
        assertTrue(url, url.startsWith(AppRun.backend().baseUrl() + "h5/classroom.html"));
    }

    @Test
    public void aTopicLinkOnEitherBrowserOpensTheTopic() throws Exception {
        Activity guides = AppRun.launch(TimeGuidesActivity.class, new Intent(DiaryApplication.getContext(), TimeGuidesActivity.class));
        AppRun.tap(guides.getWindow().getDecorView(), R.id.ll_classroom);
        Activity web = AppRun.follow(guides);
        // The guides open the plain browser, while more settings below opens the other browser;
        // both must route topic links.
        opensTopic(web, webView(web.getWindow().getDecorView()));

        Activity more = AppRun.launch(MoreSettingActivity.class, new Intent(DiaryApplication.getContext(), MoreSettingActivity.class));
        AppRun.tap(more.getWindow().getDecorView(), R.id.setting_about_us);
        Activity x5 = AppRun.follow(more);
        opensTopic(x5, webView(x5.findViewById(R.id.webview_container)));
    }
}
