package com.evrovex.diary.login;

/**
 * Accounts of the third-party sign-in.
 */
public class Account {

    /**
     * What a third-party platform (qq, weibo, weixin) reports about the user, handed to the
     * server's third-party login: the platform's user id is the login id, the platform name the
     * login type.
     */
    public static class UserInfo {
        public String user_sex;
        public String user_source_id;
        public String user_birthday;
        public String user_login_type;
        public String user_nickname;
        public String user_icon;
        public String user_userid;
        public String user_uid;
        public String openid;
        public String unionid;

        public UserInfo(String sex, String sourceId, String birthday, String loginType, String nickname,
                        String icon, String userId, String uid, String openid, String unionid) {
            this.user_sex = sex;
            this.user_source_id = sourceId;
            this.user_birthday = birthday;
            this.user_login_type = loginType;
            this.user_nickname = nickname;
            this.user_icon = icon;
            this.user_userid = userId;
            this.user_uid = uid;
            this.openid = openid;
            this.unionid = unionid;
        }
    }
}
