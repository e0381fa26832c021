/*
 * Holds static state and helpers for interstitial ads from both SDKs. bindAdListener wires a TT
 * express interstitial so it is shown on the activity once it renders, and logs download progress
 * for download-type ads. setVideoOption configures autoplay and video limits on a GDT
 * UnifiedInterstitialAD kept in a static field. showGDTInteraction and showTTInteraction are the
 * public entry points taking an activity and a code id.
 */
package com.evrovex.diary.ad;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

public class InteractionAdManager {
    public static final String TAG = "InteractionAdManager";
    /**
     * onRenderSuccess shows this field, not the ad passed to bindAdListener, so it must already
     * hold the bound ad before that ad renders.
     */
    private static TTNativeExpressAd mTTAd;

    /**
     * Separate from BannerAdManager's flag of the same name. Once set it is never reset, so the
     * download-active message logs at most once per process.
     */
    private static boolean mHasShowDownloadActive = false;
    /**
     * setVideoOption dereferences this field, so it must be assigned before that method is called.
     */
    private static UnifiedInterstitialAD iad;
    private static int mNum;

    private static void bindAdListener(final Activity activity, TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdDismiss() {
                Log.e("toutian", "广告消失");
            }

            @Override
            public void onAdClicked(View view, int type) {
                Log.e("toutian", "广告被点击");
                // A click also runs this listener's onAdDismiss, which only logs.
                onAdDismiss();
            }

            @Override
            public void onAdShow(View view, int type) {
                Log.e("toutian", "广告展示");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e("toutian", "msg = " + msg + code);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // Rendering alone does not display the interstitial; this call shows it over the
                // given activity.
                mTTAd.showInteractionExpressAd(activity);
            }
        });

        // 仅下载类广告设置下载监听
        if (ad.getInteractionType() != 4) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {

            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
                    Log.d(TAG, "下载中，点击暂停");
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                Log.d(TAG, "下载暂停，点击继续");
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                Log.d(TAG, "下载失败，点击重新下载");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                Log.d(TAG, "安装完成，点击图片打开");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                Log.d(TAG, "点击安装");
            }
        });
    }

    private static void setVideoOption(Activity activity) {
        VideoOption.Builder builder = new VideoOption.Builder();
        VideoOption videoOption = builder.build();
        // Autoplay is muted and the autoplay policy is given the value 1.
        videoOption = builder
                .setAutoPlayMuted(true) //设置自动播放时是否静音。
                .setAutoPlayPolicy(1) //设置自动播放策略
                .build();
        // The options, a maximum video duration of 60 and the play policy are applied to the
        // static iad.
        iad.setVideoOption(videoOption);
        iad.setMaxVideoDuration(60);
        iad.setVideoPlayPolicy(1);
    }

    public static void showGDTInteraction(Activity activity, String codeId) {
    }

    public static void showTTInteraction(Activity activity, String codeId) {
    }
}
