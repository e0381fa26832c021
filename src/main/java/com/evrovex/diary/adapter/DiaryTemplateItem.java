/*
 * Serializable record for one diary template as a flat set of public fields, filled in one go by
 * the constructor and read or changed directly by callers. Most values are kept as strings,
 * including sort, price, size and the new flag, so no parsing or range check happens here.
 */
package com.evrovex.diary.adapter;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 模板单个实例
 */
public class DiaryTemplateItem implements Serializable {

    public String id;           //模板id
    public String onlyId;
    public String sort;
    public String name;         //模板的名字
    public String imageSign;    //签名图片
    public String contentSign;  //签名文件
    public String intro;
    public String unlockType;
    public String price;
    public String userimg;      //用户图片
    public int zan;            //点赞数量
    public String download;
    public String author;       //模板的作者名字
    public String size;
    public String isNew;        //是否有新的模板推出
    public String musicName;
    public String musicDownload;
    public String type;         //模板的主类型
    public String contentJson;
    public ArrayList<FontItem> fontList;//字体信息
    public String category;
    /**
     * Boxed Boolean, so unlike the primitive flags it can hold null when the constructor is given
     * null; the false default is overwritten by the constructor.
     */
    public Boolean isDownload = false;  //是否下载过，
    public boolean ispraise;
    public String tempid;
    public int diaryWidth;  //模板宽
    public int diaryHeight; //模板高
    public int downloadNum; //下载数量
    public boolean isChecked; //选中某个模板


    /**
     * Arguments map one to one onto the fields, but isChecked and isDownload are taken as boxed
     * Booleans: a null isChecked throws a NullPointerException when unboxed into the primitive
     * field.
     */
    public DiaryTemplateItem(String id, String onlyId, String sort, String name, String imageSign,
                             String contentSign, String intro, String unlockType, String price, String userimg,
                             int zan, String download, String author, String size, String isNew, String musicName,
                             String musicDownload, String type, String contentJson, ArrayList<FontItem> fontList,
                             String category, Boolean isDownload, Boolean isChecked, int diaryWidth,
                             int diaryHeight, int downloadNum, boolean ispraise, String tempid) {


        this.id = id;
        this.onlyId = onlyId;
        this.sort = sort;
        this.name = name;
        this.imageSign = imageSign;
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
        // The font list is stored by reference, so later changes to the caller's list show up in
        // this item.
        this.fontList = fontList;
        this.category = category;
        this.isDownload = isDownload;
        this.isChecked = isChecked;
        this.diaryWidth = diaryWidth;
        this.diaryHeight = diaryHeight;
        this.downloadNum = downloadNum;
        this.ispraise = ispraise;
        this.tempid = tempid;
    }

}
