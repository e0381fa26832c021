/*
 * Saves one note draft as a row of table "notedraft", built from a NoteDraftItem, with the user id
 * taken from SPUtils.getUserId() at construction. The lists and the VideoParam are stored as
 * serialized columns. The class itself implements Serializable, so a row object can be handed on
 * whole.
 */
package com.evrovex.diary.db;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.evrovex.diary.bean.NoteDraftItem;
import com.evrovex.diary.bean.VideoParam;
import com.evrovex.diary.utils.SPUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 笔记草稿
 */
@DatabaseTable(tableName = "notedraft")
public class NoteDraftTable implements Serializable {
    @SuppressWarnings("unused")
    @DatabaseField(generatedId = true)
    public long table_id;
    @DatabaseField
    public String type;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    public ArrayList<String> picList;//图片列表
    @DatabaseField
    public String videoPath;//视频路径
    @DatabaseField
    public String content; // 内容
    @DatabaseField
    public long saveTime;// 保存时间
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    public ArrayList<Integer> widthList;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    public ArrayList<Integer> heightList;
    @DatabaseField
    public String videoImg;

    @DatabaseField
    public String userid;
    @DatabaseField
    public String title;
    @DatabaseField
    public String nid;
    @DatabaseField
    public String interest;

    /**
     * Written with Java serialization, so VideoParam must implement Serializable or saving the
     * draft fails.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    public VideoParam videoParam;

    @DatabaseField
    public boolean isOnline; // 视频是否是在线视频

    @DatabaseField
    public String videoId;

    public NoteDraftTable() {

    }

    /**
     * Copies the item's fields by reference, so picList, widthList, heightList and videoParam are
     * the same objects as in the item. videoImg is read from the item's mVideoImg field.
     */
    public NoteDraftTable(NoteDraftItem item) {
        this.type = item.type;
        this.picList = item.picList;
        this.videoPath = item.videoPath;
        this.content = item.content;
        this.saveTime = item.saveTime;
        this.widthList = item.widthList;
        this.heightList = item.heightList;
        this.videoImg = item.mVideoImg;
        this.userid = SPUtils.getUserId();
        this.videoParam = item.videoParam;
        this.isOnline = item.isOnline;
        this.videoId = item.videoId;
        this.nid = item.nid;
        this.title = item.title;
        this.interest = item.interest;
    }

}
