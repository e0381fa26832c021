/*
 * Holds a list of entries, each with four strings including unlockType and tagType, plus the
 * response status and total.
 */
package com.evrovex.diary.network.entity;

import java.util.List;

/**
 * 主题
 */
public class DiaryResEntity {
    public String reCode;
    public String reMsg;
    public int total;
    public List<DataBean> data;
    public static class DataBean {
        public String unlockType;
        public String type;
        public String tagName;
        public String tagType;
    }
}
