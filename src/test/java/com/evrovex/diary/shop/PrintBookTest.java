/*
 * Tests ordering a printed diary book through the shop. bookWithDiaries writes a book and its
 * diaries straight into the backend's store while holding the store's lock, and returns the diary
 * ids. pickDiaries opens the print goods page and follows its print link to the diary picker. The
 * main test selects every diary, previews the book, switches the cover, adds the book to the cart,
 * and then checks the cart entry written to the store. The other test shows that continuing with
 * nothing selected only raises a toast.
 */
package com.evrovex.diary.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.evrovex.diary.AppRun;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.shop.PrintDiaryPreviewActivity;
import com.evrovex.diary.activity.shop.SelectDiaryActivity;
import com.evrovex.diary.activity.shop.SelectPrintDiaryCoverActivity;

import diaryserver.DiaryServer;
import diaryserver.EshopRoutes;
import diaryserver.Store;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** A printed diary book: picking the diaries, previewing the book with its cover, adding it to the cart. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = ShopGoodsTest.PHONE)
public class PrintBookTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppRun.backend();
    }

    /** A diary book the user keeps with some diaries written before; returns the diary ids. */
    static List<String> bookWithDiaries(DiaryServer server, String me, int count) {
        List<String> ids = new ArrayList<>();
        // Holds the store's monitor, the same one the cart lookup below takes, while the book and
        // its diaries are written.
        synchronized (server.store) {
            Store.Book b = new Store.Book();
            b.id = server.store.nextId();
            b.userId = me;
            b.name = "Summer";
            server.store.books.put(b.id, b);
            for (int i = 0; i < count; i++) {
                Store.Diary d = new Store.Diary();
                d.id = server.store.nextId();
                d.userId = me;
                // albumId ties each diary to the book created above.
                d.albumId = b.id;
                d.title = "Day " + i;
                d.img = server.img("diary_page" + i);
                server.store.diaries.put(d.id, d);
                ids.add(d.id);
            }
        }
        return ids;
    }

    /** The diary picker of the printed book, as its goods page's print button opens it. */
    static Activity pickDiaries() throws Exception {
        Activity detail = ShopGoodsTest.openGoods(ShopGoodsTest.openShop(), 2);
        // The print link carries the goods code p1, which the cart entry must later show.
        ShopGoodsTest.pageLink(detail, "diary://print_goods_id?p1");
        Activity pick = AppRun.follow(detail);
        assertEquals(SelectDiaryActivity.class, pick.getClass());
        return pick;
    }

    @Test
    public void pickDiariesPreviewTheBookAndAddItToTheCart() throws Exception {
        DiaryServer server = AppRun.backend();
        String me = AppRun.signIn("13800001451", "secret1");
        List<String> diaries = bookWithDiaries(server, me, 3);
        Activity pick = pickDiaries();
        AppRun.tap(pick.getWindow().getDecorView(), R.id.tv_select_all);
        // Select all picks the three diaries, and the counter reads the selected count over 100.
        assertEquals("3/100", ShopAddressTest.text(pick, R.id.tv_print_page));
        AppRun.tap(pick.getWindow().getDecorView(), R.id.right_text);

        Activity preview = AppRun.follow(pick);
        assertEquals(PrintDiaryPreviewActivity.class, preview.getClass());
        ViewPager pages = (ViewPager) preview.findViewById(R.id.viewPager);
        // The preview has one page for the cover and one for each of the three diaries.
        assertEquals("the cover and a page a diary", 4, pages.getAdapter().getCount());

        // another cover
        AppRun.tap(preview.getWindow().getDecorView(), R.id.rl_edit_cover);
        Activity covers = AppRun.follow(preview);
        assertEquals(SelectPrintDiaryCoverActivity.class, covers.getClass());
        // Picking the row at index 1 is what the coverCode bc2 check below expects.
        AppRun.tap(ShopCartTest.rowIn(covers.getWindow().getDecorView(), 1), R.id.rl_item);
        AppRun.tap(covers.getWindow().getDecorView(), R.id.right_text);
        AppRun.settle();
        // Returns from the covers page to the preview.
        ShopAddressTest.back(covers, preview);

        AppRun.tap(preview.getWindow().getDecorView(), R.id.tv_add_shopping_bag);
        EshopRoutes.Cart book = null;
        synchronized (server.store) {
            // Keeps the last cart of this user that the scan finds. If there is none, book stays
            // null and the assertNotNull fails.
            for (EshopRoutes.Cart c : server.store.shop.carts.values()) {
                if (c.userId.equals(me)) {
                    book = c;
                }
            }
        }
        assertNotNull(book);
        assertEquals("p1", book.goodsCode);
        assertEquals("p1-soft", book.specs);
        // printNum equals the three diaries chosen.
        assertEquals(3, book.printNum);
        assertEquals("bc2", book.coverCode);
        for (String id : diaries) {
            // diaryIds is a string, so each id is checked as a substring of it.
            assertTrue(book.diaryIds, book.diaryIds.contains(id));
        }
    }

    @Test
    public void aBookNeedsSomeDiaries() throws Exception {
        DiaryServer server = AppRun.backend();
        String me = AppRun.signIn("13800001452", "secret1");
        bookWithDiaries(server, me, 2);
        Activity pick = pickDiaries();
        AppRun.tap(pick.getWindow().getDecorView(), R.id.right_text);
        // With nothing selected, continuing only shows this toast.
        assertEquals(pick.getString(R.string.no_select_diary), ShadowToast.getTextOfLatestToast());
        // follow returns null because no activity was started.
        assertEquals(null, AppRun.follow(pick));
    }
}
