/*
 * Maps one lace resource onto a row of table "diarylace", built from either a DiaryLaceItem or a
 * DiaryLaceCache. Both constructors copy the same fifteen shared fields plus category_type.
 * download_type is taken from the caller in both.
 */
package com.evrovex.diary.db;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.evrovex.diary.adapter.DiaryLaceItem;
import com.evrovex.diary.db.cache.common.DiaryLaceCache;

/**
 * 花边表
 */
@DatabaseTable(tableName = "diarylace")
public class DiaryLaceTable {
    @SuppressWarnings("unused")
    @DatabaseField(generatedId = true)
    public long table_id;

    @DatabaseField
    public String id;
    @DatabaseField
    public String sort;
    @DatabaseField
    public String onlyId;
    @DatabaseField
    public String name;
    @DatabaseField
    public String imageSign;
    @DatabaseField
    public String imageSign2;
    @DatabaseField
    public String intro;
    @DatabaseField
    public String unlockType;
    @DatabaseField
    public String price;
    /**
     * DataType.SERIALIZABLE stores the whole array as one Java-serialized value, so single
     * elements cannot be matched in a query. The array reference is taken from the source object,
     * not copied.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    public String[] iconSign;
    @DatabaseField
    public String download;
    @DatabaseField
    public String author;
    @DatabaseField
    public String size;
    @DatabaseField
    public String isNew;
    @DatabaseField
    public String type;
    @DatabaseField
    public int download_type;
    /**
     * Filled from categoryType on a DiaryLaceItem but from category_type on a DiaryLaceCache,
     * because the two source classes name this value differently.
     */
    @DatabaseField
    public int category_type;

    public DiaryLaceTable() {

    }

    public DiaryLaceTable(DiaryLaceItem item, int download_type) {
        this.id = item.id;
        this.sort = item.sort;
        this.onlyId = item.onlyId;
        this.name = item.name;
        this.imageSign = item.imageSign;
        this.imageSign2 = item.imageSign2;
        this.intro = item.intro;
        this.unlockType = item.unlockType;
        this.price = item.price;
        this.iconSign = item.iconSign;
        this.download = item.download;
        this.author = item.author;
        this.size = item.size;
        this.isNew = item.isNew;
        this.type = item.type;
        this.download_type = download_type;
        this.category_type = item.categoryType;
    }

    /**
     * Same copy as the DiaryLaceItem constructor. Keep the two in step when a column is added, or
     * rows from one source leave the new column at its Java default.
     */
    public DiaryLaceTable(DiaryLaceCache item, int download_type) {
        this.id = item.id;
        this.sort = item.sort;
        this.onlyId = item.onlyId;
        this.name = item.name;
        this.imageSign = item.imageSign;
        this.imageSign2 = item.imageSign2;
        this.intro = item.intro;
        this.unlockType = item.unlockType;
        this.price = item.price;
        this.iconSign = item.iconSign;
        this.download = item.download;
        this.author = item.author;
        this.size = item.size;
        this.isNew = item.isNew;
        this.type = item.type;
        this.download_type = download_type;
        this.category_type = item.category_type;
    }
}
