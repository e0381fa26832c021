package com.evrovex.diary.network.entity;

public class DaySignEntity{

    /**
     * data : {"busCode":"S0000","busMsg":"签到成功","score":1,"context":"签到成功 +1分","day":"2018-08-13"}
     * reCode : 0
     * reMsg : 成功
     */

    public DataBean data;
    public String reCode;
    public String reMsg;

    public static class DataBean {
        /**
         * busCode : S0000
         * busMsg : 签到成功
         * score : 1
         * context : 签到成功 +1分
         * day : 2018-08-13
         */

        public String busCode;
        public String busMsg;
        public int score;
        public String context;
        public String day;
        public String img;
    }
}
