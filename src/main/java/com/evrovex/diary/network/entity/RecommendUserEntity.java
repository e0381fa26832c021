/*
 * Holds a reply with reCode, reMsg and an int total, plus a list of user entries; every field is
 * public and set directly.
 */
package com.evrovex.diary.network.entity;

import java.util.List;

public class RecommendUserEntity {

    public String reCode;
    public String reMsg;
    public int total;

    public List<DataBean> data;

    public static class DataBean {
        public boolean iscare;
        public String nick;
        public int likenum;
        public String userimg;
        public String userid;
    }
}
