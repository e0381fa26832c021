/*
 * A data holder with only public fields and no methods, so any code can read or overwrite them
 * directly, and unlike its neighbours it does not extend BaseEntity. Two static nested classes
 * describe list entries: UserHor with horid and img, and BindListBean with bindType and userName.
 * Boolean and int fields default to false and 0 when unset.
 */
package com.evrovex.diary.network.newentity;

import java.util.List;

public class UserLoginBean {
    public String userId;
    public String userName;
    public String userDesc;
    public int age;
    public String liveLocate;
    public String sex;
    public String birth;
    public String userSign;
    public String userImg;
    public boolean isNew;
    public boolean bindMobile;
    public List<UserHor> userhor;

    public static class UserHor {
        /**
         * horid : 5adeb7134cedfd714ddcf637
         * img : lekudiary-5adeb7134cedfd724ddcf638
         */

        public String horid;
        public String img;
    }

    // 绑定列表
    public List<BindListBean> bindList;

    public static class BindListBean {
        // 绑定类型
        public String bindType;
        // 绑定的用户名
        public String userName;
    }
}
