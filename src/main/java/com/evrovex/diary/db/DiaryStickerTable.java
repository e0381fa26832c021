/*
 * Maps one sticker tab onto a row of table "diarysticker", copied from a DiaryStickerTabItem
 * together with a caller-supplied download_type. The nested sticker list is stored as one
 * serialized column. brandPasterTypeId is the only column the constructor never fills, so it stays
 * null unless setBrandPasterTypeId is called before the row is written.
 */
package com.evrovex.diary.db;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.evrovex.diary.adapter.DiaryStickerItem;
import com.evrovex.diary.adapter.DiaryStickerTabItem;

import java.util.ArrayList;

/**
 * 贴纸图表
 */
@DatabaseTable(tableName = "diarysticker")
public class DiaryStickerTable {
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
    public String intro;
    @DatabaseField
    public String unlockType;
    @DatabaseField
    public String price;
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


    /**
     * Persisted with Java serialization, so DiaryStickerItem must be Serializable or writing the
     * row fails. The constructor shares the item's list reference, so changes made to that list
     * before saving end up in the stored value.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    public ArrayList<DiaryStickerItem> diaryStickerItemArrayList;
    @DatabaseField
    public String category;
    @DatabaseField
    public String discolor;
    @DatabaseField
    public int download_type;

    @DatabaseField
    public String brandPasterTypeId;

    public DiaryStickerTable() {
        //ormlite core 를 사용하려면 컨스트럭터가 무조건 있어넣어 한다.
    }

    public DiaryStickerTable(DiaryStickerTabItem item, int download_type) {
        this.id = item.id;
        this.sort = item.sort;
        this.onlyId = item.onlyId;
        this.name = item.name;
        this.imageSign = item.imageSign;
        this.intro = item.intro;
        this.unlockType = item.unlockType;
        this.price = item.price;
        this.download = item.download;
        this.author = item.author;
        this.size = item.size;
        this.isNew = item.isNew;
        this.type = item.type;
        this.diaryStickerItemArrayList = item.diaryStickerItemArrayList;
        this.category = item.category;
        this.discolor = item.discolor;
        this.download_type = download_type;
    }

    /**
     * Changes only this object. The database sees the new value only when the row is created or
     * updated afterwards.
     */
    public void setBrandPasterTypeId(String brandPasterTypeId) {
        this.brandPasterTypeId = brandPasterTypeId;
    }
}
