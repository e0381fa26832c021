/*
 * Holds one resource, a template, background or lace given either as an item or as a cache object,
 * plus the type, position and pen fields its constructor sets. Each constructor fills exactly one
 * of the six resource fields and leaves the other five null, so a receiver finds the payload by
 * testing which field is non-null. The string type is set only by the template and background
 * constructors, while the lace constructors use the int type2 instead. Any field a constructor
 * skips stays null or 0.
 */
package com.evrovex.diary.utils.rx;

import com.evrovex.diary.adapter.DiaryBgItem;
import com.evrovex.diary.adapter.DiaryLaceItem;
import com.evrovex.diary.adapter.DiaryTemplateItem;
import com.evrovex.diary.db.cache.common.DiaryBgCache;
import com.evrovex.diary.db.cache.common.DiaryLaceCache;
import com.evrovex.diary.db.cache.common.DiaryTemplateCache;

/**
 * 日记详情页更新资源标签
 */
public class UpdateResEvent {
    public DiaryTemplateItem diaryTemplateItem;
    public DiaryTemplateCache diaryTemplateCache;
    /**
     * Set only by the template and background constructors; null for every lace event.
     */
    public String type;
    public DiaryBgItem diaryBgItem;
    public DiaryBgCache diaryBgCache;
    /**
     * Defaults to 0 when a constructor omits it, which looks the same as a real first position.
     */
    public int position;
    public DiaryLaceItem diaryLaceItem;
    public DiaryLaceCache diaryLaceCache;
    public int penType;
    /**
     * Holds the int type argument of the four-argument lace constructors; it is 0 for events built
     * by any other constructor.
     */
    public int type2;

    public UpdateResEvent(DiaryTemplateItem diaryTemplateItem, String type) {
        this.diaryTemplateItem = diaryTemplateItem;
        this.type = type;
    }

    public UpdateResEvent(DiaryTemplateCache diaryTemplateCache, String type) {
        this.diaryTemplateCache = diaryTemplateCache;
        this.type = type;
    }

    public UpdateResEvent(DiaryBgItem diaryBgItem, String type, int position) {
        this.diaryBgItem = diaryBgItem;
        this.type = type;
        this.position = position;
    }

    public UpdateResEvent(DiaryBgCache diaryBgCache, String type, int position) {
        this.diaryBgCache = diaryBgCache;
        this.type = type;
        this.position = position;
    }

    /**
     * Unlike the three-argument background form, this leaves position at 0.
     */
    public UpdateResEvent(DiaryBgItem diaryBgItem, String type) {
        this.diaryBgItem = diaryBgItem;
        this.type = type;
    }

    public UpdateResEvent(DiaryBgCache diaryBgCache, String type) {
        this.diaryBgCache = diaryBgCache;
        this.type = type;
    }

    public UpdateResEvent(DiaryLaceItem diaryLaceItem, int type, int penType, int position) {
        this.diaryLaceItem = diaryLaceItem;
        this.type2 = type;
        this.penType = penType;
        this.position = position;
    }

    public UpdateResEvent(DiaryLaceCache diaryLaceCache, int type, int penType, int position) {
        this.diaryLaceCache = diaryLaceCache;
        this.type2 = type;
        this.penType = penType;
        this.position = position;
    }


    /**
     * Leaves type2 at 0 and type null, so it cannot be told apart from a lace event whose type is
     * 0.
     */
    public UpdateResEvent(DiaryLaceItem diaryLaceItem, int penType, int position) {
        this.diaryLaceItem = diaryLaceItem;
        this.penType = penType;
        this.position = position;
    }

    public UpdateResEvent(DiaryLaceCache diaryLaceCache, int penType, int position) {
        this.diaryLaceCache = diaryLaceCache;
        this.penType = penType;
        this.position = position;
    }
}
