/*
 * Holds a list of tags with status and total. The two-argument DataBean constructor does not touch
 * isSelected; the three-argument one sets it from its last argument.
 */
package com.evrovex.diary.network.entity;

import java.util.List;

/**
 * 日记标签
 */

public class DiaryTagEntity {

    public String reCode;
    public String reMsg;
    public int total;
    public List<DataBean> data;

    public static class DataBean {

        public String tagName;
        public String tagType;
        public boolean isSelected ; //是否被选中，默认为false；

        public DataBean(String tagName, String tagType) {
            this.tagName = tagName;
            this.tagType = tagType;
        }

        public DataBean(String tagName, String tagType, boolean isSelected) {
            this.tagName = tagName;
            this.tagType = tagType;
            this.isSelected = isSelected;
        }
    }
}
