/*
 * Holds a list of tag entries with status strings. Each DataBean has only a four-string
 * constructor, so creating one needs all four values, though null is accepted.
 */
package com.evrovex.diary.network.entity;

import java.util.List;

/**
 * 日记所属主题标签
 */

public class DiaryFirstTagEntity {

    public String reCode;
    public String reMsg;
    public List<DataBean> data;

    public static class DataBean {

        public String tagdefault;
        public String tagimg;
        public String tagname;
        public String tagtype;

        public DataBean(String tagdefault, String tagimg, String tagname, String tagtype) {
            this.tagdefault = tagdefault;
            this.tagimg = tagimg;
            this.tagname = tagname;
            this.tagtype = tagtype;
        }
    }
}
