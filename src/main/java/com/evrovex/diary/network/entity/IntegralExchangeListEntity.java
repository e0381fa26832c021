/*
 * Response wrapper listing exchangeable items, each with name, description, int price and score,
 * and a coupon id; both levels are Serializable.
 */
package com.evrovex.diary.network.entity;

import java.io.Serializable;
import java.util.List;

public class IntegralExchangeListEntity implements Serializable {


    public String reCode;
    public String reMsg;
    public List<DataBean> data;

    public static class DataBean implements Serializable {
        public String name;
        public String desc;
        public int price;
        public int score;
        public String couponid;
    }

}
