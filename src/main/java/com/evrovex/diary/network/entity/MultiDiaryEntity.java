/*
 * Holds a result code and message and one DataBean carrying a single content string.
 */
package com.evrovex.diary.network.entity;

public class MultiDiaryEntity {
    public String reCode;
    public String reMsg;
    public DataBean data;

    public static class DataBean {
        public String content;
    }
}
