/*
 * Holds a result code, message, total and a list of serializable DataBean entries; the outer class
 * itself does not implement Serializable.
 */
package com.evrovex.diary.network.entity;

import java.io.Serializable;
import java.util.List;

public class PushDiaryDetailEntity {

    public String reCode;
    public String reMsg;
    public int total;
    public List<DataBean> data;

    public static class DataBean implements Serializable {
        /**
         * datas and renderimgList are plain strings, so any structure inside them must be parsed
         * by the caller; totalHeight is a float while the page sizes are ints.
         */
        public String datas;
        public float totalHeight;
        public String addTime;
        public String renderimgList;


        public int page_height;
        public int page_width;
        public int zan;
        public int download;

        public String diaryId;
        public String renderimg;
        public String userName;
        public String title;
        public String userId;
        public String userImage;
    }
}
