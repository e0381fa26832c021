/*
 * Maps a lace entry to the ORMLite table "artistlace". It holds string descriptive columns, a
 * serialized String array of icon references, a caller-supplied download_type and a category_type.
 * Two constructors copy the same fields from either a DiaryLaceItem adapter item or a
 * DiaryLaceCache record. The category value has a different field name in each source,
 * categoryType on the item and category_type on the cache. The no-argument constructor serves
 * ORMLite reads.
 */
package com.evrovex.diary.db;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.evrovex.diary.adapter.DiaryLaceItem;
import com.evrovex.diary.db.cache.common.DiaryLaceCache;

@DatabaseTable(tableName = "artistlace")
public class ArtistLaceTable {

    /**
     * ORMLite assigns this primary key on insert. The copied id column is separate from it and is
     * not unique here.
     */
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
    public String imageSign2;
    @DatabaseField
    public String intro;
    @DatabaseField
    public String unlockType;
    @DatabaseField
    public String price;
    /**
     * SQLite has no column type for a String array, so DataType.SERIALIZABLE makes ORMLite store
     * it as Java-serialized bytes. Its elements cannot be queried in SQL, and the stored bytes
     * decode only back to the array type they were written as.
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
    /**
     * The caller supplies this value to each constructor; it is not read from the source object.
     */
    @DatabaseField
    public int    download_type;
    /**
     * Filled from categoryType on the adapter item and from category_type on the cache record.
     */
    @DatabaseField
    public int    category_type;

    /**
     * ORMLite needs this no-argument constructor when it instantiates rows it reads.
     */
    public ArtistLaceTable() {
        super();
    }

    /**
     * Copies the adapter item's fields by reference. Until this row is written, the iconSign array
     * is shared with the item, so changes to its elements on either side show on both.
     */
    public ArtistLaceTable(DiaryLaceItem item, int download_type) {
        super();
        this.id                            = item.id;
        this.sort                          = item.sort;
        this.onlyId                        = item.onlyId;
        this.name                          = item.name;
        this.imageSign                     = item.imageSign;
        this.imageSign2                    = item.imageSign2;
        this.intro                         = item.intro;
        this.unlockType                    = item.unlockType;
        this.price                         = item.price;
        this.iconSign                      = item.iconSign;
        this.download                      = item.download;
        this.author                        = item.author;
        this.size                          = item.size;
        this.isNew                         = item.isNew;
        this.type                          = item.type;
        this.download_type                 = download_type;
        this.category_type                 = item.categoryType;
    }

    /**
     * Same copy as the adapter-item constructor, but from a cached record. Each constructor lists
     * every column, so a new column has to be added to both.
     */
    public ArtistLaceTable(DiaryLaceCache item, int download_type) {
        super();
        this.id                            = item.id;
        this.sort                          = item.sort;
        this.onlyId                        = item.onlyId;
        this.name                          = item.name;
        this.imageSign                     = item.imageSign;
        this.imageSign2                    = item.imageSign2;
        this.intro                         = item.intro;
        this.unlockType                    = item.unlockType;
        this.price                         = item.price;
        this.iconSign                      = item.iconSign;
        this.download                      = item.download;
        this.author                        = item.author;
        this.size                          = item.size;
        this.isNew                         = item.isNew;
        this.type                          = item.type;
        this.download_type                 = download_type;
        this.category_type                 = item.category_type;
    }

}
