/*
 * Shares a diary through the Umeng ShareAction API and reports each successful share. shareDiary
 * builds the share request and its callback. On success, the callback awards share points via
 * ShareUtils and calls saveShareDiary. saveShareDiary posts the diary id on an IO thread and
 * handles the reply on the main thread. One lazily created instance serves all callers.
 */
package com.evrovex.diary.utils;

import android.app.Activity;

import com.evrovex.diary.R;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.network.RetrofitHelper;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UMUtils {
    private static UMUtils instance;
    private ShareSuccessListener successListener;

    public interface ShareSuccessListener {
        public void shareSuccess();
    }

    private UMUtils() {
    }

    /**
     * Synchronized so two threads calling at once cannot create two instances.
     */
    public static synchronized UMUtils getInstance() {
        if (null == instance) {
            instance = new UMUtils();
        }
        return instance;
    }

    public void saveShareDiary(String id) {
        // The reply code is only logged and a failure only prints a stack trace, so the caller
        // gets no signal either way.
        RetrofitHelper.getDiaryApi().saveShareDiary(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> Logger.d(response.getReCode()),
                        throwable -> throwable.printStackTrace());
    }

    public void shareDiary(final Activity activity, UMWeb umWeb, SHARE_MEDIA platform,
                           final String diaryId){
        new ShareAction(activity).setPlatform(platform)
                .withMedia(umWeb)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        // Statistics are recorded when the share starts, before the user finishes
                        // or cancels.
                        StatisticsUtils.StatisticsFour("sharediary", diaryId, 1);
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        // Only a completed share triggers the points call and the server record;
                        // errors and cancels just show a toast.
                        CustomToask.showToast(DiaryApplication.getContext().getString(R.string
                                .share_success));
                        ShareUtils.shareScore(diaryId, "diary");
                        saveShareDiary(diaryId);
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        CustomToask.showToast(DiaryApplication.getContext().getString(R.string
                                .share_fail));
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        CustomToask.showToast(DiaryApplication.getContext().getString(R.string
                                .share_cancel));
                    }
                }).share();
    }
}
