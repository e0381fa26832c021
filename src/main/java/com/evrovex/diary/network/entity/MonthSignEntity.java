/*
 * Holds a result code and message and one DataBean with a day string, three int counters and
 * signlist, a list of strings.
 */
package com.evrovex.diary.network.entity;

import java.util.List;

public class MonthSignEntity {
    public String reCode;
    public String reMsg;
    public DataBean data;

    public static class DataBean {

        public String day;
        public int totalsign;
        public int score;
        public int signnum;
        public List<String> signlist;
    }
}
