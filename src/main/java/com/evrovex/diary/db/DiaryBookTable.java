/*
 * Stores one DataBean from DiaryBookEntity as a row of table "diarybooktable", stamped with a user
 * id when the row object is created.
 */
package com.evrovex.diary.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.evrovex.diary.network.entity.DiaryBookEntity;
import com.evrovex.diary.utils.SPUtils;

@DatabaseTable(tableName = "diarybooktable")
public class DiaryBookTable {
    @SuppressWarnings("unused")
    @DatabaseField(generatedId = true)
    public long table_id;

    @DatabaseField
    public String albumId;
    @DatabaseField
    public String albumImgUrl;
    @DatabaseField
    public String albumImgName;
    @DatabaseField
    public String albumName;
    @DatabaseField
    public int diaryNum;
    @DatabaseField
    public String isPublic;
    @DatabaseField
    public String pwd;
    @DatabaseField
    public String userid;

    public DiaryBookTable() {

    }

    /**
     * Copies the seven bean fields as they are, but userid is not taken from the bean. It comes
     * from SPUtils.getUserId() at the moment of construction, so the row is tied to whatever that
     * call returns then.
     */
    public DiaryBookTable(DiaryBookEntity.DataBean item) {
        this.albumId = item.albumId;
        this.albumImgUrl = item.albumImgUrl;
        this.albumImgName = item.albumImgName;
        this.albumName = item.albumName;
        this.diaryNum = item.diaryNum;
        this.isPublic = item.isPublic;
        this.pwd = item.pwd;
        this.userid = SPUtils.getUserId();
    }
}
