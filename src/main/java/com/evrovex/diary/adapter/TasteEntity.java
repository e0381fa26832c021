/*
 * Plain public-field holders shaped like TasteDetailDiaryEntity: a reCode/reMsg pair and a data
 * block with busCode/busMsg. Here the data block holds a list of tastes, each with tid, title,
 * sintro, dNum and its own diary list. These diary entries have no effect or honor fields, and the
 * top level also keeps a deprecated total.
 */
package com.evrovex.diary.adapter;

import java.util.List;

/**
 * 品味
 */

public class TasteEntity {

    public String reCode;
    public String reMsg;
    public DataBean data;
    @Deprecated
    public int total;

    public static class DataBean {
        public String busCode;
        public String busMsg;
        public List<TasteListBean> tasteList;

        public static class TasteListBean {
            public int dNum;
            public String sintro;
            public String tid;
            public String title;
            public List<DiaryListBean> diaryList;

            public static class DiaryListBean {
                public long addtime;
                public String cate;
                public String diaryid;
                public int downnum;
                public boolean ispraise;
                public int pageheight;
                public int pagewidth;
                public int praisenum;
                public String renderimg;
                public String title;
                public double totalheight;
                public String userid;
                public String userimg;
                public String username;
            }
        }
    }

}
