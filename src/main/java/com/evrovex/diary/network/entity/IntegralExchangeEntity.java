/*
 * Response wrapper holding a single DataBean for one exchange result: name, description, int score
 * and price, a validity string, a coupon id and a message.
 */
package com.evrovex.diary.network.entity;

public class IntegralExchangeEntity {

    public String reCode;
    public String reMsg;
    public DataBean data;

    public static class DataBean {
        public String name;
        public String desc;
        public int score;
        public int price;
        public String validday;
        public String couponid; //优惠券id
        public String msg;
    }

}
