/*
 * Drives the VIP purchase page under Robolectric against the local test backend. It covers both
 * payment paths, the members-only background detail and the rights pager. Each test signs in its
 * own phone number and reads the backend's user record straight from the store to see what the
 * server recorded. Coins are seeded into the store under its lock before the page opens.
 */
package com.evrovex.diary.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.evrovex.diary.AppRun;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.VipActivity;
import com.evrovex.diary.activity.VipExclusiveBgDetailActivity;
import com.evrovex.diary.activity.VipRightsDialogActivity;

import diaryserver.Store;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class VipTest {

    /**
     * Starts the backend once for the class, before any test signs in; the tests call it again
     * later to reach its store.
     */
    @BeforeClass
    public static void backend() throws Exception {
        AppRun.backend();
    }

    /** The VIP page as the user centre's VIP entry opens it. */
    private static Activity vipPage() {
        // The intent carries no extras, so the page has to load everything it shows from the
        // signed-in user.
        return AppRun.launch(VipActivity.class, new Intent(RuntimeEnvironment.getApplication(), VipActivity.class));
    }

    @Test
    public void buyingVipStaysUnpaidAndAVipBackgroundStaysLocked() throws Exception {
        // Each test signs in with a number of its own, so this user starts from the store's
        // defaults.
        String uid = AppRun.signIn("13800001371", "secret13");
        Store.User me = AppRun.backend().store.user(uid);
        Activity vip = vipPage();
        View root = vip.getWindow().getDecorView();
        List<String> shown = AppRun.texts(root);
        assertTrue(shown.toString(), shown.contains("Not a VIP member yet"));
        assertTrue(shown.toString(), shown.contains("One month"));
        assertTrue(shown.toString(), shown.contains("One year"));

        // Alipay: the order goes to the payment app, which answers unpaid
        AppRun.tap(root, R.id.tv_vip_pay);
        // The payment sheet is a dialog, so its views are found in the latest dialog's window
        // rather than in the activity's.
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        AppRun.tap(sheet, R.id.tv_pay);
        assertEquals(vip.getString(R.string.pay_fail), ShadowToast.getTextOfLatestToast());
        // The order request reaches the backend even though the payment app answers unpaid, and
        // me.vip stays false.
        assertTrue(AppRun.backend().calls().contains("diary/ali/pay/vip"));
        assertFalse(me.vip);

        // coins: an empty balance is refused
        AppRun.tap(sheet, R.id.ll_coin_pay);
        AppRun.tap(sheet, R.id.tv_pay);
        assertEquals("Not enough coins", ShadowToast.getTextOfLatestToast());
        assertFalse(me.vip);
        // A refused coin payment starts no activity.
        assertNull(shadowOf(vip).getNextStartedActivity());

        // a VIP-only background: its button leads back to becoming a member
        View item = MarketGetTest.item(root, "Starry background", R.id.tv_item_exclusive_bg_title);
        // Climbs from the title view up to the RecyclerView's direct child, which is the row
        // itself, so the click lands on the row rather than on its title.
        while (!(item.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            item = (View) item.getParent();
        }
        item.performClick();
        AppRun.settle();
        Activity detail = AppRun.follow(vip);
        assertEquals(VipExclusiveBgDetailActivity.class, detail.getClass());
        View d = detail.getWindow().getDecorView();
        assertTrue(AppRun.texts(d).contains(detail.getString(R.string.open_vip)));
        // For a non-member the download button leads to the VIP page instead of downloading. The
        // detail page finishes, and owned stays empty.
        AppRun.tap(d, R.id.download);
        assertEquals(VipActivity.class, AppRun.follow(detail).getClass());
        assertTrue(detail.isFinishing());
        assertTrue(me.owned.isEmpty());
    }

    @Test
    public void coinsBuyVipWhenThereAreEnoughAndTheRightsOpenOneByOne() throws Exception {
        String uid = AppRun.signIn("13800001372", "secret13");
        Store.User me = AppRun.backend().store.user(uid);
        // The coins are written under the same store lock that the tests take around every store
        // write.
        synchronized (AppRun.backend().store) {
            me.coins = 150;
        }
        Activity vip = vipPage();
        View root = vip.getWindow().getDecorView();
        AppRun.tap(root, R.id.tv_vip_pay);
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        AppRun.tap(sheet, R.id.ll_coin_pay);
        AppRun.tap(sheet, R.id.tv_pay);
        assertTrue(me.vip);
        // 150 coins less the price leaves 30, so the membership selected without tapping a plan
        // costs 120 coins.
        assertEquals(30, me.coins);
        assertTrue(AppRun.texts(root).toString(), AppRun.texts(root).contains("VIP member"));

        AppRun.tap(root, R.id.tv_exclusive_color);
        Activity rights = AppRun.follow(vip);
        assertEquals(VipRightsDialogActivity.class, rights.getClass());
        // Tapping the exclusive-colour right opens the rights pager at index 3, the fourth page,
        // rather than at the first page.
        assertEquals(3, ((android.support.v4.view.ViewPager) rights.findViewById(R.id.viewpager_wish_list)).getCurrentItem());
    }
}
