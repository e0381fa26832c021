/*
 * Holds a download link string in data.load, next to busCode and busMsg and the outer status
 * strings.
 */
package com.evrovex.diary.network.entity;

/**
 * 字体下载地址
 */
public class FontDownloadUrlEntity {

    public String reCode;
    public String reMsg;
    public DataBean data;

    public static class DataBean {

        public String busCode;
        public String busMsg;
        public String load;
    }
}
