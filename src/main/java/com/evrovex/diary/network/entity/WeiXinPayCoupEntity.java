package com.evrovex.diary.network.entity;

public class WeiXinPayCoupEntity {

    /**
     * data : {"app":"string","busCode":"string","busMsg":"string","nonce":"string","param":"string","partner":"string","pkg":"string","prepay":"string","sign":"string","timestamp":"string"}
     * reCode : string
     * reMsg : string
     */

    public DataBean data;
    public String reCode;
    public String reMsg;

    /**
     * Differs from WeiXinPayEntity.DataBean: it names the result fields busCode and busMsg instead
     * of code and msg, and adds param. timestamp is a string, not a number.
     */
    public static class DataBean {
        /**
         * app : string
         * busCode : string
         * busMsg : string
         * nonce : string
         * param : string
         * partner : string
         * pkg : string
         * prepay : string
         * sign : string
         * timestamp : string
         */

        public String app;
        public String busCode;
        public String busMsg;
        public String nonce;
        public String param;
        public String partner;
        public String pkg;
        public String prepay;
        public String sign;
        public String timestamp;

    }
}
