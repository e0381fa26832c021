/*
 * Holds a top-level reCode and reMsg plus a nested data object with its own busCode and busMsg.
 */
package com.evrovex.diary.network.entity;

public class ResponseEntity {

    public String reCode;
    public DataBean data;
    public String reMsg;

    public static class DataBean {

        public String busCode;
        public String busMsg;
    }
}
