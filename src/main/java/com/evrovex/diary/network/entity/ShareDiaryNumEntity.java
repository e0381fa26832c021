/*
 * Holds a reply whose nested data pairs an int diaryNum with busCode and busMsg.
 */
package com.evrovex.diary.network.entity;

public class ShareDiaryNumEntity {

    public String reCode;
    public DataBean data;
    public String reMsg;

    public static class DataBean {

        public int diaryNum;
        public String busCode;
        public String busMsg;
    }
}
