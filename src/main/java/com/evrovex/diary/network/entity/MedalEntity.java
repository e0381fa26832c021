/*
 * Holds a result code and message and one DataBean, which carries busCode, busMsg and a list of
 * HonorBean items, each with horid, name and img strings.
 */
package com.evrovex.diary.network.entity;

import java.util.List;

public class MedalEntity {
    public String reCode;
    public String reMsg;
    public DataBean data;

    public static class DataBean {
        public String busCode;
        public String busMsg;
        public List<HonorBean> honor;

        public static class HonorBean {
            public String horid;
            public String name;
            public String img;
        }
    }
}
