/*
 * Takes the paid Flower stickers set from the market's plants tag to MaterialPayActivity and
 * checks its two payment options. Coins are refused on an empty balance, then paid from a balance
 * the test sets; the money option fails and leaves the set unowned. payPage() builds that path,
 * and clickText() picks a tag by its exact text.
 */
package com.evrovex.diary.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.evrovex.diary.AppRun;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.MaterialPayActivity;

import diaryserver.Store;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class MarketPayTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppRun.backend();
    }

    /** Market, stickers tab, the "plants" tag, the paid Flower stickers set, its buy button. */
    private static Activity payPage() throws Exception {
        Activity market = MarketGetTest.stickers();
        View root = market.getWindow().getDecorView();
        clickText(root, "plants");
        MarketGetTest.item(root, "Flower stickers", R.id.rl_item).performClick();
        AppRun.settle();
        Activity detail = AppRun.follow(market);
        View d = detail.getWindow().getDecorView();
        assertTrue(AppRun.texts(d).toString(), AppRun.texts(d).contains("Pressed flowers"));
        AppRun.tap(d, R.id.rl_buy);
        Activity pay = AppRun.follow(detail);
        assertEquals(MaterialPayActivity.class, pay.getClass());
        return pay;
    }

    /**
     * Finds the labels_sticker_hot container showing text, then clicks each direct TextView child
     * whose text equals it exactly; contentEquals compares any CharSequence, so styled text
     * matches too. The container must be a ViewGroup or the cast fails.
     */
    private static void clickText(View root, String text) {
        View label = MarketGetTest.item(root, text, R.id.labels_sticker_hot);
        for (int i = 0; i < ((android.view.ViewGroup) label).getChildCount(); i++) {
            View v = ((android.view.ViewGroup) label).getChildAt(i);
            if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) {
                v.performClick();
            }
        }
        AppRun.settle();
    }

    @Test
    public void buyWithCoinsIsRefusedOnAnEmptyBalanceThenPaysFromIt() throws Exception {
        String uid = AppRun.signIn("13800001321", "secret13");
        Store.User me = AppRun.backend().store.user(uid);
        Activity pay = payPage();
        View p = pay.getWindow().getDecorView();
        // The exact balance line shown for this new user, who has no coins yet.
        assertTrue(AppRun.texts(p).toString(), AppRun.texts(p).contains("剩余0(余额不足，请充值)"));
        // Coin payment is chosen before tv_pay, so the pay tap uses it.
        AppRun.tap(p, R.id.ll_coin_pay);
        AppRun.tap(p, R.id.tv_pay);
        assertEquals("Not enough coins", ShadowToast.getTextOfLatestToast());
        assertFalse(me.owned.contains("r2"));
        assertFalse(pay.isFinishing());

        synchronized (AppRun.backend().store) {
            // With 25 coins the payment leaves 5, so the set costs 20 here.
            me.coins = 25;
        }
        AppRun.tap(p, R.id.tv_pay);
        assertTrue(me.owned.contains("r2"));
        assertEquals(5, me.coins);
        // Only the successful payment closes the pay screen; the refused one left it open.
        assertTrue(pay.isFinishing());
    }

    @Test
    public void payingMoneyStaysUnpaidAndLocked() throws Exception {
        String uid = AppRun.signIn("13800001322", "secret13");
        Store.User me = AppRun.backend().store.user(uid);
        Activity pay = payPage();
        View p = pay.getWindow().getDecorView();
        // ll_alipay selects the money payment, which this backend does not complete.
        AppRun.tap(p, R.id.ll_alipay);
        AppRun.tap(p, R.id.tv_pay);
        assertEquals(pay.getString(R.string.pay_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(me.owned.contains("r2"));
        assertFalse(pay.isFinishing());
    }
}
