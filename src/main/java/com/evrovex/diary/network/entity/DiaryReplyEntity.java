/*
 * Holds a list of replies with status and total. Each DataBean has the same fields and
 * constructors as ChildcommentBean in DiaryCommentEntity, but it is a separate type and is not
 * Serializable.
 */
package com.evrovex.diary.network.entity;

import java.util.List;

/**
 * 日记回复（评论的评论列表）
 */

public class DiaryReplyEntity {

    public String reCode;
    public String reMsg;
    public int total;
    public List<DataBean> data;

    public static class DataBean {

        public String repuserid;
        public String addtime;
        public String content;
        public String repcommentid;
        public String commentid;
        public String repusername;
        public String userid;
        public String username;
        public String atuser;

        /**
         * This form leaves atuser null; the nine-argument form below takes it as its last
         * argument. Both take addtime, commentid and content first, then repuserid, repusername
         * and repcommentid, which differs from the field order above.
         */
        public DataBean(String addtime, String commentid, String content, String repuserid, String repusername, String repcommentid, String userid, String username) {
            this.addtime = addtime;
            this.commentid = commentid;
            this.content = content;
            this.repuserid = repuserid;
            this.repusername = repusername;
            this.repcommentid = repcommentid;
            this.userid = userid;
            this.username = username;
        }

        public DataBean(String addtime, String commentid, String content, String repuserid, String repusername, String repcommentid, String userid, String username, String atuser) {
            this.addtime = addtime;
            this.commentid = commentid;
            this.content = content;
            this.repuserid = repuserid;
            this.repusername = repusername;
            this.repcommentid = repcommentid;
            this.userid = userid;
            this.username = username;
            this.atuser = atuser;
        }


    }
}
