/*
 * Robolectric tests that review a received shop order against the in-process backend and read back
 * what it stored. Each test places an order through ShopOrderTest.placed, then opens it with
 * openOrder, which goes from the shop to the order list to the order's detail screen. The first
 * test posts text plus a picture and checks the stored review and the all-comments screen. For the
 * picture, photo writes a PNG into the app's cache and its path is fed back as the gallery's
 * result. The second test checks that an order placed with status "4" offers no review button and
 * that an empty review is refused.
 */
package com.evrovex.diary.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;

import com.evrovex.diary.AppRun;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.shop.MyOrderActivity;
import com.evrovex.diary.activity.shop.ShopAllCommentActivity;
import com.evrovex.diary.activity.shop.ShopGoodSendCommentActivity;
import com.evrovex.diary.activity.shop.ShopOrderDetailActivity;

import diaryserver.DiaryServer;
import diaryserver.EshopRoutes;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Reviewing a received goods with a picture. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = ShopGoodsTest.PHONE)
public class ShopReviewTest {

    /**
     * Runs once before any test; each test calls AppRun.backend() again to get the server object
     * it inspects.
     */
    @BeforeClass
    public static void backend() throws Exception {
        AppRun.backend();
    }

    /** The detail of the order showing this goods, opened from the shop's order list. */
    static Activity openOrder(String goodsName) throws Exception {
        // Each hop asserts the activity class, so a wrong navigation fails here and not in a later
        // view lookup.
        Activity shop = ShopGoodsTest.openShop();
        AppRun.tap(shop.getWindow().getDecorView(), R.id.order_layout);
        Activity orders = AppRun.follow(shop);
        assertEquals(MyOrderActivity.class, orders.getClass());
        // The order list row is found by the goods' name, so the goods must have been ordered
        // before this is called.
        AppRun.tap(ShopCartTest.row(orders, goodsName), R.id.item_layout);
        Activity detail = AppRun.follow(orders);
        assertEquals(ShopOrderDetailActivity.class, detail.getClass());
        return detail;
    }

    /** A photo in the phone's gallery. */
    static String photo(Activity a) throws Exception {
        // The file lives in the activity's own cache directory, so the path handed back as the
        // album's pick points at a file the app can read.
        File f = new File(a.getCacheDir(), "review.png");
        // Only a small, decodable image is needed; its size and fill carry no meaning for the
        // assertions.
        Bitmap bmp = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(0xFF77B4FF);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // PNG is lossless, so the quality value 100 has no effect here.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getAbsolutePath();
    }

    @Test
    public void reviewAReceivedGoodsWithAPicture() throws Exception {
        DiaryServer server = AppRun.backend();
        String me = AppRun.signIn("13800001441", "secret1");
        // The status argument "5" yields an order whose detail row offers tv_go_comment; the
        // second test shows status "4" does not.
        EshopRoutes.Order o = ShopOrderTest.placed(server, me, "5", "Sticker book", 1200);
        Activity detail = openOrder("Sticker book");
        AppRun.tap(ShopCartTest.row(detail, "Sticker book"), R.id.tv_go_comment);
        Activity review = AppRun.follow(detail);
        assertEquals(ShopGoodSendCommentActivity.class, review.getClass());

        ((EditText) review.findViewById(R.id.et_comment)).setText("Cute cats, sturdy paper");
        // the album hands back the photo picked there
        AppRun.tap(review.getWindow().getDecorView(), R.id.rl_add_pic);
        // Tapping rl_add_pic opens a popup window, and black_layout in its content is the entry
        // that starts the album for a result.
        AppRun.tap(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(),
                R.id.black_layout);
        // The started intent is kept so that receiveResult can answer that exact request.
        Intent album = shadowOf(review).getNextStartedActivityForResult().intent;
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo(review));
        // The picked paths go back as an ArrayList under the "img" extra.
        shadowOf(review).receiveResult(album, Activity.RESULT_OK, new Intent().putExtra("img", picked));
        AppRun.settle();

        AppRun.tap(review.getWindow().getDecorView(), R.id.right_text);
        AppRun.settle();
        assertEquals(View.VISIBLE, review.findViewById(R.id.rl_comment_success_layout).getVisibility());
        // The newest review is taken from the end of the store's list, which assumes the backend
        // appends each new review.
        EshopRoutes.Review r = server.store.shop.reviews.get(server.store.shop.reviews.size() - 1);
        assertEquals(o.id, r.orderId);
        assertEquals("g2", r.goodsCode);
        assertEquals("Cute cats, sturdy paper", r.content);
        // A non-empty img field shows the picture travelled with the text.
        assertFalse(r.img.isEmpty());

        AppRun.tap(review.getWindow().getDecorView(), R.id.tv_look_comment);
        Activity all = AppRun.follow(review);
        assertEquals(ShopAllCommentActivity.class, all.getClass());
        assertTrue(AppRun.texts(all.getWindow().getDecorView()).contains("Cute cats, sturdy paper"));
    }

    @Test
    public void anEmptyReviewIsRefusedAndOnlyReceivedGoodsAreReviewed() throws Exception {
        DiaryServer server = AppRun.backend();
        String me = AppRun.signIn("13800001442", "secret1");
        ShopOrderTest.placed(server, me, "4", "Washi tape set", 1590);
        Activity shipped = openOrder("Washi tape set");
        // find returns null when the row has no such view, so this order offers no way to review.
        assertEquals(null, AppRun.find(ShopCartTest.row(shipped, "Washi tape set"), R.id.tv_go_comment));

        ShopOrderTest.placed(server, me, "5", "Sticker book", 1200);
        Activity detail = openOrder("Sticker book");
        AppRun.tap(ShopCartTest.row(detail, "Sticker book"), R.id.tv_go_comment);
        Activity review = AppRun.follow(detail);
        // The count is taken before the tap, so any review stored by a refused submit would change
        // it.
        int before = server.store.shop.reviews.size();
        AppRun.tap(review.getWindow().getDecorView(), R.id.right_text);
        assertEquals(review.getString(R.string.input_comment_content), ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.store.shop.reviews.size());
    }
}
