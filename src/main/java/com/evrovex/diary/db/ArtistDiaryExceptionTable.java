/*
 * Maps a diary record to the ORMLite table "artistdiaryexceptiontable". It stores the id, title,
 * date, render image, user id and content as strings, and the public flag, finished flag, width
 * and height as ints. Its columns match ArtistDiaryTable except that it has no type column, and
 * the constructor copies its ten arguments in order.
 */
package com.evrovex.diary.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "artistdiaryexceptiontable")
public class ArtistDiaryExceptionTable {

    @DatabaseField(generatedId = true)
    public long   table_id;

    @DatabaseField
    public String diaryid;
    @DatabaseField
    public String title;
    @DatabaseField
    public String date;
    @DatabaseField
    public String renderimg;
    @DatabaseField
    public String userid;
    @DatabaseField
    public String content;
    /**
     * ispublic and isfinish are ints rather than booleans. The constructor stores whatever int it
     * is given, so no range is enforced here.
     */
    @DatabaseField
    public int    ispublic;
    @DatabaseField
    public int    isfinish;
    @DatabaseField
    public int    diaryWidth;
    @DatabaseField
    public int    diaryHeight;

    /**
     * ORMLite needs this no-argument constructor when it reads rows back.
     */
    public ArtistDiaryExceptionTable() {
        super();
    }

    public ArtistDiaryExceptionTable(String diaryid, String title, String date, String renderimg, String userid, String content, int ispublic, int isfinish, int diaryWidth, int diaryHeight) {
        super();
        this.diaryid                      = diaryid;
        this.title                        = title;
        this.date                         = date;
        this.renderimg                    = renderimg;
        this.userid                       = userid;
        this.content                      = content;
        this.ispublic                     = ispublic;
        this.isfinish                     = isfinish;
        this.diaryWidth                   = diaryWidth;
        this.diaryHeight                  = diaryHeight;
    }

}
