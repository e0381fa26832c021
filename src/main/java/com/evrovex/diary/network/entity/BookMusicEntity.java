/*
 * Response wrapper for a single music entry in data: id and name as in the sample, plus musicres
 * and playurl strings that stay null when the server omits them.
 */
package com.evrovex.diary.network.entity;

public class BookMusicEntity {
    /**
     * data : {"id":"5bf5cc7d57aa54df151035b2","name":"FlyMe2Moon"}
     * reCode : 0
     * reMsg : 成功
     */

    public DataBean data;
    public String reCode;
    public String reMsg;

    public static class DataBean {
        /**
         * id : 5bf5cc7d57aa54df151035b2
         * name : FlyMe2Moon
         */

        public String id;
        public String musicres;
        public String name;
        public String playurl;
    }
}
