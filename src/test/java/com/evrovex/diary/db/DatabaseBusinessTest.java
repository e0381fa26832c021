/*
 * Checks the DatabaseBusiness storage calls under Robolectric, using a cut-down application whose
 * onCreate only sets mApplication. Each test writes rows through the static DatabaseBusiness
 * methods and reads them back through the matching list calls. The assertions check which rows the
 * store keeps, replaces, filters by user and deletes. The @Before step puts a user id in SPUtils
 * before every test. The font tests clear the font table first so that their counts start from
 * zero.
 */
package com.evrovex.diary.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.db.cache.common.DiaryTemplateCache;
import com.evrovex.diary.utils.SPUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The local storage through ORMLite on Robolectric's SQLite: drafts, step drafts, fonts and the
 * template cache.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DatabaseBusinessTest.App.class)
public class DatabaseBusinessTest {

    /** The application with only what the database needs: the context it is reached by. */
    public static class App extends DiaryApplication {
        /**
         * Leaving out super.onCreate() keeps start-up to this one assignment of the static
         * application field.
         */
        @Override
        public void onCreate() {
            mApplication = this;
        }
    }

    @Before
    public void logIn() {
        // Marks u1 as the signed-in user before every test; the font tests depend on it, because
        // getMyFontList takes no user yet they expect only u1's rows back.
        SPUtils.put("userid", "u1");
    }

    /**
     * Only the title, render picture path and owner vary between drafts; every other constructor
     * argument is the same for all of them.
     */
    private static DiaryTable draft(String title, String renderimg, String userid) {
        return new DiaryTable("", title, "202612160100", renderimg, userid, "content", 0, 1, "", 1080, 1920, 0, "");
    }

    /**
     * Takes one draft through create, replace and delete while u2's draft stays in place, showing
     * that listing and deleting work per row and per user.
     */
    @Test
    public void draftIsSavedReplacedListedForItsUserAndDeletedWithItsPicture() throws Exception {
        File picture = File.createTempFile("render", ".png");
        // An id of 0 with the field name table_id inserts a new row instead of updating one.
        DatabaseBusiness.updateOrCreateDiary(draft("first", picture.getPath(), "u1"), "table_id", 0);
        DatabaseBusiness.updateOrCreateDiary(draft("other", "", "u2"), "table_id", 0);

        List<DiaryTable> mine = DatabaseBusiness.getMyDiaryList("u1");
        assertEquals(1, mine.size());
        // The id the store assigned; the next save needs it to target this same row.
        long id = mine.get(0).table_id;

        // Saving with that id replaces the row, so the list still has one entry, now titled
        // second.
        DatabaseBusiness.updateOrCreateDiary(draft("second", picture.getPath(), "u1"), "table_id", id);
        mine = DatabaseBusiness.getMyDiaryList("u1");
        assertEquals(1, mine.size());
        assertEquals("second", mine.get(0).title);

        assertTrue(DatabaseBusiness.deleteDiary(String.valueOf(mine.get(0).table_id)));
        assertTrue(DatabaseBusiness.getMyDiaryList("u1").isEmpty());
        // deleteDiary removes the render picture file on disk as well as the row.
        assertFalse(picture.exists());
        // An id with no row gives false instead of an exception.
        assertFalse(DatabaseBusiness.deleteDiary("12345"));
        assertEquals(1, DatabaseBusiness.getMyDiaryList("u2").size());
    }

    /**
     * A step draft saved with id 0 shows up only in u1's list and is gone after deleteStepDiary
     * with its table_id.
     */
    @Test
    public void stepDraftIsKeptPerUserUntilDeleted() {
        DiaryExceptionTable step = new DiaryExceptionTable();
        step.userid = "u1";
        step.title = "half done";
        DatabaseBusiness.updateOrCreateStepDiary(step, "table_id", 0);

        List<DiaryExceptionTable> steps = DatabaseBusiness.getStepDiaryList("u1");
        assertEquals(1, steps.size());
        assertEquals("half done", steps.get(0).title);
        assertTrue(DatabaseBusiness.getStepDiaryList("u2").isEmpty());

        DatabaseBusiness.deleteStepDiary(steps.get(0).table_id);
        assertTrue(DatabaseBusiness.getStepDiaryList("u1").isEmpty());
    }

    /**
     * The fonts are added with addtime 20 and then 10, yet they are expected back as f1 and then
     * f2, so the order follows addtime and not insertion. u2's font is left out, and deleting by
     * fid removes just that one font.
     */
    @Test
    public void fontsAreListedForTheUserInAddOrderAndDeletedOneByOne() {
        DatabaseBusiness.clearCustomFont();
        DatabaseBusiness.updateOrCreateCustomFont(font("f2", "u1", 20));
        DatabaseBusiness.updateOrCreateCustomFont(font("f1", "u1", 10));
        DatabaseBusiness.updateOrCreateCustomFont(font("f3", "u2", 5));

        List<MyFontTable> fonts = DatabaseBusiness.getMyFontList();
        assertEquals(2, fonts.size());
        assertEquals("f1", fonts.get(0).fid);
        assertEquals("f2", fonts.get(1).fid);

        DatabaseBusiness.deleteMyFont("f1");
        fonts = DatabaseBusiness.getMyFontList();
        assertEquals(1, fonts.size());
        assertEquals("f2", fonts.get(0).fid);
    }

    /**
     * Only fid, owner and addtime are set; every other field keeps its default.
     */
    private static MyFontTable font(String fid, String userid, long addtime) {
        MyFontTable table = new MyFontTable();
        table.fid = fid;
        table.userid = userid;
        table.addtime = addtime;
        return table;
    }

    /**
     * A page of three templates reads back a, b, c for type mine. A second call then inserts 1000
     * rows in one go, more than SQLite's traditional limit of 999 bound parameters per statement.
     * After that, one delete has to clear all 1003 rows.
     */
    @Test
    public void templateCacheKeepsTheGivenOrderAndClearsPastTheParameterLimit() {
        List<DiaryTemplateCache> page = new ArrayList<>();
        for (String id : new String[]{"a", "b", "c"}) {
            page.add(template(id, "mine"));
        }
        DatabaseBusiness.insertDiaryTemplateCacheList(page, true);
        List<DiaryTemplateCache> read = DatabaseBusiness.getDiaryTemplateCacheList("mine", true);
        assertEquals("a", read.get(0).id);
        assertEquals("b", read.get(1).id);
        assertEquals("c", read.get(2).id);

        List<DiaryTemplateCache> many = new ArrayList<>();
        for (int i = 0; i < 1000; i++) {
            many.add(template("t" + i, "all"));
        }
        DatabaseBusiness.insertDiaryTemplateCacheList(many, false);
        // 3 + 1000: the second insert kept the first page's three rows.
        assertEquals(1003, DatabaseBusiness.getDiaryTemplateCacheList().size());
        DatabaseBusiness.deleteTemplateCacheList();
        assertTrue(DatabaseBusiness.getDiaryTemplateCacheList().isEmpty());
    }

    private static DiaryTemplateCache template(String id, String type) {
        DiaryTemplateCache cache = new DiaryTemplateCache();
        cache.id = id;
        cache.type = type;
        return cache;
    }

    /**
     * Saving a font with the same fid and owner again updates the existing row: the list still has
     * one entry, and that entry carries the new name.
     */
    @Test
    public void aFontSavedAgainKeepsItsNewData() {
        DatabaseBusiness.clearCustomFont();
        DatabaseBusiness.updateOrCreateCustomFont(font("f1", "u1", 10));
        MyFontTable again = font("f1", "u1", 10);
        again.name = "Kai";
        DatabaseBusiness.updateOrCreateCustomFont(again);

        List<MyFontTable> fonts = DatabaseBusiness.getMyFontList();
        assertEquals(1, fonts.size());
        assertEquals("Kai", fonts.get(0).name);
    }
}
