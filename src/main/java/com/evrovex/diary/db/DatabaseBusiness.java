/*
 * Each method here opens its own SQLiteHelperOrm, gets the ORMLite Dao for one table class, runs a
 * query or a write, and closes the helper in a finally block, so no connection or cached state
 * carries over between calls. Failures are printed and swallowed. Reads then return the value they
 * started with, such as an empty list, a fresh object, 1 or null, and writes stop part-way. Diary
 * writes and deletes post an "update_diary" CommonEvent on RxBus so listeners can reload. The
 * cache inserts stamp rising updateTime values, and the ordered cache reads sort by them.
 */
package com.evrovex.diary.db;

import android.text.TextUtils;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.DatabaseConnection;
import com.evrovex.diary.bean.NoteDraftItem;
import com.evrovex.diary.db.cache.common.DiaryBgCache;
import com.evrovex.diary.db.cache.common.DiaryLaceCache;
import com.evrovex.diary.db.cache.common.DiaryStickerCache;
import com.evrovex.diary.db.cache.common.DiaryTemplateCache;
import com.evrovex.diary.db.cache.page.DiaryResPageCache;
import com.evrovex.diary.db.cache.page.DiaryResRequestCache;
import com.evrovex.diary.utils.Logger;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.rx.CommonEvent;
import com.evrovex.diary.utils.rx.RxBus;

import java.io.File;
import java.sql.SQLException;
import java.sql.Savepoint;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Final and stateless: it declares no fields, and callers use only its static methods, so any
 * thread can call them without setup or an order of calls.
 */
public final class DatabaseBusiness {

    /**
     * condition names a column and value is the content it must equal. When a row matches, the
     * first stored row gets download_type 1 and is written back, and newItem is not stored. When
     * nothing matches, newItem is inserted exactly as the caller built it. Setting download_type
     * to 1 is what moves a row into getDownloadBgList and out of getNotDeleteBgList, which filter
     * on 1 and 0.
     */
    public static void updateOrCreateDiaryBgItem(DiaryBgTable newItem, String condition, String value) {
        SQLiteHelperOrm dbHelper = new SQLiteHelperOrm();
        try {
            Dao<DiaryBgTable, String> bgDao = dbHelper.getDao(DiaryBgTable.class);
            List<DiaryBgTable> orderList = bgDao.queryBuilder().where().eq(condition, value).query();
            // Only the first match is touched; if condition selects several rows, the rest keep
            // their current download_type.
            if (orderList.size() > 0) {
                DiaryBgTable item = orderList.get(0);
                item.download_type = 1;
                bgDao.update(item);
            } else {
                bgDao.create(newItem);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
    }

    /**
     * Same upsert rule as the diary background variant, applied to ArtistBgTable: a match only has
     * download_type raised to 1 on the first stored row, and a miss inserts newItem as given.
     */
    public static void updateOrCreateArtistBgItem(ArtistBgTable newItem, String condition, String value) {
        SQLiteHelperOrm dbHelper = new SQLiteHelperOrm();
        try {
            Dao<ArtistBgTable, String> bgDao = dbHelper.getDao(ArtistBgTable.class);
            List<ArtistBgTable> orderList = bgDao.queryBuilder().where().eq(condition, value).query();
            if (orderList.size() > 0) {
                ArtistBgTable item = orderList.get(0);
                item.download_type = 1;
                bgDao.update(item);
            } else {
                bgDao.create(newItem);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
    }

    /**
     * Inserts newItem straight away with no lookup, unlike the other background upserts, so no
     * existing row is marked or replaced here.
     */
    public static void updateOrCreateArtistCustomBgItem(ArtistCustomBgTable newItem, String condition, String value) {
        SQLiteHelperOrm dbHelper = new SQLiteHelperOrm();
        try {
            Dao<ArtistCustomBgTable, String> bgDao = dbHelper.getDao(ArtistCustomBgTable.class);
            bgDao.create(newItem);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
    }

    /**
     * 获取我的背景列表
     *
     * @return List<DiaryBgTable>
     */
    public static List<DiaryBgTable> getMyBgList() {
        // Returns every DiaryBgTable row whatever its download_type. If the query throws, this
        // empty ArrayList is returned instead, so callers can iterate the result without a null
        // check.
        List<DiaryBgTable> bgList = new ArrayList<>();
        SQLiteHelperOrm dbHelper = new SQLiteHelperOrm();
        try {
            bgList = dbHelper.getDao(DiaryBgTable.class).queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
        return bgList;
    }

    public static List<ArtistCustomBgTable> getArtistCustomBgList() {
        // All ArtistCustomBgTable rows, or the empty list when the query fails.
        List<ArtistCustomBgTable> bgList = new ArrayList<>();
        SQLiteHelperOrm dbHelper = new SQLiteHelperOrm();
        try {
            bgList = dbHelper.getDao(ArtistCustomBgTable.class).queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
        return bgList;
    }

    public static List<ArtistBgTable> getArtistBgList() {
        // All ArtistBgTable rows, or the empty list when the query fails; download_type is not
        // filtered here.
        List<ArtistBgTable> bgList = new ArrayList<>();
        SQLiteHelperOrm dbHelper = new SQLiteHelperOrm();
        try {
            bgList = dbHelper.getDao(ArtistBgTable.class).queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
        return bgList;
    }

    public static List<DiaryBgTable> getDownloadBgList() {
        // Rows whose download_type is 1, the value that updateOrCreateDiaryBgItem writes on an
        // existing match.
        List<DiaryBgTable> bgList = new ArrayList<>();
        SQLiteHelperOrm dbHelper = new SQLiteHelperOrm();
        try {
            bgList = dbHelper.getDao(DiaryBgTable.class).queryForEq("download_type", 1);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
        return bgList;
    }


    //区别是否是我的背景
    public static List<DiaryBgTable> getNotDeleteBgList() {
        // Rows with download_type 0, the counterpart of getDownloadBgList. A row holding any value
        // other than 0 or 1 appears in neither list, though it still appears in getMyBgList.
        List<DiaryBgTable> bgList = new ArrayList<>();
        SQLiteHelperOrm dbHelper = new SQLiteHelperOrm();
        try {
            bgList = dbHelper.getDao(DiaryBgTable.class).queryForEq("download_type", 0);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
        return bgList;
    }

    public static int deleteBg(String id) {
        // Starts at 0 so that a failed delete reports no rows removed.
        int deletedCount = 0;
        SQLiteHelperOrm dbHelper = new SQLiteHelperOrm();
        try {
            DeleteBuilder<DiaryBgTable, String> imageDeleteBuilder =
                    dbHelper.<Dao<DiaryBgTable, String>, DiaryBgTable>getDao(DiaryBgTable.class).deleteBuilder();
            // The DeleteBuilder issues one DELETE with this id condition; every row carrying the
            // id is removed, not just one.
            imageDeleteBuilder.where().eq("id", id);
            // delete returns the number of rows the statement removed, so 0 means no row had this
            // id.
            deletedCount = imageDeleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
            // The failure is logged under tag test in addition to the stack trace, which helps
            // tell a failed delete apart from a missing id, since both return 0.
            Logger.e("test", "背景删除失败");
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
        return deletedCount;
    }

    /**
     * Returns a list rather than one row. An empty list means no row has this id, and a list with
     * more than one element can only occur when id is not unique in the table.
     */
    public static List<DiaryBgTable> getBg(String id) {
        List<DiaryBgTable> itemList = new ArrayList<>();
        SQLiteHelperOrm dbHelper = new SQLiteHelperOrm();
        try {
            itemList = dbHelper.getDao(DiaryBgTable.class).queryForEq("id", id);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
        return itemList;
    }


    /**
     * Unlike the background and lace upserts, a match here writes newItem itself. ORMLite's update
     * finds the row through newItem's own id field, which need not be the row that condition
     * found. A miss inserts newItem.
     */
    public static void updateOrCreateDiaryStickerItem(DiaryStickerTable newItem, String condition, String value) {
        SQLiteHelperOrm dbHelper = new SQLiteHelperOrm();
        try {
            Dao<DiaryStickerTable, String> resDao = dbHelper.getDao(DiaryStickerTable.class);
            List<DiaryStickerTable> orderList = resDao.queryBuilder().where().eq(condition, value).query();
            if (orderList.size() > 0) {
                resDao.update(newItem);
            } else {
                resDao.create(newItem);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
    }

    /**
     * Same rule as updateOrCreateDiaryStickerItem for ArtistStickerTable: a match triggers
     * update(newItem) keyed by newItem's id, and a miss triggers create(newItem).
     */
    public static void updateOrCreateArtistStickerItem(ArtistStickerTable newItem, String condition, String value) {
        SQLiteHelperOrm dbHelper = new SQLiteHelperOrm();
        try {
            Dao<ArtistStickerTable, String> resDao = dbHelper.getDao(ArtistStickerTable.class);
            List<ArtistStickerTable> orderList = resDao.queryBuilder().where().eq(condition, value).query();
            if (orderList.size() > 0) {
                resDao.update(newItem);
            } else {
                resDao.create(newItem);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
    }

    /**
     * 获取我的贴纸列表
     *
     * @return List<DiaryStickerTable>
     */
    public static List<DiaryStickerTable> getMyStickerList() {
        // Returns every DiaryStickerTable row with no download_type filter; deleteStickerList
        // relies on this to clear the whole table.
        List<DiaryStickerTable> stickerList = new ArrayList<>();
        SQLiteHelperOrm dbHelper = new SQLiteHelperOrm();
        try {
            stickerList = dbHelper.getDao(DiaryStickerTable.class).queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
        return stickerList;
    }

    public static List<ArtistStickerTable> getArtistStickerList() {
        // All ArtistStickerTable rows, or the empty list when the query fails.
        List<ArtistStickerTable> stickerList = new ArrayList<>();
        SQLiteHelperOrm dbHelper = new SQLiteHelperOrm();
        try {
            stickerList = dbHelper.getDao(ArtistStickerTable.class).queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
        return stickerList;
    }

    /**
     * 获取已下载的贴纸列表
     *
     * @return List<DiaryStickerTable>
     */
    public static List<DiaryStickerTable> getDownloadStickerList() {
        // Rows with download_type 1. No sticker upsert here sets that field, so the value comes
        // from whatever the caller stored in the item.
        List<DiaryStickerTable> stickerList = new ArrayList<>();
        SQLiteHelperOrm dbHelper = new SQLiteHelperOrm();
        try {
            stickerList = dbHelper.getDao(DiaryStickerTable.class).queryForEq("download_type", 1);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
        return stickerList;
    }

    //区别是否是我的贴纸
    public static List<DiaryStickerTable> getNotDeleteStickerList() {
        // Rows with download_type 0; stickers whose download_type is some other value fall outside
        // both this list and getDownloadStickerList.
        List<DiaryStickerTable> stickerList = new ArrayList<>();
        SQLiteHelperOrm dbHelper = new SQLiteHelperOrm();
        try {
            stickerList = dbHelper.getDao(DiaryStickerTable.class).queryForEq("download_type", 0);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
        return stickerList;
    }

    /**
     * Same id-based DeleteBuilder removal as deleteBg. It returns the affected row count, or 0 on
     * a miss or on failure, and logs nothing extra.
     */
    public static int deleteSticker(String id) {
        int deletedCount = 0;
        SQLiteHelperOrm dbHelper = new SQLiteHelperOrm();
        try {
            DeleteBuilder<DiaryStickerTable, String> imageDeleteBuilder = dbHelper.<Dao<DiaryStickerTable, String>, DiaryStickerTable>getDao(DiaryStickerTable.class).deleteBuilder();
            imageDeleteBuilder.where().eq("id", id);
            deletedCount = imageDeleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
        return deletedCount;
    }

    /**
     * Removes every DiaryStickerTable row, because getMyStickerList runs an unfiltered
     * queryForAll. That call opens and closes its own helper while this method's helper is still
     * open, so two helpers are live for a moment.
     */
    public static void deleteStickerList() {
        SQLiteHelperOrm dbHelper = new SQLiteHelperOrm();
        try {
            Dao<DiaryStickerTable, String> bgDao = dbHelper.getDao(DiaryStickerTable.class);
            //获取我的贴纸列表，并删除
            List<DiaryStickerTable> targetList = getMyStickerList();
            // With an empty table the delete call is skipped altogether.
            if (targetList != null && targetList.size() > 0) {
                bgDao.delete(targetList);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
    }

    /**
     * A list rather than one row: empty when no sticker has this id.
     */
    public static List<DiaryStickerTable> getSticker(String id) {
        List<DiaryStickerTable> itemList = new ArrayList<>();
        SQLiteHelperOrm dbHelper = new SQLiteHelperOrm();
        try {
            itemList = dbHelper.getDao(DiaryStickerTable.class).queryForEq("id", id);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
        return itemList;
    }

    // DiaryTemplateTable

    public static void updateOrCreateDiaryTemplateItem(DiaryTemplateTable newItem, String condition, String value) {
        // Same rule as the background upsert: an existing match only has download_type set to 1 on
        // the first stored row, and newItem is inserted only when nothing matches condition.
        SQLiteHelperOrm dbHelper = new SQLiteHelperOrm();
        try {
            Dao<DiaryTemplateTable, String> resDao = dbHelper.getDao(DiaryTemplateTable.class);
            List<DiaryTemplateTable> orderList = resDao.queryBuilder().where().eq(condition, value).query();
            if (orderList.size() > 0) {
                DiaryTemplateTable item = orderList.get(0);
                item.download_type = 1;
                resDao.update(item);
            } else {
                resDao.create(newItem);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
    }

    /**
     * 获取我的模板列表
     *
     * @return List<DiaryTemplateTable>
     */
    public static List<DiaryTemplateTable> getMyTemplateList() {
        // All DiaryTemplateTable rows regardless of download_type, or the empty list on failure.
        List<DiaryTemplateTable> bgList = new ArrayList<>();
        SQLiteHelperOrm dbHelper = new SQLiteHelperOrm();
        try {
            bgList = dbHelper.getDao(DiaryTemplateTable.class).queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
        return bgList;
    }

    /**
     * 获取模版
     *
     * @return List<DiaryTemplateTable>
     */
    public static List<DiaryTemplateTable> getTemplate(String id) {
        List<DiaryTemplateTable> templateList = new ArrayList<>();
        SQLiteHelperOrm dbHelper = new SQLiteHelperOrm();
        try {
            // The concatenation with an empty string turns id into a String even when it is null;
            // a null argument is then compared as the text "null".
            templateList = dbHelper.getDao(DiaryTemplateTable.class).queryForEq("id", "" + id);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
        return templateList;
    }

    /**
     * 获取已下载的模板列表
     *
     * @return List<DiaryTemplateTable>
     */
    public static List<DiaryTemplateTable> getDownloadTemplateList() {
        // Template rows with download_type 1, the value the template upsert writes on an existing
        // match.
        List<DiaryTemplateTable> bgList = new ArrayList<>();
        SQLiteHelperOrm dbHelper = new SQLiteHelperOrm();
        try {
            bgList = dbHelper.getDao(DiaryTemplateTable.class).queryForEq("download_type", 1);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
        return bgList;
    }

    /**
     * 获取未删除的模板列表（download_type为0）
     *
     * @return List<DiaryTemplateTable>
     */
    public static List<DiaryTemplateTable> getNotDeleteTemplateList() {
        // Template rows with download_type 0; the upsert moves a matched row out of this list by
        // writing 1.
        List<DiaryTemplateTable> bgList = new ArrayList<>();
        SQLiteHelperOrm dbHelper = new SQLiteHelperOrm();
        try {
            bgList = dbHelper.getDao(DiaryTemplateTable.class).queryForEq("download_type", 0);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
        return bgList;
    }

    /**
     * Deletes template rows by the id column and returns how many were removed. On SQLException it
     * logs under tag test before the trace and returns 0.
     */
    public static int deleteTemplete(String id) {
        int deletedCount = 0;
        SQLiteHelperOrm dbHelper = new SQLiteHelperOrm();
        try {
            DeleteBuilder<DiaryTemplateTable, String> imageDeleteBuilder =
                    dbHelper.<Dao<DiaryTemplateTable, String>, DiaryTemplateTable>getDao(DiaryTemplateTable.class).deleteBuilder();
            imageDeleteBuilder.where().eq("id", id);
            deletedCount = imageDeleteBuilder.delete();
        } catch (SQLException e) {
            Logger.e("test", "模版删除失败");
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
        return deletedCount;
    }


    /**
     * Lace upsert with the background rule: the first match only has download_type set to 1, a
     * miss inserts newItem. category_type is not touched, so a row keeps its category through this
     * call.
     */
    public static void updateOrCreateDiaryLaceItem(DiaryLaceTable newItem, String condition, String value) {
        SQLiteHelperOrm dbHelper = new SQLiteHelperOrm();
        try {
            Dao<DiaryLaceTable, String> bgDao = dbHelper.getDao(DiaryLaceTable.class);
            List<DiaryLaceTable> orderList = bgDao.queryBuilder().where().eq(condition, value).query();
            if (orderList.size() > 0) {
                DiaryLaceTable item = orderList.get(0);
                item.download_type = 1;
                bgDao.update(item);
            } else {
                bgDao.create(newItem);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
    }

    /**
     * Same upsert rule for ArtistLaceTable: mark the first match with download_type 1, or insert
     * newItem.
     */
    public static void updateOrCreateArtistLaceItem(ArtistLaceTable newItem, String condition, String value) {
        SQLiteHelperOrm dbHelper = new SQLiteHelperOrm();
        try {
            Dao<ArtistLaceTable, String> bgDao = dbHelper.getDao(ArtistLaceTable.class);
            List<ArtistLaceTable> orderList = bgDao.queryBuilder().where().eq(condition, value).query();
            if (orderList.size() > 0) {
                ArtistLaceTable item = orderList.get(0);
                item.download_type = 1;
                bgDao.update(item);
            } else {
                bgDao.create(newItem);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
    }

    /**
     * 获取我的画笔列表
     *
     * @return List<DiaryLaceTable>
     */
    public static List<DiaryLaceTable> getMyLaceList() {
        List<DiaryLaceTable> bgList = new ArrayList<>();
        SQLiteHelperOrm dbHelper = new SQLiteHelperOrm();
        try {
            // Filters by category_type 0 only, not by download_type, so both downloaded and not
            // yet downloaded rows of that category come back. getNotDeleteLaceList narrows the
            // same category to download_type 0.
            bgList = dbHelper.getDao(DiaryLaceTable.class).queryForEq("category_type", 0);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
        return bgList;
    }

    /**
     * 获取我的胶带列表
     *
     * @return List<DiaryLaceTable>
     */
    public static List<DiaryLaceTable> getMyTapeList() {
        List<DiaryLaceTable> bgList = new ArrayList<>();
        SQLiteHelperOrm dbHelper = new SQLiteHelperOrm();
        try {
            // Same query as getMyLaceList with category_type 2; getNotDeleteTapeList is its
            // download_type 0 subset.
            bgList = dbHelper.getDao(DiaryLaceTable.class).queryForEq("category_type", 2);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
        return bgList;
    }

    /**
     * 获取所有笔迹情况
     */
    public static List<DiaryLaceTable> getAllLaceList() {
        // Every DiaryLaceTable row of every category, unlike the two category-filtered lists
        // above.
        List<DiaryLaceTable> laceList = new ArrayList<>();
        SQLiteHelperOrm dbHelper = new SQLiteHelperOrm();
        try {
            laceList = dbHelper.getDao(DiaryLaceTable.class).queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
        return laceList;
    }

    /**
     * 获取已下载的画笔列表
     *
     * @return List<DiaryLaceTable>
     */
    public static List<DiaryLaceTable> getDownloadLaceList() {
        List<DiaryLaceTable> bgList = new ArrayList<>();
        SQLiteHelperOrm dbHelper = new SQLiteHelperOrm();
        try {
            // No category filter: rows of category_type 0 and 2 with download_type 1 are mixed
            // together in one list.
            bgList = dbHelper.getDao(DiaryLaceTable.class).queryForEq("download_type", 1);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
        return bgList;
    }

    /**
     * 获取未删除的画笔列表  （download_type为0）
     *
     * @return List<DiaryLaceTable>
     */
    public static List<DiaryLaceTable> getNotDeleteLaceList() {
        List<DiaryLaceTable> bgList = new ArrayList<>();
        SQLiteHelperOrm dbHelper = new SQLiteHelperOrm();
        try {
            Dao<DiaryLaceTable,String> dao = dbHelper.getDao(DiaryLaceTable.class);
            QueryBuilder<DiaryLaceTable, String> queryBuilder  = dao.queryBuilder();
            // Both conditions are joined with AND, so a row must have download_type 0 and
            // category_type 0; a downloaded row of category 0 is left out.
            bgList=   queryBuilder.where().eq("download_type", 0).and().eq("category_type", 0).query();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }

        return bgList;
    }

    /**
     * 获取未删除的胶带列表  （download_type为0）
     *
     * @return List<DiaryLaceTable>
     */
    public static List<DiaryLaceTable> getNotDeleteTapeList() {
        List<DiaryLaceTable> bgList = new ArrayList<>();
        SQLiteHelperOrm dbHelper = new SQLiteHelperOrm();

        try {
            Dao<DiaryLaceTable,String> dao = dbHelper.getDao(DiaryLaceTable.class);
            QueryBuilder<DiaryLaceTable, String> queryBuilder  = dao.queryBuilder();
         // Same AND query as getNotDeleteLaceList with category_type 2 in place of 0.
         bgList=   queryBuilder.where().eq("download_type", 0).and().eq("category_type", 2).query();

        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
        return bgList;
    }


    /**
     * Deletes lace rows by id and returns the removed count; on SQLException it logs under tag
     * test and returns 0.
     */
    public static int deleteLace(String id) {
        int deletedCount = 0;
        SQLiteHelperOrm dbHelper = new SQLiteHelperOrm();
        try {
            DeleteBuilder<DiaryLaceTable, String> imageDeleteBuilder = dbHelper.<Dao<DiaryLaceTable, String>, DiaryLaceTable>getDao(DiaryLaceTable.class).deleteBuilder();
            imageDeleteBuilder.where().eq("id", id);
            deletedCount = imageDeleteBuilder.delete();
        } catch (SQLException e) {
            Logger.e("test", "画笔删除失败");
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
        return deletedCount;
    }

    /**
     * All DiaryLaceTable rows with this id; an empty list on a miss or on failure.
     */
    public static List<DiaryLaceTable> getLace(String id) {
        List<DiaryLaceTable> itemList = new ArrayList<>();
        SQLiteHelperOrm dbHelper = new SQLiteHelperOrm();
        try {
            itemList = dbHelper.getDao(DiaryLaceTable.class).queryForEq("id", id);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
        return itemList;
    }

    /**
     * All ArtistLaceTable rows with this id; an empty list on a miss or on failure.
     */
    public static List<ArtistLaceTable> getArtistLace(String id) {
        List<ArtistLaceTable> itemList = new ArrayList<>();
        SQLiteHelperOrm dbHelper = new SQLiteHelperOrm();
        try {
            itemList = dbHelper.getDao(ArtistLaceTable.class).queryForEq("id", id);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
        return itemList;
    }

    //DiaryTable
    public static void updateOrCreateDiary(DiaryTable newItem, String condition, long value) {
        // This is a replace, not an update: the first row whose condition column equals value is
        // deleted by its table_id and newItem is inserted as a new row, so no column of the old
        // row survives unless newItem carries it. Only the first match is removed, and any further
        // matches stay. value is a long, so condition is expected to name a numeric column.
        SQLiteHelperOrm dbHelper = new SQLiteHelperOrm();
        try {
            Dao<DiaryTable, Long> resDao = dbHelper.getDao(DiaryTable.class);
            List<DiaryTable> orderList = resDao.queryBuilder().where().eq(condition, value).query();
            if (orderList.size() > 0) {
                DiaryTable item = orderList.get(0);
                resDao.deleteById(item.table_id);
                resDao.create(newItem);
            } else {
                resDao.create(newItem);
            }
            // Posted only after the create has returned, so listeners that reload diaries read the
            // new row. An SQLException jumps to the catch first, so a failed write posts no event.
            RxBus.getInstance().post(new CommonEvent(1, "update_diary", "", ""));
        } catch (SQLException e) {
            // Logs the exception text under tag aa before printing the trace; the artist variant
            // below does only the trace.
            Log.i("aa", e + "");
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
    }


    /**
     * Same delete-then-insert on ArtistDiaryTable, followed by the same update_diary event;
     * listeners cannot tell from the event which table changed.
     */
    public static void updateOrCreateArtistDiary(ArtistDiaryTable newItem, String condition, long value) {
        SQLiteHelperOrm dbHelper = new SQLiteHelperOrm();
        try {
            Dao<ArtistDiaryTable, Long> resDao = dbHelper.getDao(ArtistDiaryTable.class);
            List<ArtistDiaryTable> orderList = resDao.queryBuilder().where().eq(condition, value).query();
            if (orderList.size() > 0) {
                ArtistDiaryTable item = orderList.get(0);
                resDao.deleteById(item.table_id);
                resDao.create(newItem);
            } else {
                resDao.create(newItem);
            }
            RxBus.getInstance().post(new CommonEvent(1, "update_diary", "", ""));
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
    }

    //草稿日记

    public static void updateOrCreateStepDiary(DiaryExceptionTable newItem, String condition, long value) {
        // Delete-then-insert on DiaryExceptionTable, keyed by the caller's column. Unlike
        // updateOrCreateDiary, no RxBus event is posted, so diary listeners are not told about
        // draft changes.
        SQLiteHelperOrm dbHelper = new SQLiteHelperOrm();
        try {
            Dao<DiaryExceptionTable, Long> resDao = dbHelper.getDao(DiaryExceptionTable.class);
            List<DiaryExceptionTable> orderList = resDao.queryBuilder().where().eq(condition, value).query();
            if (orderList.size() > 0) {
                DiaryExceptionTable item = orderList.get(0);
                resDao.deleteById(item.table_id);
                resDao.create(newItem);
            } else {
                resDao.create(newItem);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
    }

    /**
     * Artist counterpart of updateOrCreateStepDiary: the first match is deleted by table_id,
     * newItem is created, and no event is posted.
     */
    public static void updateOrCreateArtistStepDiary(ArtistDiaryExceptionTable newItem, String condition, long value) {
        SQLiteHelperOrm dbHelper = new SQLiteHelperOrm();
        try {
            Dao<ArtistDiaryExceptionTable, Long> resDao = dbHelper.getDao(ArtistDiaryExceptionTable.class);
            List<ArtistDiaryExceptionTable> orderList = resDao.queryBuilder().where().eq(condition, value).query();
            if (orderList.size() > 0) {
                ArtistDiaryExceptionTable item = orderList.get(0);
                resDao.deleteById(item.table_id);
                resDao.create(newItem);
            } else {
                resDao.create(newItem);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
    }

    public static void updateLocalDiary(DiaryTable newItem, long value) {
        SQLiteHelperOrm dbHelper = new SQLiteHelperOrm();
        try {
            Dao<DiaryTable, Long> resDao = dbHelper.getDao(DiaryTable.class);
            // value is matched against table_id together with type 1. A row with this table_id
            // whose type is already 0 does not match, so the else branch inserts newItem in that
            // case.
            List<DiaryTable> orderList = resDao.queryBuilder().where().eq("table_id", value).and()
                    .eq("type", 1).query();
            if (orderList.size() > 0) {
                DiaryTable item = orderList.get(0);
                // Only the stored row's type changes from 1 to 0; newItem is not written on this
                // path.
                item.type = 0;
                // createOrUpdate finds the row by its id, which exists here, so it performs an
                // update rather than an insert.
                resDao.createOrUpdate(item);
            } else {
                resDao.create(newItem);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
    }


    /**
     * Looks up the diary by table_id and overwrites only title and date; all other columns are
     * written back as read.
     */
    public static void updateDiaryTitleAndDate(String title, String date, long id) {
        SQLiteHelperOrm dbHelper = new SQLiteHelperOrm();
        try {
            Dao<DiaryTable, Long> resDao = dbHelper.getDao(DiaryTable.class);
            List<DiaryTable> orderList = resDao.queryBuilder().where().eq("table_id", id).query();
            if (orderList.size() > 0) {
                DiaryTable item = orderList.get(0);
                item.title = title;
                item.date = date;
                resDao.createOrUpdate(item);
                // The event sits inside the if, so an unknown id changes nothing and notifies no
                // one.
                RxBus.getInstance().post(new CommonEvent(1, "update_diary", "", ""));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
    }

    /**
     * 日记列表
     */
    public static List<DiaryTable> getMyDiaryList(String userid) {
        // All diary rows of userid whatever their type; the two-argument overload adds the type
        // filter.
        List<DiaryTable> diaryList = new ArrayList<>();
        SQLiteHelperOrm dbHelper = new SQLiteHelperOrm();
        try {
            Dao<DiaryTable, Long> resDao = dbHelper.getDao(DiaryTable.class);
            diaryList = resDao.queryForEq("userid", userid);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
        return diaryList;
    }

    /**
     * Matches the diaryid column, not table_id, which the delete and detail methods use; the two
     * columns are separate keys for the same table.
     */
    public static List<DiaryTable> getLocalDiary(String diaryId) {
        List<DiaryTable> diaryList = new ArrayList<>();
        SQLiteHelperOrm dbHelper = new SQLiteHelperOrm();
        try {
            Dao<DiaryTable, Long> resDao = dbHelper.getDao(DiaryTable.class);
            diaryList = resDao.queryForEq("diaryid", diaryId);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
        return diaryList;
    }

    /**
     * 日记列表
     */
    public static List<ArtistDiaryTable> getArtistDiaryList(String userid) {
        // All ArtistDiaryTable rows of userid, with no type filter.
        List<ArtistDiaryTable> diaryList = new ArrayList<>();
        SQLiteHelperOrm dbHelper = new SQLiteHelperOrm();
        try {
            Dao<ArtistDiaryTable, Long> resDao = dbHelper.getDao(ArtistDiaryTable.class);
            diaryList = resDao.queryForEq("userid", userid);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
        return diaryList;
    }

    /**
     * userid and type are joined with AND; with type 1 this returns the rows updateLocalDiary
     * would flip to 0.
     */
    public static List<DiaryTable> getMyDiaryList(String userid, int type) {
        List<DiaryTable> diaryList = new ArrayList<>();
        SQLiteHelperOrm dbHelper = new SQLiteHelperOrm();
        try {
            Dao<DiaryTable, Long> resDao = dbHelper.getDao(DiaryTable.class);
            diaryList = resDao.queryBuilder().where().eq("userid", userid).and().eq("type", type).query();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
        return diaryList;
    }

    /**
     * Draft rows of userid from DiaryExceptionTable, in the order the database returns them.
     */
    public static List<DiaryExceptionTable> getStepDiaryList(String userid) {
        List<DiaryExceptionTable> diaryList = new ArrayList<>();
        SQLiteHelperOrm dbHelper = new SQLiteHelperOrm();
        try {
            Dao<DiaryExceptionTable, Long> resDao = dbHelper.getDao(DiaryExceptionTable.class);
            diaryList = resDao.queryForEq("userid", userid);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
        return diaryList;
    }

    /**
     * Artist draft rows of userid from ArtistDiaryExceptionTable.
     */
    public static List<ArtistDiaryExceptionTable> getArtistStepDiaryList(String userid) {
        List<ArtistDiaryExceptionTable> diaryList = new ArrayList<>();
        SQLiteHelperOrm dbHelper = new SQLiteHelperOrm();
        try {
            Dao<ArtistDiaryExceptionTable, Long> resDao = dbHelper.getDao(ArtistDiaryExceptionTable.class);
            diaryList = resDao.queryForEq("userid", userid);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
        return diaryList;
    }

    /**
     * id is a table_id written as text. The row is read before it is deleted so that its renderimg
     * path is still known afterwards. A non-numeric id makes Long.parseLong throw
     * NumberFormatException, which this catch does not handle; it reaches the caller after finally
     * has closed the helper.
     */
    public static Boolean deleteDiary(String id) {
        Boolean flag = false;
        SQLiteHelperOrm dbHelper = new SQLiteHelperOrm();
        try {
            Dao<DiaryTable, Long> resDao = dbHelper.getDao(DiaryTable.class);
            List<DiaryTable> list = resDao.queryBuilder().where().eq("table_id", id).query();
            String data = "";
            if (list != null && list.size() > 0) {
                data = list.get(0).renderimg;
            }
            int delete = resDao.deleteById(Long.parseLong(id));
            // Files are removed only when deleteById reports exactly one row, so a miss leaves the
            // disk alone and flag stays false.
            if (delete == 1) {
                flag = true;
                // A diary owns two files: the renderimg path itself and the same path with .jpg
                // appended, for example r1 and r1.jpg in the same folder. The boolean results of
                // File.delete are not checked.
                File file = new File(data);
                if (file.exists()) {
                    file.delete();
                }

                File file1 = new File(data + ".jpg");
                if (file1.exists()) {
                    file1.delete();
                }
            }
            // Posted outside the if, so listeners are notified even when no row was deleted.
            RxBus.getInstance().post(new CommonEvent(1, "update_diary", "", ""));
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
        return flag;
    }

    /**
     * Artist version of deleteDiary with the same order: read renderimg, delete by the parsed
     * table_id, remove both files only on a count of one, then post update_diary.
     */
    public static Boolean deleteArtistDiary(String id) {
        Boolean flag = false;
        SQLiteHelperOrm dbHelper = new SQLiteHelperOrm();
        try {
            Dao<ArtistDiaryTable, Long> resDao = dbHelper.getDao(ArtistDiaryTable.class);
            List<ArtistDiaryTable> list = resDao.queryBuilder().where().eq("table_id", id).query();
            String data = "";
            if (list != null && list.size() > 0) {
                data = list.get(0).renderimg;
            }
            int delete = resDao.deleteById(Long.parseLong(id));
            if (delete == 1) {
                flag = true;
                File file = new File(data);
                if (file.exists()) {
                    file.delete();
                }

                File file1 = new File(data + ".jpg");
                if (file1.exists()) {
                    file1.delete();
                }
            }
            RxBus.getInstance().post(new CommonEvent(1, "update_diary", "", ""));
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
        return flag;
    }

    /**
     * Removes the DiaryExceptionTable row whose id is id. No files are touched and no event is
     * posted.
     */
    public static Boolean deleteStepDiary(long id) {
        Boolean flag = false;
        SQLiteHelperOrm dbHelper = new SQLiteHelperOrm();
        try {
            Dao<DiaryExceptionTable, Long> resDao = dbHelper.getDao(DiaryExceptionTable.class);
            resDao.deleteById(id);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
        return flag;
    }

    /**
     * Removes the ArtistDiaryExceptionTable row by id, with no file cleanup and no event.
     */
    public static Boolean deleteArtistStepDiary(long id) {
        Boolean flag = false;
        SQLiteHelperOrm dbHelper = new SQLiteHelperOrm();
        try {
            Dao<ArtistDiaryExceptionTable, Long> resDao = dbHelper.getDao(ArtistDiaryExceptionTable.class);
            resDao.deleteById(id);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
        return flag;
    }

    /**
     * Matches both userid and table_id, so a row owned by another user is not returned. On a miss
     * or a failure the result is the freshly constructed DiaryTable made at the start rather than
     * null, so callers must test its fields instead of testing for null.
     */
    public static DiaryTable getDiaryDetail(String userId, String id) {
        List<DiaryTable> diaryList = new ArrayList<>();
        DiaryTable table = new DiaryTable();
        SQLiteHelperOrm dbHelper = new SQLiteHelperOrm();
        try {
            Dao<DiaryTable, Long> resDao = dbHelper.getDao(DiaryTable.class);
            diaryList = resDao.queryBuilder().where().eq("userid", userId).and().eq("table_id", id).query();
            if (diaryList.size() > 0) {
                table = diaryList.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
        return table;
    }

    /**
     * Artist version of getDiaryDetail: a new empty ArtistDiaryTable comes back when no row
     * matches userid and table_id together.
     */
    public static ArtistDiaryTable getArtistDiaryDetail(String userId, String id) {
        List<ArtistDiaryTable> diaryList = new ArrayList<>();
        ArtistDiaryTable table = new ArtistDiaryTable();
        SQLiteHelperOrm dbHelper = new SQLiteHelperOrm();
        try {
            Dao<ArtistDiaryTable, Long> resDao = dbHelper.getDao(ArtistDiaryTable.class);
            diaryList = resDao.queryBuilder().where().eq("userid", userId).and().eq("table_id", id).query();
            if (diaryList.size() > 0) {
                table = diaryList.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
        return table;
    }

    //DiaryResTable
    public static void updateOrCreateRes(DiaryResTable newItem, String condition, String value) {
        // Keeps a use count per resource row. A match has count raised by one, for example 2
        // becomes 3, and is saved with createOrUpdate; a miss inserts newItem with whatever count
        // it carries. deleteRes is the matching decrement.
        SQLiteHelperOrm dbHelper = new SQLiteHelperOrm();
        try {
            Dao<DiaryResTable, String> resDao = dbHelper.getDao(DiaryResTable.class);
            List<DiaryResTable> orderList = resDao.queryBuilder().where().eq(condition, value).query();
            if (orderList.size() > 0) {
                DiaryResTable item = orderList.get(0);
                item.count = item.count + 1;
                resDao.createOrUpdate(item);
            } else {
                resDao.create(newItem);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
    }

    /**
     * Decrements count on the first matching row, for example 3 becomes 2. The row is kept even
     * when count reaches 0, so getMyResList still lists it; when nothing matches, nothing is
     * written.
     */
    public static void deleteRes(DiaryResTable newItem, String condition, String value) {
        SQLiteHelperOrm dbHelper = new SQLiteHelperOrm();
        try {
            Dao<DiaryResTable, String> resDao = dbHelper.getDao(DiaryResTable.class);
            List<DiaryResTable> orderList = resDao.queryBuilder().where().eq(condition, value).query();
            if (orderList.size() > 0) {
                DiaryResTable item = orderList.get(0);
                item.count = item.count - 1;
                resDao.createOrUpdate(item);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
    }

    /**
     * Rows whose image column equals url, which is how a resource's count row is found by its
     * address.
     */
    public static List<DiaryResTable> getDiaryRes(String url) {
        List<DiaryResTable> tableList = new ArrayList<>();
        SQLiteHelperOrm dbHelper = new SQLiteHelperOrm();
        try {
            tableList = dbHelper.getDao(DiaryResTable.class).queryBuilder().where().eq("image", url).query();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
        return tableList;
    }

    /**
     * 获取资源列表
     *
     * @return List<DiaryResTable>
     */
    public static List<DiaryResTable> getMyResList() {
        // Every DiaryResTable row, including those whose count has dropped to 0.
        List<DiaryResTable> tableList = new ArrayList<>();
        SQLiteHelperOrm dbHelper = new SQLiteHelperOrm();
        try {
            tableList = dbHelper.getDao(DiaryResTable.class).queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
        return tableList;
    }

    /**
     * 删除最近使用
     */
    public static void deleteRecentUse(StickerRecentUseTable newItem) {
        SQLiteHelperOrm dbHelper = new SQLiteHelperOrm();
        try {
            Dao<StickerRecentUseTable, Long> resDao = dbHelper.getDao(StickerRecentUseTable.class);
            // Only newItem.imageSign is read from the argument. The first stored row with that
            // sign is deleted by table_id, and other rows sharing the sign stay.
            List<StickerRecentUseTable> orderList = resDao.queryBuilder().where().eq("imageSign", newItem.imageSign).query();
            if (orderList.size() > 0) {
                StickerRecentUseTable item = orderList.get(0);
                resDao.deleteById(item.table_id);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
    }

    /**
     * Delete-then-insert for a sticker that is used again: the first row matching condition is
     * removed and newItem created in its place; a miss just creates newItem.
     */
    public static void updateOrCreateRecentUse(StickerRecentUseTable newItem, String condition, String value) {
        SQLiteHelperOrm dbHelper = new SQLiteHelperOrm();
        try {
            Dao<StickerRecentUseTable, Long> resDao = dbHelper.getDao(StickerRecentUseTable.class);
            List<StickerRecentUseTable> orderList = resDao.queryBuilder().where().eq(condition, value).query();
            if (orderList.size() > 0) {
                StickerRecentUseTable item = orderList.get(0);
                resDao.deleteById(item.table_id);
                resDao.create(newItem);
            } else {
                resDao.create(newItem);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
    }

    /**
     * Returns all recent-use rows unsorted; any ordering by recency is left to the caller.
     */
    public static List<StickerRecentUseTable> getMyRecentUseList() {
        List<StickerRecentUseTable> tableList = new ArrayList<>();
        SQLiteHelperOrm dbHelper = new SQLiteHelperOrm();
        try {
            tableList = dbHelper.getDao(StickerRecentUseTable.class).queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
        return tableList;
    }

    /**
     * Loads the user's books through getDiaryBookList, which uses its own helper, then deletes in
     * Java every book whose albumId equals value. Each listed row needs a non-null albumId,
     * otherwise equals throws a NullPointerException that the SQLException catch does not handle.
     */
    public static void deleteDiaryBook(String userid, String value) {
        SQLiteHelperOrm dbHelper = new SQLiteHelperOrm();
        try {
            Dao<DiaryBookTable, String> bookDao = dbHelper.getDao(DiaryBookTable.class);
            List<DiaryBookTable> orderList = getDiaryBookList(userid);
            for (int i = 0; i < orderList.size(); i++) {
                DiaryBookTable bookTable = orderList.get(i);
                if (bookTable.albumId.equals(value)) {
                    bookDao.delete(bookTable);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
    }

    /**
     * Unlike most upserts here, every row matching condition is deleted, not just the first,
     * before newItem is inserted; with three matches, three deleteById calls precede one create.
     */
    public static void updateOrCreateDiaryBook(DiaryBookTable newItem, String condition, String value) {
        SQLiteHelperOrm dbHelper = new SQLiteHelperOrm();
        try {
            Dao<DiaryBookTable, Long> bookDao = dbHelper.getDao(DiaryBookTable.class);
            List<DiaryBookTable> orderList = bookDao.queryBuilder().where().eq(condition, value).query();
            if (orderList.size() > 0) {
                for (DiaryBookTable diaryBook : orderList) {
                    bookDao.deleteById(diaryBook.table_id);
                }
                bookDao.create(newItem);
            } else {
                bookDao.create(newItem);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
    }

    /**
     * All DiaryBookTable rows of userid; deleteDiaryBook filters this list further in memory.
     */
    public static List<DiaryBookTable> getDiaryBookList(String userid) {
        List<DiaryBookTable> bookList = new ArrayList<>();
        SQLiteHelperOrm dbHelper = new SQLiteHelperOrm();
        try {
            bookList = dbHelper.getDao(DiaryBookTable.class).queryForEq("userid", userid);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
        return bookList;
    }

    /**
     * Same all-matches replace as updateOrCreateDiaryBook: each AddressTable row matching
     * condition is deleted by table_id, then newItem is created once.
     */
    public static void updateOrCreateAddress(AddressTable newItem, String condition, String value) {
        SQLiteHelperOrm dbHelper = new SQLiteHelperOrm();
        try {
            Dao<AddressTable, Long> addressDao = dbHelper.getDao(AddressTable.class);
            List<AddressTable> orderList = addressDao.queryBuilder().where().eq(condition, value).query();
            if (orderList.size() > 0) {
                for (AddressTable addressTable : orderList) {
                    addressDao.deleteById(addressTable.table_id);
                }
                addressDao.create(newItem);
            } else {
                addressDao.create(newItem);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
    }

    public static List<ChatContentTable> getChatContents(String cid, String uid) {
        List<ChatContentTable> contentTables = new ArrayList<>();
        SQLiteHelperOrm dbHelper = new SQLiteHelperOrm();
        try {
            // Filters on chatuserid equal to cid and myuserid equal to uid, then orders by the raw
            // column chat_index in ascending order, so messages come back in index order.
            contentTables = dbHelper.getDao(ChatContentTable.class).queryBuilder().orderByRaw("chat_index").where().eq("chatuserid", cid).and().eq("myuserid", uid).query();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
        return contentTables;
    }

    /**
     * Plain insert with no duplicate check; updateChatState later finds the row through its
     * chat_index.
     */
    public static void addChatContent(ChatContentTable table) {
        SQLiteHelperOrm dbHelper = new SQLiteHelperOrm();
        try {
            Dao<ChatContentTable, String> imageDao = dbHelper.getDao(ChatContentTable.class);
            imageDao.create(table);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
    }

    public static void updateChatState(String chatUid, String myUid, int chatIndex, int state, String msg) {
        SQLiteHelperOrm dbHelper = new SQLiteHelperOrm();
        try {
            Dao<ChatContentTable, String> imageDao = dbHelper.getDao(ChatContentTable.class);
            // A message is identified by the triple chatuserid, myuserid and chat_index, all
            // joined with AND.
            List<ChatContentTable> orderList = imageDao.queryBuilder().where().eq("chatuserid", chatUid).and().eq("myuserid", myUid).and().eq("chat_index", chatIndex).query();
            // Only the first match gets the new state and msg; an unknown triple changes nothing
            // and raises no error.
            if (orderList.size() > 0) {
                ChatContentTable addressTable = orderList.get(0);
                addressTable.state = state;
                addressTable.msg = msg;
                imageDao.update(addressTable);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
    }

    /**
     * Replaces the first contact that matches condition by deleting it through table_id and
     * creating newItem; further matches are left as they are.
     */
    public static void updateOrCreateChatContact(ChatContactTable newItem, String condition, String value) {
        SQLiteHelperOrm dbHelper = new SQLiteHelperOrm();
        try {
            Dao<ChatContactTable, Long> addressDao = dbHelper.getDao(ChatContactTable.class);
            List<ChatContactTable> orderList = addressDao.queryBuilder().where().eq(condition, value).query();
            if (orderList.size() > 0) {
                ChatContactTable chatContactTable = orderList.get(0);
                addressDao.deleteById(chatContactTable.table_id);
                addressDao.create(newItem);
            } else {
                addressDao.create(newItem);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
    }

    public static List<ChatContactTable> getChatContacts() {
        List<ChatContactTable> contactTables = new ArrayList<>();
        SQLiteHelperOrm dbHelper = new SQLiteHelperOrm();
        try {
            // Scoped to the id that SPUtils.getUserId returns at call time, so the result follows
            // whichever user id is stored when this runs.
            contactTables = dbHelper.getDao(ChatContactTable.class).queryBuilder().where().eq("myuserid", SPUtils.getUserId()).query();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
        return contactTables;
    }

    /**
     * Finds the contact by chatuserid together with the SPUtils user id. On a miss the new empty
     * ChatContactTable is returned rather than null.
     */
    public static ChatContactTable getChatContact(String cid) {
        List<ChatContactTable> contactTables = new ArrayList<>();
        ChatContactTable contactTable = new ChatContactTable();
        SQLiteHelperOrm dbHelper = new SQLiteHelperOrm();
        try {
            contactTables = dbHelper.getDao(ChatContactTable.class).queryBuilder().where().eq("chatuserid", cid).and().eq("myuserid", SPUtils.getUserId()).query();
            if (contactTables.size() > 0) {
                contactTable = contactTables.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
        return contactTable;
    }

    /**
     * Works on getAddressList, which is already limited to the SPUtils user id, and deletes every
     * address whose addressid equals value. Each row needs a non-null addressid or equals throws.
     */
    public static void deleteAddress(String value) {
        SQLiteHelperOrm dbHelper = new SQLiteHelperOrm();
        try {
            Dao<AddressTable, String> addressDao = dbHelper.getDao(AddressTable.class);
            List<AddressTable> orderList = getAddressList();
            for (int i = 0; i < orderList.size(); i++) {
                AddressTable addressTable = orderList.get(i);
                if (addressTable.addressid.equals(value)) {
                    addressDao.delete(addressTable);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
    }

    /**
     * Loads contacts of all users and compares roomId in Java, so a matching room is removed
     * whichever myuserid owns it. Each row needs a non-null roomId or equals throws.
     */
    public static void deleteChatContact(String roomId) {
        SQLiteHelperOrm dbHelper = new SQLiteHelperOrm();
        try {
            Dao<ChatContactTable, String> chatContactDao = dbHelper.getDao(ChatContactTable.class);
            List<ChatContactTable> chatContactTableList = chatContactDao.queryForAll();
            for (ChatContactTable value : chatContactTableList) {
                if (value.roomId.equals(roomId)) {
                    chatContactDao.delete(value);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
    }

    /**
     * AddressTable rows whose userid equals the SPUtils user id; an empty list on failure.
     */
    public static List<AddressTable> getAddressList() {
        List<AddressTable> contactTables = new ArrayList<>();
        SQLiteHelperOrm dbHelper = new SQLiteHelperOrm();
        try {
            contactTables = dbHelper.getDao(AddressTable.class).queryForEq("userid", SPUtils.getUserId());
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }

        return contactTables;
    }

    public static void deleteChatContent(String roomId) {
        SQLiteHelperOrm dbHelper = new SQLiteHelperOrm();
        try {
            Dao<ChatContentTable, String> chatDao = dbHelper.getDao(ChatContentTable.class);
            // Unlike deleteChatContact, the roomId filter runs in SQL, and the whole result is
            // removed with one collection delete.
            List<ChatContentTable> chatContentTables = chatDao.queryBuilder().where().eq("roomId", roomId).query();
            chatDao.delete(chatContentTables);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
    }


    /*************************背景********************************/
    public static void addCustomBg(CustomBgTable table) {
        // Inserts a custom background row with no lookup, so adding the same image twice stores it
        // twice unless the table forbids it.
        SQLiteHelperOrm dbHelper = new SQLiteHelperOrm();
        try {
            Dao<CustomBgTable, String> bgDao = dbHelper.getDao(CustomBgTable.class);
            bgDao.create(table);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
    }

    /**
     * 获取背景列表
     */
    public static List<CustomBgTable> getCustomBgList() {
        List<CustomBgTable> bgTables = new ArrayList<>();
        SQLiteHelperOrm dbHelper = new SQLiteHelperOrm();
        try {
            // Every CustomBgTable row, or the empty list on failure.
            bgTables = dbHelper.getDao(CustomBgTable.class).queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
        return bgTables;
    }

    public static void deleteCustomBg(String img) {
        SQLiteHelperOrm dbHelper = new SQLiteHelperOrm();
        try {
            Dao<CustomBgTable, String> bgDao = dbHelper.getDao(CustomBgTable.class);
            // Every row whose img equals the argument is removed, not just the first.
            List<CustomBgTable> bgTables = bgDao.queryBuilder().where().eq("img", img).query();
            bgDao.delete(bgTables);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
    }

    public static void deleteArtistCustomBg(String img) {
        SQLiteHelperOrm dbHelper = new SQLiteHelperOrm();
        try {
            Dao<ArtistCustomBgTable, String> bgDao = dbHelper.getDao(ArtistCustomBgTable.class);
            // Same img-based delete for ArtistCustomBgTable: all matching rows are removed
            // together.
            List<ArtistCustomBgTable> bgTables = bgDao.queryBuilder().where().eq("img", img).query();
            bgDao.delete(bgTables);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
    }

    /********************************custom font*****************************/

    /**
     * 创建或者更新字体
     */
    public static void updateOrCreateCustomFont(MyFontTable table) {
        // A font is identified by fid; a stored row with that fid is replaced by table. This method
        // catches every Exception, not only SQLException.
        SQLiteHelperOrm dbHelper = new SQLiteHelperOrm();
        try {
            Dao<MyFontTable, String> fontDao = dbHelper.getDao(MyFontTable.class);
            List<MyFontTable> query = fontDao.queryForEq("fid", table.fid);
            if (query.size() == 0) {
                fontDao.create(table);
            } else {
                // Only the first stored row with this fid is deleted before the create, so if
                // several rows shared the fid, the others remain.
                fontDao.delete(query.get(0));
                fontDao.create(table);
            }
        } catch (Exception e) {
            Log.d("mmm", "updateOrCreateCustomFont: " + e);
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
    }

    /**
     * 清除掉table 数据
     */
    public static void clearCustomFont() {
        SQLiteHelperOrm dbHelper = new SQLiteHelperOrm();
        try {
            Dao<MyFontTable, String> fontDao = dbHelper.getDao(MyFontTable.class);
            // queryForAll has no userid filter, so fonts of every user are deleted, not only the
            // current one.
            List<MyFontTable> query = fontDao.queryForAll();
            fontDao.delete(query);
            // The log counts through getMyFontList, which is limited to the SPUtils user id and
            // opens a second helper, so it checks only the current user's share of the table.
            Log.d("mmm", "clearCustomFont: " + getMyFontList().size());
        } catch (SQLException e) {
            Log.d("mmm", "clearCustomFont: " + e);
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
    }

    public static List<MyFontTable> getMyFontList() {
        List<MyFontTable> list = new ArrayList<MyFontTable>();
        SQLiteHelperOrm dbHelper = new SQLiteHelperOrm();
        try {
            // Filters by the SPUtils user id and sorts addtime ascending, so the oldest font comes
            // first.
            list = dbHelper.getDao(MyFontTable.class)
                    .queryBuilder()
                    .orderBy("addtime", true)
                    .where()
                    .eq("userid", SPUtils.getUserId()).query();
        } catch (SQLException e) {
            Log.d("mmm", "getMyFontList: " + e);
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
        return list;
    }

    public static void deleteMyFont(String id) {
        SQLiteHelperOrm dbHelper = new SQLiteHelperOrm();
        try {
            Dao<MyFontTable, String> fontDao = dbHelper.getDao(MyFontTable.class);
            // Both fid and userid must match, so a font with the same fid stored under another
            // user is kept.
            List<MyFontTable> query = fontDao.queryBuilder().where().eq("fid", id)
                    .and().eq("userid", SPUtils.getUserId()).query();
            if (query.size() > 0) {
                fontDao.delete(query);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
    }

    /***********************************  模板 *************************************/

    public static void insertDiaryTemplateCacheList(List<DiaryTemplateCache> cacheList, boolean reverse) {
        SQLiteHelperOrm helper = new SQLiteHelperOrm();
        try {
            //获取dao
            Dao<DiaryTemplateCache, String> dao = helper.getDao(DiaryTemplateCache.class);
            //开始线程事务
            DatabaseConnection conn = dao.startThreadConnection();
            // setSavePoint starts the transaction on the thread's connection, and the creates
            // below run inside it; commit(savePoint) then saves the whole batch as one unit.
            Savepoint savePoint = conn.setSavePoint(null);
            // Collections.reverse reorders the caller's list in place, so the caller sees it
            // reversed after this returns.
            if (reverse) {
                Collections.reverse(cacheList);
            }
            //逐条递增更新时间以保持顺序
            long updateTime = System.currentTimeMillis();
            // Adding one millisecond per row keeps the stamps distinct even when the loop runs
            // inside one clock tick. Worked example: with the clock at 1000, input A, B, C and
            // reverse true, the list becomes C, B, A with updateTime 1001, 1002, 1003; the ordered
            // read sorts updateTime descending and returns A, B, C, the caller's original order.
            for (DiaryTemplateCache cache : cacheList) {
                updateTime = updateTime + 1;
                cache.updateTime = updateTime;
                dao.create(cache);
            }
            //提交事务
            conn.commit(savePoint);
            //结束线程事务
            dao.endThreadConnection(conn);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            helper.close();
        }

    }

    /**
     * Checks that a row with cache.id exists, then writes cache over it with update, which ORMLite
     * matches through the entity's id field. A missing id is skipped instead of inserted, so
     * insertDiaryTemplateCacheList must have stored the row first.
     */
    public static void updateDiaryTemplateCache(DiaryTemplateCache cache) {
        SQLiteHelperOrm helper = new SQLiteHelperOrm();
        try {
            Dao<DiaryTemplateCache, Long> dao = helper.getDao(DiaryTemplateCache.class);
            List<DiaryTemplateCache> list = dao.queryBuilder().where()
                    .eq("id", cache.id).query();
            if (list != null && list.size() > 0) {
                dao.update(cache);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            helper.close();
        }
    }

    /**
     * All template cache rows unsorted; deleteTemplateCacheList uses this to collect what it
     * removes.
     */
    public static List<DiaryTemplateCache> getDiaryTemplateCacheList() {
        List<DiaryTemplateCache> cacheList = new ArrayList<DiaryTemplateCache>();
        SQLiteHelperOrm helper = new SQLiteHelperOrm();
        try {
            Dao<DiaryTemplateCache, Long> dao = helper.getDao(DiaryTemplateCache.class);
            cacheList = dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            helper.close();
        }
        return cacheList;
    }

    public static List<DiaryTemplateCache> getDiaryTemplateCacheList(String type, boolean hasorder) {
        List<DiaryTemplateCache> cacheList = new ArrayList<DiaryTemplateCache>();
        SQLiteHelperOrm helper = new SQLiteHelperOrm();
        try {
            Dao<DiaryTemplateCache, Long> dao = helper.getDao(DiaryTemplateCache.class);
            // With hasorder true, rows of this type come back newest stamp first, which with the
            // insert's stamping restores the order the caller asked for; without it, the
            // database's order is used.
            if (hasorder) {
                cacheList = dao.queryBuilder().orderBy("updateTime", false).where()
                        .eq("type", type)
                        .query();
            } else {
                cacheList = dao.queryForEq("type", type);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            helper.close();
        }
        return cacheList;
    }

    /**
     * Clears the whole template cache. The rows are read through getDiaryTemplateCacheList, which
     * opens its own helper, then deleted through this one.
     */
    public static void deleteTemplateCacheList() {
        SQLiteHelperOrm helper = new SQLiteHelperOrm();
        try {
            Dao<DiaryTemplateCache, Long> dao = helper.getDao(DiaryTemplateCache.class);
            List<DiaryTemplateCache> cacheList = getDiaryTemplateCacheList();
            if (cacheList != null && cacheList.size() > 0) {
                // Up to 900 rows go in a single collection delete. A larger list is handed to
                // Utils.splitList with 900 and each returned sublist is deleted in turn, keeping
                // the ids bound per statement below SQLite's default limit of 999 parameters. The
                // pieces are not wrapped in one transaction, so a failure in a later piece leaves
                // earlier pieces deleted.
                if (cacheList.size() <= 900) {
                    dao.delete(cacheList);
                } else {
                    List<List<DiaryTemplateCache>> splitList = Utils.splitList(cacheList, 900);
                    if (splitList != null && splitList.size() > 0) {
                        for (List<DiaryTemplateCache> list : splitList) {
                            dao.delete(list);
                        }
                    }
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            helper.close();
        }
    }


    /********************************************  背景  *******************************************************/
    public static void insertDiaryBgList(List<DiaryBgCache> tempCacheList, boolean reverse) {
        // Same transactional batch insert as the template cache: optional in-place reverse, then
        // stamps starting one past the current time in milliseconds, rising by one per row.
        SQLiteHelperOrm helper = new SQLiteHelperOrm();
        try {
            //获取dao
            Dao<DiaryBgCache, String> dao = helper.getDao(DiaryBgCache.class);
            //开始线程事务
            DatabaseConnection conn = dao.startThreadConnection();
            Savepoint savePoint = conn.setSavePoint(null);
            if (reverse) {
                Collections.reverse(tempCacheList);
            }
            //逐条递增更新时间以保持顺序
            long updateTime = System.currentTimeMillis();
            for (DiaryBgCache cache : tempCacheList) {
                updateTime = updateTime + 1;
                cache.updateTime = updateTime;
                dao.create(cache);
            }
            //提交事务
            conn.commit(savePoint);
            //结束线程事务
            dao.endThreadConnection(conn);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            helper.close();
        }
    }

    /**
     * Updates a background cache row only if its id is already stored; a miss is skipped, not
     * inserted.
     */
    public static void updateDiaryBgCache(DiaryBgCache cache) {
        SQLiteHelperOrm helper = new SQLiteHelperOrm();
        try {
            Dao<DiaryBgCache, Long> dao = helper.getDao(DiaryBgCache.class);
            List<DiaryBgCache> list = dao.queryBuilder().where()
                    .eq("id", cache.id).query();
            if (list != null && list.size() > 0) {
                dao.update(cache);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            helper.close();
        }
    }


    /**
     * With hasOrder true, rows of this type come back sorted by updateTime descending; otherwise
     * in the database's order.
     */
    public static List<DiaryBgCache> getDiaryBgCacheList(String type, boolean hasOrder) {
        List<DiaryBgCache> cacheList = new ArrayList<DiaryBgCache>();
        SQLiteHelperOrm helper = new SQLiteHelperOrm();
        try {
            Dao<DiaryBgCache, Long> dao = helper.getDao(DiaryBgCache.class);
            if (hasOrder) {
                cacheList = dao.queryBuilder().orderBy("updateTime", false).where()
                        .eq("type", type)
                        .query();
            } else {
                cacheList = dao.queryForEq("type", type);
            }

        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            helper.close();
        }
        return cacheList;
    }


    /**
     * All background cache rows; deleteBgCacheList deletes exactly this list.
     */
    public static List<DiaryBgCache> getDiaryBgCacheList() {
        List<DiaryBgCache> cacheList = new ArrayList<DiaryBgCache>();
        SQLiteHelperOrm helper = new SQLiteHelperOrm();
        try {
            Dao<DiaryBgCache, Long> dao = helper.getDao(DiaryBgCache.class);
            cacheList = dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            helper.close();
        }
        return cacheList;
    }

    /**
     * Clears the background cache with the same 900-row batching as deleteTemplateCacheList; below
     * 901 rows it is one delete.
     */
    public static void deleteBgCacheList() {
        SQLiteHelperOrm helper = new SQLiteHelperOrm();
        try {
            Dao<DiaryBgCache, Long> dao = helper.getDao(DiaryBgCache.class);
            List<DiaryBgCache> cacheList = getDiaryBgCacheList();
            if (cacheList != null && cacheList.size() > 0) {
                if (cacheList.size() <= 900) {
                    dao.delete(cacheList);
                } else {
                    List<List<DiaryBgCache>> splitList = Utils.splitList(cacheList, 900);
                    if (splitList != null && splitList.size() > 0) {
                        for (List<DiaryBgCache> list : splitList) {
                            dao.delete(list);
                        }
                    }
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            helper.close();
        }
    }



    /***************************************    画笔  **************************************************/
    public static void insertDiaryLaceCacheList(List<DiaryLaceCache> cacheList, boolean reverse) {
        // Same batch insert for lace cache rows: all creates share one transaction, and updateTime
        // rises by one per row from the current time in milliseconds.
        SQLiteHelperOrm helper = new SQLiteHelperOrm();
        try {
            //获取dao
            Dao<DiaryLaceCache, Long> dao = helper.getDao(DiaryLaceCache.class);
            //开始线程事务
            DatabaseConnection conn = dao.startThreadConnection();
            Savepoint savePoint = conn.setSavePoint(null);
            if (reverse) {
                Collections.reverse(cacheList);
            }
            //逐条递增更新时间以保持顺序
            long updateTime = System.currentTimeMillis();
            for (DiaryLaceCache cache : cacheList) {
                updateTime = updateTime + 1;
                cache.updateTime = updateTime;
                dao.create(cache);
            }
            //提交事务
            conn.commit(savePoint);
            //结束线程事务
            dao.endThreadConnection(conn);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            helper.close();
        }
    }

    /**
     * Writes cache over an existing lace cache row with the same id; a missing id is skipped.
     */
    public static void updateDiaryLaceCache(DiaryLaceCache cache) {
        SQLiteHelperOrm helper = new SQLiteHelperOrm();
        try {
            Dao<DiaryLaceCache, Long> dao = helper.getDao(DiaryLaceCache.class);
            List<DiaryLaceCache> list = dao.queryBuilder().where()
                    .eq("id", cache.id).query();
            if (list != null && list.size() > 0) {
                dao.update(cache);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            helper.close();
        }
    }

    /**
     * 按分类获取画笔缓存列表（不含我的）
     */
    public static List<DiaryLaceCache> getDiaryLaceCacheList(int laceType, boolean hasOrder) {
        List<DiaryLaceCache> cacheList = new ArrayList<DiaryLaceCache>();
        SQLiteHelperOrm helper = new SQLiteHelperOrm();
        try {
            Dao<DiaryLaceCache, Long> dao = helper.getDao(DiaryLaceCache.class);
            // Both branches exclude rows with isMy true; hasOrder only adds the descending
            // updateTime sort.
            if (hasOrder) {
                cacheList = dao.queryBuilder().orderBy("updateTime", false).where()
                        .eq("category_type", laceType).and().eq("isMy", false)
                        .query();

            } else {
                cacheList = dao.queryBuilder().where()
                        .eq("category_type", laceType).and().eq("isMy", false)
                        .query();
            }

        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            helper.close();
        }
        return cacheList;
    }

    /**
     * Only rows with isMy true, whatever their category_type, the complement of
     * getDiaryLaceCacheList for all categories together.
     */
    public static List<DiaryLaceCache> getMyDiaryLaceCacheList(boolean hasOrder) {
        List<DiaryLaceCache> cacheList = new ArrayList<DiaryLaceCache>();
        SQLiteHelperOrm helper = new SQLiteHelperOrm();
        try {
            Dao<DiaryLaceCache, Long> dao = helper.getDao(DiaryLaceCache.class);
            if (hasOrder) {
                cacheList = dao.queryBuilder().orderBy("updateTime", false).where()
                        .eq("isMy", true).query();

            } else {
                cacheList = dao.queryForEq("isMy", true);
            }

        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            helper.close();
        }
        return cacheList;
    }

    /**
     * Every lace cache row, both those with isMy true and those with isMy false.
     */
    public static List<DiaryLaceCache> getDiaryLaceCacheList() {
        List<DiaryLaceCache> cacheList = new ArrayList<DiaryLaceCache>();
        SQLiteHelperOrm helper = new SQLiteHelperOrm();
        try {
            Dao<DiaryLaceCache, Long> dao = helper.getDao(DiaryLaceCache.class);
            cacheList = dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            helper.close();
        }
        return cacheList;
    }

    /**
     * Clears the lace cache, including isMy rows, with the same 900-row batching as the other
     * cache clears.
     */
    public static void deleteLaceCacheList() {
        SQLiteHelperOrm helper = new SQLiteHelperOrm();
        try {
            Dao<DiaryLaceCache, Long> dao = helper.getDao(DiaryLaceCache.class);
            List<DiaryLaceCache> cacheList = getDiaryLaceCacheList();
            if (cacheList != null && cacheList.size() > 0) {
                if (cacheList.size() <= 900) {
                    dao.delete(cacheList);
                } else {
                    List<List<DiaryLaceCache>> splitList = Utils.splitList(cacheList, 900);
                    if (splitList != null && splitList.size() > 0) {
                        for (List<DiaryLaceCache> list : splitList) {
                            dao.delete(list);
                        }
                    }
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            helper.close();
        }
    }


    /***********************************  贴纸  *****************************************************/
    public static void insertDiaryStickerCacheList(List<DiaryStickerCache> cacheList, boolean reverse) {
        // Sticker cache batch insert with the same transaction and stamping; the key column that
        // getDiaryStickerCacheList filters on is taken from each cache as the caller set it.
        SQLiteHelperOrm helper = new SQLiteHelperOrm();
        try {
            //获取dao
            Dao<DiaryStickerCache, String> dao = helper.getDao(DiaryStickerCache.class);
            //开始线程事务
            DatabaseConnection conn = dao.startThreadConnection();
            Savepoint savePoint = conn.setSavePoint(null);
            if (reverse) {
                Collections.reverse(cacheList);
            }

            //逐条递增更新时间以保持顺序
            long updateTime = System.currentTimeMillis();
            for (DiaryStickerCache cache : cacheList) {
                updateTime = updateTime + 1;
                cache.updateTime = updateTime;
                dao.create(cache);
            }
            //提交事务
            conn.commit(savePoint);
            //结束线程事务
            dao.endThreadConnection(conn);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            helper.close();
        }
    }

    public static void updateDiaryStickerCache(DiaryStickerCache cache) {
        SQLiteHelperOrm helper = new SQLiteHelperOrm();
        try {
            Dao<DiaryStickerCache, Long> dao = helper.getDao(DiaryStickerCache.class);
            // The existence check uses resid, while update writes through the entity's id field;
            // both refer to the stored row only when cache carries the matching id.
            List<DiaryStickerCache> list = dao.queryBuilder().where()
                    .eq("resid", cache.resid).query();
            if (list != null && list.size() > 0) {
                dao.update(cache);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            helper.close();
        }
    }

    public static List<DiaryStickerCache> getDiaryStickerCacheList(String key, boolean hasOrder) {
        List<DiaryStickerCache> cacheList = new ArrayList<DiaryStickerCache>();
        SQLiteHelperOrm helper = new SQLiteHelperOrm();
        try {
            Dao<DiaryStickerCache, Long> dao = helper.getDao(DiaryStickerCache.class);
            // Rows for one key, newest updateTime first when hasOrder is true.
            if (hasOrder) {
                cacheList = dao.queryBuilder().orderBy("updateTime", false).where()
                        .eq("key", key).query();
            } else {
                cacheList = dao.queryForEq("key", key);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            helper.close();
        }
        return cacheList;
    }


    /**
     * Every sticker cache row regardless of key.
     */
    public static List<DiaryStickerCache> getDiaryStickerCacheList() {
        List<DiaryStickerCache> cacheList = new ArrayList<DiaryStickerCache>();
        SQLiteHelperOrm helper = new SQLiteHelperOrm();
        try {
            Dao<DiaryStickerCache, Long> dao = helper.getDao(DiaryStickerCache.class);
            cacheList = dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            helper.close();
        }
        return cacheList;
    }

    /**
     * Clears the sticker cache with the same 900-row batching as the other cache clears.
     */
    public static void deleteDiaryStickerCacheList() {
        SQLiteHelperOrm helper = new SQLiteHelperOrm();
        try {
            Dao<DiaryStickerCache, Long> dao = helper.getDao(DiaryStickerCache.class);
            List<DiaryStickerCache> cacheList = getDiaryStickerCacheList();
            if (cacheList != null && cacheList.size() > 0) {
                if (cacheList.size() <= 900) {
                    dao.delete(cacheList);
                } else {
                    List<List<DiaryStickerCache>> splitList = Utils.splitList(cacheList, 900);
                    if (splitList != null && splitList.size() > 0) {
                        for (List<DiaryStickerCache> list : splitList) {
                            dao.delete(list);
                        }
                    }
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            helper.close();
        }
    }


    //   DiaryResPageCache
    public static void updateDiaryResPageCache(String id,int page) {
        SQLiteHelperOrm helper = new SQLiteHelperOrm();
        try {
            Dao<DiaryResPageCache, Long> dao = helper.getDao(DiaryResPageCache.class);
            List<DiaryResPageCache> list = dao.queryBuilder().where()
                    .eq("id", id).query();
            // Only the page field of the first matching row changes; an unknown id is ignored, and
            // the row must come from insertDiaryResPageCacheList first.
            if (list.size() > 0) {
                DiaryResPageCache cache = list.get(0);
                cache.page =  page;
                dao.update(cache);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            helper.close();
        }
    }


    /**
     * Plain batch insert in one transaction. Unlike the other cache inserts, there is no reverse
     * option and no updateTime stamping.
     */
    public static void insertDiaryResPageCacheList(List<DiaryResPageCache> cacheList) {
        SQLiteHelperOrm helper = new SQLiteHelperOrm();
        try {
            //获取dao
            Dao<DiaryResPageCache, String> dao = helper.getDao(DiaryResPageCache.class);
            //开始线程事务
            DatabaseConnection conn = dao.startThreadConnection();
            Savepoint savePoint = conn.setSavePoint(null);
            for (DiaryResPageCache cache : cacheList) {
                dao.create(cache);
            }
            //提交事务
            conn.commit(savePoint);
            //结束线程事务
            dao.endThreadConnection(conn);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            helper.close();
        }
    }

    public static int getDiaryResPage(String id){
        SQLiteHelperOrm dbHelper = new SQLiteHelperOrm();
        // 1 is the page reported for an id with no stored row or when the query fails.
        int page = 1;
        try {
            List<DiaryResPageCache> cacheList = dbHelper.getDao(DiaryResPageCache.class).queryForEq("id",id);
            if(cacheList != null && cacheList.size() > 0){
                page = cacheList.get(0).page;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
        return page;
    }

    public static List<DiaryResPageCache> getDiaryResPageCacheList(){
        SQLiteHelperOrm dbHelper = new SQLiteHelperOrm();
        List<DiaryResPageCache> cacheList = new ArrayList<DiaryResPageCache>();
        try {
            // addAll copies the query result into this ArrayList, so the caller receives the list
            // created here even on success.
            cacheList.addAll(dbHelper.getDao(DiaryResPageCache.class).queryForAll());
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
        return cacheList;
    }

    public static void deleteDiaryResPageCacheList(){
        SQLiteHelperOrm helper = new SQLiteHelperOrm();
        try{
            Dao<DiaryResPageCache, Long> dao = helper.getDao(DiaryResPageCache.class);
            // Deletes all page rows in one collection delete, without the 900-row splitting the
            // larger caches use.
            List<DiaryResPageCache> cacheList = getDiaryResPageCacheList();
            if(cacheList != null && cacheList.size() > 0){
                dao.delete(cacheList);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            helper.close();
        }
    }

    public static void insertOrUpdateDiaryResRequestCache(DiaryResRequestCache requestCache){
        SQLiteHelperOrm dbHelper = new SQLiteHelperOrm();
        try {
            Dao<DiaryResRequestCache,String> dao = dbHelper.getDao(DiaryResRequestCache.class);
            List<DiaryResRequestCache> cacheList = dao.queryBuilder().where().eq("id",requestCache.id).query();
            // When no row has requestCache.id, the argument is inserted as given; when one exists,
            // the stored row is re-read and passed to update.
            if(cacheList.size() > 0){
                requestCache = cacheList.get(0);
                dao.update(requestCache);
            }else{
                dao.create(requestCache);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
    }

    /**
     * Copies only isRequestFull and lastRequestTime onto the stored row; other fields of
     * requestCache are not saved, and an unknown id inserts nothing.
     */
    public static void updateDiaryResRequestCache(DiaryResRequestCache requestCache){
        SQLiteHelperOrm dbHelper = new SQLiteHelperOrm();
        try {
            Dao<DiaryResRequestCache,String> dao = dbHelper.getDao(DiaryResRequestCache.class);
            List<DiaryResRequestCache> cacheList = dao.queryBuilder().where().eq("id",requestCache.id).query();
            if(cacheList.size() > 0){
                DiaryResRequestCache diaryResRequestCache = cacheList.get(0);
                diaryResRequestCache.isRequestFull = requestCache.isRequestFull;
                diaryResRequestCache.lastRequestTime = requestCache.lastRequestTime;
                dao.update(diaryResRequestCache);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
    }

    public static DiaryResRequestCache getDiaryResRequestCache(String id){
        SQLiteHelperOrm dbHelper = new SQLiteHelperOrm();
        // null is returned on a miss or on failure, unlike getDiaryDetail, which returns an empty
        // object.
        DiaryResRequestCache cache = null;
        try {
            List<DiaryResRequestCache> cacheList = dbHelper.getDao(DiaryResRequestCache.class).queryForEq("id",id);
            if(cacheList != null && cacheList.size() > 0){
                cache = cacheList.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
        return cache;
    }

    public static List<DiaryResRequestCache> getDiaryResRequestCacheList(){
        SQLiteHelperOrm dbHelper = new SQLiteHelperOrm();
        List<DiaryResRequestCache> cacheList = new ArrayList<DiaryResRequestCache>();
        try {
            // Copied into a fresh ArrayList, so the caller gets an empty list rather than null
            // when the query fails.
            cacheList.addAll(dbHelper.getDao(DiaryResRequestCache.class).queryForAll());
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
        return cacheList;
    }

    public static void deleteDiaryResRequestCacheList(){
        SQLiteHelperOrm helper = new SQLiteHelperOrm();
        try{
            Dao<DiaryResRequestCache, Long> dao = helper.getDao(DiaryResRequestCache.class);
            // Reads through getDiaryResRequestCacheList, which opens its own helper, and removes
            // everything in a single delete.
            List<DiaryResRequestCache> cacheList = getDiaryResRequestCacheList();
            if(cacheList != null && cacheList.size() > 0){
                dao.delete(cacheList);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            helper.close();
        }
    }


    /******************************************   草稿箱日记 ******************************************************/
    /**
     * 插入或更新草稿箱草稿
     */
    public static void upDateOrCreateNoteDraft(NoteDraftItem item, long id) {

        SQLiteHelperOrm dbHelper = new SQLiteHelperOrm();
        try {
            Dao<NoteDraftTable, Long> daoMore = dbHelper.getDao(NoteDraftTable.class);
            daoMore.queryBuilder();
            // An id of 0 marks a new draft, so a row is built from item and inserted. A nonzero id
            // is honoured only when that draft exists: the old row is deleted and a new one
            // created from item. A nonzero id with no stored row leaves the table unchanged. Any
            // Exception is caught, not only SQLException.
            if (id != 0) {
                NoteDraftTable daoFind = daoMore.queryForId(id);
                if (daoFind != null) {
                    //更新
                    daoMore.delete(daoFind);
                    daoMore.create(new NoteDraftTable(item));
                }
            } else {
                //插入
                daoMore.create(new NoteDraftTable(item));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }


    }

    /**
     * 删除草稿箱草稿
     */
    public static void deleteNoteDraftItem(Long id) {
        SQLiteHelperOrm dbHelper = new SQLiteHelperOrm();
        try {
            //删除视频文件
            Dao<NoteDraftTable, Long> daoMore = dbHelper.getDao(NoteDraftTable.class);
            // The row is read first because its videoPath must still be known when the file is
            // removed.
            NoteDraftTable table = daoMore.queryForId(id);
            // TextUtils.isEmpty is true for both null and empty text, so either one skips the file
            // step; the result of File.delete is not checked.
            if (!TextUtils.isEmpty(table.videoPath)) {
                File video = new File(table.videoPath);
                if (video.exists()) {
                    video.delete();
                }
            }


            // The row is removed after the video file, so a failure between the two steps leaves
            // the row in place.
            daoMore.deleteById(id);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }

    }

    /**
     * 得到草稿箱列表
     */
    public static List<NoteDraftTable> getNoteDraftList(String userid) {

        List<NoteDraftTable> NoteDraftTableList = new ArrayList<NoteDraftTable>();
        SQLiteHelperOrm dbHelper = new SQLiteHelperOrm();
        try {
            // Drafts of userid copied into the list created above, so any failure yields that
            // empty list instead of null.
            NoteDraftTableList.addAll(dbHelper.getDao(NoteDraftTable.class).queryForEq("userid", userid));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
        return NoteDraftTableList;
    }

    /**
     * 根据id获取单独一篇草稿
     */
    public static NoteDraftTable getNoteDraft(Long id) {
        SQLiteHelperOrm dbHelper = new SQLiteHelperOrm();
        try {
            Dao<NoteDraftTable, Long> daoMore = dbHelper.getDao(NoteDraftTable.class);
            // queryForId yields null when no draft has this id. The finally still closes the
            // helper after the value is read, and a caught Exception falls through to the null
            // below.
            return daoMore.queryForId(id);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
        return null;
    }

    /**
     * 根据id更新草稿
     */
    public static void updateNoteDraft(Long id, NoteDraftItem item) {
        SQLiteHelperOrm dbHelper = new SQLiteHelperOrm();
        try {
            Dao<NoteDraftTable, Long> daoMore = dbHelper.getDao(NoteDraftTable.class);
            // Only an existing draft is replaced: the old row is deleted by id and a new one
            // created from item. Unlike upDateOrCreateNoteDraft, this method never inserts a new
            // draft, so an unknown id does nothing.
            NoteDraftTable daoFind = daoMore.queryForId(id);
            if (daoFind != null) {
                //更新
                daoMore.deleteById(id);
                daoMore.create(new NoteDraftTable(item));
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
    }
}
