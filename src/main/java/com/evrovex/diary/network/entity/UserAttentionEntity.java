/*
 * Holds a reply listing users, each with care and vip flags, a nick, an image, an id and honor
 * entries.
 */
package com.evrovex.diary.network.entity;

import java.util.List;

public class UserAttentionEntity {

    public String reCode;
    public String reMsg;

    public List<DataBean> data;

    public static class DataBean {
        public boolean iscare;
        public String nick;
        public boolean vip;
        public String membersign;
        public String userimg;
        public String userid;

        public List<UserHor> honorList;

        /**
         * This UserHor is its own nested type and can't be swapped for the same-shaped UserHor
         * classes in other entities.
         */
        public static class UserHor {
            public String horid;
            public String img;
        }
    }
}
