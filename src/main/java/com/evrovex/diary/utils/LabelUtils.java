/*
 * Requests the label list for one category from the diary API and reports the result to the single
 * registered listener. The category is sent as cate in an encrypted body and handed back in every
 * callback, so a listener serving several requests can tell them apart. The call runs on an IO
 * thread, and callbacks arrive on the Android main thread.
 */
package com.evrovex.diary.utils;

import com.evrovex.diary.network.RetrofitHelperNew;
import com.evrovex.diary.network.newentity.LabelListEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 获取趣标签
 */
public class LabelUtils {
    //字段
    private RequestCallbackListener mListener;

    public void setCallbackListener(RequestCallbackListener listener) {
        mListener = listener;
    }

    public void requestData(String tag) {
        Map<String, Object> map = new HashMap<>();
        map.put("cate", tag);

        RequestBody body = JSONUtils.getEncryptRequestBody(map);
        RetrofitHelperNew.getDiaryApi()
                .getTasteLabel(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // A success needs both the server-level code check and a business code of
                    // exactly "0"; otherwise the matching message goes to onFailed.
                    if (Utils.isServerAvailable(entity.getReCode())) {
                        if ("0".equals(entity.getBusCode())) {
                            // mListener is read when the response arrives, so a listener set or
                            // cleared after requestData still applies; with none set, results are
                            // dropped.
                            if (null != mListener) {
                                mListener.onSuccess(tag, entity.getTasteList());
                            }
                        } else {
                            if (null != mListener) {
                                mListener.onFailed(tag, entity.getBusMsg());
                            }
                        }
                    } else {
                        if (null != mListener) {
                            mListener.onFailed(tag, entity.getReMsg());
                        }
                    }
                }, throwable -> {
                    if (null != mListener) {
                        mListener.onError(tag, throwable);
                    }
                });
    }

    public interface RequestCallbackListener {
        void onSuccess(String tag, List<LabelListEntity.LabelBean> labels);

        void onFailed(String tag, String busMsg);

        void onError(String tag, Throwable throwable);
    }
}
