/*
 * Holds a page of fonts, each with the int fields price, payPrice, vipPrice, coin and score and an
 * fmd5 string; the entity and each DataBean are Serializable. isDownloading is a plain flag that
 * starts false.
 */
package com.evrovex.diary.network.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 字体列表
 */
public class FontListEntity implements Serializable {

    public String reCode;
    public String reMsg;
    public int total;
    public List<DataBean> data;

    public static class DataBean implements Serializable {
        public String fid;
        public boolean isbuy;
        public String desc;
        public int coin;
        public int price;
        public String img;
        public int payPrice;
        public int score;
        public String rimg;
        public String name;
        public int vipPrice;
        public String tips;
        public String comp;
        public String fmd5;

        public boolean isDownloading;
    }
}
