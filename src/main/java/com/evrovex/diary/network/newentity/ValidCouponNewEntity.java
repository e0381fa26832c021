/*
 * Response with the usable coupons; getCouponList returns null when the list was never set.
 */
package com.evrovex.diary.network.newentity;

import com.evrovex.diary.network.entity.BaseEntity;

import java.util.List;

public class ValidCouponNewEntity extends BaseEntity {
    private List<CouponBean> couponList;

    public List<CouponBean> getCouponList() {
        return couponList;
    }
}
