/*
 * Tests the shop's ordering path against the test backend. It covers pricing an order, applying
 * coupons, committing it, the pay screen, the order list and detail, and paging in the coupon
 * lists. Orders and addresses are seeded straight into the backend's store with savedAddress and
 * placed, while the screen flows reuse checkout, back and row from the other shop tests. The
 * backend keeps money in hundredths of a yuan, so each price check pairs a stored integer, such as
 * 3480, with its label, ￥34.80. The coupon-paging tests widen the catalog to 45 coupons and slow
 * or refuse pages through a wrapped route, restoring both in finally.
 */
package com.evrovex.diary.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evrovex.diary.AppRun;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.shop.CommitOrderActivity;
import com.evrovex.diary.activity.shop.MyCouponsActivity;
import com.evrovex.diary.activity.shop.MyOrderActivity;
import com.evrovex.diary.activity.shop.MyOrderPreviewDiaryActivity;
import com.evrovex.diary.activity.shop.PayActivity;
import com.evrovex.diary.activity.shop.SelectShippingAddressActivity;
import com.evrovex.diary.activity.shop.ShopOrderDetailActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import diaryserver.DiaryServer;
import diaryserver.EshopRoutes;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Pricing an order with a coupon and creating it, paying it, and the order list and detail. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = ShopGoodsTest.PHONE)
public class ShopOrderTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppRun.backend();
    }

    /** An address the user saved before, as the stand-in keeps it. */
    static EshopRoutes.Address savedAddress(DiaryServer server, String me, String name) {
        // Every address gets the same phone, area and street; only the name differs, and the
        // screens find the address by that name.
        synchronized (server.store) {
            EshopRoutes.Address a = new EshopRoutes.Address();
            a.id = server.store.nextId();
            a.userId = me;
            a.username = name;
            a.phone = "13800009999";
            a.area = "Beijing-Beijing-Dongcheng";
            a.address = "3 Lake Lane";
            server.store.shop.addresses.put(a.id, a);
            return a;
        }
    }

    /** An order the user placed before, in the given state. */
    static EshopRoutes.Order placed(DiaryServer server, String me, String status, String name, int price) {
        // Builds a one-line g2 order with equal unit and pay prices and a fixed delivery of 800,
        // so payPrice is price + 800: 1200 gives 2000, shown as ￥20.00.
        synchronized (server.store) {
            EshopRoutes.Line l = new EshopRoutes.Line();
            l.goodsCode = "g2";
            l.goodsType = "material";
            l.name = name;
            l.specs = "g2-cats";
            l.pageName = "Cats";
            l.cover = "";
            l.unitPrice = price;
            l.unitPayPrice = price;
            l.num = 1;
            EshopRoutes.Order o = new EshopRoutes.Order();
            o.id = server.store.nextId();
            o.userId = me;
            o.status = status;
            o.lines.add(l);
            o.totalPrice = price;
            o.exprice = 800;
            o.payPrice = price + 800;
            // Each placed order also saves a new address for the user.
            o.address = savedAddress(server, me, "Lin Mei");
            server.store.shop.orders.put(o.id, o);
            return o;
        }
    }

    static EshopRoutes.Order orderOf(DiaryServer server, String me) {
        synchronized (server.store) {
            // Returns the first order of this user in the map's iteration order, or null; the
            // callers have at most one order per user.
            for (EshopRoutes.Order o : server.store.shop.orders.values()) {
                if (o.userId.equals(me)) {
                    return o;
                }
            }
        }
        return null;
    }

    /** Chooses the saved address on the order screen, through the address list. */
    static void chooseAddress(Activity order, String name) throws Exception {
        AppRun.tap(order.getWindow().getDecorView(), R.id.ll_address);
        Activity select = AppRun.follow(order);
        assertEquals(SelectShippingAddressActivity.class, select.getClass());
        AppRun.tap(ShopCartTest.row(select, name), R.id.rl_address);
        // Tapping the row picks it, and back() hands the pick to the order screen.
        ShopAddressTest.back(select, order);
    }

    /** Opens the coupon sheet of the order screen, ticks the coupon with this description and confirms. */
    static void useCoupon(Activity order, String desc) {
        AppRun.tap(order.getWindow().getDecorView(), R.id.rl_print_coupon);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertNotNull(sheet);
        View root = sheet.getWindow().getDecorView();
        // A coupon row shows its description in corner brackets followed by a space, and rowIn
        // matches that whole text exactly.
        AppRun.tap(ShopCartTest.rowIn(root, "【" + desc + "】 "), R.id.rl_item);
        AppRun.tap(root, R.id.tv_confirm);
    }

    @Test
    public void priceAnOrderWithACouponAndCreateIt() throws Exception {
        DiaryServer server = AppRun.backend();
        String me = AppRun.signIn("13800001431", "secret1");
        EshopRoutes.Cart tape = ShopCartTest.inCart(server, me, "g1", "g1-pink,g1-5m", 2);
        savedAddress(server, me, "Lin Mei");
        Activity order = ShopAddressTest.checkout("Washi tape set");
        // 2 x 19.90, 2 x 4.00 off, 8.00 delivery under 50.00
        assertEquals("￥39.80", ShopAddressTest.text(order, R.id.tv_goods_money));
        assertEquals("-￥8.00", ShopAddressTest.text(order, R.id.tv_order_discount));
        // Bottom line: 39.80 - 8.00 + 8.00 delivery = 39.80.
        assertEquals("￥39.80", ShopAddressTest.text(order, R.id.tv_bottom_money_count));

        chooseAddress(order, "Lin Mei");
        useCoupon(order, "5 off from 20");
        assertEquals("￥5.00", ShopAddressTest.text(order, R.id.tv_coupon_money));
        // 5.00 off brings the bottom line to 39.80 - 5.00 = 34.80.
        assertEquals("￥34.80", ShopAddressTest.text(order, R.id.tv_bottom_money_count));

        AppRun.tap(order.getWindow().getDecorView(), R.id.tv_commit_order);
        Activity pay = AppRun.follow(order);
        assertEquals(PayActivity.class, pay.getClass());
        assertEquals("￥34.80", ShopAddressTest.text(pay, R.id.tv_total_money));
        EshopRoutes.Order placed = orderOf(server, me);
        assertNotNull(placed);
        // The new order is stored unpaid, status "0", with the pay price 3480 in hundredths and
        // the chosen coupon and address.
        assertEquals("0", placed.status);
        assertEquals(3480, placed.payPrice);
        assertEquals("c5", placed.couponCode);
        assertEquals("Lin Mei", placed.address.username);
        assertFalse("the ordered goods leave the cart", server.store.shop.carts.containsKey(tape.code));
    }

    @Test
    public void anOrderNeedsAnAddressAndACouponThatApplies() throws Exception {
        DiaryServer server = AppRun.backend();
        String me = AppRun.signIn("13800001432", "secret1");
        ShopCartTest.inCart(server, me, "g2", "g2-cats", 1);
        Activity order = ShopAddressTest.checkout("Sticker book");
        AppRun.tap(order.getWindow().getDecorView(), R.id.tv_commit_order);
        // Without an address, committing is refused with a toast and no order is created.
        assertEquals(order.getString(R.string.please_select_receipt_information), ShadowToast.getTextOfLatestToast());

        // the printed-book coupon on goods that aren't printed
        useCoupon(order, "10 off printed books");
        // The toast for a print-only coupon is compared word for word.
        assertEquals("该券只能用于包含打印的订单", ShadowToast.getTextOfLatestToast());
        // 12.00 is under the 5.00 coupon's 20.00 floor
        useCoupon(order, "5 off from 20");
        assertTrue(ShadowToast.getTextOfLatestToast().contains("20"));
        // Neither coupon was applied, so the bottom line stays 12.00 + 8.00 delivery = 20.00.
        assertEquals("￥20.00", ShopAddressTest.text(order, R.id.tv_bottom_money_count));
        // Nothing reached the store.
        assertEquals(null, orderOf(server, me));
    }

    @Test
    public void payingWithAlipayLeavesTheOrderUnpaid() throws Exception {
        DiaryServer server = AppRun.backend();
        String me = AppRun.signIn("13800001433", "secret1");
        EshopRoutes.Order o = placed(server, me, "0", "Sticker book", 1200);
        // as the order screen starts it after creating the order
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class);
        intent.putExtra("order_id", o.id);
        // pay_sum is in hundredths: 1200 + 800 = 2000.
        intent.putExtra("pay_sum", o.payPrice);
        intent.putExtra("intent_type", CommitOrderActivity.INTENT_TYPE_SHOPBAG);
        intent.putExtra("type", "all");
        Activity pay = AppRun.launch(PayActivity.class, intent);
        assertEquals("￥20.00", ShopAddressTest.text(pay, R.id.tv_total_money));
        AppRun.tap(pay.getWindow().getDecorView(), R.id.rl_alipay_pay);
        // Alipay is chosen and confirmed, then settling lets the payment attempt finish; here it
        // fails.
        AppRun.tap(pay.getWindow().getDecorView(), R.id.tv_confirm_pay);
        AppRun.settle();
        assertEquals(pay.getString(R.string.pay_fail), ShadowToast.getTextOfLatestToast());
        // After the failure, the pay screen goes on to the order list.
        Activity orders = AppRun.follow(pay);
        assertEquals(MyOrderActivity.class, orders.getClass());
        // The order is left as it was: still unpaid, with no pay time, and its row shows the
        // unpaid label.
        assertEquals("0", o.status);
        assertEquals(0, o.payTime);
        assertTrue(AppRun.texts(ShopCartTest.row(orders, "Sticker book")).contains(pay.getString(R.string.no_pay)));
    }

    @Test
    public void listOrdersByStatusAndOpenOne() throws Exception {
        DiaryServer server = AppRun.backend();
        String me = AppRun.signIn("13800001434", "secret1");
        placed(server, me, "0", "Sticker book", 1200);
        EshopRoutes.Order shipped = placed(server, me, "4", "Washi tape set", 1590);
        Activity shop = ShopGoodsTest.openShop();
        AppRun.tap(shop.getWindow().getDecorView(), R.id.order_layout);
        Activity orders = AppRun.follow(shop);
        assertEquals(MyOrderActivity.class, orders.getClass());
        assertTrue(AppRun.texts(ShopCartTest.row(orders, "Sticker book")).contains(orders.getString(R.string.no_pay)));
        List<String> shippedRow = AppRun.texts(ShopCartTest.row(orders, "Washi tape set"));
        // Only the unpaid order's row carries the unpaid label; status "4" shows something else.
        assertFalse(shippedRow.toString(), shippedRow.contains(orders.getString(R.string.no_pay)));

        AppRun.tap(ShopCartTest.row(orders, "Washi tape set"), R.id.item_layout);
        Activity detail = AppRun.follow(orders);
        assertEquals(ShopOrderDetailActivity.class, detail.getClass());
        List<String> shown = AppRun.texts(detail.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains(detail.getString(R.string.order_number) + ": " + shipped.id));
        assertTrue(shown.toString(), shown.contains(detail.getString(R.string.attention_to_receiving_goods)));
        assertTrue(shown.toString(), shown.contains("Washi tape set"));
        // 1590 + 800 delivery = 2390, shown as ￥23.90.
        assertEquals("￥23.90", ShopAddressTest.text(detail, R.id.tv_goods_money_count));

        // the goods came: confirm the receipt
        AppRun.tap(detail.getWindow().getDecorView(), R.id.tv_pay);
        // The detail's main button asks first; confirming moves the order from status 4 to 5, and
        // the hint text changes to match.
        AppRun.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_confirm);
        assertEquals("5", shipped.status);
        assertEquals(detail.getString(R.string.has_been_received), ShopAddressTest.text(detail, R.id.tv_order_hint_info));
    }

    @Test
    public void thePrintedBookOfAnOrderIsPreviewed() throws Exception {
        DiaryServer server = AppRun.backend();
        String me = AppRun.signIn("13800001435", "secret1");
        // Saves a printed book holding two diaries and returns their ids.
        List<String> diaries = PrintBookTest.bookWithDiaries(server, me, 2);
        EshopRoutes.Order o = placed(server, me, "4", "Printed diary book", 3990);
        // Under the lock, the seeded line becomes a printed book: print goods p1, softcover, a
        // cover image from the backend, and the diaries as a comma-separated list.
        synchronized (server.store) {
            EshopRoutes.Line book = o.lines.get(0);
            book.goodsCode = "p1";
            book.goodsType = "print";
            book.specs = "p1-soft";
            book.pageName = "Softcover";
            book.cover = server.img("book_cover_kraft");
            book.diaryIds = String.join(",", diaries);
        }
        Activity shop = ShopGoodsTest.openShop();
        AppRun.tap(shop.getWindow().getDecorView(), R.id.order_layout);
        Activity orders = AppRun.follow(shop);
        AppRun.tap(ShopCartTest.row(orders, "Printed diary book"), R.id.tv_goods_preview);
        Activity preview = AppRun.follow(orders);
        assertEquals(MyOrderPreviewDiaryActivity.class, preview.getClass());
        // the cover and a page a diary
        assertTrue(AppRun.texts(preview.getWindow().getDecorView()).contains("0/2"));
    }

    /** Gives everybody 45 coupons, "Coupon 1" to "Coupon 45"; returns the catalog's own to put back. */
    static JsonArray manyCoupons(DiaryServer server) {
        // Each copy is a deep copy of the catalog's first coupon with a new code and description,
        // so all 45 share its terms; the original array is returned untouched so callers can put
        // it back.
        JsonObject eshop = server.catalog.getAsJsonObject("eshop");
        JsonArray kept = eshop.getAsJsonArray("coupons");
        JsonArray coupons = new JsonArray();
        for (int i = 1; i <= 45; i++) {
            JsonObject k = kept.get(0).getAsJsonObject().deepCopy();
            k.addProperty("couponCode", "many" + i);
            k.addProperty("couponDesc", "Coupon " + i);
            coupons.add(k);
        }
        // Replaces the coupon list for every user until the caller restores it.
        eshop.add("coupons", coupons);
        return kept;
    }

    @Test
    @Config(qualifiers = "w360dp-h2800dp-xhdpi")
    public void scrollingWhileACouponPageLoadsAsksForItOnce() throws Exception {
        DiaryServer server = AppRun.backend();
        AppRun.signIn("13979000002", "secret1");
        JsonArray kept = manyCoupons(server);
        Map<String, DiaryServer.Handler> all = AppRun.routes(server);
        String path = "diary-web/eshop/get_all_coupon.do";
        DiaryServer.Handler served = all.get(path);
        // A thread-safe list, since the handler records pages on the backend's thread while the
        // test reads them.
        List<String> pages = new CopyOnWriteArrayList<>();
        CountDownLatch answer = new CountDownLatch(1);
        // later pages are answered only once the list has been scrolled
        all.put(path, c -> {
            pages.add(c.get("page"));
            if (!"1".equals(c.get("page"))) {
                // Page 2 and later wait for the latch, for at most ten seconds, which keeps the
                // request in flight while the scrolls below happen.
                answer.await(10, TimeUnit.SECONDS);
            }
            return served.handle(c);
        });
        try {
            Activity shop = ShopGoodsTest.openShop();
            AppRun.tap(shop.getWindow().getDecorView(), R.id.quan_layout);
            Activity mine = AppRun.follow(shop);
            assertEquals(MyCouponsActivity.class, mine.getClass());
            RecyclerView list = mine.findViewById(R.id.recyclerview);
            // the first page's end is on screen, so the second page is on its way; two more
            // scroll steps of the list arrive before it does
            Method scrolled = RecyclerView.class.getDeclaredMethod("dispatchOnScrolled", int.class, int.class);
            scrolled.setAccessible(true);
            scrolled.invoke(list, 0, 1);
            scrolled.invoke(list, 0, 1);
            // Releases the held page request.
            answer.countDown();
            AppRun.settle();
            // Only pages 1 and 2 were asked for: the two scroll events during the load did not ask
            // for page 2 again.
            assertEquals("[1, 2]", pages.toString());
            // 41 rows: two pages of 20 coupons plus the footer.
            assertEquals(41, list.getAdapter().getItemCount());
        } finally {
            // Counted down again so that a failure above never leaves a later request waiting.
            answer.countDown();
            all.put(path, served);
            server.catalog.getAsJsonObject("eshop").add("coupons", kept);
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h2800dp-xhdpi")
    public void retryingAfterAFailedCouponPageListsEachCouponOnce() throws Exception {
        DiaryServer server = AppRun.backend();
        AppRun.signIn("13979000003", "secret1");
        JsonArray kept = manyCoupons(server);
        Map<String, DiaryServer.Handler> all = AppRun.routes(server);
        String path = "diary-web/eshop/get_all_coupon.do";
        DiaryServer.Handler served = all.get(path);
        List<String> pages = new CopyOnWriteArrayList<>();
        boolean[] refused = {false};
        // the second page is refused once, as a busy backend answers
        all.put(path, c -> {
            pages.add(c.get("page"));
            if ("2".equals(c.get("page")) && !refused[0]) {
                refused[0] = true;
                return DiaryServer.fail("1", "busy");
            }
            return served.handle(c);
        });
        try {
            Activity shop = ShopGoodsTest.openShop();
            AppRun.tap(shop.getWindow().getDecorView(), R.id.quan_layout);
            Activity mine = AppRun.follow(shop);
            assertEquals(MyCouponsActivity.class, mine.getClass());
            // Both pages were asked for as the list opened, since the end of the first page was on
            // screen; the second page was refused.
            assertEquals("[1, 2]", pages.toString());
            // Tapping the empty page loads the list again.
            AppRun.tap(mine.getWindow().getDecorView(), R.id.empty_layout);
            // 21 rows = the 20 coupons of the reloaded first page + 1 footer.
            RecyclerView list = mine.findViewById(R.id.recyclerview);
            // the first page again, in place of the one shown, and the footer
            assertEquals(21, list.getAdapter().getItemCount());
        } finally {
            all.put(path, served);
            server.catalog.getAsJsonObject("eshop").add("coupons", kept);
        }
    }

    @Test
    public void aCouponTickedBeforeTheNextPageLoadsIsTheOneUsed() throws Exception {
        DiaryServer server = AppRun.backend();
        String me = AppRun.signIn("13988000001", "secret1");
        JsonArray kept = manyCoupons(server);
        try {
            // Two tapes make the goods 39.80, as in the pricing test.
            ShopCartTest.inCart(server, me, "g1", "g1-pink,g1-5m", 2);
            Activity order = ShopAddressTest.checkout("Washi tape set");
            AppRun.tap(order.getWindow().getDecorView(), R.id.rl_print_coupon);
            View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            // Coupon 1 is ticked on the first page, before the next page has loaded.
            AppRun.tap(ShopCartTest.rowIn(root, "【Coupon 1】 "), R.id.rl_item);
            // scrolled to the end of the first page, the next one comes in
            RecyclerView list = root.findViewById(R.id.recycler_view);
            // Scrolls well past the end of the first page to make the sheet load the next one.
            list.scrollBy(0, 10000);
            AppRun.settle();
            // 20 rows once the next page has come in below the first.
            assertEquals(20, list.getAdapter().getItemCount());
            AppRun.tap(root, R.id.tv_confirm);
            // Confirming uses the coupon ticked before the load: 5.00 off, so 39.80 - 5.00 =
            // 34.80.
            assertEquals("￥5.00", ShopAddressTest.text(order, R.id.tv_coupon_money));
            assertEquals("￥34.80", ShopAddressTest.text(order, R.id.tv_bottom_money_count));
        } finally {
            server.catalog.getAsJsonObject("eshop").add("coupons", kept);
        }
    }

    @Test
    public void theCouponSheetOpenedAgainListsEachCouponOnceAndKeepsThePick() throws Exception {
        DiaryServer server = AppRun.backend();
        String me = AppRun.signIn("13988000002", "secret1");
        JsonArray kept = manyCoupons(server);
        try {
            ShopCartTest.inCart(server, me, "g1", "g1-pink,g1-5m", 2);
            Activity order = ShopAddressTest.checkout("Washi tape set");
            AppRun.tap(order.getWindow().getDecorView(), R.id.rl_print_coupon);
            View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            ((RecyclerView) root.findViewById(R.id.recycler_view)).scrollBy(0, 10000);
            AppRun.settle();
            // Coupon 9 is picked after the second page has come in.
            AppRun.tap(ShopCartTest.rowIn(root, "【Coupon 9】 "), R.id.rl_item);
            AppRun.tap(root, R.id.tv_confirm);
            assertEquals("￥5.00", ShopAddressTest.text(order, R.id.tv_coupon_money));

            AppRun.tap(order.getWindow().getDecorView(), R.id.rl_print_coupon);
            root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            RecyclerView list = root.findViewById(R.id.recycler_view);
            // Opened again, the sheet lists 10 rows; the rows from the first opening are not
            // listed again on top of the new load.
            assertEquals(10, list.getAdapter().getItemCount());
            AppRun.tap(root, R.id.tv_confirm);
            // Confirming at once keeps the 5.00 of Coupon 9, so the pick survived the reload.
            assertEquals("￥5.00", ShopAddressTest.text(order, R.id.tv_coupon_money));
        } finally {
            server.catalog.getAsJsonObject("eshop").add("coupons", kept);
        }
    }
}
