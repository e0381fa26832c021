package com.evrovex.diary.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrovex.diary.AppRun;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.IntegralBackDetailActivity;
import com.evrovex.diary.activity.IntegralTemplateDetailActivity;
import com.evrovex.diary.activity.MaterialManagementActivity;
import com.evrovex.diary.activity.MyTimeCoinActivity;
import com.evrovex.diary.activity.integral.DaySignActivity;
import com.evrovex.diary.activity.integral.ExchangePrintVolumeH5Activity;
import com.evrovex.diary.activity.integral.ExchangeRecordActivity;
import com.evrovex.diary.activity.integral.IntegralDetailActivity;
import com.evrovex.diary.activity.integral.MyIntegralActivity;
import com.evrovex.diary.activity.shop.MarketNewActivity;
import com.evrovex.diary.db.DatabaseBusiness;
import com.evrovex.diary.fragment.MaterialBackgroundFragment;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.entity.MarketTemplateEntity;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import diaryserver.Store;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class PointsTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppRun.backend();
    }

    /** The sign-in page as the home page's sign button opens it: its dialog offers the sign. */
    private static Activity signPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DaySignActivity.class);
        intent.putExtra("from_act", true);
        return AppRun.launch(DaySignActivity.class, intent);
    }

    @Test
    public void dailySignInEarnsPointsOncePerDay() throws Exception {
        String uid = AppRun.signIn("13800001311", "secret13");
        Store.User me = AppRun.backend().store.user(uid);
        signPage();
        AppRun.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_get_score);
        assertEquals("+5", ShadowToast.getTextOfLatestToast());
        assertEquals(5, me.score);

        Activity again = signPage();
        View root = again.getWindow().getDecorView();
        AppRun.tap(root, R.id.tv_get_score);
        assertEquals("You have signed in today", ShadowToast.getTextOfLatestToast());
        assertEquals(5, me.score);
    }

    @Test
    public void exchangeForPointsIsRefusedWhenShortThenPaysFromThem() throws Exception {
        String uid = AppRun.signIn("13800001312", "secret13");
        Store.User me = AppRun.backend().store.user(uid);
        // the points page's sticker exchange entry: the market on its points tab
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MarketNewActivity.class);
        intent.putExtra("id", 7);
        Activity market = AppRun.launch(MarketNewActivity.class, intent);
        View root = market.getWindow().getDecorView();
        AppRun.tap(root, R.id.not_exchange);
        assertNotNull(AppRun.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_confirm));
        assertFalse(me.owned.contains("r2"));

        synchronized (AppRun.backend().store) {
            me.score = 25;
        }
        Thread.sleep(1000);
        AppRun.tap(root, R.id.not_exchange);
        assertTrue(me.owned.contains("r2"));
        assertEquals(5, me.score);
        assertNotNull(AppRun.find(root, R.id.already_exchange));
    }

    @Test
    public void pointsHistoryListsEarningsAndSpendings() throws Exception {
        String uid = AppRun.signIn("13800001313", "secret13");
        Store.User me = AppRun.backend().store.user(uid);
        signPage();
        AppRun.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_get_score);
        synchronized (AppRun.backend().store) {
            me.ledger.add(new Store.Entry("score", -3, "Flower stickers"));
        }
        Activity points = AppRun.launch(MyIntegralActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyIntegralActivity.class));
        AppRun.tap(points.getWindow().getDecorView(), R.id.ll_integral_detail);
        Activity history = AppRun.follow(points);
        assertEquals(IntegralDetailActivity.class, history.getClass());
        View root = history.getWindow().getDecorView();
        List<String> shown = AppRun.texts(root);
        assertTrue(shown.toString(), shown.contains("Daily sign-in"));
        assertFalse(shown.toString(), shown.contains("Flower stickers"));
        ViewPager pager = history.findViewById(R.id.viewPager);
        pager.setCurrentItem(1);
        AppRun.settle();
        shown = AppRun.texts(root);
        assertTrue(shown.toString(), shown.contains("Flower stickers"));
    }

    @Test
    public void pointsTurnIntoCoinsOnlyWhenThereAreEnough() throws Exception {
        String uid = AppRun.signIn("13800001314", "secret13");
        Store.User me = AppRun.backend().store.user(uid);
        Activity coins = AppRun.launch(MyTimeCoinActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyTimeCoinActivity.class));
        View root = coins.getWindow().getDecorView();
        View task = MarketGetTest.item(root, "Points to coins", R.id.tv_name);
        while (task.findViewById(R.id.rl_btn) == null) {
            task = (View) task.getParent();
        }
        task.findViewById(R.id.rl_btn).performClick();
        AppRun.settle();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        AppRun.tap(dialog, R.id.tv_exchange_coin);
        assertEquals("Not enough points", ShadowToast.getTextOfLatestToast());
        assertEquals(0, me.coins);

        synchronized (AppRun.backend().store) {
            me.score = 25;
        }
        AppRun.tap(dialog, R.id.tv_exchange_coin);
        assertEquals(1, me.coins);
        assertEquals(15, me.score);
        assertEquals("1", ((TextView) coins.findViewById(R.id.tv_coin_count)).getText().toString());
    }

    /** The view with this id in the row on screen (not on a page beside it) that shows this text, or null. */
    static View onScreen(View v, String text, int id) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.getGlobalVisibleRect(new Rect())) {
            while (v.findViewById(id) == null) {
                v = (View) v.getParent();
            }
            return v.findViewById(id);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = onScreen(((ViewGroup) v).getChildAt(i), text, id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The points page, as the user centre opens it. */
    private static Activity pointsPage() {
        return AppRun.launch(MyIntegralActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyIntegralActivity.class));
    }

    /** Opens what the points page's exchange list offers under this name, scrolling the list sideways to it. */
    private static Activity exchangeFor(Activity points, String name) throws Exception {
        RecyclerView exchange = points.findViewById(R.id.rv_integral_exchange);
        View row = null;
        for (int at = 0; row == null; at++) {
            exchange.scrollToPosition(at);
            AppRun.settle();
            row = onScreen(exchange, name, R.id.tv_name);
        }
        ((View) row.getParent()).performClick();
        AppRun.settle();
        return AppRun.follow(points);
    }

    @Test
    public void pointsOfADaysSignInBuyABackgroundThatShowsAmongMyMaterials() throws Exception {
        String uid = AppRun.signIn("13800001315", "secret13");
        Store.User me = AppRun.backend().store.user(uid);
        Activity points = pointsPage();
        AppRun.tap(points.getWindow().getDecorView(), R.id.tv_sign);
        assertEquals(5, me.score);

        Activity market = exchangeFor(points, "Backgrounds");
        assertEquals(MarketNewActivity.class, market.getClass());
        onScreen(market.getWindow().getDecorView(), "Grid background", R.id.bg_layout).performClick();
        AppRun.settle();
        Activity detail = AppRun.follow(market);
        assertEquals(IntegralBackDetailActivity.class, detail.getClass());
        AppRun.tap(detail.getWindow().getDecorView(), R.id.download);
        assertTrue(me.owned.contains("r31"));
        assertEquals(0, me.score);
        AppRun.tap(detail.getWindow().getDecorView(), R.id.download);
        assertEquals(detail.getString(R.string.immediately_use), ((TextView) detail.findViewById(R.id.download)).getText().toString());

        // my materials, as the market's manage menu opens them: the background page lists it
        Activity mine = AppRun.launch(MaterialManagementActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MaterialManagementActivity.class));
        ((ViewPager) mine.findViewById(R.id.viewPager)).setCurrentItem(1);
        AppRun.settle();
        List<String> shown = new java.util.ArrayList<>();
        for (Fragment f : ((FragmentActivity) mine).getSupportFragmentManager().getFragments()) {
            for (int i = 0; f instanceof MaterialBackgroundFragment && i < ((MaterialBackgroundFragment) f).mListData.size(); i++) {
                shown.add(((MaterialBackgroundFragment) f).mListData.get(i).name);
            }
        }
        assertEquals("[Grid background]", shown.toString());
    }

    @Test
    public void aCouponForPointsIsRefusedWhenShortThenBoughtAndListed() throws Exception {
        String uid = AppRun.signIn("13800001316", "secret13");
        Store.User me = AppRun.backend().store.user(uid);
        Activity points = pointsPage();
        Activity coupon = exchangeFor(points, "3 off any order");
        assertEquals(ExchangePrintVolumeH5Activity.class, coupon.getClass());
        AppRun.tap(coupon.getWindow().getDecorView(), R.id.tv_immediately_exchange);
        AppRun.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_confirm);
        assertEquals("Not enough points", ShadowToast.getTextOfLatestToast());
        assertEquals(0, me.score);

        synchronized (AppRun.backend().store) {
            me.score = 40;
        }
        AppRun.tap(coupon.getWindow().getDecorView(), R.id.tv_immediately_exchange);
        AppRun.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_confirm);
        assertEquals(coupon.getString(R.string.exchange_success), ShadowToast.getTextOfLatestToast());
        assertEquals(10, me.score);
        assertTrue(AppRun.texts(coupon.getWindow().getDecorView()).contains("3 off any order"));

        // the exchange record (a screen nothing in the app opens) lists it
        Activity record = AppRun.launch(ExchangeRecordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ExchangeRecordActivity.class));
        assertTrue(AppRun.texts(record.getWindow().getDecorView()).contains("3 off any order"));
    }

    @Test
    public void anEmptiedCoinAmountIsNotExchangedAndPlusStartsItAtOne() throws Exception {
        String uid = AppRun.signIn("13800001317", "secret13");
        Store.User me = AppRun.backend().store.user(uid);
        synchronized (AppRun.backend().store) {
            me.score = 25;
        }
        Activity coins = AppRun.launch(MyTimeCoinActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyTimeCoinActivity.class));
        View task = MarketGetTest.item(coins.getWindow().getDecorView(), "Points to coins", R.id.tv_name);
        while (task.findViewById(R.id.rl_btn) == null) {
            task = (View) task.getParent();
        }
        task.findViewById(R.id.rl_btn).performClick();
        AppRun.settle();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        TextView amount = dialog.findViewById(R.id.et_time_coin);
        amount.setText("");
        AppRun.tap(dialog, R.id.tv_exchange_coin);
        assertEquals(0, me.coins);
        AppRun.tap(dialog, R.id.tv_add);
        assertEquals("1", amount.getText().toString());
    }

    @Test
    public void aTemplateExchangeShortOfPointsOffersThePointsPage() throws Exception {
        String uid = AppRun.signIn("13977000001", "secret13");
        Store.User me = AppRun.backend().store.user(uid);
        // the list and position the points templates grid hands its detail screen
        List<MarketTemplateEntity.DataBean.TempListBean> list = RetrofitHelper.getMarketApi()
                .getTemplateList("", "no", "2", 1, 24).toBlocking().first().getData().getTempList();
        int at = 0;
        while (!"r32".equals(list.get(at).getId())) {
            at++;
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IntegralTemplateDetailActivity.class);
        intent.putExtra("position", at);
        intent.putExtra("size", list.size());
        intent.putExtra("databeanlist", (java.io.Serializable) list);
        Activity detail = AppRun.launch(IntegralTemplateDetailActivity.class, intent);
        AppRun.tap(detail.getWindow().getDecorView(), R.id.download);
        assertFalse(me.owned.contains("r32"));
        AppRun.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_confirm);
        assertEquals(MyIntegralActivity.class, AppRun.follow(detail).getClass());
    }

    @Test
    public void aBackgroundWhoseDownloadBreaksOffIsNotKeptAmongMyMaterials() throws Exception {
        String uid = AppRun.signIn("13984000003", "secret13");
        synchronized (AppRun.backend().store) {
            AppRun.backend().store.user(uid).score = 5;
        }
        // the pack's host sends its first chunk, then the connection drops
        ServerSocket host = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        new Thread(() -> {
            try (Socket s = host.accept()) {
                BufferedReader request = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.US_ASCII));
                while (!request.readLine().isEmpty()) {
                    // the request's header lines
                }
                s.getOutputStream().write(("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n"
                        + "13\r\nPK\u0003\u0004 part of a pack\r\n").getBytes(StandardCharsets.US_ASCII));
            } catch (IOException ignored) {
                // the app hung up first
            }
        }).start();
        JsonObject grid = null;
        for (JsonElement r : AppRun.backend().catalog.getAsJsonArray("resources")) {
            grid = "r31".equals(r.getAsJsonObject().get("resId").getAsString()) ? r.getAsJsonObject() : grid;
        }
        JsonElement pack = grid.get("downloadUrl");
        grid.addProperty("downloadUrl", "http://127.0.0.1:" + host.getLocalPort() + "/r31.zip");
        try {
            Activity points = pointsPage();
            Activity market = exchangeFor(points, "Backgrounds");
            onScreen(market.getWindow().getDecorView(), "Grid background", R.id.bg_layout).performClick();
            AppRun.settle();
            Activity detail = AppRun.follow(market);
            AppRun.tap(detail.getWindow().getDecorView(), R.id.download);
            AppRun.tap(detail.getWindow().getDecorView(), R.id.download);
            assertEquals(detail.getString(R.string.download_immediate), ((TextView) detail.findViewById(R.id.download)).getText().toString());
        } finally {
            grid.add("downloadUrl", pack);
            host.close();
        }
        assertTrue(DatabaseBusiness.getMyBgList().isEmpty());
    }

    /** The points templates' list, as their grid asks for it. */
    private static List<MarketTemplateEntity.DataBean.TempListBean> pointsTemplates() {
        return RetrofitHelper.getMarketApi().getTemplateList("", "no", "2", 1, 24).toBlocking().first().getData().getTempList();
    }

    /** Where the template with this id stands in the list. */
    private static int at(List<MarketTemplateEntity.DataBean.TempListBean> list, String id) {
        int at = 0;
        while (!id.equals(list.get(at).getId())) {
            at++;
        }
        return at;
    }

    /** The template detail pager over the list, opened on this template as the points templates grid opens it. */
    private static Activity templateDetail(List<MarketTemplateEntity.DataBean.TempListBean> list, String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IntegralTemplateDetailActivity.class);
        intent.putExtra("position", at(list, id));
        intent.putExtra("size", list.size());
        intent.putExtra("databeanlist", (java.io.Serializable) list);
        return AppRun.launch(IntegralTemplateDetailActivity.class, intent);
    }

    @Test
    public void aTemplateDownloadedWhileThePagerMovesOnIsMarkedOnItsOwnPage() throws Exception {
        AppRun.signIn("13984000001", "secret13");
        List<MarketTemplateEntity.DataBean.TempListBean> list = pointsTemplates();
        Activity detail = templateDetail(list, "r11");
        TextView button = detail.findViewById(R.id.download);
        ViewPager pager = detail.findViewById(R.id.viewPager);
        // the free picnic template downloads while the user pages on to the study template, not yet got
        button.performClick();
        pager.setCurrentItem(at(list, "r32"));
        AppRun.settle();
        assertEquals(detail.getString(R.string.immediately_exchange), button.getText().toString());
        pager.setCurrentItem(at(list, "r11"));
        AppRun.settle();
        assertEquals(detail.getString(R.string.immediately_use), button.getText().toString());
    }

    @Test
    public void aTemplateExchangedWhileThePagerMovesOnLeavesTheNextPageToBeExchanged() throws Exception {
        String uid = AppRun.signIn("13984000002", "secret13");
        Store.User me = AppRun.backend().store.user(uid);
        synchronized (AppRun.backend().store) {
            me.score = 50;
        }
        List<MarketTemplateEntity.DataBean.TempListBean> list = pointsTemplates();
        Activity detail = templateDetail(list, "r32");
        TextView button = detail.findViewById(R.id.download);
        // the study template is exchanged while the user pages on to the travel template, not got
        button.performClick();
        ((ViewPager) detail.findViewById(R.id.viewPager)).setCurrentItem(at(list, "r6"));
        AppRun.settle();
        assertTrue(me.owned.contains("r32"));
        assertEquals(detail.getString(R.string.immediately_exchange), button.getText().toString());
    }

    /** The catalog's resource with this id. */
    private static JsonObject resource(String id) throws Exception {
        for (JsonElement r : AppRun.backend().catalog.getAsJsonArray("resources")) {
            if (id.equals(r.getAsJsonObject().get("resId").getAsString())) {
                return r.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void aStickerListedAheadOfAnExchangedOneDoesNotActAsIt() throws Exception {
        String uid = AppRun.signIn("13995000002", "secret13");
        Store.User me = AppRun.backend().store.user(uid);
        // the flower stickers were exchanged before
        synchronized (AppRun.backend().store) {
            me.owned.add("r2");
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MarketNewActivity.class);
        intent.putExtra("id", 7);
        Activity market = AppRun.launch(MarketNewActivity.class, intent);
        View root = market.getWindow().getDecorView();
        // a new points sticker comes out ahead of the exchanged flower stickers; the list is pulled down
        JsonArray resources = AppRun.backend().catalog.getAsJsonArray("resources");
        JsonObject flower = resource("r2");
        JsonObject leaf = flower.deepCopy();
        leaf.addProperty("resId", "r2leaf");
        leaf.addProperty("name", "Leaf stickers");
        int at = 0;
        while (resources.get(at) != flower) {
            at++;
        }
        resources.set(at, leaf);
        resources.add(flower);
        try {
            View list = AppRun.find(root, R.id.iv_sticker);
            while (!(list instanceof RecyclerView)) {
                list = (View) list.getParent();
            }
            AppRun.pullDown((View) list.getParent());
            AppRun.tap(root, R.id.iv_sticker);
        } finally {
            resources.set(at, flower);
            resources.remove(resources.size() - 1);
        }
        assertFalse(ShadowToast.showedToast("去编辑中使用"));
    }

    @Test
    public void aTemplateWhosePhotoBreaksOffIsNotTakenAsDownloaded() throws Exception {
        AppRun.signIn("13995000003", "secret13");
        // the photo's host sends its first chunk, then the connection drops, each time it is asked
        ServerSocket host = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        new Thread(() -> {
            while (true) {
                try (Socket s = host.accept()) {
                    BufferedReader request = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.US_ASCII));
                    while (!request.readLine().isEmpty()) {
                        // the request's header lines
                    }
                    s.getOutputStream().write(("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n"
                            + "14\r\n\u0089PNG part of a photo\r\n").getBytes(StandardCharsets.ISO_8859_1));
                } catch (IOException e) {
                    return;
                }
            }
        }).start();
        JsonObject picnic = resource("r11");
        String content = picnic.get("content").getAsString();
        picnic.addProperty("content", content.replace("\"data\":[", "\"data\":[{\"type\":\"photo\",\"image\":\"http://127.0.0.1:"
                + host.getLocalPort() + "/picnic_photo.png\"},"));
        try {
            Activity detail = templateDetail(pointsTemplates(), "r11");
            AppRun.tap(detail.getWindow().getDecorView(), R.id.download);
            AppRun.tap(detail.getWindow().getDecorView(), R.id.download);
            assertFalse(detail.getString(R.string.use_immediate).equals(((TextView) detail.findViewById(R.id.download)).getText().toString()));
        } finally {
            picnic.addProperty("content", content);
            host.close();
        }
    }
}
