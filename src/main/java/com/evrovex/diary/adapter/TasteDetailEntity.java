/*
 * Plain data holder for a tag-detail response. It has an outer `reCode`/`reMsg`, a business-level
 * `busCode`/`busMsg` inside `data`, and the tag's own fields in `tasteDet`.
 */
package com.evrovex.diary.adapter;

/**
 * 标签详情
 */
public class TasteDetailEntity {

    public String reCode;
    public String reMsg;
    public DataBean data;

    public static class DataBean {

        public String busCode;
        public String busMsg;
        public TasteDetBean tasteDet;

        public static class TasteDetBean {

            public String tid;
            public String title;
            public String intro;
            public String pic;
            public int dNum;
            public String showCate;
        }
    }
}
