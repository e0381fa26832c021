/*
 * Tests the coin pages reached from MyTimeCoinActivity. It covers recharging through Alipay and
 * WeChat, where the order request reaches the backend but the server's coin balance stays
 * unchanged. It also covers the coin history screen, which shows earnings on its first page and
 * spendings on its second. Each test signs in a fresh mobile number and may seed that user's Store
 * record under the store's lock. It then opens the coin page and follows the screen it starts.
 */
package com.evrovex.diary.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.evrovex.diary.AppRun;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.MyTimeCoinActivity;
import com.evrovex.diary.activity.RechargeActivity;
import com.evrovex.diary.activity.TimeCoinDetailActivity;
import com.evrovex.diary.utils.SPUtils;

import diaryserver.Store;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class CoinsTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppRun.backend();
    }

    /** The coin page, as the user centre opens it. */
    private static Activity coinPage() {
        // Launches the page straight from the application context with no extras.
        return AppRun.launch(MyTimeCoinActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyTimeCoinActivity.class));
    }

    @Test
    public void rechargingGoesToThePaymentAppAndStaysUnpaid() throws Exception {
        String uid = AppRun.signIn("13800001381", "secret13");
        Store.User me = AppRun.backend().store.user(uid);
        synchronized (AppRun.backend().store) {
            // A seeded balance of 7; the recharge screen must show "7" among its texts, next to
            // "300".
            me.coins = 7;
        }
        Activity coins = coinPage();
        AppRun.tap(coins.getWindow().getDecorView(), R.id.tv_pay);
        Activity recharge = AppRun.follow(coins);
        assertEquals(RechargeActivity.class, recharge.getClass());
        View root = recharge.getWindow().getDecorView();
        List<String> shown = AppRun.texts(root);
        assertTrue(shown.toString(), shown.contains("7"));
        assertTrue(shown.toString(), shown.contains("300"));

        // The Alipay tap calls diary/ali/pay/virt on the backend and ends in the pay_fail toast,
        // and the server balance stays at 7.
        AppRun.tap(root, R.id.rl_ali_pay);
        assertEquals(recharge.getString(R.string.pay_fail), ShadowToast.getTextOfLatestToast());
        assertTrue(AppRun.backend().calls().contains("diary/ali/pay/virt"));
        assertEquals(7, me.coins);
    }

    @Test
    public void aWeChatRechargeMakesTheOrderAndStaysUnpaid() throws Exception {
        String uid = AppRun.signIn("13800001383", "secret13");
        Store.User me = AppRun.backend().store.user(uid);
        Activity coins = coinPage();
        AppRun.tap(coins.getWindow().getDecorView(), R.id.tv_pay);
        Activity recharge = AppRun.follow(coins);
        // Counting the calls already served limits the check to requests made by the WeChat tap.
        int served = AppRun.backend().calls().size();
        AppRun.tap(recharge.getWindow().getDecorView(), R.id.rl_wechat_pay);
        assertTrue(AppRun.backend().calls().subList(served, AppRun.backend().calls().size()).contains("diary/wx/pay/virt"));
        // the order went to the payment app, which never reports it paid
        assertEquals("coin60", SPUtils.getString("pay_coin", ""));
        // No balance was seeded, so the server still reports 0 after the order, and the recharge
        // screen stays open.
        assertEquals(0, me.coins);
        assertFalse(recharge.isFinishing());
    }

    @Test
    public void coinHistoryListsEarningsAndSpendings() throws Exception {
        String uid = AppRun.signIn("13800001382", "secret13");
        Store.User me = AppRun.backend().store.user(uid);
        synchronized (AppRun.backend().store) {
            // Three ledger rows: a coin gain of 2, a coin spend of 20 and a score row of 5. The
            // first page shows only the gain, written "+ 2".
            me.ledger.add(new Store.Entry("coin", 2, "Watch a video"));
            me.ledger.add(new Store.Entry("coin", -20, "Flower stickers"));
            me.ledger.add(new Store.Entry("score", 5, "Daily sign-in"));
        }
        Activity coins = coinPage();
        AppRun.tap(coins.getWindow().getDecorView(), R.id.ll_coin_detail);
        Activity history = AppRun.follow(coins);
        assertEquals(TimeCoinDetailActivity.class, history.getClass());
        View root = history.getWindow().getDecorView();
        List<String> shown = AppRun.texts(root);
        assertTrue(shown.toString(), shown.contains("Watch a video"));
        assertTrue(shown.toString(), shown.contains("+ 2"));
        assertFalse(shown.toString(), shown.contains("Flower stickers"));
        assertFalse(shown.toString(), shown.contains("Daily sign-in"));

        ((ViewPager) history.findViewById(R.id.viewPager)).setCurrentItem(1);
        AppRun.settle();
        shown = AppRun.texts(root);
        assertTrue(shown.toString(), shown.contains("Flower stickers"));
        assertTrue(shown.toString(), shown.contains("- 20"));
    }
}
