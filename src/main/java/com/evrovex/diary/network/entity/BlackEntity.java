/*
 * List response of users, each with userid, username and userimg. total comes from the server
 * rather than from data.size().
 */
package com.evrovex.diary.network.entity;

import java.util.List;

public class BlackEntity {


    /**
     * data : [{"userid":"124","username":""}]
     * reCode : 0
     * reMsg : 成功
     * total : 1
     */

    public List<DataBean> data;
    public String reCode;
    public String reMsg;
    public int total;

    public static class DataBean {
        /**
         * userid : 124
         * username :
         */

        public String userid;
        /**
         * userimg is not in the sample and stays null when absent.
         */
        public String userimg;
        public String username;
    }
}
