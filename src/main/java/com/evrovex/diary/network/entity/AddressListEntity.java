/*
 * Serializable list response of saved addresses. Each DataBean holds an addressid plus username,
 * phone, area and address strings.
 */
package com.evrovex.diary.network.entity;

import java.io.Serializable;
import java.util.List;

public class AddressListEntity implements Serializable {


    /**
     * data : [{"addressid":"27805","area":"北京北京市海淀区","address":"222222"}]
     * reCode : 0
     * reMsg : 成功
     * total : 1
     */

    public String reCode;
    public String reMsg;
    public int total;
    public List<DataBean> data;

    public static class DataBean implements Serializable {
        /**
         * addressid : 27805
         * area : 北京北京市海淀区
         * address : 222222
         */

        public String addressid;
        /**
         * username and phone are not in the sample and stay null when the server omits them.
         */
        public String username;
        public String area;
        public String address;
        public String phone;
    }

}
