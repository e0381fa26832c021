/*
 * Holds a reply whose nested data carries a single int score.
 */
package com.evrovex.diary.network.entity;

public class ShareDiaryScoreEntity {

    public String reCode;
    public String reMsg;
    public DataBean data;


    public static class DataBean {

        public int score;
    }
}
