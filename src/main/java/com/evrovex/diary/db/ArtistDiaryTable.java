/*
 * Maps a diary record to the ORMLite table "artistdiarytable". It holds string identity and
 * content fields, int public and finished flags, a width, a height and a type. Because it
 * implements Serializable, a whole row object can be passed through Java serialization. The
 * constructor copies its eleven arguments in the order they are declared.
 */
package com.evrovex.diary.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "artistdiarytable")
public class ArtistDiaryTable implements Serializable{

    /**
     * ORMLite generates this key on insert. It is unrelated to diaryid, which is an ordinary
     * column with no uniqueness rule here.
     */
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
    @DatabaseField
    public int    ispublic;
    @DatabaseField
    public int    isfinish;
    @DatabaseField
    public int    diaryWidth;
    @DatabaseField
    public int    diaryHeight;
    /**
     * This column is the one that ArtistDiaryExceptionTable lacks. It stores any int the caller
     * passes.
     */
    @DatabaseField
    public int type;

    /**
     * ORMLite needs this no-argument constructor to create objects for rows it loads.
     */
    public ArtistDiaryTable() {
        super();
    }

    public ArtistDiaryTable(String diaryid, String title, String date, String renderimg, String userid, String content, int ispublic, int isfinish, int diaryWidth, int diaryHeight,
                            int type) {
        super();
        this.diaryid                      = diaryid;
        this. title                       =  title;
        this.date                         = date;
        this.renderimg                    =   renderimg;
        this.userid                       =   userid;
        this.content                      =   content;
        this.ispublic                     =   ispublic;
        this.isfinish                     =    isfinish;
        this.diaryWidth                   =    diaryWidth;
        this.diaryHeight                  =   diaryHeight;
        this.type                         =  type;
    }


}
