/*
 * Holds a server response: a result code, a message and a list of diary entries. DataBean carries
 * one entry's ids, author details, dates, flags, image and page size as public fields.
 */
package com.evrovex.diary.adapter;

import java.io.Serializable;
import java.util.List;

public class MyDiaryNewEntity {
    /**
     * reCode : 200
     * reMsg : 分享成功
     */

    public String reCode;
    public String reMsg;
    public List<DataBean> data;

    /**
     * Being Serializable lets an entry travel as an Intent or Bundle extra. Its numeric fields
     * default to 0 when absent.
     */
    public static class DataBean implements Serializable{
        /**
         * showdate : 今天 周二
         * ispublic : 0
         * ispublish : 1
         * page_width : 320
         * page_height : 480
         * zan : 1
         * download : 1
         * tag : 3
         */

        public String diaryid;
        public String title;
        public String userid;
        public String username;
        public String userimage;
        public String showdate;
        public String ispublic;
        public String ispublish;
        public String renderimg;
        public int page_width;
        public int page_height;
        public int zan;
        public int download;
        public String tag;
    }
}
