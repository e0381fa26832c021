/*
 * Resets the resource cache tables on a worker thread through ThreadPoolUtils. Each method deletes
 * cache tables through DatabaseBusiness and then inserts fresh request-state rows. Because the
 * work is queued, these methods return before the tables change. initBgData and initStickerData
 * clear the whole page and request tables, not only their own category's rows.
 */
package com.evrovex.diary.db;

import com.evrovex.diary.db.cache.page.DiaryResPageCache;
import com.evrovex.diary.db.cache.page.DiaryResRequestCache;
import com.evrovex.diary.utils.ThreadPoolUtils;

import java.util.ArrayList;
import java.util.List;

public class DBUtils {

    /**
     * Full reset. It clears the template, background, lace and sticker caches plus the page and
     * request tables, then seeds three page rows and one request row for each of the four
     * categories.
     */
    public static void initCacheData() {
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                // All deletes run before any insert. Otherwise the seeded page and request rows
                // would sit alongside stale ones.
                DatabaseBusiness.deleteTemplateCacheList();
                DatabaseBusiness.deleteBgCacheList();
                DatabaseBusiness.deleteLaceCacheList();
                DatabaseBusiness.deleteDiaryStickerCacheList();
                DatabaseBusiness.deleteDiaryResPageCacheList();
                DatabaseBusiness.deleteDiaryResRequestCacheList();
                // Seeds page rows: one template row and two lace rows, each created with 1 as its
                // third argument and saved as a list.
                List<DiaryResPageCache> listTemplate = new ArrayList<>();
                listTemplate.add(new DiaryResPageCache("template_more", "more", 1));
                DatabaseBusiness.insertDiaryResPageCacheList(listTemplate);
                List<DiaryResPageCache> listDiaryLace = new ArrayList<>();
                listDiaryLace.add(new DiaryResPageCache("lace_tuan", "tuan", 1));
                listDiaryLace.add(new DiaryResPageCache("lace_jiaodai", "jiaodai", 1));
                DatabaseBusiness.insertDiaryResPageCacheList(listDiaryLace);
                // All four categories get a request row with the same starting arguments: false,
                // 0L, 1 and 20.
                DatabaseBusiness.insertOrUpdateDiaryResRequestCache(new DiaryResRequestCache("template", false, 0L, 1, 20));
                DatabaseBusiness.insertOrUpdateDiaryResRequestCache(new DiaryResRequestCache("bg", false, 0L, 1, 20));
                DatabaseBusiness.insertOrUpdateDiaryResRequestCache(new DiaryResRequestCache("lace", false, 0L, 1, 20));
                DatabaseBusiness.insertOrUpdateDiaryResRequestCache(new DiaryResRequestCache("sticker", false, 0L, 1, 20));
            }
        });
    }

    /**
     * Clears the background cache and every page and request row, then reinserts only the "bg"
     * request row. After it runs, the template, lace and sticker request rows and the page rows
     * seeded by initCacheData are gone until initCacheData runs again.
     */
    public static void initBgData() {
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                DatabaseBusiness.deleteBgCacheList();
                DatabaseBusiness.deleteDiaryResPageCacheList();
                DatabaseBusiness.deleteDiaryResRequestCacheList();
                DatabaseBusiness.insertOrUpdateDiaryResRequestCache(new DiaryResRequestCache("bg", false, 0L, 1, 20));
            }
        });
    }

    /**
     * Same pattern as initBgData for stickers. It clears the sticker cache and all page and
     * request rows, then reinserts only the "sticker" request row.
     */
    public static void initStickerData() {
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                DatabaseBusiness.deleteDiaryStickerCacheList();
                DatabaseBusiness.deleteDiaryResPageCacheList();
                DatabaseBusiness.deleteDiaryResRequestCacheList();
                DatabaseBusiness.insertOrUpdateDiaryResRequestCache(new DiaryResRequestCache("sticker", false, 0L, 1, 20));
            }
        });
    }

}
