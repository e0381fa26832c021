/*
 * Serializable record of one font entry: id, name, texts, three price fields, image strings, an
 * fmd5 string, a bought flag and a downloading flag.
 */
package com.evrovex.diary.bean;

import java.io.Serializable;

public class FontDetaiBean implements Serializable{
    public String fid;
    public String name;
    public String desc;
    public String tips;
    public int price;
    public int payPrice;
    public int vipPrice;
    public String comp;   //字体大小
    public String img;    //显示字体大小
    public String rimg;   //选中图标
    public String fmd5;   //字体加密字符串
    public boolean isbuy; //是否已经购买

    public boolean isDownloading;
}
