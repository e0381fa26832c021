/*
 * Tests following from a diary page against the DiaryServer that DiaryPageTest seeds, reusing its
 * diaryOf and openFromFeed helpers. A follow must toast, reach the server, and show on both the
 * author's fans list and the follower's followed list. Unfollowing goes through a confirm dialog,
 * and following oneself is refused.
 */
package com.evrovex.diary.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.evrovex.diary.AppRun;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.AttentionActivity;
import com.evrovex.diary.activity.SquareDiaryActivity;
import com.evrovex.diary.activity.UserCenterActivityNew;

import diaryserver.Store;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Following a diary's author from the diary, and the fans and followed lists of user centres. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h4000dp")
public class FollowTest {

    /**
     * Calls AppRun.backend() once before any test, so the server exists before diaries are seeded.
     */
    @BeforeClass
    public static void backend() throws Exception {
        AppRun.backend();
    }

    /** A user centre as the feed's avatar opens it, then one of its lists. */
    private static Activity list(String userId, int layout) throws Exception {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), UserCenterActivityNew.class);
        intent.putExtra("userid", userId);
        UserCenterActivityNew centre = AppRun.launch(UserCenterActivityNew.class, intent);
        // Both the fans and the care layouts lead to an AttentionActivity; a different screen
        // fails the check that follows.
        AppRun.tap(centre.getWindow().getDecorView(), layout);
        Activity next = AppRun.follow(centre);
        assertEquals(AttentionActivity.class, next.getClass());
        return next;
    }

    @Test
    public void followAnAuthorSeeBothListsThenUnfollow() throws Exception {
        Store.Diary d = DiaryPageTest.diaryOf("13900000011", "Tea notes");
        String me = AppRun.signIn("13800000011", "secret11");
        SquareDiaryActivity page = DiaryPageTest.openFromFeed(d.id);
        View root = page.getWindow().getDecorView();
        AppRun.tap(root, R.id.tv_care);
        assertEquals(page.getString(R.string.care_success), ShadowToast.getTextOfLatestToast());
        assertTrue(AppRun.backend().store.user(me).cares.contains(d.userId));
        // The page's care count now reads 1 followed by the care label.
        assertTrue(AppRun.texts(root).contains("1" + page.getString(R.string.care)));

        Activity fans = list(d.userId, R.id.fans_layout);
        assertTrue(AppRun.texts(fans.getWindow().getDecorView()).contains("user0011"));
        Activity followed = list(me, R.id.care_layout);
        // The author's fans list must name me, and my followed list must name writer0011, the name
        // diaryOf gave the author.
        assertTrue(AppRun.texts(followed.getWindow().getDecorView()).contains("writer0011"));

        // unfollowing asks first
        AppRun.tap(root, R.id.tv_care);
        // Unfollowing takes effect only after tv_confirm is tapped in the latest dialog.
        AppRun.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_confirm);
        assertEquals(page.getString(R.string.cancel_care_success), ShadowToast.getTextOfLatestToast());
        assertFalse(AppRun.backend().store.user(me).cares.contains(d.userId));
    }

    @Test
    public void oneCannotFollowOneself() throws Exception {
        String me = AppRun.signIn("13800000012", "secret12");
        // The diary is made under the signed-in user's own number, so diaryOf finds that user and
        // makes them its author.
        Store.Diary d = DiaryPageTest.diaryOf("13800000012", "My own page");
        SquareDiaryActivity page = DiaryPageTest.openFromFeed(d.id);
        AppRun.tap(page.getWindow().getDecorView(), R.id.tv_care);
        assertEquals(page.getString(R.string.cannot_care_self), ShadowToast.getTextOfLatestToast());
        assertTrue(AppRun.backend().store.user(me).cares.isEmpty());
    }
}
