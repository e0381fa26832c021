package com.evrovex.diary.network.entity;

public class ChatRoomEntity {
    /**
     * data : {"roomid":"1961749da03159054b7dd461b840eea3","lastindex":100,"retcode":"S0000","retmsg":"添加聊天室成功"}
     * reCode : 0
     * reMsg : 成功
     */

    public DataBean data;
    public String reCode;
    public String reMsg;

    public static class DataBean {
        /**
         * roomid : 1961749da03159054b7dd461b840eea3
         * lastindex : 100
         * retcode : S0000
         * retmsg : 添加聊天室成功
         */

        public String roomid;
        public int lastindex;
        public String retcode;
        public String retmsg;
    }
}
