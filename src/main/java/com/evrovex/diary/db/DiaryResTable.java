/*
 * Records an image string with an int count and an int type as one row of table "diaryres". The
 * three-argument constructor sets them, and the empty one lets ORMLite create objects when reading
 * rows.
 */
package com.evrovex.diary.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "diaryres")
public class DiaryResTable {

    @SuppressWarnings("unused")
    @DatabaseField(generatedId = true)
    public long table_id;

    @DatabaseField
    public String image;
    @DatabaseField
    public int count;
    @DatabaseField
    public int type;

    public DiaryResTable() {
        //ormlite core 을 사용하려면 컨스트럭터가 무조건 있어넣어 한다.
    }

    public DiaryResTable(String image, int count, int type) {
        this.image = image;
        this.count = count;
        this.type = type;
    }
}
