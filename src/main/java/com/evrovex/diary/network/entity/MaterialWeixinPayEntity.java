/*
 * Holds a result code and message plus one DataBean whose ten public String fields, from nonce to
 * busMsg, are read and written directly.
 */
package com.evrovex.diary.network.entity;

public class MaterialWeixinPayEntity {

    public String reCode;
    public String reMsg;

    /**
     * data stays null until assigned.
     */
    public DataBean data;

    public static class DataBean {

        public String nonce;
        public String timestamp;
        public String pkg;
        public String param;
        public String partner;
        public String prepay;
        public String app;
        public String sign;
        public String busCode;
        public String busMsg;

    }
}
