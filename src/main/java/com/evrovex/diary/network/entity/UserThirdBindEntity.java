package com.evrovex.diary.network.entity;

public class UserThirdBindEntity {

    /**
     * reCode : string
     * reMsg : string
     * data : {"userName":"string","bindType":"string"}
     */

    public String reCode;
    public String reMsg;
    public DataBean data;

    /**
     * Result of binding a third-party account. bindType stays the raw string from the server.
     */
    public static class DataBean {
        /**
         * userName : string
         * bindType : string
         */

        public String userName;
        public String bindType;

    }
}
