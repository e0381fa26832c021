/*
 * Holds one diary template (a notebook layout with its content, fonts and background music) as a
 * row of diary_template_cache via ORMLite. Only fields marked @DatabaseField are stored. Page
 * fields such as appType, html, path, title and fullScreen, together with cate and mIsChecked,
 * exist only in memory. Each non-default constructor fills just one of these groups, one the
 * in-memory page fields and the other the stored server fields, and neither sets table_id or
 * updateTime.
 */
package com.evrovex.diary.db.cache.common;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.evrovex.diary.adapter.FontItem;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 模板缓存
 */
@DatabaseTable(tableName = "diary_template_cache")
public class DiaryTemplateCache implements Serializable {
    @DatabaseField(generatedId = true)
    public long table_id;
    //数据库更新时间（缓存的时间）
    @DatabaseField
    public long updateTime;
    //以下为请求该类数据时返回值对应的Model中的字段
    @DatabaseField
    public String id;
    @DatabaseField
    public String onlyId;
    @DatabaseField
    public String sort;
    //日记本名称
    @DatabaseField
    public String name;
    @DatabaseField
    public String imageSign;
    @DatabaseField
    public int diaryWidth;
    @DatabaseField
    public int diaryHeight;
    @DatabaseField
    public String contentSign;
    @DatabaseField
    public String intro;
    //解锁方式
    @DatabaseField
    public String unlockType;
    @DatabaseField
    public String price;
    @DatabaseField
    public String userimg;

    /**
     * fullScreen is in-memory only, so every row read back has 0 here.
     */
    public int fullScreen;
    //赞的数量
    @DatabaseField
    public int zan;
    //下载数量
    @DatabaseField
    public String download;
    @DatabaseField
    public String author;
    //日记本中每篇日记的大小
    @DatabaseField
    public String size;
    //是否为新
    @DatabaseField
    public String isNew;
    //分类字段
    public String cate;
    //模板的一些属性
    public String appType;
    public String comType;
    //日记的id
    public String diaryId;
    //模板html的url
    public String html;
    //日记本的id
    public String banId;
    //日记本的路径
    public String path;
    public String pic;

    //日记模板的一些属性(显示类型（列表还是图片）)
    public String showType;
    //日记本名称
    public String title;
    public String webType;
    //背景音乐的名字
    @DatabaseField
    public String musicName;
    //背景音乐下载的url
    @DatabaseField
    public String musicDownload;

    //是否为模板（假象的日记本）
    @DatabaseField
    public String type;
    @DatabaseField
    public String contentJson;
    /**
     * The list is saved as one Java-serialized blob, so every FontItem it holds must be
     * serializable or the write fails.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    public ArrayList<FontItem> fontList;
    //模板的分区
    @DatabaseField
    public String category;
    //是否下载过
    @DatabaseField
    public boolean isDownload;
    //是否使用
    @DatabaseField
    public boolean isChecked;
    //单中对象的id
    @DatabaseField
    public String tempid;
    //本地字段
    public boolean mIsChecked;


    public DiaryTemplateCache(String appType, String cate, String comType, String diaryId, int fullScreen,
                              String html, String banId, String path, String pic, String showType, String title, String webType) {
        this.appType = appType;
        this.cate = cate;
        this.comType = comType;
        this.diaryId = diaryId;
        this.fullScreen = fullScreen;
        this.html = html;
        this.banId = banId;
        this.path = path;
        this.pic = pic;
        this.showType = showType;
        this.title = title;
        this.webType = webType;
    }

    /**
     * ORMLite requires this no-argument constructor to build rows on query.
     */
    public DiaryTemplateCache() {

    }

    public DiaryTemplateCache(String id, String onlyId, String sort, String name, String imageSign, int diaryWidth, int diaryHeight,
                              String contentSign, String intro, String unlockType, String price, String userimg, int zan,
                              String download, String author, String size, String isNew, String musicName,
                              String musicDownload, String type, String contentJson, ArrayList<FontItem> fontList,
                              String category, boolean isDownload, boolean isChecked, String tempid) {
        // Copies the stored server model fields; the in-memory page fields stay null or 0, and
        // updateTime stays 0 until it is assigned.
        super();
        this.id = id;
        this.onlyId = onlyId;
        this.sort = sort;
        this.name = name;
        this.imageSign = imageSign;
        this.diaryWidth = diaryWidth;
        this.diaryHeight = diaryHeight;
        this.contentSign = contentSign;
        this.intro = intro;
        this.unlockType = unlockType;
        this.price = price;
        this.userimg = userimg;
        this.zan = zan;
        this.download = download;
        this.author = author;
        this.size = size;
        this.isNew = isNew;
        this.musicName = musicName;
        this.musicDownload = musicDownload;
        this.type = type;
        this.contentJson = contentJson;
        this.fontList = fontList;
        this.category = category;
        this.isDownload = isDownload;
        this.isChecked = isChecked;
        this.tempid = tempid;
    }
}
