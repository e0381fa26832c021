/*
 * Maps one custom background image to the ORMLite table "custombg", pairing an img string with a
 * userid under a generated key. The constructor takes img first and userid second.
 */
package com.evrovex.diary.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "custombg")
public class CustomBgTable {

    @DatabaseField(generatedId = true)
    public long   table_id;

    @DatabaseField
    public String img;
    @DatabaseField
    public String userid;

    /**
     * ORMLite needs this no-argument constructor to create objects for stored rows.
     */
    public CustomBgTable() {
        super();
    }

    public CustomBgTable(String img,String userid) {
        super();
        this.img                            = img;
        this.userid                         = userid;

    }
}
