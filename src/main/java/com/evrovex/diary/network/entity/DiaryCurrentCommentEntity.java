/*
 * Holds a single comment rather than a list: data is one DataBean next to the reCode and reMsg
 * status strings. Its nested classes mirror those in DiaryCommentEntity but are separate types, so
 * values cannot be assigned from one to the other. Compared with that class, this ChildcommentBean
 * has no repcommentid and is not Serializable, and this DataBean has no level, listtype or
 * childCommentStatus.
 */
package com.evrovex.diary.network.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 日记评论列表  单评论，同微信朋友圈评论
 */

public class DiaryCurrentCommentEntity {
    
    public String reCode;
    public String reMsg;
    public DataBean data;
    
    public static class DataBean {
        
        public String atuser;
        public int replynum;
        public String addtime;
        public boolean ispraise;
        public String smallimg;
        public String userimg;
        public String userid;
        public int praisenum;
        public String content;
        public String username;
        public int floor;
        public String areainfo;
        public String commentid;
        public String img;
        public List<ChildcommentBean> childcomment;
        public List<UserHor> userhor;
        public String phoneinfo;
        /**
         * vip is private and reached only through isVip and setVip. DataBean has no constructor
         * that takes it, so it stays false until setVip is called.
         */
        private boolean vip;

        public boolean isVip() {
            return vip;
        }

        public void setVip(boolean vip) {
            this.vip = vip;
        }

        public static class UserHor implements Serializable {

            public String horid;
            public String img;

            public UserHor(String horid, String img) {
                this.horid = horid;
                this.img = img;
            }
        }
        
        public static class ChildcommentBean {
            
            public String repuserid;
            public String addtime;
            public String content;
            public String commentid;
            public String repusername;
            public String userid;
            public String username;
            public String atuser;
            
            /**
             * This form leaves atuser null; the overload below adds atuser as its last argument.
             * In both, addtime, commentid and content come first rather than in field order, so
             * callers must match positions.
             */
            public ChildcommentBean(String addtime, String commentid, String content, String repuserid, String repusername, String userid, String username) {
                this.addtime = addtime;
                this.commentid = commentid;
                this.content = content;
                this.repuserid = repuserid;
                this.repusername = repusername;
                this.userid = userid;
                this.username = username;
            }

            public ChildcommentBean(String addtime, String commentid, String content, String repuserid, String repusername, String userid, String username, String atuser) {
                this.addtime = addtime;
                this.commentid = commentid;
                this.content = content;
                this.repuserid = repuserid;
                this.repusername = repusername;
                this.userid = userid;
                this.username = username;
                this.atuser = atuser;
            }
        }
    }
}
