/*
 * Holds a reply whose serializable data carries int index and lastindex, a message id and a nested
 * retcode and retmsg pair.
 */
package com.evrovex.diary.network.entity;

import java.io.Serializable;

public class SendChatContentEntity implements Serializable {

    public String reCode;
    public String reMsg;
    public DataBean data;

    public static class DataBean implements Serializable {

        public int index;
        public String addtime;
        public String retmsg;
        public String messid;
        public String retcode;
        public int lastindex;
    }
}
