/*
 * One purchasable VIP option with title, unit, price, a per-month price text, tips, a code and a
 * coin figure, all read-only.
 */
package com.evrovex.diary.network.entity;

import java.io.Serializable;

/**
 * A VIP plan: price in fen, unit "month" or "year".
 */
public class VipOptionsEntity implements Serializable {
    private String title;
    private String unit;
    /**
     * An int in fen, so 1800 shows as 18.00; priceMonth is a separate String used as sent.
     */
    private int price;
    private String priceMonth;
    private String tips;
    private String vipCode;
    private int coin;

    public String getTitle() {
        return title;
    }

    public String getUnit() {
        return unit;
    }

    public int getPrice() {
        return price;
    }

    public String getPriceMonth() {
        return priceMonth;
    }

    public String getTips() {
        return tips;
    }

    public String getVipCode() {
        return vipCode;
    }

    public int getCoin() {
        return coin;
    }
}
