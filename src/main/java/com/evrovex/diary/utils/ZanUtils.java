/*
 * Sends like and unlike requests for two kinds of content and plays the like animation. Both
 * requestZan overloads check the context and login state. They then route to zanNote for TYPE_NOTE
 * or to zanDiary for any other type; the three-argument form passes position -1. Each request
 * reports on the main thread to the single OnZanListener field: success with the position, fail
 * with a message. zanNote sends an encrypted JSON body through RetrofitHelperNew, while zanDiary
 * passes plain arguments through RetrofitHelper.
 */
package com.evrovex.diary.utils;

import android.content.Context;
import android.view.View;

import com.evrovex.diary.R;
import com.evrovex.diary.listener.OnZanListener;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.RetrofitHelperNew;
import com.evrovex.diary.widget.LikeAnimView;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @描述 赞相关逻辑工具类
 */
public class ZanUtils {

    /**
     * Only TYPE_NOTE is compared. Any other value, not just TYPE_DIARY, takes the diary path.
     */
    public static final int TYPE_NOTE = 1;
    public static final int TYPE_DIARY = 2;

    private Context mContext;
    /**
     * May be null. Every callback checks it, and replies are dropped while it is unset.
     */
    private OnZanListener mOnZanListener;

    public ZanUtils(Context context) {
        mContext = context;
    }

    public void setZanListener(OnZanListener onZanListener) {
        mOnZanListener = onZanListener;
    }

    /**
     * 日记/有记点赞,取消点赞请求
     *
     * @param type    赞的类型
     * @param id      id
     * @param zanType 点赞状态
     */
    public void requestZan(int type, String id, boolean zanType) {
        // With a null context nothing is sent, and the listener is not called.
        if (mContext == null) {
            return;
        }

        // When not logged in, a toast is shown and login starts. The listener gets no callback, so
        // the caller's like state is left untouched.
        if (Utils.isNotLogin()) {
            CustomToask.showToast(mContext.getString(R.string.please_login));
            new LoginUtils(mContext).login(mContext);
            return;
        }
        if (type == TYPE_NOTE) {
            // -1 marks that no list position applies. It is handed to the listener's success
            // unchanged.
            zanNote(id, zanType, -1);
        } else {
            zanDiary(id, zanType, -1);
        }
    }

    /**
     * 日记/有记点赞,取消点赞请求
     *
     * @param type     赞的类型
     * @param id       id
     * @param zanType  点赞状态
     * @param position position
     */
    public void requestZan(int type, String id, boolean zanType, int position) {
        if (mContext == null) {
            return;
        }

        if (Utils.isNotLogin()) {
            CustomToask.showToast(mContext.getString(R.string.please_login));
            new LoginUtils(mContext).login(mContext);
            return;
        }
        // The position is passed through to success, so the caller can update that list item.
        if (type == TYPE_NOTE) {
            zanNote(id, zanType, position);
        } else {
            zanDiary(id, zanType, position);
        }
    }

    private void zanNote(String id, boolean zanType, int position) {
        Map<String, Object> params = new HashMap<>();
        params.put("nid", id);
        // true sends status "4" and false sends "0"; zanDiary uses the same mapping.
        params.put("status", zanType ? "4" : "0");
        RequestBody body = JSONUtils.getEncryptRequestBody(params);
        RetrofitHelperNew.getNoteApi().notePraise(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // Note replies are checked at two levels: the transport code through
                    // isServerAvailable, then the business code "0". The failing level's message
                    // goes to fail.
                    if (Utils.isServerAvailable(entity.getReCode())) {
                        if ("0".equals(entity.getBusCode())) {
                            if (mOnZanListener != null) {
                                mOnZanListener.success(position);
                            }
                        } else {
                            if (mOnZanListener != null) {
                                mOnZanListener.fail(entity.getBusMsg());
                            }
                        }
                    } else {
                        if (mOnZanListener != null) {
                            mOnZanListener.fail(entity.getReMsg());
                        }
                    }
                }, throwable -> {
                    // The throwable's message is forwarded to fail and may be null.
                    throwable.printStackTrace();
                    if (mOnZanListener != null) {
                        mOnZanListener.fail(throwable.getMessage());
                    }
                });
    }

    private void zanDiary(String id, boolean zanType, int position) {
        RetrofitHelper.getHomeApi()
                .zan(id, zanType ? "4" : "0", "diary")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(diaryZanEntity -> {
                    // Diary replies only check reCode "0". Any other code passes reMsg to fail.
                    if ("0".equals(diaryZanEntity.reCode)) {
                        if (mOnZanListener != null) {
                            mOnZanListener.success(position);
                        }
                    } else {
                        if (mOnZanListener != null) {
                            mOnZanListener.fail(diaryZanEntity.reMsg);
                        }
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    if (mOnZanListener != null) {
                        mOnZanListener.fail(throwable.getMessage());
                    }
                });
    }

    /**
     * Only an INVISIBLE view is made visible, so a GONE view stays hidden. playAnimation is
     * skipped while isAnimating reports true, so a running animation is not restarted.
     */
    public void zanAnimation(LikeAnimView likeAnimView) {
        if (likeAnimView.getVisibility() == View.INVISIBLE) {
            likeAnimView.setVisibility(View.VISIBLE);
        }
        if (!likeAnimView.isAnimating()) {
            likeAnimView.playAnimation();
        }
    }
}
