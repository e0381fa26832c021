/*
 * Response wrapper holding one DataBeanX that describes a template: ids, name, intro, author nick
 * and header, price, sales and several other price-related ints, an honor list, and a list of
 * fonts, each with its own prices and an isbuy flag. DataBeanX and its nested beans implement
 * Serializable, but MarketTempDetailEntity itself does not, so only the data part can be
 * serialized.
 */
package com.evrovex.diary.network.entity;

import java.io.Serializable;
import java.util.List;

public class MarketTempDetailEntity {


    public String reCode;
    public String reMsg;
    public DataBeanX data;

    public static class DataBeanX implements Serializable {

        public String unlockType;
        public String status;
        public String tempId;
        public String name;
        public String intro;
        public int price;
        public int sales;
        public String userId;
        public String nick;
        public String header;
        public boolean art;
        public int coin;
        public List<HonorBean> honorList;
        public String fontName;
        public String isNew; // 是否为最新模板
        public String isCompre; // 是否为综合中心模板
        public String size; // 模板大小
        public String download;
        public String imageSign;
        public int score;
        public int payPrice;
        public String sign;
        public List<FontListBean> fontList;

        public static class HonorBean implements Serializable {
            public String name;
            public String img;
            public String horid;
        }

        public static class FontListBean implements Serializable {
            public String name;
            public String img;
            public String rimg;
            public int price;
            public String desc;
            public boolean isbuy; // 是否已购买
            public String comp;
            public String fmd5;
            public String fid;
            public int vipPrice; // VIP优惠价
            public int coin; // 折扣价
            public int payPrice;
            /**
             * Defaults to false on each new FontListBean; nothing in these classes changes it.
             */
            public boolean isDownloading;
        }
    }
}
