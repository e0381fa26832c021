/*
 * Response wrapper listing users, each with avatar, id, name, like count, an iscare flag, a
 * private vip flag behind a getter and setter, a list of diaries with page width and height, and a
 * list of honors. Every nested class is static, so each can be created with plain new.
 */
package com.evrovex.diary.network.entity;

import java.util.List;

public class InterestUserEntity {

    public String reCode;
    public String reMsg;
    public List<DataBean> data;

    public static class DataBean {

        public String userimg;
        public String userid;
        public String username;
        public List<diaryList> diarylist;
        public List<UserHor> honorList;
        public int likenum;
        public boolean iscare;
        private boolean vip;

        public boolean isVip() {
            return vip;
        }

        public void setVip(boolean vip) {
            this.vip = vip;
        }

        public static class diaryList {
            public String renderimg;
            public String diaryid;
            public int pagewidth;
            public int pageheight;
        }

        public static class UserHor {
            public String img;
            public String horid;
        }

    }

}
