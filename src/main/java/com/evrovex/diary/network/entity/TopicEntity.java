/*
 * Public-field holder for a topic-list response: `reCode`/`reMsg` plus a list of topics with
 * `tribeid`, image, description and `actnum`.
 */
package com.evrovex.diary.network.entity;

import java.util.List;

public class TopicEntity {
    public String reCode;
    public String reMsg;
    @Deprecated
    public int total;
    public List<DataBean> data;

    public static class DataBean {
        public int actnum;
        public String desc;
        public String img;
        public String tribeid;
    }
}
