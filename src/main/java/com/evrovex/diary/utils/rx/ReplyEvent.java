/*
 * Holds the counters for one comment, keyed by commentid: praise count, praise state, reply count
 * and share count.
 */
package com.evrovex.diary.utils.rx;

public class ReplyEvent {
    public String commentid;
    public int praisenum;
    public boolean isPraise;
    public int replynum;
    public int sharenum;

    /**
     * Leaves sharenum at 0, so a receiver cannot tell an unset share count from a real zero.
     */
    public ReplyEvent(String commentid, int praisenum, boolean isPraise, int replynum) {
        this.commentid = commentid;
        this.praisenum = praisenum;
        this.isPraise = isPraise;
        this.replynum = replynum;
    }

    public ReplyEvent(String commentid, int praisenum, boolean isPraise, int replynum, int sharenum) {
        this.commentid = commentid;
        this.praisenum = praisenum;
        this.isPraise = isPraise;
        this.replynum = replynum;
        this.sharenum = sharenum;
    }

}
