/*
 * Holds a reply whose data pairs a care flag with an int carenum.
 */
package com.evrovex.diary.network.entity;

public class UserCareDetailEntity {

    public String reCode;
    public DataBean data;
    public String reMsg;

    public static class DataBean {
        public boolean iscare;
        public int carenum;
    }
}
