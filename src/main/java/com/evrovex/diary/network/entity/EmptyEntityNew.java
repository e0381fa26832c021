/*
 * Carries the status strings plus a data holder with busCode and busMsg; DataBean is an inner,
 * non-static class.
 */
package com.evrovex.diary.network.entity;

public class EmptyEntityNew {

    public String reCode;
    public DataBean data;
    public String reMsg;

    public class DataBean {

        public String busCode;
        public String busMsg;
    }
}
