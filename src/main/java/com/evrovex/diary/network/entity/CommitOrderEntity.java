/*
 * Response wrapper for submitting an order. data holds the orderid and a remsg string.
 */
package com.evrovex.diary.network.entity;

public class CommitOrderEntity {


    /**
     * data : {"orderid":"0190724111224242650500","remsg":""}
     * reCode : 0
     * reMsg : 成功
     */

    public DataBean data;
    public String reCode;
    public String reMsg;

    public static class DataBean {
        /**
         * orderid : 0190724111224242650500
         * remsg :
         */

        public String orderid;
        public String remsg;
    }
}
