/*
 * Holds a reply with a member list of image, name and id strings.
 */
package com.evrovex.diary.network.entity;

import java.util.List;

public class SharingDiaryBookMemberListEntity {

    public String reCode;
    public String reMsg;
    public DataBean data;

    public static class DataBean {

        public String busCode;
        public String busMsg;
        public List<UserBean> memberList;

        public static class UserBean {

            public String userImg;
            public String userName;
            public String userId;
            /**
             * isSelect sits beside the reply fields and starts false on each new entry until
             * something sets it.
             */
            public boolean isSelect;
        }
    }
}
