/*
 * Public-field holder for one tribe's detail response: `reCode`/`reMsg` plus one `DataBean` with
 * `tribeid`, images, description, `actnum` and `sub`.
 */
package com.evrovex.diary.network.entity;

public class TribeDetailEntity {
    public String reCode;
    public String reMsg;
    public DataBean data;

    public static class DataBean {
        public String tribeid;
        public int actnum;
        public String desc;
        public String img;
        public String sub;
        public String subImg;
    }
}
