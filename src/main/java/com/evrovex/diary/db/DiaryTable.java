/*
 * Holds one diary as a row of table "diarytable", filled either by ORMLite through the empty
 * constructor or from thirteen positional values. It also implements Serializable, so a whole row
 * object can be passed wherever Java serialization is used.
 */
package com.evrovex.diary.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 文件说明 : 日记
 */

@DatabaseTable(tableName = "diarytable")
public class DiaryTable implements Serializable {
    /**
     * Generated by the database on create, and distinct from diaryid, which is a value supplied by
     * the caller.
     */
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

    @DatabaseField
    public int ispublic;
    @DatabaseField
    public int isfinish;
    @DatabaseField
    public String campaignId; //活动id
    @DatabaseField
    public int diaryWidth; //日记宽
    @DatabaseField
    public int diaryHeight; // 日记高
    @DatabaseField
    public int type; // 是否老日记
    @DatabaseField
    public String tempid;

    public DiaryTable() {
        //ormlite core 을 사용하려면 컨스트럭터가 무조건 있어넣어 한다.
    }

    /**
     * Assigns each argument to the same-named field in order. Its signature differs from
     * DiaryExceptionTable's at one point only: type sits between diaryHeight and tempid.
     */
    public DiaryTable(String diaryid, String title, String date, String renderimg, String userid, String content,
                      int ispublic, int isfinish, String campaignId, int diaryWidth, int diaryHeight, int type, String tempid) {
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
        this.type = type;
        this.tempid = tempid;
    }
}
