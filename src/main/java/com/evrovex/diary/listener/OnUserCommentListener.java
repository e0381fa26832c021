package com.evrovex.diary.listener;

/**
 * Results of CommentUtils' requests. Each screen overrides the results of the requests it makes.
 */
public abstract class OnUserCommentListener {
    public void addSuccess(String commentId, String time) {
    }

    public void replySuccess(String replyId, String time) {
    }

    public void zanSuccess() {
    }

    public void cancelZanSuccess() {
    }

    public void fail(String msg) {
    }
}
