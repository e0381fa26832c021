/*
 * Sends diary comments, replies and likes to the server and reports results to an
 * OnUserCommentListener on the main thread. Each public method starts its own request. The
 * subscriptions are not stored, so onDestroy cannot cancel them and only clears the listener and
 * context. Comment text is Base64-encoded before sending, and a response counts as successful only
 * when its code is "0".
 */
package com.evrovex.diary.utils;

import android.content.Context;
import android.util.Base64;

import com.evrovex.diary.listener.OnUserCommentListener;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.RetrofitHelperNew;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * A result that arrives while no listener is set, for example after onDestroy, is dropped.
 */
public class CommentUtils {

    private OnUserCommentListener mOnUserCommentListener;
    private Context mContext;

    public CommentUtils(Context context) {
        mContext = context;
    }

    public void setUserCommentListener(OnUserCommentListener listener) {
        this.mOnUserCommentListener = listener;
    }

    /**
     * Comment text is sent as Base64 of its UTF-8 bytes. Base64.DEFAULT wraps lines, so "hi"
     * becomes "aGk=" plus a trailing newline. If encoding throws, for example when contents is
     * null, the request still goes out with an empty string.
     */
    public void addComment(String diaryId, String contents, String author,
                           String type, String softCode, String appVersion) {
        String result = "";
        try {
            result = Base64.encodeToString(contents.getBytes("utf-8"), Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The last argument is null for a plain comment; the overload below passes its extra JSON
        // in this position instead.
        RetrofitHelper.getDiaryApi().addDiaryComment(diaryId, result, type, author, "diary", softCode, appVersion, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(diaryCommentInfo -> {
                    if (mOnUserCommentListener == null) return;
                    if ("0".equals(diaryCommentInfo.reCode)) {
                        // On success the listener gets the new comment's id and add time, both
                        // read from the response data.
                        mOnUserCommentListener.addSuccess(diaryCommentInfo.data.commentid, diaryCommentInfo.data.addtime);
                    } else {
                        mOnUserCommentListener.fail(diaryCommentInfo.reMsg);
                    }
                }, throwable -> {
                    // Network errors reach the listener as fail with an empty message instead of a
                    // server reMsg.
                    if (mOnUserCommentListener != null) mOnUserCommentListener.fail("");
                    throwable.printStackTrace();
                });
    }

    /**
     * Same as the overload above, except that extra is passed to the API as the final argument.
     */
    public void addComment(String diaryId, String contents, String author,
                           String type, String softCode, String appVersion, JSONObject extra) {
        String result = "";
        try {
            result = Base64.encodeToString(contents.getBytes("utf-8"), Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }

        RetrofitHelper.getDiaryApi().addDiaryComment(diaryId, result, type, author, "diary", softCode, appVersion, extra)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(diaryCommentInfo -> {
                    if (mOnUserCommentListener == null) return;
                    if ("0".equals(diaryCommentInfo.reCode)) {
                        mOnUserCommentListener.addSuccess(diaryCommentInfo.data.commentid, diaryCommentInfo.data.addtime);
                    } else {
                        mOnUserCommentListener.fail(diaryCommentInfo.reMsg);
                    }
                }, throwable -> {
                    if (mOnUserCommentListener != null) mOnUserCommentListener.fail("");
                    throwable.printStackTrace();
                });
    }


    /**
     * @des 回复二级评论
     */
    public void addReply(String replyId, String contentId, String userId,
                         String answerId, String type, String source) {
        // replySuccess returns the caller's own replyId together with the server's add time, since
        // no id is read from the response.
        RetrofitHelper.getDiaryApi().addDiaryReply(replyId, contentId, userId, answerId, "diary", type, source, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(diaryCommentInfo -> {
                    if (mOnUserCommentListener == null) return;
                    if ("0".equals(diaryCommentInfo.reCode)) {
                        mOnUserCommentListener.replySuccess(replyId, diaryCommentInfo.data.addtime);
                    } else {
                        mOnUserCommentListener.fail(diaryCommentInfo.reMsg);
                    }
                }, throwable -> {
                    if (mOnUserCommentListener != null) mOnUserCommentListener.fail("");
                    throwable.printStackTrace();
                });
    }

    /**
     * @des 回复二级评论
     */
    public void addReply(String replyId, String contentId, String userId,
                         String answerId, String type, String source, JSONObject extra) {
        // Same as the six-argument addReply, except that extra is forwarded to the API.
        RetrofitHelper.getDiaryApi().addDiaryReply(replyId, contentId, userId, answerId, "diary", type, source, extra)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(diaryCommentInfo -> {
                    if (mOnUserCommentListener == null) return;
                    if ("0".equals(diaryCommentInfo.reCode)) {
                        mOnUserCommentListener.replySuccess(replyId, diaryCommentInfo.data.addtime);
                    } else {
                        mOnUserCommentListener.fail(diaryCommentInfo.reMsg);
                    }
                }, throwable -> {
                    if (mOnUserCommentListener != null) mOnUserCommentListener.fail("");
                    throwable.printStackTrace();
                });
    }

    /**
     * 日记评论点赞
     */
    public void zanComment(String contentId, final int status) {
        // status 0 adds a like and 1 removes it, and on reCode "0" the matching callback fires. A
        // non-zero code, or any other status value, produces no callback at all.
        RetrofitHelper.getDiaryApi().zanDiaryComment(contentId, status, "diary")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(diaryZanInfo -> {
                    if (mOnUserCommentListener == null) return;
                    if ("0".equals(diaryZanInfo.reCode)) {
                        if (status == 0) {
                            mOnUserCommentListener.zanSuccess();
                        } else if (status == 1) {
                            mOnUserCommentListener.cancelZanSuccess();
                        }
                    }
                }, throwable -> {
                    // Errors here call fail("") without printing the stack trace, unlike the
                    // comment and reply methods.
                    if (mOnUserCommentListener != null) mOnUserCommentListener.fail("");
                });
    }

    /**
     * 发现话题点赞
     */
    public void zanTopic(String contentId, final int status) {
        // Unlike zanComment, the topic like goes through the newer API as an encrypted JSON body
        // with topicCode and status keys.
        Map<String, Object> maps = new HashMap<>();
        maps.put("topicCode", contentId);
        maps.put("status", status);

        RequestBody body = JSONUtils.getEncryptRequestBody(maps);
        RetrofitHelperNew.getDiscoverApi().zanTopic(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if (mOnUserCommentListener == null) return;
                    // Success is read from busCode rather than reCode. The status-to-callback
                    // mapping is the same as in zanComment.
                    if ("0".equals(entity.getBusCode())) {
                        if (status == 0) {
                            mOnUserCommentListener.zanSuccess();
                        } else if (status == 1) {
                            mOnUserCommentListener.cancelZanSuccess();
                        }
                    }
                }, throwable -> {
                    if (mOnUserCommentListener != null) mOnUserCommentListener.fail("");
                });
    }

    /**
     * Requests already running still complete, but with the listener cleared their results are
     * dropped.
     */
    public void onDestroy() {
        mContext = null;
        mOnUserCommentListener = null;
    }
}
