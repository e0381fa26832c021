/*
 * Holds a reply whose nested data carries only busCode and busMsg.
 */
package com.evrovex.diary.network.entity;

public class UploadMyResEntity {

    public String reCode;
    public DataBean data;
    public String reMsg;

    public static class DataBean {

        public String busCode;
        public String busMsg;
    }
}
