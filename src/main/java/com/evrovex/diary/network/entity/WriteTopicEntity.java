package com.evrovex.diary.network.entity;

public class WriteTopicEntity {

    /**
     * reCode : string
     * reMsg : string
     * data : {"addtime":"string","topicid":"string"}
     */

    public String reCode;
    public String reMsg;
    public DataBean data;

    /**
     * Reply to adding a topic; topicid and addtime both stay strings.
     */
    public static class DataBean {
        /**
         * addtime : string
         * topicid : string
         */

        public String addtime;
        public String topicid;

    }
}
