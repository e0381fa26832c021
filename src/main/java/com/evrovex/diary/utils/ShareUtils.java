/*
 * Wraps the Umeng share SDK to share web pages, the app link and bitmaps, with one listener that
 * reports each outcome as a toast. The default title, description, thumbnail and app link are
 * static fields built from DiaryApplication.getContext() when the class loads, so that context
 * must exist before first use. shareScore is separate from sharing: it reports a finished share to
 * the central service and, on a positive score, shows a toast and posts the score on RxBus.
 * checkWeiXinInstalled tests for WeChat through its open SDK.
 */
package com.evrovex.diary.utils;

import android.app.Activity;
import android.graphics.Bitmap;

import com.evrovex.diary.R;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.utils.rx.ScoreChangeEvent;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 友盟分享工具类
 */
public class ShareUtils {

    /**
     * Platforms offered in the share panel, in the order passed to setDisplayList; the
     * direct-share methods do not use this list.
     */
    private static SHARE_MEDIA[] mShareList = new SHARE_MEDIA[] { SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ,
            SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA };

    private static UMImage DEFAULT_UMIMAGE = new UMImage(DiaryApplication.getContext(), R.mipmap.share);
    private static String DEFAULT_SHARE_TITLE = DiaryApplication.getContext().getResources().getString(R.string.app_name);
    private static String DEFAULT_SHARE_CONTENT = DiaryApplication.getContext().getResources().
            getString(R.string.share_diary);
    /**
     * Builds the app's link with the package name appended as the pkgname query parameter.
     */
    private static String DEFAULT_SHARE_URL = "http://www.diary-app.example?pkgname=" + DiaryApplication.getContext().getPackageName();

    /**
     * Default feedback for every share that is not given its own listener; the start event is
     * ignored.
     */
    private static UMShareListener mShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            CustomToask.showToast(DiaryApplication.getContext().getString(R.string.share_success));
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            CustomToask.showToast(DiaryApplication.getContext().getString(R.string.share_fail));
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            CustomToask.showToast(DiaryApplication.getContext().getString(R.string.share_cancel));
        }
    };

    public static void shareHtml(Activity activity, String pageUrl) {
        shareHtml(activity, pageUrl, DEFAULT_SHARE_TITLE, DEFAULT_SHARE_CONTENT, DEFAULT_UMIMAGE);
    }

    /**
     * Opens the SDK's platform picker rather than sharing at once. Any exception while building or
     * opening it is caught and only printed, so the user then sees no toast.
     */
    public static void shareHtml(Activity activity, String pageUrl, String shareTitle, String shareContent, UMImage umImage) {
        try {
            UMWeb web = new UMWeb(pageUrl);
            web.setTitle(shareTitle);
            web.setThumb(umImage);
            web.setDescription(shareContent);
            new ShareAction(activity).setDisplayList(mShareList).withMedia(web)
                    .setListenerList(mShareListener).open();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Skips the picker and shares the default link, title, text and thumbnail straight to the
     * given platform.
     */
    public static void shareAppFromMedia(Activity activity, SHARE_MEDIA shareMedia) {
        try {
            UMWeb web = new UMWeb(DEFAULT_SHARE_URL);
            web.setTitle(DEFAULT_SHARE_TITLE);
            web.setThumb(DEFAULT_UMIMAGE);
            web.setDescription(DEFAULT_SHARE_CONTENT);
            new ShareAction(activity).setPlatform(shareMedia).withMedia(web)
                    .setCallback(mShareListener).share();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null bitmap makes this return with nothing shared and no toast; unlike the two methods
     * above, SDK exceptions here are not caught.
     */
    public static void shareBitmap(Activity activity, Bitmap srcBitmap, SHARE_MEDIA shareMedia, UMShareListener listener) {
        if (srcBitmap == null) {
            return;
        }

        if (listener == null) {
            listener = mShareListener;
        }

        UMImage umImage = new UMImage(activity, srcBitmap);
        new ShareAction(activity).setPlatform(shareMedia).withMedia(umImage)
                .setCallback(listener).share();
    }

    /**
     * relacode and relatype identify what was shared; the call runs on an IO thread and its result
     * is handled on the main thread.
     */
    public static void shareScore(String code, String type) {
        Map<String, String> map = new HashMap<>();
        map.put("relacode", code);
        map.put("relatype", type);
        RetrofitHelper.getCenterServiceApi()
                .shareScore(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // Only a reCode of "0" with a score above zero is rewarded; for a score of 5
                    // the toast reads the congratulations text, a comma, the gain text, "5" and
                    // the integral text.
                    if ("0".equals(entity.reCode) && entity.data != null && entity.data.score > 0) {
                        String congratulations = DiaryApplication.getContext().getResources().getString(R.string.
                                congratulations);
                        String gain = DiaryApplication.getContext().getResources().getString(R.string.gain);
                        String integral = DiaryApplication.getContext().getResources().getString(R.string.integral);

                        CustomToask.showToast(congratulations + "," + gain + entity.data.score + integral);
                        RxBus.getInstance().post(new ScoreChangeEvent(entity.data.score));
                    }
                }, throwable -> {
                    // Any failure shows the no-network toast and is passed to
                    // Utils.sendUmengError.
                    CustomToask.showNotNetworkToast();
                    Utils.sendUmengError(throwable);
                });
    }

    /**
     * 检查微信是否安装
     */
    public static boolean checkWeiXinInstalled() {
        boolean installed;

        IWXAPI msgApi = WXAPIFactory.createWXAPI(DiaryApplication.getContext(), "YOUR_WECHAT_APP_ID");
        installed = msgApi.isWXAppInstalled();

        // The toast is a side effect, so callers that only need the check still show it to the
        // user.
        if (!installed) {
            String noWeChat = DiaryApplication.getContext().getResources().getString(R.string.no_installed_wei_xin);
            CustomToask.showToast(noWeChat);
        }

        return installed;
    }

}
