/*
 * Holds payment values in data, all stored as strings, including timestamp. They sit next to
 * busCode and busMsg and the outer status strings, and nothing here builds or checks them.
 */
package com.evrovex.diary.network.entity;

/**
 * 生成微信支付参数
 */

public class FontWeiXinPayEntity {

    public String reCode;
    public String reMsg;
    public DataBean data;

    public static class DataBean {

        public String app;
        public String param;
        public String sign;
        public String timestamp;
        public String nonce;
        public String pkg;
        public String partner;
        public String prepay;
        public String busCode;
        public String busMsg;
    }
}
