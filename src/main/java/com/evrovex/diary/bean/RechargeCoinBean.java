package com.evrovex.diary.bean;

/**
 * A time coin recharge plan; the price is in fen.
 */
public class RechargeCoinBean {
    private String coinId;
    private int coinAmount;
    private int coinPrice;

    public String getCoinId() {
        return coinId;
    }

    public int getCoinAmount() {
        return coinAmount;
    }

    public int getCoinPrice() {
        return coinPrice;
    }
}
