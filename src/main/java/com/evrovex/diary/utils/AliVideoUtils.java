/*
 * Requests a video token by sending an encrypted request body built from an empty map to
 * getVideoToken on an IO thread, then hands the entity or the error to a TokenListener on the main
 * thread.
 */
package com.evrovex.diary.utils;

import com.evrovex.diary.network.RetrofitHelperNew;
import com.evrovex.diary.network.entity.VideoTokenEntity;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @des 获取阿里视频的权限
 */

public class AliVideoUtils {

    public static void getToken(final TokenListener listener) {
        Map<String, Object> maps = new HashMap<>();
        RequestBody body = JSONUtils.getEncryptRequestBody(maps);
        Logger.e(body.toString());
        RetrofitHelperNew.getNoteApi().getVideoToken(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<VideoTokenEntity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only the throwable's toString text reaches the listener, so callers get
                        // no exception object to inspect.
                        listener.fail(e.toString());
                    }

                    @Override
                    public void onNext(VideoTokenEntity videoTokenEntity) {
                        // onCompleted does nothing, so a stream that completes without emitting
                        // calls neither listener method.
                        listener.Success(videoTokenEntity);
                    }
                });
    }

    public interface TokenListener {
        void Success(VideoTokenEntity entity);

        void fail(String errorMsg);
    }

}
