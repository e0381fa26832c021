/*
 * Keeps one font of a user in table "myfont", copied from a MyFontListEntity.DataBean with the
 * user id and add time given by the caller. The two download flags start false.
 */
package com.evrovex.diary.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.evrovex.diary.network.entity.MyFontListEntity;

/**
 * 文件说明 :我的字体
 */
@DatabaseTable(tableName = "myfont")
public class MyFontTable {
    /**
     * Row key generated by the database. The font's own identifier is the separate fid column.
     */
    @SuppressWarnings("unused")
    @DatabaseField(generatedId = true)
    public long id;

    @DatabaseField(columnName = "fid")
    public String fid;

    @DatabaseField(columnName = "name")
    public String name;

    @DatabaseField(columnName = "desc")
    public String desc;

    @DatabaseField(columnName = "img")
    public String img;

    @DatabaseField(columnName = "fmd5")
    public String fmd5;

    @DatabaseField(columnName = "addtime")
    public long addtime;

    @DatabaseField(columnName = "userid")
    public String userid;

    /**
     * Neither constructor sets either flag, so both start false and change only where other code
     * assigns them.
     */
    @DatabaseField(columnName = "isDownload")
    public boolean isDownload;

    @DatabaseField(columnName = "isDownloading")
    public boolean isDownloading;

    public MyFontTable() {
    }

    public MyFontTable(MyFontListEntity.DataBean item, String userid, long addtime) {
        this.desc = item.desc;
        this.fid = item.fid;
        this.img = item.img;
        this.name = item.name;
        this.fmd5 = item.fmd5;
        this.addtime = addtime;
        this.userid = userid;
    }
}
