/*
 * Status-only response: reCode and reMsg at the top, and busCode and busMsg inside data.
 */
package com.evrovex.diary.network.entity;

/**
 * Description:删除临时文件和作品
 */
public class ArtistDeleteMatterEntity {
    public String reCode;
    public String reMsg;
    public DataBean data;

    public static class DataBean {
        public String busCode;
        public String busMsg;
    }
}
