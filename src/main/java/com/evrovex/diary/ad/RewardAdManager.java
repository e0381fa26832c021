/*
 * Loads and shows a rewarded video from one of two SDKs chosen by the caller's type, and reports
 * the outcome through RewardAdCallBack. When online config marks both the ad channel and the ad
 * version, a toast is shown instead and nothing loads. The TT path shows the ad as soon as it
 * loads. The GDT path shows it in onADLoad only if it has not been shown and is not about to
 * expire. The GDT ad is kept in an instance field so its own listener can reach it.
 */
package com.evrovex.diary.ad;

import android.app.Activity;
import android.os.SystemClock;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.LogUtil;
import com.evrovex.diary.utils.UmOnlineConfigUtils;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

public class RewardAdManager {

    private static final String TAG = "RewardAdManager";
    /**
     * Assigned before loadAD and read by onADLoad through this field; loading again on the same
     * instance replaces it.
     */
    private RewardVideoAD rewardVideoAD;

    /**
     * One ad can produce onAdComplete and then onAdDismiss, once the finished video is closed;
     * load or playback errors produce only onAdDismiss.
     */
    public interface RewardAdCallBack{
        void onAdComplete();
        void onAdDismiss();
    }

    public void loadRewardAd(Activity context, String codeId, RewardAdCallBack callBack, int type) {
        // Both config checks must be true to block ads; if either is false, the type switch below
        // runs.
        if (UmOnlineConfigUtils.isAdChannel(context) && UmOnlineConfigUtils.isAdVersion(context)) {
            CustomToask.showToast("该功能正在开发中");
        } else {
            // Type 0 is TT and 1 is GDT. Any other value loads nothing and never calls the
            // callback.
            switch (type) {
                case 0:
                    initToutianRewardVideoAd(context, codeId,callBack);
                    break;
                case 1:
                    initTXRewardVideoAd(context, codeId, callBack);
                    break;
            }
        }
    }

    public void initTXRewardVideoAd(Activity context, String codeId, RewardAdCallBack callBack) {
        rewardVideoAD = new RewardVideoAD(context, "GDT_APP_ID", codeId,
                new RewardVideoADListener() {
                    @Override
                    public void onADLoad() {
                        LogUtil.e("onADLoad");
                        // The listener reaches the ad through the field, because the local
                        // assignment finishes before loadAD can trigger this.
                        onTXRewardVideoAdLoad(context, rewardVideoAD);
                    }

                    @Override
                    public void onVideoCached() {
                        LogUtil.e("onVideoCached");
                    }

                    @Override
                    public void onADShow() {
                        LogUtil.e("onADShow");
                    }

                    @Override
                    public void onADExpose() {
                        LogUtil.e("onADExpose");
                    }

                    // Reward events are only logged; callers are told of completion through
                    // onVideoComplete instead.
                    @Override
                    public void onReward() {
                        LogUtil.e("onReward");
                    }

                    @Override
                    public void onADClick() {
                        LogUtil.e("onADClick");
                    }

                    @Override
                    public void onVideoComplete() {
                        LogUtil.e("onVideoComplete");
                        if (callBack != null) {
                            callBack.onAdComplete();
                        }
                    }


                    @Override
                    public void onADClose() {
                        LogUtil.e("onADClose");
                        if (callBack != null) {
                            callBack.onAdDismiss();
                        }
                    }

                    @Override
                    public void onError(AdError adError) {
                        // Errors and failed loads report onAdDismiss, so callers treat them like a
                        // close.
                        LogUtil.e("onError" + adError.getErrorCode());
                        if (callBack != null) {
                            callBack.onAdDismiss();
                        }
                    }
                });
        rewardVideoAD.loadAD();
    }

    /**
     * The slot asks for 1 ad with reward name "金币", amount 3 and a 1080x1920 image size. The
     * callback may be null, since each use is null-checked.
     */
    public void initToutianRewardVideoAd(Activity context, String codeId, RewardAdCallBack callBack) {
        //获取TTAdManager
        TTAdManager ttAdManager = TTAdManagerHolder.get();
        //创建AdNative
        TTAdNative ttAdNative = ttAdManager.createAdNative(context);
        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setRewardName("金币") //奖励的名称
                .setRewardAmount(3)   //奖励的数量
                .setUserID("")//用户id
                .setOrientation(2)
                .setMediaExtra("media_extra") //附加参数
                .setImageAcceptedSize(1080, 1920)
                .setAdCount(1)
                .build();

        // onRewardVideoCached is left empty because the ad is shown as soon as onRewardVideoAdLoad
        // fires.
        ttAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                if (callBack != null) {
                    callBack.onAdDismiss();
                }
            }

            @Override
            public void onRewardVideoAdLoad(final TTRewardVideoAd ad) {
                onToutianRewardVideoAdLoad(context, ad, callBack);
            }

            @Override
            public void onRewardVideoCached() {
            }
        });
    }

    /**
     * Shows the ad only if it has not been shown and at least 1000 ms remain before expiry. For
     * example, with expiry 50 000, now 48 500 shows it (below 49 000) and now 49 200 toasts.
     * Neither toast branch calls the callback, so callers hear nothing.
     */
    private void onTXRewardVideoAdLoad(Activity activity, RewardVideoAD ad) {
        if (!ad.hasShown()) {
            long delta = 1000;
            //判断广告是否有效（距过期至少1秒）
            if (SystemClock.elapsedRealtime() < (ad.getExpireTimestamp() - delta)) {
                ad.showAD();
            } else {
                Toast.makeText(activity,
                        "激励视频广告已过期，请再次请求广告后进行广告展示！", Toast.LENGTH_LONG)
                        .show();
            }
        } else {
            Toast.makeText(activity,
                    "此条广告已经展示过，请再次请求广告后进行广告展示！", Toast.LENGTH_LONG)
                    .show();
        }
    }

    /**
     * Both listeners are attached before showRewardVideoAd, so every interaction from the start of
     * playback is reported.
     */
    private void onToutianRewardVideoAdLoad(Activity activity, TTRewardVideoAd ad, RewardAdCallBack callBack) {
        ad.setShowDownLoadBar(true);
        //设置广告互动监听回调
        ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                LogUtil.e("onAdShow");
            }

            @Override
            public void onAdVideoBarClick() {
                LogUtil.e("onAdVideoBarClick");
            }

            @Override
            public void onAdClose() {
                LogUtil.e("onAdClose");
                if (callBack != null) {
                    callBack.onAdDismiss();
                }
            }

            @Override
            public void onVideoComplete() {
                LogUtil.e("onVideoComplete");
                if (callBack != null) {
                    callBack.onAdComplete();
                }
            }

            @Override
            public void onVideoError() {
                if (callBack != null) {
                    callBack.onAdDismiss();
                }
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                LogUtil.e("onRewardVerify");
            }

            // A skip reports nothing by itself; the caller hears only from the close or error
            // callbacks.
            @Override
            public void onSkippedVideo() {

            }
        });
        //设置下载监听,用于监听下载状态
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                LogUtil.e("onIdle");
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                LogUtil.e("onDownloadActive");
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                LogUtil.e("onDownloadPaused");
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                LogUtil.e("onDownloadFailed");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                LogUtil.e("onDownloadFinished");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                LogUtil.e("onInstalled");
            }
        });
        //执行广告展示
        ad.showRewardVideoAd(activity);
    }

}
