/*
 * Robolectric tests of posting one of the signed-in user's diaries to a campaign. campaignPage
 * launches the campaign's web page from a hand-built Intent, and pickADiary goes through its join
 * popup to the diary picker. The first test confirms the pick and checks the toast, the diary's
 * campaign field in the store, and the campaign's entry list. The second test starts with the
 * diary already in the campaign and expects the post to be refused, the picker to stay open and
 * the field unchanged.
 */
package com.evrovex.diary.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.evrovex.diary.AppRun;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.CampaignActivity;
import com.evrovex.diary.activity.MyDiaryNewActivity;
import com.evrovex.diary.widget.webview.X5WebViewWithCommentActivity;

import diaryserver.Store;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Campaigns: posting one of one's diaries to a campaign from its page, and its entries. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h4000dp")
public class CampaignTest {

    @BeforeClass
    public static void backend() throws Exception {
        // Starts the backend once before any test in the class.
        AppRun.backend();
    }

    /** The campaign's page, opened with the Intent the app builds for an H5 item with comments. */
    private static Activity campaignPage(String id) throws Exception {
        // Every extra the activity reads is set, so launching it does not depend on defaults for
        // missing keys.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), X5WebViewWithCommentActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("title", "");
        intent.putExtra("comtype", "1");
        intent.putExtra("webtype", "0");
        intent.putExtra("html", "");
        intent.putExtra("cate", "act");
        // The cast chooses the putExtra(String, String) overload; a bare null would be ambiguous
        // between overloads.
        intent.putExtra("diaryid", (String) null);
        intent.putExtra("usertype", (String) null);
        intent.putExtra("startFromMsg", false);
        intent.putExtra("fullScreen", 0);
        return AppRun.launch(X5WebViewWithCommentActivity.class, intent);
    }

    /** The page's join button, then "pick one of my diaries" in the window it opens. */
    private static MyDiaryNewActivity pickADiary(Activity page) throws Exception {
        // join_act opens a popup window; select_diary inside it starts the diary picker from the
        // page.
        AppRun.tap(page.getWindow().getDecorView(), R.id.join_act);
        PopupWindow join = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AppRun.tap(join.getContentView(), R.id.select_diary);
        Activity next = AppRun.follow(page);
        assertEquals(MyDiaryNewActivity.class, next.getClass());
        return (MyDiaryNewActivity) next;
    }

    @Test
    public void postADiaryToACampaignAndSeeItAmongItsEntries() throws Exception {
        String me = AppRun.signIn("13700090001", "secret01");
        // The returned diary is the store's own object, so later field checks see the backend's
        // changes directly.
        Store.Diary d = InterestGroupTest.diaryOfMine(me, "Day one of thirty");
        Activity page = campaignPage("act1");
        MyDiaryNewActivity pick = pickADiary(page);
        View root = pick.getWindow().getDecorView();
        // The shown texts are the failure message, so a missing title reports what the picker did
        // list.
        assertTrue(AppRun.texts(root).toString(), AppRun.texts(root).contains("Day one of thirty"));
        // The user has one diary, so one iv_select tap selects it.
        AppRun.tap(root, R.id.iv_select);
        AppRun.tap(root, R.id.tv_confirm);
        assertEquals(pick.getString(R.string.upload_success), ShadowToast.getTextOfLatestToast());
        assertTrue(pick.isFinishing());
        // The backend records the campaign id on the diary itself.
        assertEquals("act1", d.campaign);

        // look_diary opens the campaign's entries from the same page.
        AppRun.tap(page.getWindow().getDecorView(), R.id.look_diary);
        Activity entries = AppRun.follow(page);
        assertEquals(CampaignActivity.class, entries.getClass());
        List<String> shown = AppRun.texts(entries.findViewById(R.id.square_recyclerview));
        assertTrue(shown.toString(), shown.contains("Day one of thirty"));
    }

    @Test
    public void aDiaryPostedTwiceIsRefused() throws Exception {
        String me = AppRun.signIn("13700090002", "secret02");
        Store.Diary d = InterestGroupTest.diaryOfMine(me, "Already in");
        // Marking the diary as already posted is what makes the backend refuse the post.
        d.campaign = "act1";
        MyDiaryNewActivity pick = pickADiary(campaignPage("act1"));
        View root = pick.getWindow().getDecorView();
        AppRun.tap(root, R.id.iv_select);
        AppRun.tap(root, R.id.tv_confirm);
        assertEquals(pick.getString(R.string.upload_fail), ShadowToast.getTextOfLatestToast());
        // On failure the picker stays open so the user can try again.
        assertFalse(pick.isFinishing());
        assertEquals("act1", d.campaign);
    }
}
