package com.evrovex.diary.bean;

/**
 * One line of the time coin income or spending list; date is yyyyMMdd.
 */
public class CoinConsumeDetailBean {
    private String name;
    private String date;
    private int amount;

    public String getName() {
        return name;
    }

    public String getDate() {
        return date;
    }

    public int getAmount() {
        return amount;
    }
}
