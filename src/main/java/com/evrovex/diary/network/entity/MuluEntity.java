/*
 * Holds a result code, message, total and a list of DataBean pages, each with a render image,
 * title, page number, page width and height, and diary id; both levels implement Serializable.
 */
package com.evrovex.diary.network.entity;

import java.io.Serializable;
import java.util.List;

public class MuluEntity implements Serializable {

    public String reCode;
    public String reMsg;
    public int total;

    public List<DataBean> data;

    public static class DataBean implements Serializable {
        public String renderimg;
        public String title;
        public int pagenum;
        public int pagewidth;
        public int pageheight;
        public String diaryid;
    }
}
