/*
 * Holds three public code and message pairs plus a private msg and show flag.
 */
package com.evrovex.diary.network.entity;

public class RewardScoreEntity {

    public String reCode;
    public String reMsg;
    public String busCode;
    public String busMsg;
    public String retCode;
    public String retMsg;
    private String msg;
    /**
     * show has no setter here, so isShow returns false unless the field is written by some other
     * means.
     */
    private boolean show;

    public boolean isShow() {
        return show;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
