/*
 * Response wrapper for adding a comment. data returns the new commentid and its addtime, both as
 * strings; addtime holds digits as text and must be parsed before numeric use.
 */
package com.evrovex.diary.network.entity;

public class DiaryAddCommentEntity {


    /**
     * data : {"addtime":"1522742690094","commentid":"9703fc19-583f-48d9-8af5-ace109881db1"}
     * reCode : 0
     * reMsg : 成功
     */

    public DataBean data;
    public String reCode;
    public String reMsg;

    public static class DataBean {
        /**
         * addtime : 1522742690094
         * commentid : 9703fc19-583f-48d9-8af5-ace109881db1
         */

        public String addtime;
        public String commentid;
    }
}
