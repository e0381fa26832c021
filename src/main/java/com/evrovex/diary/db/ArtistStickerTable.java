/*
 * Maps a sticker tab to the ORMLite table "artiststicker". The descriptive fields are stored as
 * strings, and the tab's whole ArrayList of DiaryStickerItem goes into a single serialized column.
 * The one constructor copies a DiaryStickerTabItem and takes download_type from the caller. The
 * no-argument constructor serves ORMLite reads.
 */
package com.evrovex.diary.db;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.evrovex.diary.adapter.DiaryStickerItem;
import com.evrovex.diary.adapter.DiaryStickerTabItem;

import java.util.ArrayList;

@DatabaseTable(tableName = "artiststicker")
public class ArtistStickerTable {

    @DatabaseField(generatedId = true)
    public long   table_id;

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
     * ORMLite writes this list as Java-serialized bytes. Writing succeeds only if every
     * DiaryStickerItem in it can be serialized, and individual stickers cannot be queried in SQL.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    public ArrayList<DiaryStickerItem> diaryStickerItemArrayList;
    @DatabaseField
    public String category;
    @DatabaseField
    public int    download_type;

    /**
     * ORMLite needs this no-argument constructor to create objects for rows it reads.
     */
    public ArtistStickerTable() {
        super();
    }

    /**
     * Copies the tab item's fields by reference. The sticker list is the same ArrayList object as
     * the item's, so edits to it before insert or update are included in what gets stored.
     */
    public ArtistStickerTable(DiaryStickerTabItem item, int download_type) {
        super();
        this.id                                = item.id;
        this.sort                              = item.sort;
        this.onlyId                            = item.onlyId;
        this.name                              = item.name;
        this.imageSign                         = item.imageSign;
        this.intro                             = item.intro;
        this.unlockType                        = item.unlockType;
        this.price                             = item.price;
        this.download                          = item.download;
        this.author                            = item.author;
        this.size                              = item.size;
        this.isNew                             = item.isNew;
        this.type                              = item.type;
        this.diaryStickerItemArrayList         = item.diaryStickerItemArrayList;
        this.category                          = item.category;
        this.download_type                     = download_type;
    }

}
