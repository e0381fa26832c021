/*
 * Holds a list of users, each with diary summaries, Userhor entries, a like count and vip and
 * iscare flags. total is marked @Deprecated, so reading it gives a compiler warning; the size of
 * data gives the entry count.
 */
package com.evrovex.diary.network.entity;

import java.util.ArrayList;
import java.util.List;

public class DiaryStarEntity {

    public String reCode;
    public String reMsg;
    @Deprecated
    public int total;
    public List<DataBean> data;

    public static class DataBean {
        /**
         * Both lists are declared as ArrayList rather than List, so any value assigned to them
         * must be an ArrayList.
         */
        public ArrayList<DiarylistBean> diarylist;
        public ArrayList<Userhor> userhor;
        public String userid;
        public String username;
        public String userimg;
        public boolean vip;
        public boolean iscare;
        public int likenum;
        public static class Userhor {
            public String horid;
            public String img;
        }
        public static class DiarylistBean {
            public String diaryid;
            public String title;
            public String cate;
            public String userid;
            public int pagewidth;
            public int pageheight;
            public String renderimg;
            public String totalheight;
        }
    }
}
