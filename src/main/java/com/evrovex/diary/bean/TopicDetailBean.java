/*
 * Holds one topic post and its author, nested as MemBase. Both classes implement Serializable,
 * which Java serialization needs before it can write a post together with its author. Counts are
 * ints and createTime is a long, all starting at 0. tribeCode has only a setter, and isExpandable
 * is a public field that callers write directly.
 */
package com.evrovex.diary.bean;

import java.io.Serializable;

/**
 * A post of a topic, with its author.
 */
public class TopicDetailBean implements Serializable {
    private String topicCode;
    private String tribeCode;
    private String userId;
    private String content;
    private String img;
    private long createTime;
    private int praiseNum;
    private int commentNum;
    private int shareNum;
    /**
     * ispraise is read through isIspraise. Nothing here keeps it in step with praiseNum, so
     * whoever flips it must adjust the count too.
     */
    private boolean ispraise;
    private MemBase memBase;
    /**
     * A public, non-transient field, so it is serialized with the post and can be written by any
     * caller.
     */
    public boolean isExpandable;

    public String getTopicCode() {
        return topicCode;
    }

    public void setTopicCode(String topicCode) {
        this.topicCode = topicCode;
    }

    public void setTribeCode(String tribeCode) {
        this.tribeCode = tribeCode;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    /**
     * Stores the count as given, with no lower bound and no check against ispraise.
     */
    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getShareNum() {
        return shareNum;
    }

    public void setShareNum(int shareNum) {
        this.shareNum = shareNum;
    }

    public boolean isIspraise() {
        return ispraise;
    }

    public void setIspraise(boolean ispraise) {
        this.ispraise = ispraise;
    }

    public MemBase getMemBase() {
        return memBase;
    }

    public void setMemBase(MemBase memBase) {
        this.memBase = memBase;
    }

    /**
     * A static nested class, so a MemBase holds no reference to an outer post. It can be
     * serialized or kept on its own.
     */
    public static class MemBase implements Serializable {
        private String userId;
        private String nick;
        private String header;
        private String sign;

        /**
         * All four values are set only here. nick and header are the only two with getters.
         */
        public MemBase(String userId, String nick, String header, String sign) {
            this.userId = userId;
            this.nick = nick;
            this.header = header;
            this.sign = sign;
        }

        public String getNick() {
            return nick;
        }

        public String getHeader() {
            return header;
        }
    }
}
