/*
 * Holds one of three payloads, a collect flag, a sticker cache or a background cache, picked by
 * which constructor is used. The fields that constructor does not set keep their defaults of false
 * or null.
 */
package com.evrovex.diary.utils.rx;

import com.evrovex.diary.db.cache.common.DiaryBgCache;
import com.evrovex.diary.db.cache.common.DiaryStickerCache;

public class RefreshEvent {
    private boolean isCollect;
    private DiaryStickerCache mDiaryStickerCache;
    private DiaryBgCache mDiaryBgCache;

    public RefreshEvent(boolean isCollect) {
        this.isCollect = isCollect;
    }

    /**
     * Leaves the background cache null, so getDiaryBgCache returns null for an event built here.
     */
    public RefreshEvent(DiaryStickerCache DiaryStickerCache) {
        mDiaryStickerCache = DiaryStickerCache;
    }

    /**
     * Leaves the sticker cache null, so getDiaryStickerCache returns null here.
     */
    public RefreshEvent(DiaryBgCache DiaryBgCache) {
        mDiaryBgCache = DiaryBgCache;
    }

    public DiaryStickerCache getDiaryStickerCache() {
        return mDiaryStickerCache;
    }

    public DiaryBgCache getDiaryBgCache() {
        return mDiaryBgCache;
    }
}
