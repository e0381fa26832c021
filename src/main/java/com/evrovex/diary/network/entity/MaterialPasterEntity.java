/*
 * Holds a result code, message, total and a list of DataBean items in public fields with no
 * accessors, so any caller can read or replace them directly.
 */
package com.evrovex.diary.network.entity;

import java.util.List;

public class MaterialPasterEntity {

    public String reCode;
    public String reMsg;
    public int total;
    public List<DataBean> data;

    public static class DataBean {
        public String tips;
        public int score;
        public String discolor;
        public String resname;
        public int price;
        public String resid;
        public String isnew;
        public String resimg;
        /**
         * isDownload starts false on each new item until something sets it.
         */
        public boolean isDownload;
    }
}
