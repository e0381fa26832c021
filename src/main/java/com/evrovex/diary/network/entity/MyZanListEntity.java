/*
 * Holds a result code, message, total and a list of DataBean entries whose public fields carry
 * diary details with boolean flags and int counts.
 */
package com.evrovex.diary.network.entity;

import java.util.List;

public class MyZanListEntity {

    public String reCode;
    public String reMsg;
    public int total;
    public List<DataBean> data;

    public static class DataBean {

        public String showDate;
        public String diaryId;
        public int page_width;
        public String userImage;
        public String userName;
        public String title;
        /**
         * iszan defaults to false and zan and download to 0 when never set, so an absent value
         * looks the same as false or zero.
         */
        public boolean iszan;
        public int page_height;
        public String isPublic;
        public String renderimg;
        public String userId;
        public String tag;
        public String isPublish;
        public int zan;
        public int download;
    }
}
