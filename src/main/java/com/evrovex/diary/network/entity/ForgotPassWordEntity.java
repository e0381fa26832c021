/*
 * Holds the status strings and a data holder with busCode, busMsg and a pwd string.
 */
package com.evrovex.diary.network.entity;

/**
 * 忘记密码
 */

public class ForgotPassWordEntity {

    public String reCode;
    public DataBean data;
    public String reMsg;

    public static class DataBean {

        public String busCode;
        public String busMsg;
        public String pwd;
    }
}
