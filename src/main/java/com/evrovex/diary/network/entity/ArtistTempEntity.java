/*
 * Response wrapper for adding a draft item: busCode and busMsg plus the new item's mid inside
 * data.
 */
package com.evrovex.diary.network.entity;

/**
 * Description:约稿草稿临时文件添加
 */
public class ArtistTempEntity {
    public String reCode;
    public String reMsg;
    public DataBean data;

    public static class DataBean {
        public String busCode;
        public String busMsg;
        public String mid;
    }
}
