/*
 * Models a visitor-list reply: a code, a message and DataBean entries, each holding an add time,
 * user id, image, name, a vip flag and honour items.
 */
package com.evrovex.diary.network.entity;

import java.util.List;

public class UserVisitorEntity {

    /**
     * reCode : string
     * reMsg : string
     * data : [{"addTime":"string","userId":"string","userImg":"string","userName":"string","vip":true,"honorList":[{"horid":"string","img":"string"}]}]
     */

    public String reCode;
    public String reMsg;
    public List<DataBean> data;

    public static class DataBean {
        /**
         * addTime : string
         * userId : string
         * userImg : string
         * userName : string
         * vip : true
         * honorList : [{"horid":"string","img":"string"}]
         */

        public String addTime;
        public String userId;
        public String userImg;
        public String userName;
        private boolean vip;
        public List<UserHor> honorList;

        /**
         * Because vip is private, callers can read it only through this getter, and it stays false
         * unless set.
         */
        public boolean isVip() {
            return vip;
        }

        @Override
        public String toString() {
            // Shows only the name: a userName of abc gives userName:abc, and a null one gives
            // userName:null.
            return "userName:" + userName;
        }

        public static class UserHor {
            public String horid;
            public String img;
        }
    }
}
