package com.evrovex.diary.network.entity;

import java.io.Serializable;
import java.util.List;

public class UserLoginEntity {

    /**
     * reCode : string
     * reMsg : string
     * data : [{"userId":"string","mobile":"string","loginType":"string","age":"string","sex":"string","userImg":"string","userName":"string","userSign":"string"}]
     * total : 0
     */

    public String reCode;
    public String reMsg;
    public int total;
    /**
     * data is an array in the response here, not a single object as in most other entities.
     */
    public List<DataBean> data;

    /**
     * Serializable so an entry can be stored whole in an Intent or Bundle extra. Every field is a
     * String, age included.
     */
    public static class DataBean implements Serializable {
        /**
         * userId : string
         * mobile : string
         * loginType : string
         * age : string
         * sex : string
         * userImg : string
         * userName : string
         * userSign : string
         */

        public String userId;
        public String mobile;
        public String loginType;
        public String age;
        public String sex;
        public String userImg;
        public String userName;
        public String userSign;

    }
}
