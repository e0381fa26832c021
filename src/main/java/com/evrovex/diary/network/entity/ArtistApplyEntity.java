/*
 * Carries two levels of status, reCode and reMsg at the top and busCode and busMsg inside data,
 * plus a relaCode string.
 */
package com.evrovex.diary.network.entity;

/**
 * Description:申请成为画师
 */
public class ArtistApplyEntity {
    public String reCode;
    public String reMsg;
    public DataBean data;

    public static class DataBean {
        public String busCode;
        public String busMsg;
        public String relaCode;
    }
}
