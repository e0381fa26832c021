package com.evrovex.diary.network.entity;

public class WeiXinPayEntity {

    /**
     * reCode : string
     * reMsg : string
     * data : {"app":"string","code":"string","msg":"string","nonce":"string","partner":"string","pkg":"string","prepay":"string","sign":"string","timestamp":"string"}
     */

    public String reCode;
    public String reMsg;
    public DataBean data;

    /**
     * Every field, timestamp included, is a string. Compare WeiXinPayCoupEntity, which uses
     * busCode and busMsg in place of code and msg.
     */
    public static class DataBean {
        /**
         * app : string
         * code : string
         * msg : string
         * nonce : string
         * partner : string
         * pkg : string
         * prepay : string
         * sign : string
         * timestamp : string
         */

        public String app;
        public String code;
        public String msg;
        public String nonce;
        public String partner;
        public String pkg;
        public String prepay;
        public String sign;
        public String timestamp;

    }
}
