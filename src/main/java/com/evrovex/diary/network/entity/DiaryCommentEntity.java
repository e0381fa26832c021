/*
 * Holds a page of diary comments: reCode and reMsg carry the response status, total a count, and
 * data the list of comment entries. Each DataBean entry carries its own nested reply list
 * (childcomment) and a list of UserHor entries, and the two nested classes are reached only
 * through those lists. Nothing here checks or derives a value: each constructor copies its
 * arguments into fields, and any field it does not take keeps its Java default.
 */
package com.evrovex.diary.network.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 日记评论列表  总评论，总评论分楼之后的列表
 */

public class DiaryCommentEntity {

    public String reCode;
    public String reMsg;
    public int total;
    public List<DataBean> data;

    /**
     * DataBean is Serializable, so serializing one with non-empty lists also needs the list
     * elements to be Serializable; ChildcommentBean and UserHor both declare it.
     */
    public static class DataBean implements Serializable {

        public String atuser;
        public int replynum;
        public String addtime;
        public String listtype;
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
        /**
         * Neither constructor sets childCommentStatus, so it stays 0 unless code assigns it
         * directly.
         */
        public int childCommentStatus;
        public String phoneinfo;
        public String level;
        /**
         * Unlike the public fields around it, vip is private and reached through isVip and setVip.
         * Only the twenty-argument constructor sets it; the eighteen-argument one leaves it false.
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

            public String getImg() {
                return img;
            }
        }

        public static class ChildcommentBean implements Serializable {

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
             * This form leaves atuser null; the nine-argument overload below is identical except
             * that it also takes atuser as its last argument. The parameter order starts with
             * addtime, commentid and content, which is not the field order above, so callers must
             * match positions.
             */
            public ChildcommentBean(String addtime, String commentid, String content, String repuserid, String repusername, String repcommentid, String userid, String username) {
                this.addtime = addtime;
                this.commentid = commentid;
                this.content = content;
                this.repuserid = repuserid;
                this.repusername = repusername;
                this.repcommentid = repcommentid;
                this.userid = userid;
                this.username = username;
            }

            public ChildcommentBean(String addtime, String commentid, String content, String repuserid, String repusername, String repcommentid, String userid, String username, String atuser) {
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

        /**
         * This form leaves atuser null, vip false and childCommentStatus 0. Both lists are stored
         * by reference, so the caller's list and this entry share one object, and later changes to
         * either show in both.
         */
        public DataBean(String addtime, String commentid, String content, int floor, String img, boolean ispraise, String listtype, int praisenum, int replynum, String smallimg, String userid, String userimg, String username, String areainfo, String phoneinfo, String level, List<ChildcommentBean> childcomment, List<UserHor> userhor) {
            this.addtime = addtime;
            this.commentid = commentid;
            this.content = content;
            this.floor = floor;
            this.img = img;
            this.ispraise = ispraise;
            this.listtype = listtype;
            this.praisenum = praisenum;
            this.replynum = replynum;
            this.smallimg = smallimg;
            this.userid = userid;
            this.userimg = userimg;
            this.username = username;
            this.areainfo = areainfo;
            this.phoneinfo = phoneinfo;
            this.level = level;
            this.childcomment = childcomment;
            this.userhor = userhor;
        }

        /**
         * Matches the eighteen-argument form but also takes atuser and vip as the last two
         * arguments; childCommentStatus still stays 0.
         */
        public DataBean(String addtime, String commentid, String content, int floor, String img, boolean ispraise, String listtype, int praisenum, int replynum, String smallimg, String userid, String userimg, String username, String areainfo, String phoneinfo, String level, List<ChildcommentBean> childcomment, List<UserHor> userhor, String atuser, boolean vip) {
            this.addtime = addtime;
            this.commentid = commentid;
            this.content = content;
            this.floor = floor;
            this.img = img;
            this.ispraise = ispraise;
            this.listtype = listtype;
            this.praisenum = praisenum;
            this.replynum = replynum;
            this.smallimg = smallimg;
            this.userid = userid;
            this.userimg = userimg;
            this.username = username;
            this.areainfo = areainfo;
            this.phoneinfo = phoneinfo;
            this.level = level;
            this.childcomment = childcomment;
            this.userhor = userhor;
            this.atuser = atuser;
            this.vip = vip;
        }
    }
}
