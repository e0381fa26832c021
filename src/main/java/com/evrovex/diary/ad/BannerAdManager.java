/*
 * Loads banner ads into a caller's ViewGroup from two ad SDKs, the TT SDK obtained through
 * TTAdManagerHolder and GDT's UnifiedBannerView. Each failure path starts a request on the other
 * network with a fixed code id: a TT load error calls the GDT method, and a GDT no-ad event calls
 * the TT method. For TT, the container is cleared first and the ad view is added only once
 * rendering succeeds, while the GDT view is added before it loads. Static fields hold the last TT
 * ad, which is destroyed when replaced, and a once-per-process download log flag.
 */
package com.evrovex.diary.ad;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.Utils;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BannerAdManager {

    public static final String TAG = "BannerAdManager";
    /**
     * Shared by every bound download ad and never reset, so the "downloading" message is logged at
     * most once per process.
     */
    private static boolean mHasShowDownloadActive = false;
    /**
     * One slot for the whole app, whichever container the ad was shown in; each successful load
     * destroys the previous occupant.
     */
    private static TTNativeExpressAd mTTAd;

    public static void showTTBannerForSearch(final Activity activity, final ViewGroup viewGroup, String code_id) {
        TTAdNative mTTAdNative = TTAdManagerHolder.get().createAdNative(activity);
        viewGroup.removeAllViews();
        // Width in dp is the screen width converted from px, minus 32. For example, 1080 px at
        // density 3 gives 360 dp, so 328.
        float expressViewWidth = DensityUtil.px2dip(activity, Utils.getScreenWidth(activity)) - 32;
        float expressViewHeight = 0;
        try {
            expressViewWidth = Float.parseFloat("");
            expressViewHeight = Float.parseFloat("");
        } catch (Exception e) {
            expressViewHeight = 50;
        }

        // The slot asks for up to 3 ads at the express size above, but onNativeExpressAdLoad only
        // ever uses the first.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(code_id) //广告位id
                .setSupportDeepLink(true)
                .setAdCount(3)
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .setImageAcceptedSize(640, 320)
                .build();
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e("toutian", message);
                // Clears any partial content before the GDT fallback adds its own view.
                viewGroup.removeAllViews();
                showGDTBannerForSearch(activity, viewGroup, "5050382986343624");
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty result leaves the already-cleared container empty and, unlike onError,
                // starts no fallback request.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                if (mTTAd != null) {
                    mTTAd.destroy();
                }
                mTTAd = ads.get(0);
                // Carousel interval in milliseconds: 30 * 1000 = 30 000, which is 30 s.
                mTTAd.setSlideIntervalTime(30 * 1000);
                // Listeners are attached before render() so the render callbacks reach
                // bindAdListener's handler.
                bindAdListener(activity, mTTAd, viewGroup);
                mTTAd.render();
            }
        });
    }

    public static void showGDTBannerForSearch(final Activity activity, final ViewGroup viewGroup, String code_id) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("tag_b1", "value_b1");
        map.put("tag_b2", "value_b2");
        // The map built above is passed as the last constructor argument.
        UnifiedBannerView bv = new UnifiedBannerView(activity, "GDT_APP_ID", code_id,
                new UnifiedBannerADListener() {
                    @Override
                    public void onNoAD(AdError adError) {
                        // Falls back to TT with a fixed id. The GDT view stays in the container
                        // until the TT path clears it at the start of its request.
                        showTTBannerForSearch(activity, viewGroup, "924086930");
                    }

                    @Override
                    public void onADReceive() {
                    }

                    @Override
                    public void onADExposure() {

                    }

                    @Override
                    public void onADClosed() {

                    }

                    @Override
                    public void onADClicked() {

                    }

                    @Override
                    public void onADLeftApplication() {

                    }

                    @Override
                    public void onADOpenOverlay() {

                    }

                    @Override
                    public void onADCloseOverlay() {

                    }
                }, map);
        // Added before loadAD, so the container holds the GDT view even while it is still loading.
        viewGroup.addView(bv);
        bv.setRefresh(30);
        bv.loadAD();
    }


    /**
     * Wires render callbacks for one TT banner. Only a successful render replaces the container's
     * contents; a render failure only logs and leaves whatever was there.
     */
    private static void bindAdListener(final Activity activity, TTNativeExpressAd ad, final ViewGroup mExpressContainer) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdShow(View view, int type) {
                Log.e("toutian", "广告展示");
            }

            @Override
            public void onAdClicked(View view, int type) {
                Log.e("toutian", "广告被点击");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e("toutian", "msg = " + msg + code);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                mExpressContainer.removeAllViews();
                mExpressContainer.addView(view);
            }
        });

        // The dislike callback is bound for every ad, before the interaction-type check below can
        // return early.
        bindDislike(activity, ad, mExpressContainer);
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

    /**
     * 设置广告的不喜欢，选择后移除并隐藏广告容器。
     */
    private static void bindDislike(Activity activity, TTNativeExpressAd ad, final ViewGroup mExpressContainer) {
        ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                // The container stays GONE afterwards; neither load method here makes it visible
                // again.
                mExpressContainer.removeAllViews();
                mExpressContainer.setVisibility(View.GONE);
            }

            @Override
            public void onCancel() {
            }
        });
    }
}
