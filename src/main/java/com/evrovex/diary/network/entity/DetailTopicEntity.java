/*
 * Response wrapper for one topic's detail. data holds content, topicid and tribeid, user fields,
 * iscare and ispraise flags, four counters, and userhor, a list of entries each with an img and a
 * horid.
 */
package com.evrovex.diary.network.entity;

import java.util.List;

public class DetailTopicEntity {


    /**
     * data : {"content":"changgaodu","topicid":"5b1faf0539a09","tribeid":"a51fdc11b18dc2b0","iscare":true,
     * "commentnum":0,"addtime":"1528781566509","img":"","userhor":[],"userid":"5aba6b6a","ispraise":false,"fansnum":0,"sharenum":0,
     * "praisenum":0}
     * reCode : 0
     * reMsg : 成功
     */

    public DataBean data;
    public String reCode;
    public String reMsg;

    public static class DataBean {
        /**
         * content : changgaodu
         * topicid : 5b1faf0539a09
         * tribeid : a51fdc11b18dc2b0
         * iscare : true
         * commentnum : 0
         * addtime : 1528781566509
         * img :
         * userhor : []
         * userid : 5aba6b6a
         * ispraise : false
         * fansnum : 0
         * sharenum : 0
         * praisenum : 0
         */

        public String content;
        public String topicid;
        public String tribeid;
        public String username;
        /**
         * iscare and ispraise are booleans that default to false when absent, so a missing flag
         * reads the same as false.
         */
        public boolean iscare;
        /**
         * commentnum, fansnum, sharenum and praisenum are ints that read as 0 when absent.
         */
        public int commentnum;
        public String addtime;
        public String img;
        public String userid;
        public boolean ispraise;
        public int fansnum;
        public int sharenum;
        public String userimg;
        public int praisenum;
        /**
         * userhor arrives as an empty array in the sample and then parses to an empty list. If the
         * key is absent, the field stays null, so check for null before iterating.
         */
        public List<UserHor> userhor;

        public static class UserHor {
            public String img;
            public String horid;
        }
    }
}
