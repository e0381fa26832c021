/*
 * Holds a reply with a total and a list of sticker resources carrying ids, names, a score and a
 * price.
 */
package com.evrovex.diary.network.entity;

import java.util.List;

public class StickerEntity {

    public String reCode;
    public String reMsg;
    public int total;

    public List<DataBean> data;

    public static class DataBean {

        public String isnew;
        public String discolor;
        public String resid;
        public String resimg;
        public String resname;
        public int score;
        public int price;
        public boolean keep;
        public String resType;
        public String tips;

        /**
         * isDownload starts false on each new entry until set.
         */
        public boolean isDownload;
    }
}
