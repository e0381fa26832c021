/*
 * Event object carrying a snapshot of user profile fields, almost all strings, plus a boolean
 * login flag, every one public and set by a single constructor with no null checks.
 */
package com.evrovex.diary.utils.rx;

/**
 * 订阅登陆动作事件
 */
public class LoginEvent {
    //用户年龄
    public String userAge;
    //用户性别
    public String userSex;
    //用户生日
    public String userBirth;
    //用户uid
    public String userUid;
    //用户登录类型
    public String userLoginType;
    //用户昵称
    public String userNickName;
    //用户头像
    public String userIconUrl;
    //用户手机号
    public String userMobile;
    //用户id
    public String userId;
    //是否登录
    public boolean isLogin;
    //用户个性签名
    public String userSign;

    /**
     * Takes sex before age and userSign just before the flag, an order that differs from the field
     * declarations, so callers must match arguments by position with care; the last argument,
     * ifLogin, is stored into isLogin. For example, swapping the first two strings would put the
     * age into userSex without any error.
     */
    public LoginEvent(String userSex, String userAge, String userBirth, String userUid, String userLoginType,
                      String userNickName, String userIconUrl, String userMobile, String userId, String userSign, boolean ifLogin) {
        this.userSex = userSex;
        this.userAge = userAge;
        this.userBirth = userBirth;
        this.userUid = userUid;
        this.userLoginType = userLoginType;
        this.userNickName = userNickName;
        this.userIconUrl = userIconUrl;
        this.userMobile = userMobile;
        this.userId = userId;
        this.isLogin = ifLogin;
        this.userSign = userSign;
    }
}
