/*
 * Holds the response status plus a list of cover entries. Every DataBean field is a String,
 * including the size and position values imgx, imgy, imgwidth and imghight, so any arithmetic on
 * them needs parsing first.
 */
package com.evrovex.diary.network.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 封面实体类
 */
public class DiaryCoverEntity implements Serializable {

    public String reCode;
    public String reMsg;
    public int total;
    public List<DataBean> data;

    public static class DataBean implements Serializable {

        public String name;
        public String texttop;
        public String coverurl;
        public String coverid;
        public String imghight;
        public String texthori;
        public String imgy;
        public String imgurl;
        public String imgx;
        public String imgwidth;
        public String bg;
        public String textalign;
        public String text;
    }
}
