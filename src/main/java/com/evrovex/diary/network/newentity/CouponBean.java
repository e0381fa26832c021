package com.evrovex.diary.network.newentity;

import java.io.Serializable;

/**
 * A coupon; prices are in fen, validDay is yyyyMMdd, couponType "0" is for print goods only.
 */
public class CouponBean implements Serializable {
    private String couponCode;
    private String couponDesc;
    private String couponType;
    private int couponPrice;
    private int minPrice;
    private String validDay;

    public String getCouponCode() {
        return couponCode;
    }

    public String getCouponDesc() {
        return couponDesc;
    }

    public String getCouponType() {
        return couponType;
    }

    public int getCouponPrice() {
        return couponPrice;
    }

    public int getMinPrice() {
        return minPrice;
    }

    public String getValidDay() {
        return validDay;
    }
}
