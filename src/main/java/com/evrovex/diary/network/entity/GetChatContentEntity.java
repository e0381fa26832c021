/*
 * Holds a list of chat messages, each with room and message ids, content, an addtime string and an
 * int index, plus the total count.
 */
package com.evrovex.diary.network.entity;

import java.util.List;

/**
 * 拉取全部聊天记录
 */

public class GetChatContentEntity {
    
    public String reCode;
    public String reMsg;
    public int total;
    public List<DataBean> data;
    
    public static class DataBean {
        
        public String roomid;
        public int index;
        public String content;
        public String addtime;
        public String messid;
    }
}
