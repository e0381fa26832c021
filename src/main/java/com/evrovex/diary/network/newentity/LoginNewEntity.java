/*
 * Response wrapper that adds public fields for a user's profile, age, two flags and two lists to
 * the base response fields, all read and written directly without accessors.
 */
package com.evrovex.diary.network.newentity;

import com.evrovex.diary.network.entity.BaseEntity;

import java.util.List;

public class LoginNewEntity extends BaseEntity {

    public String userId;
    public String userImg;
    public String userName;
    public String userSign;
    public String liveLocate;
    public String sex;
    public String birth;
    public String userDesc;
    /**
     * age and the two booleans are primitives, so they read 0 or false when not set, while the
     * strings and lists stay null.
     */
    public int age;
    public boolean bindMobile;
    public boolean isNew;
    public List<UserLoginBean.BindListBean> bindList;
    public List<UserLoginBean.UserHor> userhor;

    public static class BindListBean {
        public String bindType;
        public String userName;
    }

    public static class UserHor {
        public String horid; // 皮肤id
        public String img;
    }

}
