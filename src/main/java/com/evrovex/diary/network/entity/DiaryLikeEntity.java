/*
 * Holds a list of users, each with an id, a name, an image, a membersign string and an iscare
 * flag, plus the status strings.
 */
package com.evrovex.diary.network.entity;

import java.util.List;

/**
 * 点赞列表
 */

public class DiaryLikeEntity {
    
    public String reCode;
    public String reMsg;
    public List<DataBean> data;
    
    public static class DataBean {
        
        public String membersign;
        public String userid;
        public String userimg;
        public boolean iscare;
        public String username;
    }
}
