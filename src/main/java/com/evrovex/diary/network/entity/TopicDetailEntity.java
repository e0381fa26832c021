/*
 * Holds a reply with a list of topic posts and a list of key-value tags; posts and their honor
 * entries are built through all-argument constructors. The outer class is not Serializable, but
 * each post is.
 */
package com.evrovex.diary.network.entity;

import java.io.Serializable;
import java.util.List;

public class TopicDetailEntity {

    public String reCode;
    @Deprecated
    public int total;
    public String reMsg;

    public List<DataBean> data;

    public List<TagBean> tag;
    public static class DataBean implements Serializable {

        public boolean isExpandable;
        public String addtime;
        public int commentnum;
        public String topicid;
        /**
         * content and img default to empty strings, but the constructor overwrites both with
         * whatever is passed, including null.
         */
        public String content = "";

        public String img = "";
        public String tribeid;
        public int praisenum;
        public int sharenum;
        public int fansnum;
        public boolean ispraise;
        public String userimg;
        public String userid;
        public String username;
        public boolean iscare;

        public List<UserHor> userhor;

        public static class UserHor {
            public String horid;
            public String img;

            public UserHor(String horid, String img) {
                this.horid = horid;
                this.img = img;
            }
        }

        /**
         * Parameter order differs from field order, for example topicid comes after fansnum and
         * userid before userimg, and neighbouring parameters often share a type, so positional
         * mix-ups still compile; isExpandable is not a parameter and starts false.
         */
        public DataBean(String addtime, int commentnum, String content, String img, boolean ispraise, int praisenum,
                        int sharenum, int fansnum, String topicid, String tribeid, String userid, String userimg,
                        String username, boolean iscare,  List<UserHor> userhor) {
            this.addtime = addtime;
            this.commentnum = commentnum;
            this.content = content;
            this.img = img;
            this.ispraise = ispraise;
            this.praisenum = praisenum;
            this.sharenum = sharenum;
            this.fansnum = fansnum;
            this.topicid = topicid;
            this.tribeid = tribeid;
            this.userid = userid;
            this.userimg = userimg;
            this.username = username;
            this.iscare = iscare;
            this.userhor = userhor;
        }
    }

    public static class TagBean {
        public String key;
        public String value;
    }
}
