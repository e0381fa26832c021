/*
 * Maps one lace resource from the server response onto a row of diary_lace_cache via ORMLite.
 * bgColor, cate, squareImg and rainbowColors have no @DatabaseField, so they exist only in memory
 * and come back null for rows read from the table. iconSign is written as one serialized blob
 * rather than as a text column. category_type records which section the entry belongs to.
 */
package com.evrovex.diary.db.cache.common;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 贴边表格
 */
@DatabaseTable(tableName = "diary_lace_cache")
public class DiaryLaceCache implements Serializable {
    @DatabaseField(generatedId = true)
    public long table_id;
    // 数据库update的时间
    @DatabaseField
    public long updateTime;

    //以下为请求该类数据时返回值对应的Model中的字段
    @DatabaseField
    public String id;
    @DatabaseField
    public String sort;
    @DatabaseField
    public String onlyId;
    @DatabaseField
    public String name;
    public String bgColor;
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
     * DataType.SERIALIZABLE stores the whole array through Java serialization, so it is restored
     * as one value and its elements cannot be queried one by one.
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
    public String cate;
    public String squareImg;
    /**  分区类型  */
    @DatabaseField
    public int category_type;

    /**是否下载过*/
    @DatabaseField
    public boolean isDownload;
    @DatabaseField
    public boolean isChecked;
    @DatabaseField
    public boolean isMy;
    /**会员标签**/
    @DatabaseField
    public String vipFlag;
    /**
     * 彩虹渐变色
     */
    public String rainbowColors;

    /**
     * ORMLite needs this no-argument constructor to instantiate rows on query.
     */
    public DiaryLaceCache() {
    }

    // 第五个参数不使用，imageSign 与 squareImg 都取自倒数第二个参数
    public DiaryLaceCache(String id, String sort, String onlyId, String name, String bgColor, String imageSign2,
                          String intro, String unlockType, String price, String[] icon, String download, String author,
                          String size, String isNew, String type, int category_type, boolean isDownload,
                          boolean isChecked, boolean isMy, String vipFlag, String cate, String imageSign,
                          String rainbowColors) {
        // table_id and updateTime are left at 0; ORMLite assigns the generated table_id when the
        // object is inserted.
        super();
        this.id = id;
        this.sort = sort;
        this.onlyId = onlyId;
        this.name = name;
        this.imageSign = imageSign;
        this.imageSign2 = imageSign2;
        this.intro = intro;
        this.unlockType = unlockType;
        this.price = price;
        this.iconSign = icon;
        this.download = download;
        this.author = author;
        this.size = size;
        this.isNew = isNew;
        this.type = type;
        this.category_type = category_type;
        this.isDownload = isDownload;
        this.isChecked = isChecked;
        this.isMy = isMy;
        this.vipFlag = vipFlag;
        this.cate = cate;
        // squareImg is not persisted, so after a reload only imageSign still holds this value.
        this.squareImg = imageSign;
        this.rainbowColors = rainbowColors;
    }
}
