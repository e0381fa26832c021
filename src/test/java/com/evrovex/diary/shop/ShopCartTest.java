/*
 * Exercises the shop cart screens against the test backend. Cart entries are seeded straight into
 * the backend's store, and then the list rows are driven by tapping their buttons. Row lookup
 * walks the window to the first RecyclerView and matches a row by any one of its texts, so the
 * other shop tests use row and rowIn for their own lists. Quantities and deletions are checked on
 * screen and also on the Cart objects the backend keeps, which the app's requests change in place.
 */
package com.evrovex.diary.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evrovex.diary.AppRun;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.shop.ShopBagActivity;
import com.evrovex.diary.activity.shop.ShopBagNewActivity;

import diaryserver.DiaryServer;
import diaryserver.EshopRoutes;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The cart: changing a quantity and deleting goods from it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = ShopGoodsTest.PHONE)
public class ShopCartTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppRun.backend();
    }

    /** Goods the user put in the cart before, as the stand-in keeps them. */
    static EshopRoutes.Cart inCart(DiaryServer server, String userId, String goodsCode, String specs, int num) {
        // Writes under the store's lock and takes the store's next id, so the entry looks like one
        // the app added. The returned object is the one kept in the map, so a test can read later
        // changes to num from it.
        synchronized (server.store) {
            EshopRoutes.Cart c = new EshopRoutes.Cart();
            c.code = server.store.nextId();
            c.userId = userId;
            c.goodsCode = goodsCode;
            c.specs = specs;
            c.num = num;
            server.store.shop.carts.put(c.code, c);
            return c;
        }
    }

    /** The cart as the shop's cart button opens it. */
    static Activity openCart() throws Exception {
        Activity shop = ShopGoodsTest.openShop();
        AppRun.tap(shop.getWindow().getDecorView(), R.id.shopbag_layout);
        Activity cart = AppRun.follow(shop);
        // The shop's cart button must open the newer cart screen, not the older bag.
        assertEquals(ShopBagNewActivity.class, cart.getClass());
        return cart;
    }

    /** The row of the screen's list showing this text. */
    static View row(Activity a, String name) {
        return rowIn(a.getWindow().getDecorView(), name);
    }

    /** The row of the first list under root that shows this text, or null. */
    static View rowIn(View root, String name) {
        // Only rows laid out at the moment are searched, since a RecyclerView's children are its
        // on-screen rows; a row scrolled away gives null, like a missing one.
        RecyclerView list = firstList(root);
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i);
            // texts returns a list, so a row matches only when one of its texts equals the name
            // exactly, not when it merely contains it.
            if (AppRun.texts(v).contains(name)) {
                return v;
            }
        }
        return null;
    }

    /** The row at this place of the first list under root. */
    static View rowIn(View root, int position) {
        // Goes by adapter position, for rows whose text does not tell them apart.
        return firstList(root).findViewHolderForAdapterPosition(position).itemView;
    }

    private static RecyclerView firstList(View v) {
        // Depth-first: the first RecyclerView in child order is taken, and the view itself is
        // checked before its children.
        if (v instanceof RecyclerView) {
            return (RecyclerView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = firstList(((android.view.ViewGroup) v).getChildAt(i));
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    @Test
    public void changeAQuantityAndDeleteGoods() throws Exception {
        DiaryServer server = AppRun.backend();
        String me = AppRun.signIn("13800001411", "secret1");
        EshopRoutes.Cart tape = inCart(server, me, "g1", "g1-pink,g1-5m", 1);
        EshopRoutes.Cart stickers = inCart(server, me, "g2", "g2-cats", 3);
        Activity cart = openCart();

        View tapeRow = row(cart, "Washi tape set");
        // The style codes are shown as their names, joined by a space.
        assertTrue(AppRun.texts(tapeRow).contains("Pink 5 m"));
        AppRun.tap(tapeRow, R.id.iv_add);
        AppRun.settle(); // the quantity is sent once the taps pause
        // The backend's own entry went from 1 to 2, so the request was sent, not just the label
        // changed.
        assertEquals(2, tape.num);
        assertTrue(AppRun.texts(row(cart, "Washi tape set")).contains("2"));

        // the total of what is ticked, priced by the shop
        AppRun.tap(row(cart, "Washi tape set"), R.id.iv_select);
        assertTrue(AppRun.texts(cart.getWindow().getDecorView()).toString(),
                ((TextView) cart.findViewById(R.id.tv_total_price)).getText().toString().contains("39.8"));

        AppRun.tap(cart.getWindow().getDecorView(), R.id.right_text);
        AppRun.tap(row(cart, "Sticker book"), R.id.iv_select);
        AppRun.tap(cart.getWindow().getDecorView(), R.id.tv_delete);
        AppRun.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_confirm);
        // Only the ticked entry left the store; the other keeps its key.
        assertFalse(server.store.shop.carts.containsKey(stickers.code));
        assertTrue(server.store.shop.carts.containsKey(tape.code));
        assertNull(row(cart, "Sticker book"));
    }

    @Test
    public void aQuantityStaysAtLeastOne() throws Exception {
        DiaryServer server = AppRun.backend();
        String me = AppRun.signIn("13800001412", "secret1");
        EshopRoutes.Cart tape = inCart(server, me, "g1", "g1-mint,g1-10m", 1);
        Activity cart = openCart();
        // Counts the calls served so far, so only requests caused by the tap below are inspected.
        int served = server.calls().size();
        AppRun.tap(row(cart, "Washi tape set"), R.id.iv_remove);
        // Minus on a quantity of 1 leaves the entry at 1, and no quantity update is sent for it.
        assertEquals(1, tape.num);
        assertFalse(server.calls().subList(served, server.calls().size()).contains("diary/eshop/order/up/num"));
    }

    @Test
    public void theBagListsItsGoodsAndOneIsRemoved() throws Exception {
        DiaryServer server = AppRun.backend();
        String me = AppRun.signIn("13800001413", "secret1");
        EshopRoutes.Cart tape = inCart(server, me, "g1", "g1-pink,g1-5m", 2);
        EshopRoutes.Cart stickers = inCart(server, me, "g2", "g2-cats", 1);
        // the older bag screen, which nothing in the app opens any more
        Activity bag = AppRun.launch(ShopBagActivity.class, new Intent(RuntimeEnvironment.getApplication(), ShopBagActivity.class));
        // The quantity of 2 is shown on the row, and one sticker book is priced at 12.00.
        assertTrue(AppRun.texts(row(bag, "Washi tape set")).contains("2"));
        assertTrue(AppRun.texts(row(bag, "Sticker book")).contains("￥12.00"));

        AppRun.tap(bag.getWindow().getDecorView(), R.id.right_text);
        AppRun.tap(row(bag, "Sticker book"), R.id.iv_select);
        AppRun.tap(bag.getWindow().getDecorView(), R.id.tv_delete);
        AppRun.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_confirm);
        // As on the newer cart, only the ticked entry is removed from the store.
        assertFalse(server.store.shop.carts.containsKey(stickers.code));
        assertTrue(server.store.shop.carts.containsKey(tape.code));
        assertNull(row(bag, "Sticker book"));
    }

    @Test
    public void quickTapsOnTwoRowsAddOneToEach() throws Exception {
        DiaryServer server = AppRun.backend();
        String me = AppRun.signIn("13800001414", "secret1");
        EshopRoutes.Cart tape = inCart(server, me, "g1", "g1-pink,g1-5m", 1);
        EshopRoutes.Cart stickers = inCart(server, me, "g2", "g2-cats", 1);
        Activity cart = openCart();
        // both taps fall within the pause after which the quantities are sent
        AppRun.find(row(cart, "Washi tape set"), R.id.iv_add).performClick();
        AppRun.find(row(cart, "Sticker book"), R.id.iv_add).performClick();
        AppRun.settle();
        AppRun.settle(); // the quantities are sent once the taps pause
        // Each row's own entry rose by one, so the first row's pending change was neither lost nor
        // applied to the second.
        assertEquals(2, tape.num);
        assertEquals(2, stickers.num);
    }
}
