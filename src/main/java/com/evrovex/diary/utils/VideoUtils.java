/*
 * Fetches the playback address of a video by its media id and reports the outcome to one listener.
 * requestPlayUrl puts the id into an encrypted request body, runs the call on the io scheduler and
 * handles the reply on the main thread. It decrypts the returned address before calling onSuccess.
 * The listener field is read only when the reply arrives, so a listener set after the request but
 * before the reply still receives it.
 */
package com.evrovex.diary.utils;

import android.content.Context;
import android.text.TextUtils;

import com.evrovex.diary.network.RetrofitHelperNew;
import com.evrovex.diary.utils.security.AesUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @描述 视频相关工具类
 */
public class VideoUtils {

    /**
     * May be null; every callback site checks it, and the result is dropped when it is unset.
     */
    private OnResponseListener mOnResponseListener;
    private Context mContext;

    public VideoUtils(Context context) {
        mContext = context;
    }

    /**
     * 请求视频播放地址
     *
     * @param mediaId mediaId
     */
    public void requestPlayUrl(String mediaId) {
        // A null or empty id sends no request and triggers no callback.
        if (TextUtils.isEmpty(mediaId)) {
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("vid", mediaId);

        RequestBody body = JSONUtils.getEncryptRequestBody(params);
        RetrofitHelperNew.getNoteApi().getVideoDetail(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // The reply is checked at two levels: the transport code through
                    // Utils.isServerAvailable, then the business code "0". A failure at either
                    // level passes that level's message to onFailure.
                    if (Utils.isServerAvailable(entity.getReCode())) {
                        if (TextUtils.equals("0", entity.getBusCode())) {
                            String playUrl = entity.getPlayUrl();
                            if (!TextUtils.isEmpty(playUrl)) {
                                // If decryption throws, the still-encrypted string is passed to
                                // onSuccess. An empty address skips decryption and is passed on
                                // unchanged.
                                try {
                                    playUrl = new String(AesUtils.decrypt(playUrl, "<AES_KEY_PLACEHOLDER>", "MTEhCZR6CcchQnE5DDF9UG=="));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            if (mOnResponseListener != null) {
                                mOnResponseListener.onSuccess(playUrl);
                            }
                        } else {
                            if (mOnResponseListener != null) {
                                mOnResponseListener.onFailure(entity.getBusMsg());
                            }
                        }
                    } else {
                        if (mOnResponseListener != null) {
                            mOnResponseListener.onFailure(entity.getReMsg());
                        }
                    }
                }, error -> {
                    // Network or mapping errors reach onError with the Throwable itself rather
                    // than a message.
                    error.printStackTrace();
                    if (mOnResponseListener != null) {
                        mOnResponseListener.onError(error);
                    }
                });
    }

    public void setOnResponseListener(OnResponseListener onResponseListener) {
        mOnResponseListener = onResponseListener;
    }

    public interface OnResponseListener {

        void onSuccess(String playUrl);

        void onFailure(String errMsg);

        void onError(Throwable throwable);
    }
}
