/*
 * Tests the goods shop against the test backend. It covers the home grid and list, a goods detail
 * shown in a web view, the style sheet that adds to the cart or buys now, the reviews list, the
 * print banner and the goods search. The detail page's buttons are links, so pageLink hands a URL
 * straight to the web view's client in place of a tap. Several tests wrap one of the backend's
 * route handlers so that a request is refused or fails once. They restore the handler in finally,
 * so later tests see the normal route.
 */
package com.evrovex.diary.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.TextView;

import com.evrovex.diary.AppRun;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.shop.ShopAllCommentActivity;
import com.evrovex.diary.activity.shop.ShopHomeActivity;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.widget.webview.X5WebViewActivity;

import com.google.gson.JsonArray;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import diaryserver.DiaryServer;
import diaryserver.EshopRoutes;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Browsing the goods shop, a goods detail with its reviews, and adding goods in a style to the cart. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = ShopGoodsTest.PHONE)
public class ShopGoodsTest {
    /** A phone-sized screen: the style sheet takes three quarters of it. */
    static final String PHONE = "w360dp-h780dp-xhdpi";

    @BeforeClass
    public static void backend() throws Exception {
        AppRun.backend();
    }

    /** The shop as the app opens it (the "jumpshop" link and the share screen start it bare). */
    static Activity openShop() {
        // No extras, so the shop opens on its default goods; the list test below passes a type
        // extra.
        return AppRun.launch(ShopHomeActivity.class, new Intent(DiaryApplication.getContext(), ShopHomeActivity.class));
    }

    /** Taps the goods at this place in the shop's grid and opens its detail page. */
    static Activity openGoods(Activity shop, int position) throws Exception {
        GridView grid = (GridView) shop.findViewById(R.id.gridView);
        // The grid's adapter builds the cell, and performItemClick runs the grid's item listener
        // with the position as both position and id, as a touch would.
        View item = grid.getAdapter().getView(position, null, grid);
        grid.performItemClick(item, position, position);
        AppRun.settle();
        return AppRun.follow(shop);
    }

    /** The detail page's browser, as the X5 view holds it. */
    static android.webkit.WebView browser(Activity detail) {
        List<View> all = new ArrayList<>();
        collect(detail.getWindow().getDecorView(), all);
        for (View v : all) {
            // The first WebView in a depth-first walk; its shadow records the URLs loaded.
            if (v instanceof android.webkit.WebView) {
                return (android.webkit.WebView) v;
            }
        }
        throw new AssertionError("no browser on " + detail);
    }

    /** A link the detail page follows when its button is tapped (the page's own buttons are links). */
    static void pageLink(Activity detail, String url) {
        android.webkit.WebView web = browser(detail);
        // Calls the client's shouldOverrideUrlLoading directly, as the web view would when the
        // page navigates, then settles so any screen or dialog it opens is in place.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
        AppRun.settle();
    }

    private static void collect(View v, List<View> out) {
        // The root is added before its children, so a root that is itself a match is found first.
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Taps the label with this text in the style sheet. */
    static void tapText(View root, String text) {
        List<View> all = new ArrayList<>();
        collect(root, all);
        for (View v : all) {
            // Only a label on screen counts, so a hidden label with the same text is skipped; the
            // first shown match is clicked.
            if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) {
                v.performClick();
                AppRun.settle();
                return;
            }
        }
        throw new AssertionError("no label " + text + " in " + AppRun.texts(root));
    }

    @Test
    public void browseGoodsAndOpenADetailWithItsReviews() throws Exception {
        DiaryServer server = AppRun.backend();
        String me = AppRun.signIn("13800001401", "secret1");
        // Written under the store's lock, with empty order and image fields, so the review belongs
        // to g1 alone.
        synchronized (server.store) {
            EshopRoutes.Review r = new EshopRoutes.Review();
            r.id = server.store.nextId();
            r.userId = me;
            r.goodsCode = "g1";
            r.orderId = "";
            r.content = "Lovely colours";
            r.img = "";
            server.store.shop.reviews.add(r);
        }
        Activity shop = openShop();
        List<String> shown = AppRun.texts(shop.getWindow().getDecorView());
        // Passing the texts as the message prints everything shown when one is missing.
        assertTrue(shown.toString(), shown.contains("Washi tape set"));
        assertTrue(shown.toString(), shown.contains("15.90"));
        assertTrue(shown.toString(), shown.contains("Printed diary book"));

        Activity detail = openGoods(shop, 0);
        assertEquals(X5WebViewActivity.class, detail.getClass());
        String loaded = shadowOf(browser(detail)).getLastLoadedUrl();
        // The detail loads the goods' own page, with the goods code in its query.
        assertTrue(loaded, loaded.contains("goods_g1.html") && loaded.contains("goodsid=g1"));

        pageLink(detail, "diary://all_comment?goodsid=g1");
        Activity comments = AppRun.follow(detail);
        assertEquals(ShopAllCommentActivity.class, comments.getClass());
        assertTrue(AppRun.texts(comments.getWindow().getDecorView()).contains("Lovely colours"));
    }

    @Test
    public void pickAStyleAndAddToTheCart() throws Exception {
        DiaryServer server = AppRun.backend();
        String me = AppRun.signIn("13800001402", "secret1");
        Activity detail = openGoods(openShop(), 0);
        pageLink(detail, "diary://add-shopping-cart?g1");
        // The add-to-cart link opens the style sheet as a dialog.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertNotNull(sheet);
        View root = sheet.getWindow().getDecorView();
        tapText(root, "Mint");
        tapText(root, "10 m");
        // One tap on plus takes the quantity from 1 to 2.
        AppRun.tap(root, R.id.iv_add);
        // The expected description lists the picked names, separated by a space and followed by
        // three spaces.
        assertEquals("已选：Mint 10 m   ", ((TextView) root.findViewById(R.id.tv_specification_des)).getText().toString());
        AppRun.tap(root, R.id.tv_confirm);

        EshopRoutes.Cart cart = null;
        synchronized (server.store) {
            // The last entry of this user is kept; a freshly signed-in user has only the one just
            // added.
            for (EshopRoutes.Cart c : server.store.shop.carts.values()) {
                if (c.userId.equals(me)) {
                    cart = c;
                }
            }
        }
        assertNotNull(cart);
        assertEquals("g1", cart.goodsCode);
        assertEquals("g1-mint,g1-10m", cart.specs);
        assertEquals(2, cart.num);
        // Confirming adds the entry and closes the sheet.
        assertTrue(!sheet.isShowing());
    }

    @Test
    public void openAGoodsAfterSwitchingToTheList() throws Exception {
        Intent intent = new Intent(DiaryApplication.getContext(), ShopHomeActivity.class);
        intent.putExtra("type", "material");
        Activity shop = AppRun.launch(ShopHomeActivity.class, intent);
        View root = shop.getWindow().getDecorView();
        // After the switch, the view with the gridView id is a RecyclerView, so it is looked up by
        // id and cast.
        AppRun.tap(root, R.id.img_show_type);
        RecyclerView list = (RecyclerView) AppRun.find(root, R.id.gridView);
        // The first laid-out row must open an X5 detail page, as a grid cell does.
        list.getChildAt(0).performClick();
        AppRun.settle();
        Activity detail = AppRun.follow(shop);
        assertNotNull("no goods page opened", detail);
        assertEquals(X5WebViewActivity.class, detail.getClass());
    }

    @Test
    public void thePrintBannerPlaysOnAndItsDotShowsTheShownBanner() throws Exception {
        DiaryServer server = AppRun.backend();
        // The catalog's banners are kept so that finally can put them back; the new array holds
        // them plus three print banners.
        JsonElement kept = server.catalog.get("banners");
        JsonArray banners = new JsonArray();
        banners.addAll(kept.getAsJsonArray());
        for (int i = 0; i < 3; i++) {
            // deepCopy stops the added banners from sharing, and so changing, the catalog's own
            // second banner.
            JsonObject b = kept.getAsJsonArray().get(1).getAsJsonObject().deepCopy();
            b.addProperty("place", "print");
            banners.add(b);
        }
        server.catalog.add("banners", banners);
        try {
            ViewGroup banner = openShop().findViewById(R.id.shopBannerView);
            ViewPager pager = (ViewPager) banner.getChildAt(0);
            ViewGroup dots = (ViewGroup) banner.getChildAt(1);
            // from the first banner, as when the banner got its data: the screen's settling may have
            // played it on already
            pager.setCurrentItem(1, false);
            for (int tick = 0; tick < 2; tick++) {
                int page = pager.getCurrentItem();
                // Three seconds of main-looper time must move the pager on by exactly one page on
                // each tick.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
                assertEquals(page + 1, pager.getCurrentItem());
                // pages [3, 1, 2, 3, 1]: page p shows banner (p - 1) % 3 + 1
                for (int i = 0; i < 3; i++) {
                    // Example: on page 2, (2 - 1) % 3 = 1, so only the second dot is selected;
                    // page 3 gives (3 - 1) % 3 = 2, the third dot.
                    assertEquals(i == (pager.getCurrentItem() - 1) % 3, dots.getChildAt(i).isSelected());
                }
            }
        } finally {
            // Runs even when an assertion fails, so later tests see the catalog's own banners.
            server.catalog.add("banners", kept);
        }
    }

    @Test
    public void aSecondGoodsOnThePageGetsItsOwnStyleSheet() throws Exception {
        AppRun.signIn("13975000001", "secret1");
        Activity detail = openGoods(openShop(), 0);
        pageLink(detail, "diary://add-shopping-cart?g1");
        Dialog first = ShadowDialog.getLatestDialog();
        // The first sheet, for g1, is cancelled before the second link is followed.
        AppRun.tap(first.getWindow().getDecorView(), R.id.img_cancel);
        pageLink(detail, "diary://buy-now?g2");
        List<String> shown = AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // The buy-now sheet shows the style of g2 and none of the styles of g1, so the sheet is
        // built again for each goods rather than reused.
        assertTrue(shown.toString(), shown.contains("Cats") && !shown.contains("Mint"));
    }

    @Test
    public void aRefusedPageOfReviewsIsAskedForAgainOnTheNextScroll() throws Exception {
        DiaryServer server = AppRun.backend();
        String me = AppRun.signIn("13979000001", "secret1");
        synchronized (server.store) {
            // Existing reviews of p1 are dropped, so exactly the twelve added here are served.
            server.store.shop.reviews.removeIf(r -> r.goodsCode.equals("p1"));
            for (int i = 1; i <= 12; i++) {
                EshopRoutes.Review r = new EshopRoutes.Review();
                r.id = server.store.nextId();
                r.userId = me;
                r.goodsCode = "p1";
                r.orderId = "";
                r.content = "Review " + i;
                r.img = "";
                server.store.shop.reviews.add(r);
            }
        }
        // The backend's live route table: replacing an entry changes how the next request to that
        // path is answered.
        Map<String, DiaryServer.Handler> all = AppRun.routes(server);
        String path = "diary-web/eshop/get_comment_list.do";
        DiaryServer.Handler served = all.get(path);
        // A one-element array, since the lambda can capture only effectively final locals but must
        // flip the flag.
        boolean[] refused = {false};
        // the second page is refused once, as a busy backend answers
        all.put(path, c -> {
            if ("2".equals(c.get("page")) && !refused[0]) {
                refused[0] = true;
                return DiaryServer.fail("1", "busy");
            }
            return served.handle(c);
        });
        try {
            Activity detail = openGoods(openShop(), 2);
            pageLink(detail, "diary://all_comment?goodsid=p1");
            Activity comments = AppRun.follow(detail);
            assertEquals(ShopAllCommentActivity.class, comments.getClass());
            XRecyclerView list = comments.findViewById(R.id.recyclerView);
            // the list's own call when it is scrolled to its end (its zero-height end rows count
            // as off screen here)
            Field listener = XRecyclerView.class.getDeclaredField("mLoadingListener");
            listener.setAccessible(true);
            // First call: the second page is refused. Second call: it is asked for again and
            // served.
            for (int scroll = 0; scroll < 2; scroll++) {
                ((XRecyclerView.LoadingListener) listener.get(list)).onLoadMore();
                AppRun.settle();
            }
            // The wrapper did refuse a request, so the retry was really exercised.
            assertTrue(refused[0]);
            // Scrolling to the last row lays it out, so its text can be read.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            AppRun.settle();
            List<String> shown = AppRun.texts(list);
            // The first two added reviews must be shown once the retried page has come in.
            assertTrue(shown.toString(), shown.contains("Review 1") && shown.contains("Review 2"));
        } finally {
            // Puts the real handler back even if the test failed.
            all.put(path, served);
        }
    }

    @Test
    public void aFailedGoodsSearchIsSentAgainWhenTheEmptyPageIsTapped() throws Exception {
        DiaryServer server = AppRun.backend();
        Map<String, DiaryServer.Handler> all = AppRun.routes(server);
        String path = "eshop/goods/list";
        DiaryServer.Handler served = all.get(path);
        boolean[] refused = {false};
        // the first search is refused, as a busy backend answers
        all.put(path, c -> {
            // Only the first search for washi fails, and it does so by an I/O error in the call
            // itself rather than by a refusing answer.
            if ("washi".equals(c.get("condition")) && !refused[0]) {
                refused[0] = true;
                throw new java.io.IOException("busy");
            }
            return served.handle(c);
        });
        try {
            Intent intent = new Intent(DiaryApplication.getContext(), ShopHomeActivity.class);
            intent.putExtra("type", "material");
            View root = AppRun.launch(ShopHomeActivity.class, intent).getWindow().getDecorView();
            AppRun.tap(root, R.id.et_search);
            EditText box = (EditText) AppRun.find(root, R.id.et_search);
            box.setText("washi");
            // The search is sent through the keyboard's search action, after the text is typed.
            box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            AppRun.settle();
            assertTrue(refused[0]);
            // The empty page left by the failure is tapped, and the same search then lists the
            // tape set.
            AppRun.tap(root, R.id.empty_layout);
            List<String> shown = AppRun.texts(AppRun.find(root, R.id.recycler_search_result));
            assertTrue(shown.toString(), shown.contains("Washi tape set"));
        } finally {
            all.put(path, served);
        }
    }
}
