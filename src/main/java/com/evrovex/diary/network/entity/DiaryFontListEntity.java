/*
 * Holds a list of fonts with purchase, price and download flags. isDownload and isDownloading are
 * plain public fields with no logic and start false.
 */
package com.evrovex.diary.network.entity;

import java.util.List;

/**
 * 某个字体分类下的字体列表
 */

public class DiaryFontListEntity {

    public String reCode;
    public String reMsg;
    public List<DataBean> data;

    public static class DataBean {

        public String img;
        public String fid;
        public String name;
        public String desc;
        public boolean isbuy;
        public boolean isDownload;
        public int price;
        public boolean isDownloading;
    }
}
