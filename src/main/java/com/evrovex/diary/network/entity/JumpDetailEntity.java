/*
 * Response wrapper holding one DataBean with title, html, share URL, type strings, an optional
 * diary id, an isfinish int and a diarylist. Each DiarylistBean carries author and diary ids,
 * rendered image, add time, praise and download counts, page size and a praised flag.
 */
package com.evrovex.diary.network.entity;

import java.util.List;

public class JumpDetailEntity {


    public String reCode;
    public String reMsg;
    public DataBean data;

    public static class DataBean {

        public String title;
        public String sub;
        public String html;
        public String webtype;
        public String showtype;
        public String pic;
        public String id;
        public String comtype;
        public String shareUrl;
        public String diaryid;
        public int isfinish;
        public String h5Type;
        public List<DiarylistBean> diarylist;

        public static class DiarylistBean {

            public String title;
            public String userimg;
            public String userid;
            public String username;
            public String cate;
            public String diaryid;
            public String renderimg;
            public String addtime;
            public int praisenum;
            public int downnum;
            /**
             * Kept as a String while pagewidth and pageheight are ints, so it needs parsing before
             * any size arithmetic.
             */
            public String totalheight;
            public int pagewidth;
            public int pageheight;
            public int isfinish;
            public boolean ispraise;

        }
    }
}
