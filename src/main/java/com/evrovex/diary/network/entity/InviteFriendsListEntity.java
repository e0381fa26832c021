/*
 * Response wrapper holding one DataBean with a business code and message plus a list of invited
 * users, each with id, image, name, birthday, sex and location strings and an int ivtStatus.
 */
package com.evrovex.diary.network.entity;

import java.util.List;

public class InviteFriendsListEntity {


    public String reCode;
    public String reMsg;
    public DataBean data;

    public static class DataBean {

        public String busCode;
        public String busMsg;
        public List<IvtUserListBean> ivtUserList;

        public static class IvtUserListBean {
            public String userId;
            public String userImg;
            public String userName;
            public String birthDay;
            public String sex;
            public String liveLocate;
            public int ivtStatus;
        }

    }
}
