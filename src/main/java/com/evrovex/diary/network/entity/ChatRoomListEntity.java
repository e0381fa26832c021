/*
 * List response of chat rooms. Each entry holds a roomid, a messnum count, the last content, a
 * userid with username and userimg, and a lasttime.
 */
package com.evrovex.diary.network.entity;

import java.util.List;

public class ChatRoomListEntity {


    /**
     * data : [{"roomid":"1961749da03159054b7dd461b840eea3","messnum":100,"content":"","userimg":"","username":"","userid":"5b17989cce9ac"
     * ,"lasttime":"1527775017634"},{"roomid":"6f7b99d0ad1bf952782b403ef2901a30","messnum":1,"content":"","userimg":"","username":"",
     * "userid":"5b178e7ff3ac4","lasttime":"1525402499176"},{"roomid":"b397d67b0bfeb2b3c8d6ecc0374742fe","messnum":1,"content":
     * "我已经给你反馈了","userimg":"","username":"","userid":"5b1800be68fb1","lasttime":"1525404947496"},
     * {"roomid":"b5b109c9ea618a3e4bdef2888023a9db","messnum":1,"content":"我已经给你反馈了","userimg":"","username":"","userid"
     * :"5b22081d2c705","lasttime":"1529227746897"}]
     * reCode : 0
     * reMsg : 成功
     * total : 5
     */

    public String reCode;
    public String reMsg;
    /**
     * total is parsed independently of data. The sample shows total 5 with four entries in data,
     * so do not assume it equals data.size().
     */
    public int total;
    public List<DataBean> data;

    public static class DataBean {
        /**
         * roomid : 1961749da03159054b7dd461b840eea3
         * messnum : 100
         * content :
         * userimg :
         * username :
         * userid : 5b17989cce9ac
         * lasttime : 1527775017634
         */

        public String roomid;
        /**
         * messnum is an int, 100 and 1 in the sample, and reads as 0 when absent.
         */
        public int messnum;
        public String content;
        public String userimg;
        public String username;
        public String userid;
        /**
         * lasttime is a String of digits. Text comparison matches numeric order only when the
         * values have equal length, so use Long.parseLong before comparing.
         */
        public String lasttime;
    }
}
