/*
 * Response wrapper with an int total and a list of exchange records, each holding name,
 * description, int price and status, a coupon id and a validity string.
 */
package com.evrovex.diary.network.entity;

import java.util.List;

public class IntegralExchangeRecordEntity {

    public String reCode;
    public String reMsg;
    public int total;
    public List<DataBean> data;

    public static class DataBean {
        public String name;
        public String desc;
        public int price;
        public int status;
        public String couponid;
        public String validday; // 有效期（截止日期）
    }

}
