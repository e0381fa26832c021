/*
 * Sends two fire-and-forget reports through RetrofitHelper: a click statistic and an error
 * message. Requests run on an IO thread, responses are ignored, and failures never reach the user;
 * only reportError prints them.
 */
package com.evrovex.diary.utils;

import com.evrovex.diary.network.RetrofitHelper;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class StatisticsUtils {

    /**
     * 上报点击统计
     */
    public static void StatisticsFour(String statis_type, String worksId, int position) {
        // The user id is read from SPUtils at call time and sent with the item id and its list
        // position.
        RetrofitHelper.getHomeApi().statis(statis_type, SPUtils.getUserId(), worksId, position)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseEntity -> {
                }, throwable -> {
                    // 不提示网络失败
                });
    }

    public static void reportError(String from, String message) {
        RetrofitHelper.getDiaryApi().reportError(from, message)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(serverResponseEntity -> {
                }, throwable -> {
                    // 不提示网络失败
                    throwable.printStackTrace();
                });
    }

}
