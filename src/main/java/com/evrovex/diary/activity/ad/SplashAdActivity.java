/*
 * Abstract splash activity that shows one full-screen ad from one of two ad SDKs and then hands
 * control to the subclass through onNextPage. A subclass calls showSplashAD with its views. On
 * Android 6.0 and above this first ensures READ_PHONE_STATE is granted, then fetchSplashAD picks a
 * provider from two stored weights. Load failures from either provider retry through a shared
 * error budget that can switch providers. A shown ad starts a one-second handler countdown that
 * ends in onNextPage, and clicks and impressions are posted to a stats API. The canJump flag links
 * the GDT dismissal callback with onPause and onResume, so leaving for a clicked ad does not skip
 * the hand-off.
 */
package com.evrovex.diary.activity.ad;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.evrovex.diary.base.BaseFragmentActivity;
import com.evrovex.diary.network.RetrofitHelperNew;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.Utils;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Subclasses supply onNextPage; the view fields below are null until showSplashAD is called with
 * four non-null views.
 */
public abstract class SplashAdActivity extends BaseFragmentActivity {
    public static final String TAG = "SplashAdActivity";

    /**
     * Format string for the skip label; for example, time 3 formats as "跳过 3".
     */
    private static final String SKIP_TEXT = "跳过 %d";

    private ViewGroup splashContainer;
    private ViewGroup logo;
    private ImageView splashPlaceHolder;
    private TextView skipView;

    /**
     * Failures counted across both providers; once it reaches NUMBER_TRY, the next failure goes
     * straight to onNextPage.
     */
    protected int mErrorCount = 0;
    /**
     * Failures of the loadToutianAd path only; after two, further failures on that path switch to
     * loadGDTAd.
     */
    protected int mTouTianErrorCount = 0;
    /**
     * Failures of the loadGDTAd path only; after two, further failures on that path switch to
     * loadToutianAd.
     */
    protected int mGdtErrorCount = 0;
    /**
     * Retry budget: the first load plus at most three retries. For example, TT fails (1, retry
     * TT), TT fails (2, switch to GDT), GDT fails (3, retry GDT), and the next failure calls
     * onNextPage.
     */
    public static final int NUMBER_TRY = 3;
    private TTAdNative mTTAdNative;

    /**
     * Seconds shown on the skip label; the handler decrements it and never resets it.
     */
    private int time = 4;
    /**
     * Countdown runs on the main looper so it can update skipView. Message 1 is first posted one
     * second after an ad is shown.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // With time starting at 4, the label reads 3, 2 and 1 on successive ticks, and the
                // fourth tick calls onNextPage about four seconds after the first post.
                if (time > 1) {
                    time--;
                    skipView.setText(String.format(SKIP_TEXT, time));
                    handler.sendEmptyMessageDelayed(1, 1000);
                } else {
                    skipView.setText(String.format(SKIP_TEXT, time));
                    onNextPage();
                }
            }
        }
    };

    /**
     * 控制当前开屏页面是否可以跳转：点击广告跳到三方应用后返回时，
     * 开屏可能已结束，此时由 onResume 决定是否跳转主页。
     */
    private boolean canJump = false;

    /**
     * Minimum splash duration in milliseconds used by onNoAD. After 500 ms elapsed the computed
     * delay is 1500; after 2500 ms it is 0.
     */
    private int minSplashTimeWhenNoAD = 2000;
    /**
     * Set when fetching starts so onNoAD can measure how long the splash has already been up.
     */
    private long fetchSplashADTime = 0;

    /**
     * 展示开屏广告，若展示完成，或者展示失败，将会跳转到 #onNextPage()
     */
    protected void showSplashAD(ViewGroup adContainer, ImageView skipContainer, TextView skipView, ViewGroup logo) {
        // All four views are needed by later callbacks, so a null one skips ads entirely and moves
        // on.
        if (adContainer == null || skipContainer == null || skipView == null || logo == null) {
            // 容错判断
            onNextPage();
            return;
        }

        this.splashContainer = adContainer;
        this.splashPlaceHolder = skipContainer;
        this.skipView = skipView;
        this.logo = logo;
        // Below Android 6.0, install-time permissions apply, so fetching starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Android 6.0 及以上需要运行时申请 READ_PHONE_STATE 权限
            checkAndRequestPermission();
        } else {
            fetchSplashAD();
        }
    }

    /**
     * targetSdkVersion>=23，必须使用运行时权限管理
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void checkAndRequestPermission() {
        // Only READ_PHONE_STATE is checked. If it is already granted the list stays empty and the
        // ad is fetched without a prompt.
        List<String> lackedPermission = new ArrayList<>();
        if (!(checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }

        // READ_PHONE_STATE的权限
        if (lackedPermission.size() == 0) {
            fetchSplashAD();
        } else {
            // 请求权限
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            // 1024 is the request code matched again in onRequestPermissionsResult.
            requestPermissions(requestPermissions, 1024);
        }
    }

    /**
     * Returns true only if no entry is PERMISSION_DENIED, so an empty results array also counts as
     * granted.
     */
    private boolean hasAllPermissionsGranted(@NonNull int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any other request code, or any denial, takes the else branch: it shows a toast, opens
        // this app's system settings page and finishes the activity without calling onNextPage.
        if (requestCode == 1024 && hasAllPermissionsGranted(grantResults)) {
            fetchSplashAD();
        } else {
            Toast.makeText(this, "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", Toast.LENGTH_LONG).show();
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
            finish();
        }
    }


    /**
     * 拉取广告，按配置的比例选择头条或广点通渠道。
     */
    private void fetchSplashAD() {
        // Timestamp and visibility must be set before either loader runs, because failure
        // callbacks read fetchSplashADTime and ads render into splashContainer.
        fetchSplashADTime = System.currentTimeMillis();
        splashContainer.setVisibility(View.VISIBLE);
        skipView.setText(String.format(SKIP_TEXT, 5));

        // Created here and reused by every loadToutianAd retry, including switches back from the
        // GDT path.
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(this);

        // Both weights default to 50 when nothing is stored. Utils.checkAdChannel returning 0
        // selects loadToutianAd, and any other value selects loadGDTAd.
        int ttAdIsOpen = (int) SPUtils.get("tt_open", 50);
        int gdtAdIsOpen = (int) SPUtils.get("gdt_open", 50);

        // 0 表示头条
        if(Utils.checkAdChannel(ttAdIsOpen,gdtAdIsOpen) == 0){
            loadToutianAd();
        } else {
            loadGDTAd();
        }
    }

    private void loadToutianAd() {
        // 设置广告参数
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_TT_SPLASH_CODE_ID")
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setAdCount(1)
                .build();

        // onError and onTimeout follow the same retry rules, each spending one unit of the shared
        // budget.
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int i, String s) {
                Log.i("ad", "error");
                if (mErrorCount < NUMBER_TRY) {
                    mErrorCount++;
                    mTouTianErrorCount++;
                    // The first TT failure retries TT, and later ones switch to GDT while budget
                    // remains.
                    if (mTouTianErrorCount <= 1) {
                        loadToutianAd();
                    } else {
                        loadGDTAd();
                    }
                } else {
                    onNextPage();
                }
            }

            @Override
            public void onTimeout() {
                Log.i("ad", "timeout");
                if (mErrorCount < NUMBER_TRY) {
                    mErrorCount++;
                    mTouTianErrorCount++;
                    if (mTouTianErrorCount <= 1) {
                        loadToutianAd();
                    } else {
                        loadGDTAd();
                    }
                } else {
                    onNextPage();
                }
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                // 拿到开屏广告view
                View splashView = ad.getSplashView();

                // 添加到容器中
                splashContainer.removeAllViews();
                splashContainer.addView(splashView);
                // SDK countdown is turned off; the handler countdown started in onAdShow decides
                // when to leave.
                ad.setNotAllowSdkCountdown();

                // Reveals the skip label and hides logo and placeholder, the same view state the
                // GDT path sets in onADPresent.
                skipView.setVisibility(View.VISIBLE);
                logo.setVisibility(View.GONE);
                splashPlaceHolder.setVisibility(View.INVISIBLE);
                // 设置开屏广告交互监听
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int i) {

                        // Stats payload is type OPSN with cate click, sent encrypted on an IO
                        // thread. A failed request only prints its stack trace and does not affect
                        // the splash flow.
                        HashMap<String, Object> infoMap = new HashMap<>();
                        infoMap.put("type", "OPSN");
                        infoMap.put("cate", "click");
                        RequestBody body = JSONUtils.getEncryptRequestBody(infoMap);

                        RetrofitHelperNew.getADStatApi()
                                .adStat(body)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(resultEntity -> {
                                    if (resultEntity != null) {
                                        if ("0".equals(resultEntity.getReCode())) {
                                        }
                                    }
                                }, throwable -> {
                                    if (throwable != null) {
                                        throwable.printStackTrace();
                                    }
                                });
                    }

                    @Override
                    public void onAdShow(View view, int i) {
                        Log.i("ad", "show");

                        // Same stats call as a click, but with cate show.
                        HashMap<String, Object> infoMap = new HashMap<>();
                        infoMap.put("type", "OPSN");
                        infoMap.put("cate", "show");
                        RequestBody body = JSONUtils.getEncryptRequestBody(infoMap);

                        RetrofitHelperNew.getADStatApi()
                                .adStat(body)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(resultEntity -> {
                                    if (resultEntity != null) {
                                        if ("0".equals(resultEntity.getReCode())) {
                                        }
                                    }
                                }, throwable -> {
                                    if (throwable != null) {
                                        throwable.printStackTrace();
                                    }
                                });

                        skipView.setText(String.format(SKIP_TEXT, time));
                        // Starts the countdown that ends in onNextPage.
                        handler.sendEmptyMessageDelayed(1, 1000);
                    }

                    @Override
                    public void onAdSkip() {

                    }

                    @Override
                    public void onAdTimeOver() {

                    }
                });
            }
        }, 5000);
    }

    /**
     * Each call builds a new SplashAD with skipView as its skip view and renders it into
     * splashContainer, so a retry replaces the previous attempt.
     */
    private void loadGDTAd() {
        /**
         * 拉取并展示广点通开屏广告，倒计时参数为 0。
         */
        SplashAD splashAD = new SplashAD(
                this,
                skipView,
                "YOUR_GDT_APP_ID",
                "YOUR_GDT_SPLASH_POS_ID",
                new SplashADListener() {
                    @Override
                    public void onADClicked() {

                        HashMap<String, Object> infoMap = new HashMap<>();
                        infoMap.put("type", "OPSN");
                        infoMap.put("cate", "click");
                        RequestBody body = JSONUtils.getEncryptRequestBody(infoMap);

                        RetrofitHelperNew.getADStatApi()
                                .adStat(body)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(resultEntity -> {
                                    if (resultEntity != null) {
                                        if ("0".equals(resultEntity.getReCode())) {
                                        }
                                    }
                                }, throwable -> {
                                    if (throwable != null) {
                                        throwable.printStackTrace();
                                    }
                                });
                    }

                    /**
                     * 倒计时回调，返回广告还将被展示的剩余时间。
                     * @param millisUntilFinished 剩余毫秒数
                     */
                    @Override
                    public void onADTick(long millisUntilFinished) {

                    }

                    /**
                     * 广告被关闭
                     */
                    @Override
                    public void onADDismissed() {
                        // Dismissal goes through next() so that a user who left for a clicked ad
                        // reaches onNextPage only after returning.
                        next();
                    }

                    /**
                     * 广告展示失败
                     */
                    @Override
                    public void onNoAD(AdError adError) {
                        // Elapsed time since fetchSplashAD, clamped so shouldDelayMills falls
                        // between 0 and minSplashTimeWhenNoAD.
                        long alreadyDelayMills = System.currentTimeMillis() - fetchSplashADTime;
                        long shouldDelayMills = alreadyDelayMills > minSplashTimeWhenNoAD ? 0 : minSplashTimeWhenNoAD - alreadyDelayMills;

                        if (mErrorCount < NUMBER_TRY) {
                            mErrorCount++;
                            mGdtErrorCount++;
                            // Mirrors the TT path: the first GDT failure retries GDT, and later
                            // ones switch to TT while the shared budget lasts.
                            if (mGdtErrorCount <= 1) {
                                loadGDTAd();
                            } else {
                                loadToutianAd();
                            }
                        } else {
                            onNextPage();
                        }
                    }

                    /**
                     * 广告加载成功
                     */
                    @Override
                    public void onADPresent() {
                        // Guards on the placeholder view before changing visibility and starting
                        // the countdown.
                        if (splashPlaceHolder != null) {
                            skipView.setVisibility(View.VISIBLE);
                            logo.setVisibility(View.GONE);
                            splashPlaceHolder.setVisibility(View.INVISIBLE);

                            handler.sendEmptyMessageDelayed(1, 1000);
                        }
                    }

                    @Override
                    public void onADExposure() {
                        // Impression report, sent as cate show like onAdShow on the TT path.
                        HashMap<String, Object> infoMap = new HashMap<>();
                        infoMap.put("type", "OPSN");
                        infoMap.put("cate", "show");
                        RequestBody body = JSONUtils.getEncryptRequestBody(infoMap);

                        RetrofitHelperNew.getADStatApi()
                                .adStat(body)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(resultEntity -> {
                                    if (resultEntity != null) {
                                        if ("0".equals(resultEntity.getReCode())) {
                                        }
                                    }
                                }, throwable -> {
                                    if (throwable != null) {
                                        throwable.printStackTrace();
                                    }
                                });
                    }
                }, 0);
        // Fetch and display happen in one call; results arrive only through the listener above.
        splashAD.fetchAndShowIn(splashContainer);
    }

    /**
     * Two-step latch: the first call only arms canJump, and a call while it is already armed moves
     * on.
     */
    private void next() {
        if (canJump) {
            onNextPage();
        } else {
            canJump = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Disarms the latch, so a dismissal while the app is in the background only re-arms it
        // instead of navigating away.
        canJump = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When a dismissal re-armed the latch while paused, returning calls next(), which then
        // calls onNextPage. On the first resume the flag is false and is simply set to true.
        if (canJump) {
            next();
        }
        canJump = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending countdown ticks so onNextPage is not called after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Called when the splash is finished; it can be reached from the countdown, the retry limit,
     * missing views or a GDT dismissal.
     */
    protected abstract void onNextPage();
}
