/*
 * Maps a user's custom background to the ORMLite table "artist_custombg". Each row pairs a userid
 * with one img string and separate head, body and foot image strings under a generated key, and
 * the constructor stores its five arguments as given.
 */
package com.evrovex.diary.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "artist_custombg")
public class ArtistCustomBgTable {

    @DatabaseField(generatedId = true)
    public long   table_id;

    @DatabaseField
    public String userid;
    @DatabaseField
    public String img;
    @DatabaseField
    public String headImage;
    @DatabaseField
    public String bodyImage;
    @DatabaseField
    public String footImage;

    /**
     * ORMLite needs this no-argument constructor to build objects from stored rows.
     */
    public ArtistCustomBgTable() {
        super();
    }

    public ArtistCustomBgTable(String userid,String img,String headImage,String bodyImage,String footImage) {
        super();
        this.userid                         = userid;
        this.img                            = img;
        this.headImage                      = headImage;
        this.bodyImage                      = bodyImage;
        this.footImage                      = footImage;

    }
}
