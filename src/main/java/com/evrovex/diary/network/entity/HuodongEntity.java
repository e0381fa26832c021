/*
 * Response wrapper whose data list holds entries of picture, id, title, html and type strings plus
 * three ints (fullScreen, clicknum, isfinish) and an optional diary id.
 */
package com.evrovex.diary.network.entity;

import java.util.List;

public class HuodongEntity {

    public String reCode;
    public String reMsg;
    public List<DataBean> data;

    public static class DataBean {
        public String pic;
        public String id;
        public String cate;
        public String showtype;
        public String title;
        public String tips;
        public String html;
        public String comtype;
        public String webtype;
        public String usertype;
        public String path;
        public int fullScreen; // H5是否为全屏
        public int clicknum;
        public String diaryid;
        public int isfinish;
        public String h5Type;
    }

}
