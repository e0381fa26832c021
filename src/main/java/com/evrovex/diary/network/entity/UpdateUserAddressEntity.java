/*
 * Holds a reply whose DataBean is a non-static inner class, so creating one needs an enclosing
 * UpdateUserAddressEntity instance.
 */
package com.evrovex.diary.network.entity;

public class UpdateUserAddressEntity {

    public String reCode;
    public DataBean data;
    public String reMsg;

    public class DataBean {

        public String busCode;
        public String userId;
        public String busMsg;
    }
}
