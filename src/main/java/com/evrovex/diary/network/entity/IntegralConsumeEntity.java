/*
 * Response wrapper whose data list holds one row per entry, with day, type and description strings
 * and an int score.
 */
package com.evrovex.diary.network.entity;

import java.util.List;

public class IntegralConsumeEntity {


    public String reCode;
    public String reMsg;
    public List<DataBean> data;

    public static class DataBean {
        public String day;
        public String type;
        public String desc;
        public int score;
    }
}
