/*
 * List response of coupons. Each entry has a couponid, a name, a price, a useprice threshold (the
 * sample desc states the coupon is usable once the price reaches 99.96), a desc, a validday and a
 * status.
 */
package com.evrovex.diary.network.entity;

import java.util.List;

public class CouponsEntity {
    /**
     * data : [{"couponid":"1","name":"seed驱动","price":5,"useprice":99.96,"desc":"1、本红包优惠券限购买seed的商品使用;2、价格满99.96可使用","validday":"2018-12-28","status":3},{"couponid":"2","name":"seed驱动","price":10,"useprice":99.96,"desc":"1、本红包优惠券限购买seed的商品使用;2、价格满99.96可使用","validday":"2018-12-28","status":3},{"couponid":"1","name":"seed驱动","price":5,"useprice":99.96,"desc":"1、本红包优惠券限购买seed的商品使用;2、价格满99.96可使用","validday":"2018-12-22","status":3}]
     * reCode : 0
     * reMsg : 成功
     * total : 3
     */

    public String reCode;
    public String reMsg;
    public int total;
    public List<DataBean> data;

    public static class DataBean {
        /**
         * couponid : 1
         * name : seed驱动
         * price : 5
         * useprice : 99.96
         * desc : 1、本红包优惠券限购买seed的商品使用;2、价格满99.96可使用
         * validday : 2018-12-28
         * status : 3
         */

        public String couponid;
        public String name;
        /**
         * price and useprice are doubles, 5 and 99.96 in the sample. 99.96 has no exact binary
         * form, so comparisons against it should allow for rounding.
         */
        public double price;
        public double useprice;
        public String desc;
        public String validday;
        /**
         * status is a String although the sample sends the number 3. Gson stores it as the text
         * "3", so compare with "3".equals.
         */
        public String status;


    }
}
