/*
 * Holds a list of font categories. Each DataBean has only a three-argument constructor, so
 * isSelected must be given whenever one is created.
 */
package com.evrovex.diary.network.entity;

import java.util.List;

/**
 * 字体分类
 */
public class FontCateEntity {

    public String reCode;
    public String reMsg;
    public List<DataBean> data;

    public static class DataBean {

        public String cid;
        public String name;
        public boolean isSelected;

        public DataBean(String cid, String name, boolean isSelected) {
            this.cid = cid;
            this.name = name;
            this.isSelected = isSelected;
        }

    }
}
