/*
 * Maps one diary template onto a row of table "diarytemplate", built from a DiaryTemplateItem or a
 * DiaryTemplateCache. Both constructors copy the same twenty-four fields by name and take
 * download_type from the caller instead of the source. Text fields, the int zan and the width and
 * height are ordinary columns. fontList is written as one serialized value.
 */
package com.evrovex.diary.db;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.evrovex.diary.adapter.DiaryTemplateItem;
import com.evrovex.diary.adapter.FontItem;
import com.evrovex.diary.db.cache.common.DiaryTemplateCache;

import java.util.ArrayList;

@DatabaseTable(tableName = "diarytemplate")
public class DiaryTemplateTable {
    /**
     * Database-generated key, left at 0 by both constructors so that create assigns it. The string
     * id and onlyId are separate values copied from the source.
     */
    @SuppressWarnings("unused")
    @DatabaseField(generatedId = true)
    public long table_id;

    @DatabaseField
    public String id;
    @DatabaseField
    public String onlyId;
    @DatabaseField
    public String sort;
    @DatabaseField
    public String name;
    @DatabaseField
    public String imageSign;
    @DatabaseField
    public String contentSign;
    @DatabaseField
    public String intro;
    @DatabaseField
    public String unlockType;
    @DatabaseField
    public String price;
    @DatabaseField
    public String userimg;
    @DatabaseField
    public int zan;
    @DatabaseField
    public String download;
    @DatabaseField
    public String author;
    @DatabaseField
    public String size;
    @DatabaseField
    public String isNew;
    @DatabaseField
    public String musicName;
    @DatabaseField
    public String musicDownload;
    @DatabaseField
    public String type;
    /**
     * Held as a single text column with no parsing here, so whatever string the source carries is
     * stored and returned unchanged.
     */
    @DatabaseField
    public String contentJson;

    /**
     * Stored through Java serialization as one value, so FontItem must be Serializable for the row
     * to be written. The list reference is shared with the source object rather than copied.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    public ArrayList<FontItem> fontList;
    @DatabaseField
    public String category;
    @DatabaseField
    public String tempid;
    @DatabaseField
    public int download_type;
    /**
     * Copied from the source item or cache rather than from the caller, unlike download_type just
     * above.
     */
    @DatabaseField
    public int diaryWidth;
    @DatabaseField
    public int diaryHeight;


    public DiaryTemplateTable() {
        //ormlite core 을 사용하려면 컨스트럭터가 무조건 있어넣어 한다.
    }

    public DiaryTemplateTable(DiaryTemplateItem item, int download_type) {
        this.id = item.id;
        this.onlyId = item.onlyId;
        this.sort = item.sort;
        this.name = item.name;
        this.imageSign = item.imageSign;
        this.contentSign = item.contentSign;
        this.intro = item.intro;
        this.unlockType = item.unlockType;
        this.price = item.price;
        this.userimg = item.userimg;
        this.zan = item.zan;
        this.download = item.download;
        this.author = item.author;
        this.size = item.size;
        this.isNew = item.isNew;
        this.musicName = item.musicName;
        this.musicDownload = item.musicDownload;
        this.type = item.type;
        this.contentJson = item.contentJson;
        this.fontList = item.fontList;
        this.category = item.category;
        this.tempid = item.tempid;
        this.download_type = download_type;
        this.diaryWidth = item.diaryWidth;
        this.diaryHeight = item.diaryHeight;
    }

    /**
     * Field-for-field twin of the DiaryTemplateItem constructor. A column added to the table needs
     * a line in both, or rows built from one source keep the Java default, null or 0.
     */
    public DiaryTemplateTable(DiaryTemplateCache item, int download_type) {
        this.id = item.id;
        this.onlyId = item.onlyId;
        this.sort = item.sort;
        this.name = item.name;
        this.imageSign = item.imageSign;
        this.contentSign = item.contentSign;
        this.intro = item.intro;
        this.unlockType = item.unlockType;
        this.price = item.price;
        this.userimg = item.userimg;
        this.zan = item.zan;
        this.download = item.download;
        this.author = item.author;
        this.size = item.size;
        this.isNew = item.isNew;
        this.musicName = item.musicName;
        this.musicDownload = item.musicDownload;
        this.type = item.type;
        this.contentJson = item.contentJson;
        this.fontList = item.fontList;
        this.category = item.category;
        this.tempid = item.tempid;
        this.download_type = download_type;
        this.diaryWidth = item.diaryWidth;
        this.diaryHeight = item.diaryHeight;
    }
}
