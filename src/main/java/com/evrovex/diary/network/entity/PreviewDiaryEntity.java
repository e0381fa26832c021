/*
 * Holds a result code, message, total and a list of DataBean pages, each with img, pos and tempid
 * strings and a float totalheight.
 */
package com.evrovex.diary.network.entity;

import java.util.List;

public class PreviewDiaryEntity {
    public String reCode;
    public String reMsg;
    public int total;
    public List<DataBean> data;

    public static class DataBean {
        public String img;
        public String pos;
        public String tempid;
        public float totalheight;
    }
}
