/*
 * Reports one view of the given id to the server with the fixed type "diary", sending on the io
 * scheduler and handling the reply on the main thread. Success is only logged when reCode is "0".
 * Other codes are ignored, and errors print their stack trace.
 */
package com.evrovex.diary.utils;

import android.util.Log;

import com.evrovex.diary.network.RetrofitHelper;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @描述 浏览量上报相关逻辑工具类
 */
public class VisitUtils {

    /**
     * 浏览量上报
     */
    public void visit(String id) {
        RetrofitHelper.getUserApi().visit(id, "diary")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if ("0".equals(entity.reCode)) {
                        Log.d("visit", "visit success");
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                });
    }
}
