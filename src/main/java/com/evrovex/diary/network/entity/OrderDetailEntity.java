/*
 * Holds a result code and message and one DataBean describing an order in public fields: int
 * prices and counts, boolean flags, and string ids, times, status and address parts.
 */
package com.evrovex.diary.network.entity;

public class OrderDetailEntity {

    public String reCode;
    public String reMsg;
    public DataBean data;

    public static class DataBean {
        /**
         * All price and count fields are ints and all times are strings, so a missing value reads
         * as 0 or null and the caller does any formatting.
         */
        public int couponprice;
        public String exprcode;
        public int exprice;
        public boolean isexpr;

        public String goodid;
        public String coverimg;
        public int goodprice;
        public int goodnum;
        public int printnum;
        public String addtime;
        public String paytime;
        public int payprice;
        public String phonenum;
        public String orderid;
        public String status;
        public String name;
        public String address;
        public String area;
        public String pagename;
        public boolean isrefund;
        public String username;
        public String userid;
        public String covername;

    }
}
