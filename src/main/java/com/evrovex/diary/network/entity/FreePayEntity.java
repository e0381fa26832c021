/*
 * Carries status only: reCode and reMsg outside, and busCode and busMsg inside data.
 */
package com.evrovex.diary.network.entity;

/**
 * 免密支付
 */

public class FreePayEntity {

    public String reCode;
    public String reMsg;
    public DataBean data;

    public static class DataBean {

        public String busCode;
        public String busMsg;
    }
}
