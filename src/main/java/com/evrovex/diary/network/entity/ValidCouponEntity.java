package com.evrovex.diary.network.entity;

import java.util.List;

public class ValidCouponEntity {

    /**
     * reCode : string
     * reMsg : string
     * total : 0
     * data : [{"couponid":"string","price":0,"name":"string","desc":"string","validday":"string","useprice":0,"status":1}]
     */

    public String reCode;
    public String reMsg;
    public int total;
    public List<DataBean> data;

    /**
     * One coupon. validday stays a string and is not parsed into a date here.
     */
    public static class DataBean {
        /**
         * couponid : string
         * price : 0
         * name : string
         * desc : string
         * validday : string
         * useprice : 0
         * status : 1
         */

        public String couponid;
        /**
         * A whole number, while useprice below is a double; the schema comment shows 0 for both.
         */
        public int price;
        public String name;
        public String desc;
        public String validday;
        public double useprice;
        public int status;

    }
}
