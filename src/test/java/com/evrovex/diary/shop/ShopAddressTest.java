/*
 * Drives the shop's shipping-address screens against the test backend. The path runs from a cart
 * checkout through the address list, the add and edit form with its region wheels, and back to the
 * order screen. Each screen is reached through follow(), so back() hands its result to the screen
 * that started it, as the system would. addressesOf reads the backend's store directly, so every
 * step is checked against what was saved and not only against what a list shows. The other shop
 * tests reuse checkout, back and text.
 */
package com.evrovex.diary.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.evrovex.diary.AppRun;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.shop.AddAddressActivity;
import com.evrovex.diary.activity.shop.CommitOrderActivity;
import com.evrovex.diary.activity.shop.SelectShippingAddressActivity;

import diaryserver.DiaryServer;
import diaryserver.EshopRoutes;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Shipping addresses: added, edited, deleted and chosen for an order; an empty field is refused. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = ShopGoodsTest.PHONE)
public class ShopAddressTest {

    @BeforeClass
    public static void backend() throws Exception {
        // Runs once for the class; each test calls it again to get the server it works with.
        AppRun.backend();
    }

    /** The order screen for the ticked cart entry, as the cart's settle button opens it. */
    static Activity checkout(String goodsName) throws Exception {
        // The cart is opened from a fresh shop, so the entry must already be in the backend's cart
        // for the signed-in user, as ShopCartTest.inCart puts it there.
        Activity cart = ShopCartTest.openCart();
        // The row is ticked first, since the settle button is tapped with exactly this entry
        // selected.
        AppRun.tap(ShopCartTest.row(cart, goodsName), R.id.iv_select);
        AppRun.tap(cart.getWindow().getDecorView(), R.id.tv_settle);
        // follow() returns the screen the cart started; the class check fails the test early if
        // settling led somewhere else.
        Activity order = AppRun.follow(cart);
        assertEquals(CommitOrderActivity.class, order.getClass());
        return order;
    }

    /** Hands the result from gave back to the screen that started it, as the system does. */
    static void back(Activity gave, Activity to) {
        // The giving screen must have finished, since a screen still open has no final result to
        // hand on.
        assertTrue(gave.isFinishing());
        // The result goes with the request the receiving screen started most recently and takes it
        // from the shadow's queue, so back is called once for each screen started for a result, in
        // order.
        shadowOf(to).receiveResult(shadowOf(to).getNextStartedActivityForResult().intent,
                shadowOf(gave).getResultCode(), shadowOf(gave).getResultIntent());
        // Lets the receiving screen's result handling, and any request it makes, finish before the
        // caller checks the screen.
        AppRun.settle();
    }

    static String text(Activity a, int id) {
        return ((android.widget.TextView) a.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Picks the place shown first in the region wheels. */
    static void pickRegion(Activity add) {
        AppRun.tap(add.getWindow().getDecorView(), R.id.ll_location);
        // The wheels appear as a popup window, not a dialog, so the application shadow's latest
        // popup is the one searched.
        PopupWindow wheels = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(wheels);
        List<View> buttons = new ArrayList<>();
        find(wheels.getContentView(), buttons);
        // The OK button is recognised by the platform's own OK string, not by an id inside the
        // popup; the first button with that text is clicked.
        for (View b : buttons) {
            if (add.getString(android.R.string.ok).contentEquals(((Button) b).getText())) {
                b.performClick();
                AppRun.settle();
                return;
            }
        }
        // Reached only when no button in the popup shows the OK text.
        throw new AssertionError("no OK in the region wheels");
    }

    private static void find(View v, List<View> out) {
        // Depth-first walk that checks each view before its children, so the buttons come out in
        // layout order.
        if (v instanceof Button) {
            out.add(v);
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                find(((android.view.ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Fills the address form and saves it; returns the form screen. */
    static Activity saveAddress(Activity add, String name, String phone, String detail) {
        type(add, R.id.et_name, name);
        type(add, R.id.et_phone, phone);
        // The region is chosen between the phone and the street; the order screen later shows the
        // region before the street, which is why the street is checked with endsWith.
        pickRegion(add);
        type(add, R.id.tv_detailed_address, detail);
        // The title bar's right text is the save action; callers then pass the screen to back() or
        // read its toast.
        AppRun.tap(add.getWindow().getDecorView(), R.id.right_text);
        return add;
    }

    static List<EshopRoutes.Address> addressesOf(DiaryServer server, String me) {
        List<EshopRoutes.Address> list = new ArrayList<>();
        // Reads under the store's lock, the monitor the seeding helpers also hold, so the map is
        // not changed while it is walked.
        synchronized (server.store) {
            for (EshopRoutes.Address a : server.store.shop.addresses.values()) {
                if (a.userId.equals(me)) {
                    list.add(a);
                }
            }
        }
        return list;
    }

    @Test
    public void addEditDeleteAndChooseAnAddress() throws Exception {
        DiaryServer server = AppRun.backend();
        String me = AppRun.signIn("13800001421", "secret1");
        ShopCartTest.inCart(server, me, "g2", "g2-cats", 1);
        Activity order = checkout("Sticker book");
        // A user with no saved address gets the empty-address panel on the order screen.
        assertEquals(View.VISIBLE, order.findViewById(R.id.rl_empty_address).getVisibility());

        AppRun.tap(order.getWindow().getDecorView(), R.id.ll_address);
        Activity select = AppRun.follow(order);
        assertEquals(SelectShippingAddressActivity.class, select.getClass());

        // add two
        AppRun.tap(select.getWindow().getDecorView(), R.id.add_address_bg);
        Activity add = AppRun.follow(select);
        assertEquals(AddAddressActivity.class, add.getClass());
        // Saving finishes the form; its result goes back to the list before the second add starts
        // from it.
        back(saveAddress(add, "Lin Mei", "13800001421", "12 Garden Road"), select);
        AppRun.tap(select.getWindow().getDecorView(), R.id.add_address_bg);
        back(saveAddress(AppRun.follow(select), "Wang Fang", "13900001421", "8 River Street"), select);
        // Both saves reached the backend: the store holds exactly two addresses for this user.
        assertEquals(2, addressesOf(server, me).size());

        // edit the first one's street
        AppRun.tap(ShopCartTest.row(select, "Lin Mei"), R.id.tv_edit);
        // The edit button opens the same form, filled from the row; only the street is changed.
        Activity edit = AppRun.follow(select);
        assertEquals("Lin Mei", ((EditText) edit.findViewById(R.id.et_name)).getText().toString());
        type(edit, R.id.tv_detailed_address, "14 Garden Road");
        AppRun.tap(edit.getWindow().getDecorView(), R.id.right_text);
        back(edit, select);
        EshopRoutes.Address lin = null;
        // The last address with this name is kept; with one match, that is the edited one.
        for (EshopRoutes.Address a : addressesOf(server, me)) {
            if (a.username.equals("Lin Mei")) {
                lin = a;
            }
        }
        assertEquals("14 Garden Road", lin.address);

        // delete the second
        AppRun.tap(ShopCartTest.row(select, "Wang Fang"), R.id.tv_delete);
        // Deleting asks first; confirming in the latest dialog removes the address from the store
        // and its row from the list.
        AppRun.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_confirm);
        assertEquals(1, addressesOf(server, me).size());
        assertEquals(null, ShopCartTest.row(select, "Wang Fang"));

        // choose the first for the order
        AppRun.tap(ShopCartTest.row(select, "Lin Mei"), R.id.rl_address);
        back(select, order);
        // The empty panel gives way to the full address, which shows the edited street.
        assertEquals(View.VISIBLE, order.findViewById(R.id.rl_full_address).getVisibility());
        assertEquals("Lin Mei", text(order, R.id.tv_name));
        assertEquals("13800001421", text(order, R.id.tv_phone));
        assertTrue(text(order, R.id.tv_address).endsWith("14 Garden Road"));
    }

    @Test
    public void anEmptyFieldIsRefused() throws Exception {
        DiaryServer server = AppRun.backend();
        String me = AppRun.signIn("13800001422", "secret1");
        Activity add = AppRun.launch(AddAddressActivity.class,
                new android.content.Intent(RuntimeEnvironment.getApplication(), AddAddressActivity.class));
        // A street made only of spaces counts as empty: the form toasts the street prompt and
        // stays open.
        saveAddress(add, "Lin Mei", "13800001422", "   ");
        assertEquals(add.getString(R.string.input_detailed_address), ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());

        // The street is now filled and the name cleared, so only the name check refuses this save.
        type(add, R.id.et_name, "");
        type(add, R.id.tv_detailed_address, "12 Garden Road");
        AppRun.tap(add.getWindow().getDecorView(), R.id.right_text);
        assertEquals(add.getString(R.string.input_consignee_name), ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        // Neither refused save reached the store.
        assertTrue(addressesOf(server, me).isEmpty());
    }
}
