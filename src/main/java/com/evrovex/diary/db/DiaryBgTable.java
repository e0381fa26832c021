/*
 * Maps one background resource onto a row of the ORMLite table "diarybg", holding its display
 * fields as strings plus an int download_type. A row can be built from either a DiaryBgItem or a
 * DiaryBgCache. Each constructor copies twenty same-named fields one for one. download_type always
 * comes from the caller, never from the source object.
 */
package com.evrovex.diary.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.evrovex.diary.adapter.DiaryBgItem;
import com.evrovex.diary.db.cache.common.DiaryBgCache;

/**
 * 背景
 */
@DatabaseTable(tableName = "diarybg")
public class DiaryBgTable {

    /**
     * Surrogate key generated by the database. The constructors leave it at 0, so ORMLite assigns
     * a value on create and writes it back into this field. It is separate from the id string
     * below.
     */
    @SuppressWarnings("unused")
    @DatabaseField(generatedId = true)
    public long table_id;

    @DatabaseField
    public String id;
    @DatabaseField
    public String author;
    @DatabaseField
    public String backgroundColor;
    @DatabaseField
    public String bodyImageSign; //中间部分

    @DatabaseField
    public String category;
    @DatabaseField
    public String download;
    @DatabaseField
    public String footImageSign;

    @DatabaseField
    public String footRate;
    @DatabaseField
    public String headImageSign;// 顶部

    @DatabaseField
    public String headRate;
    @DatabaseField
    public String imageSign; // 圆角顶部
    @DatabaseField
    public String imageSign2; // 方角顶部

    @DatabaseField
    public String intro;
    @DatabaseField
    public String isNew;
    @DatabaseField
    public String name; //类别名称
    @DatabaseField
    public String onlyId;
    @DatabaseField
    public String price;
    @DatabaseField
    public String size;
    @DatabaseField
    public String sort;
    @DatabaseField
    public String type;
    @DatabaseField
    public String unlockType;
    /**
     * Stored as a plain int column holding whatever the caller passed to a constructor, so two
     * rows copied from the same source can differ only here.
     */
    @DatabaseField
    public int download_type;

    /**
     * ORMLite builds each row it reads through this no-argument constructor and then fills the
     * fields by reflection, so removing it breaks every query on this table.
     */
    public DiaryBgTable() {
        // ormlite core uses this
    }

    public DiaryBgTable(DiaryBgItem item, int download_type) {
        this.id = item.id;
        this.author = item.author;
        this.backgroundColor = item.backgroundColor;
        this.bodyImageSign = item.bodyImageSign;
        this.category = item.category;
        this.download = item.download;
        this.footImageSign = item.footImageSign;
        this.footRate = item.footRate;
        this.headImageSign = item.headImageSign;
        this.headRate = item.headRate;
        this.imageSign = item.imageSign;
        this.imageSign2 = item.imageSign2;
        this.intro = item.intro;
        this.isNew = item.isNew;
        this.name = item.name;
        this.onlyId = item.onlyId;
        this.price = item.price;
        this.size = item.size;
        this.sort = item.sort;
        this.type = item.type;
        this.unlockType = item.unlockType;
        this.download_type = download_type;
    }

    /**
     * Mirrors the DiaryBgItem constructor field for field. A column added to the table must be
     * copied in both constructors, or rows built from one source leave it null.
     */
    public DiaryBgTable(DiaryBgCache cache, int download_type) {
        this.id = cache.id;
        this.author = cache.author;
        this.backgroundColor = cache.backgroundColor;
        this.bodyImageSign = cache.bodyImageSign;
        this.category = cache.category;
        this.download = cache.download;
        this.footImageSign = cache.footImageSign;
        this.footRate = cache.footRate;
        this.headImageSign = cache.headImageSign;
        this.headRate = cache.headRate;
        this.imageSign = cache.imageSign;
        this.imageSign2 = cache.imageSign2;
        this.intro = cache.intro;
        this.isNew = cache.isNew;
        this.name = cache.name;
        this.onlyId = cache.onlyId;
        this.price = cache.price;
        this.size = cache.size;
        this.sort = cache.sort;
        this.type = cache.type;
        this.unlockType = cache.unlockType;
        this.download_type = download_type;
    }
}
