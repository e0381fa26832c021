/*
 * Holds a result code and message and a list of DataBean messages, each a flat set of public
 * fields plus an honorList of UserHor items that pair an img with a horid.
 */
package com.evrovex.diary.network.entity;

import java.util.List;

public class MessageListEntity {
    public String reCode;
    public String reMsg;
    public List<DataBean> data;

    public static class DataBean {
        /**
         * id and messnum are the only int fields, so both read 0 when never set; every other
         * scalar field, including addtime, stays a String and any parsing is left to the caller.
         */
        public int id;
        public String userid;
        public String msg;
        public String atuser;
        public String imgpos;
        public String msgid;
        public String childatuser;
        public String parentid;
        public String parentmsg;
        public String addtime;
        public int messnum;
        public String msgimg;
        public String showtype;
        public String path;
        public String messtype;
        public String userimg;
        public String thirdmemid;
        public String thirdmemnick;
        public String jumpid;
        public String nick;
        public List<UserHor> honorList;
        public String msgtype;

        public static class UserHor {
            public String img;
            public String horid;
        }
    }
}
