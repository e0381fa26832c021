/*
 * Holds one diary record in table "diaryexceptiontable", with the same columns as DiaryTable
 * except that it has no type field. A row is either filled by ORMLite through the empty
 * constructor or built from twelve explicit values.
 */
package com.evrovex.diary.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 异常日记表
 */
@SuppressWarnings("unused")
@DatabaseTable(tableName = "diaryexceptiontable")
public class DiaryExceptionTable {

    @SuppressWarnings("unused")
    @DatabaseField(generatedId = true)
    public long table_id;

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
     * ispublic and isfinish are int columns, and whatever values callers pass are stored unchanged
     * with no range check.
     */
    @DatabaseField
    public int ispublic;
    @DatabaseField
    public int isfinish;
    @DatabaseField
    public String campaignId;
    @DatabaseField
    public int diaryWidth;
    @DatabaseField
    public int diaryHeight;
    @DatabaseField
    public String tempid;

    public DiaryExceptionTable() {
        //ormlite core 을 사용하려면 컨스트럭터가 무조건 있어넣어 한다.
    }

    /**
     * Assigns each argument to the field of the same name. The arguments are positional and
     * several share a type (title and date are both String), so swapped arguments still compile
     * and are stored silently.
     */
    public DiaryExceptionTable(String diaryid, String title, String date, String renderimg, String userid,
                               String content, int ispublic, int isfinish, String campaignId,
                               int diaryWidth, int diaryHeight, String tempid) {
        this.diaryid = diaryid;
        this.title = title;
        this.date = date;
        this.renderimg = renderimg;
        this.userid = userid;
        this.content = content;
        this.ispublic = ispublic;
        this.isfinish = isfinish;
        this.campaignId = campaignId;
        this.diaryWidth = diaryWidth;
        this.diaryHeight = diaryHeight;
        this.tempid = tempid;
    }
}
