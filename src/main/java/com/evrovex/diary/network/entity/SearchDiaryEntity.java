/*
 * Holds a search reply: codes, an int total and a list of diary entries with size, author and
 * praise fields.
 */
package com.evrovex.diary.network.entity;

import java.util.List;

public class SearchDiaryEntity {
    public String reCode;
    public String reMsg;
    public int total;

    public static class DataBean {

        public String diaryid;
        public boolean ispraise;
        public int praisenum;
        public String cate;
        public String title;
        public String userid;
        public String userimg;
        public String username;
        public int pageheight;
        public String renderimg;
        public int pagewidth;
    }

    /**
     * data is declared after the nested class but belongs to the outer class, and it is null until
     * assigned.
     */
    public List<DataBean> data;
}
