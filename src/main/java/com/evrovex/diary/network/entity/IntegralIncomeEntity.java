/*
 * Response wrapper whose data list holds day, type and description strings plus an int score per
 * row, the same shape as IntegralConsumeEntity.
 */
package com.evrovex.diary.network.entity;

import java.util.List;

public class IntegralIncomeEntity {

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
