/*
 * Shows an exit confirmation that finishes the hosting Activity on confirm, and on each show tries
 * to fill a container with one ad from one of two ad SDKs. show calls loadAds, which checks online
 * config, network state and the stored VIP flag, then picks an SDK from stored weights. A failure
 * on one SDK starts a single attempt on the other, limited by reLoadNum, and any success resets
 * that counter. dismiss hides the container and destroys any express ad view, so the next show
 * starts without an ad.
 */
package com.evrovex.diary.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.evrovex.diary.R;
import com.evrovex.diary.ad.TTAdManagerHolder;
import com.evrovex.diary.ad.TTAdUtils;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.base.BaseNewDialog;
import com.evrovex.diary.bean.AdInfo;
import com.evrovex.diary.lib.Utils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.UmOnlineConfigUtils;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;

public class ExitDialog extends BaseNewDialog implements NativeExpressAD.NativeExpressADListener {
    protected static final String TAG = "ExitDialog";
    @Bind(R.id.tv_exit)
    TextView tvExit;
    @Bind(R.id.tv_cancle)
    TextView tvCancle;
    @Bind(R.id.fl_exit_ad)
    FrameLayout flExitAd;
    private Context mContext;
    //穿山甲
    private TTAdNative mTTAdNative;
    //广点通
    private NativeExpressADView nativeExpressADView;
    /**
     * Counts fallback attempts since the last successful load. The checks in onError and onNoAD
     * keep it at 1 or below, so failures cannot pass back and forth between the two SDKs without
     * end.
     */
    private int reLoadNum;

    public ExitDialog(Context context) {
        super(context, R.style.DialogStyle);
        mContext = context;
        reLoadNum = 0;
    }

    @Override
    protected int getContentId() {
        return R.layout.dialog_exit;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        setUpWindow();
    }

    @Override
    protected void initClick() {
        tvCancle.setOnClickListener(v -> dismiss());
        tvExit.setOnClickListener(v -> {
            // The cast requires the dialog to be built with an Activity context; any other Context
            // throws ClassCastException here.
            Activity activity = (Activity) mContext;
            activity.finish();
            dismiss();
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The express view is removed from the container before it is destroyed, so the container
        // never keeps a destroyed view.
        flExitAd.setVisibility(View.GONE);
        if (nativeExpressADView != null) {
            flExitAd.removeView(nativeExpressADView);
            nativeExpressADView.destroy();
            nativeExpressADView = null;
        }
    }

    private void setUpWindow() {
        //设置 Dialog 的大小
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        Point point = new Point();
        window.getWindowManager().getDefaultDisplay().getSize(point);
        // The width is 90 percent of the display width; for example, a 1080 px display gives
        // lp.width = 972. A transparent background lets the layout's own shape show at the edges.
        lp.width = (int) (point.x * 0.9);
        window.setAttributes(lp);
        window.setBackgroundDrawable(new ColorDrawable(0));
    }

    private void loadAds() {
        // When both online-config checks are true, the method returns before any other condition
        // is checked, and no ad is requested.
        if (UmOnlineConfigUtils.isAdChannel(mContext) && UmOnlineConfigUtils.isAdVersion(mContext)) {
            return;
        }
        // The online parameter must be the literal string "true", the network must be available
        // and is_vip must be false. Otherwise nothing loads, and the container stays hidden as
        // dismiss left it.
        if ("true".equals(DiaryApplication.sOnlineParamMap.get("ad_exit")) && Utils.isNetworkAvailable() && !SPUtils.getBoolean("is_vip", false)) {
            // Both stored weights default to 50. A result of 0 selects the feed ad; any other
            // value selects the express ad.
            int channel = com.evrovex.diary.utils.Utils.checkAdChannel((int) SPUtils.get("tt_exit", 50), (int) SPUtils.get("gdt_exit", 50));
            if (channel == 0) {
                loadFeedAd();
                Log.e(TAG, "ad toutiao");
            } else {
                loadNativeExpressAd();
                Log.e(TAG, "ad gdt");
            }
        }
    }

    @Override
    public void show() {
        // The dialog is visible before loading starts, so the ad arrives later through a callback
        // and appears inside the open dialog.
        super.show();
        loadAds();
    }

    private void loadFeedAd() {
        // The feed loader is created the first time it is needed and reused on later shows.
        if (mTTAdNative == null) {
            mTTAdNative = TTAdManagerHolder.get().createAdNative(mContext);
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_TT_CODE_ID")
                .setSupportDeepLink(true)
                .setImageAcceptedSize(640, 320)
                .setAdCount(1)//请求广告数量
                .build();
        mTTAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {

            @Override
            public void onError(int i, String s) {
                // A feed failure falls back to the express SDK only while no fallback has happened
                // since the last success.
                if (reLoadNum < 1) {
                    loadNativeExpressAd();
                    reLoadNum = reLoadNum + 1;
                }
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                if (ads == null || ads.isEmpty()) {
                    return;
                }
                // This covers a callback that arrives after the view fields were cleared.
                if (flExitAd == null) {
                    return;
                }
                flExitAd.removeAllViews();
                reLoadNum = 0;
                // Only the first ad is used. Its detected type decides which view TTAdUtils builds
                // and how bindData fills it, and AdInfo carries the context, this tag and the
                // source label.
                int type = TTAdUtils.detectAdViewType(ads.get(0));
                View view = TTAdUtils.setViewType(mContext, type, flExitAd);
                flExitAd.addView(view);
                AdInfo adInfo = new AdInfo();
                adInfo.setmContext(mContext);
                adInfo.setTag(TAG);
                adInfo.setAdv("toutiao_guanggao");
                TTAdUtils.bindData(adInfo, type, view, ads.get(0));

                flExitAd.setVisibility(View.VISIBLE);
            }
        });
    }

    private void loadNativeExpressAd() {
        ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
        // A new loader is created for each request, with this dialog as its listener, so results
        // come back through onNoAD and onADLoaded.
        NativeExpressAD mAdManager = new NativeExpressAD(mContext, adSize, "YOUR_GDT_APP_ID", "YOUR_GDT_POS_ID", this);
        mAdManager.loadAD(1);
    }

    @Override
    public void onNoAD(AdError adError) {
        // This mirrors the feed onError: there is one fallback to the feed SDK until a load
        // succeeds.
        if (reLoadNum < 1) {
            loadFeedAd();
            reLoadNum = reLoadNum + 1;
        }
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        if (flExitAd == null) {
            return;
        }
        reLoadNum = 0;
        // Any earlier express view is destroyed before being replaced, and the container is
        // cleared of whatever feed or express view it held.
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }
        nativeExpressADView = list.get(0);
        if (flExitAd.getChildCount() > 0) {
            flExitAd.removeAllViews();
        }
        nativeExpressADView.render();
        flExitAd.addView(nativeExpressADView);
        flExitAd.setVisibility(View.VISIBLE);
    }

    /**
     * The remaining interface callbacks are required by NativeExpressADListener and do nothing
     * here.
     */
    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
    }
}
