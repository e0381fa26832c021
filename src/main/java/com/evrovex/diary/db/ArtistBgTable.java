/*
 * Maps a background entry to the ORMLite table "artistbg" as twenty string columns, an int
 * download_type and a generated key. Two constructors copy the same twenty fields one for one,
 * either from a DiaryBgItem adapter item or from a DiaryBgCache record, so rows built from either
 * source have the same shape. download_type is not taken from either source; the caller always
 * passes it separately. Rows read back from the database are built through the no-argument
 * constructor.
 */
package com.evrovex.diary.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.evrovex.diary.adapter.DiaryBgItem;
import com.evrovex.diary.db.cache.common.DiaryBgCache;

@DatabaseTable(tableName = "artistbg")
public class ArtistBgTable {

    /**
     * ORMLite assigns this primary key on insert. It is separate from the copied id column, which
     * carries no unique constraint here, so two rows with the same id are stored as distinct rows.
     */
    @DatabaseField(generatedId = true)
    public long   table_id;

    /**
     * Every descriptive column is stored as text exactly as it arrives from the source, with no
     * parsing. In SQL, values such as price or sort therefore compare as strings, so "10" sorts
     * before "9".
     */
    @DatabaseField
    public String id;
    @DatabaseField
    public String author;
    @DatabaseField
    public String backgroundColor;
    @DatabaseField
    public String bodyImageSign;
    @DatabaseField
    public String category;
    @DatabaseField
    public String download;
    @DatabaseField
    public String footImageSign;
    @DatabaseField
    public String footRate;
    @DatabaseField
    public String headImageSign;
    @DatabaseField
    public String headRate;
    @DatabaseField
    public String imageSign;
    @DatabaseField
    public String imageSign2;
    @DatabaseField
    public String intro;
    @DatabaseField
    public String isNew;
    @DatabaseField
    public String name;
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
     * This is the only column not copied from the source object; each constructor takes it as its
     * own argument.
     */
    @DatabaseField
    public int    download_type;

    /**
     * ORMLite requires this constructor to create objects when reading rows. It leaves every field
     * at its Java default.
     */
    public ArtistBgTable() {
        super();
    }

    /**
     * Copies each field of the adapter item by reference. A null field on the item becomes a NULL
     * column, and a null item throws NullPointerException at the first field read.
     */
    public ArtistBgTable(DiaryBgItem item, int download_type) {
        super();
        this.id                            = item.id;
        this.author                        = item.author;
        this.backgroundColor               = item.backgroundColor;
        this.bodyImageSign                 = item.bodyImageSign;
        this.category                      = item.category;
        this.download                      = item.download;
        this.footImageSign                 = item.footImageSign;
        this.footRate                      = item.footRate;
        this.headImageSign                 = item.headImageSign;
        this.headRate                      = item.headRate;
        this.imageSign                     = item.imageSign;
        this.imageSign2                    = item.imageSign2;
        this.intro                         = item.intro;
        this.isNew                         = item.isNew;
        this.name                          = item.name;
        this.onlyId                        = item.onlyId;
        this.price                         = item.price;
        this.size                          = item.size;
        this.sort                          = item.sort;
        this.type                          = item.type;
        this.unlockType                    = item.unlockType;
        this.download_type                 = download_type;
    }

    /**
     * Mirrors the adapter-item constructor for a cached record. Each constructor lists every
     * column explicitly, so a column added to the class must be added to both.
     */
    public ArtistBgTable(DiaryBgCache item, int download_type) {
        super();
        this.id                            = item.id;
        this.author                        = item.author;
        this.backgroundColor               = item.backgroundColor;
        this.bodyImageSign                 = item.bodyImageSign;
        this.category                      = item.category;
        this.download                      = item.download;
        this.footImageSign                 = item.footImageSign;
        this.footRate                      = item.footRate;
        this.headImageSign                 = item.headImageSign;
        this.headRate                      = item.headRate;
        this.imageSign                     = item.imageSign;
        this.imageSign2                    = item.imageSign2;
        this.intro                         = item.intro;
        this.isNew                         = item.isNew;
        this.name                          = item.name;
        this.onlyId                        = item.onlyId;
        this.price                         = item.price;
        this.size                          = item.size;
        this.sort                          = item.sort;
        this.type                          = item.type;
        this.unlockType                    = item.unlockType;
        this.download_type                 = download_type;
    }

}
