/*
 * Application class that keeps app-wide state in static fields and starts the SDKs the app uses.
 * onCreate records the screen size, fetches server switches and home icon data in the main process
 * only, and sets up analytics, push, ads and the back-to-foreground ad hook. initApplication is a
 * separate static step that onCreate does not run; it handles share platforms, native libraries
 * and the web view. Server values land in the public static fields, which keep their defaults
 * until the request completes. The class also provides a lazily built video cache proxy, a
 * main-thread Handler for posting work, and a logout that clears the stored profile.
 */
package com.evrovex.diary.application;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.aliyun.common.httpfinal.QupaiHttpFinal;
import com.bumptech.glide.Glide;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.danikula.videocache.HttpProxyCacheServer;
import com.evrovex.diary.R;
import com.evrovex.diary.ad.TTAdManagerHolder;
import com.evrovex.diary.bean.HomeCateBean;
import com.evrovex.diary.bean.MarketIconBean;
import com.evrovex.diary.bean.TabBean;
import com.evrovex.diary.constants.Constants;
import com.evrovex.diary.constants.FileConstants;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.RetrofitHelperNew;
import com.evrovex.diary.network.entity.AreaEntity;
import com.evrovex.diary.network.entity.KeyValueSwitchEntity;
import com.evrovex.diary.network.newentity.ThemeIconEntity;
import com.evrovex.diary.utils.CrashHandler;
import com.evrovex.diary.utils.FontsOverride;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.utils.Logger;
import com.evrovex.diary.utils.PrefUtils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.widget.anim.RabbitLoadingAnim;
import com.evrovex.diary.widget.video.downloader.DownloaderManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.squareup.leakcanary.LeakCanary;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class DiaryApplication extends MultiDexApplication {
    public static DiaryApplication mApplication;
    public static boolean mIsNeedInitRes = true;

    private Handler mHandler;

    /**
     * Display width and height in pixels, read once in onCreate.
     */
    private static int width;

    private static int height;

    public static AreaEntity area;

    private WindowManager wm;

    public static boolean needLogin = false;

    public static String needLoginMessage = "";
    public static boolean mIsInputPassWord = false;
    public static boolean isFlash = false;

    public static int CD_TIME = 0;

    public static String mImgParam = "";
    public static String mSmallImgParam = "";
    /**
     * Starts as Constants.LEKU_REFERER; getKeyValueSwitch replaces it with the server value when
     * that value is non-empty.
     */
    public static String referer = Constants.LEKU_REFERER;
    /**
     * These image defaults (quality 100 and 100, height 375) are overwritten from the server, and
     * restored whenever the server sends 0.
     */
    public static int mDiaryQuality = 100;
    public static int mDiaryQualitySmall = 100;
    public static int mDiaryHeight = 375;

    public static int mLatestVersionCode;
    public static String mUpdateStr = "";
    public static String mUpdateUrl = "";
    public static String mNewVersionCode;
    public static KeyValueSwitchEntity.Startpic mOpenpic;
    /**
     * Counts consecutive failed switch requests; a success resets it to 0.
     */
    private static int mRetryTimes;

    public static List<MarketIconBean> sMarketIconBeans;

    public static List<HomeCateBean> sHomeCateBean;

    public static List<TabBean> sTabBean;

    public static String isOriginDataFlag = "1";
    /**
     * Server online parameters keyed by name; when a key repeats, the last value wins.
     */
    public static HashMap<String, String> sOnlineParamMap;

    /**
     * Only grows: each successful switch response appends its ban entries without clearing the old
     * ones.
     */
    public static ArrayList<KeyValueSwitchEntity.Ban> mBans = new ArrayList<>();
    public static boolean mIsLoadActAndSignData = false;
    public static String JAVA_CALL_JS_FUNCTION = "";//java调用js的方法
    public static String BRIGHT_IMG_URL = "";//启动页亮模式展示图片
    public static String DARK_IMG_URL = "";//启动页暗模式展示图片
    /**
     * Built on first use by getProxy.
     */
    private HttpProxyCacheServer proxy;
    public static boolean showRewardVideo = false; //是否展示激励视频，默认不展示

    static {
        // Set in a static initializer so the defaults exist before any SmartRefreshLayout is
        // created. Each layout gets the rabbit animation header, tinted with the primary color
        // over white.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @NonNull
            @Override
            public RefreshHeader createRefreshHeader(@NonNull Context context, @NonNull RefreshLayout layout) {
                layout.setPrimaryColorsId(R.color.colorPrimary, android.R.color.white);//全局设置主题颜色
                return new RabbitLoadingAnim(context);
            }
        });

        // Footer with 20-size icons and a finish duration of 0, so it hides with no pause after
        // loading ends.
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @NonNull
            @Override
            public RefreshFooter createRefreshFooter(@NonNull Context context, @NonNull RefreshLayout layout) {
                ClassicsFooter footer = new ClassicsFooter(context);
                footer.setDrawableSize(20);
                footer.setFinishDuration(0);
                return footer;
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // An empty VmPolicy replaces any VM policy, so no VM violations are detected or penalized.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        // Assigned first, because getContext and the static helpers called below read this field.
        mApplication = this;
        mHandler = new Handler();
        wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth();
        height = wm.getDefaultDisplay().getHeight();
        sOnlineParamMap = new HashMap<>();
        // Page height defaults to a third of the print page height; background height defaults to
        // the full print page height.
        Constants.DEFAULT_PAGE_HEIGHT = Utils.getPrintDiaryPageHeight() / 3;
        Constants.DEFAULT_BG_HEIGHT =  Utils.getPrintDiaryPageHeight();
        // The switch request runs only in the main app process, so other processes of the app do
        // not repeat it.
        if (Utils.getCurProcessName(getContext()).equals("com.evrovex.diary")) {
            getKeyValueSwitch();
        }
        initUmeng(getContext());
        FontsOverride.setDefaultFont(mApplication, "MONOSPACE");
        // Ad SDK errors are caught so a failure there does not stop the rest of start-up.
        try {
            TTAdManagerHolder.init(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacksImp());
    }

    /**
     * Returns early inside LeakCanary's heap analyzer process and installs leak detection
     * otherwise.
     */
    private void initLeakCanary() {
        if (LeakCanary.isInAnalyzerProcess(this)) {
            return;
        }
        LeakCanary.install(this);
    }

    /**
     * Reads mApplication, so onCreate must have run first. Logs the user out when no id is stored
     * under user_exit_login, then starts the downloader, the X5 web view, the native video and AR
     * libraries and their HTTP layers.
     */
    public static void initApplication() {
        DiaryApplication.init(mApplication);
        String currentUserId = SPUtils.getString("user_exit_login", "");
        if (TextUtils.isEmpty(currentUserId)) {
            loginOut();
        }
        DownloaderManager.getInstance().init(mApplication);
        initX5WebView(getContext());

        // System.loadLibrary throws UnsatisfiedLinkError if a library is missing, which would
        // abort the rest of this method.
        System.loadLibrary("fdk-aac");
        System.loadLibrary("aliresample");
        System.loadLibrary("live-openh264");
        System.loadLibrary("QuCore");
        System.loadLibrary("FaceAREngine");
        System.loadLibrary("AliFaceAREngine");
        System.loadLibrary("svideo_alivcffmpeg");

        QupaiHttpFinal.getInstance().initOkHttpFinal();
        com.aliyun.vod.common.httpfinal.QupaiHttpFinal.getInstance().initOkHttpFinal();
        FileConstants.DIARY_SD_DOWNLOAD = Utils.getCacheDir();
        Utils.clearWebViewCache();
        OneKeyLoginManager.getInstance().init(mApplication, "YOUR_SHANYAN_APPID", new InitListener() {
            @Override
            public void getInitStatus(int code, String result) {
                Log.d("DiaryApplication","code = "+code+" message = "+result);
            }
        });
    }


    /**
     * The given context's application context must be this class, or the cast fails. The first
     * call builds the proxy and later calls reuse the same instance.
     */
    public static HttpProxyCacheServer getProxy(Context context) {
        DiaryApplication app = (DiaryApplication) context.getApplicationContext();
        return app.proxy == null ? (app.proxy = app.newProxy()) : app.proxy;
    }

    private HttpProxyCacheServer newProxy() {
        // Cache limit is 512 * 1024 * 1024 = 536870912 bytes and 20 files.
        return new HttpProxyCacheServer.Builder(this)
                .maxCacheSize(512 * 1024 * 1024)
                .maxCacheFilesCount(20)
                .build();
    }

    /**
     * Copies the login type and avatar into the last-login preferences before they are blanked
     * below; commit writes them synchronously. It then empties every profile and binding field and
     * sets is_login to false.
     */
    public static void loginOut() {
        SharedPreferences prefs = PrefUtils.getLastLoginPrefs(mApplication);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("last_login_type", SPUtils.get("user_login_type", "").toString());
        edit.putString("last_login_userimg", SPUtils.get("user_icon", "").toString());
        edit.commit();

        SPUtils.put("user_sex", "");
        SPUtils.put("user_login_type", "");
        SPUtils.put("user_birth", "");
        SPUtils.put("user_nickname", "");
        SPUtils.put("user_icon", "");
        SPUtils.put("mobile", "");
        SPUtils.put("userid", "");
        SPUtils.put("user_uid", "");
        SPUtils.put("qq_bind", "");
        SPUtils.put("weixin_bind", "");
        SPUtils.put("sina_bind", "");
        SPUtils.put("user_sign", "");
        SPUtils.put("is_login", false);
        SPUtils.put("user_banding_email", "");
        SPUtils.put("user_address", "");
    }

    public static void initUmeng(Context context) {
        // Analytics debug mode is on only for debuggable builds.
        if (isApkInDebug(context)) {
            MobclickAgent.setDebugMode(true);
        }

        UMConfigure.init(context, UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_PUSH_SECRET");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);

        PushAgent mPushAgent = PushAgent.getInstance(context);
        // Registration is asynchronous; success only logs the device token, and failure is
        // ignored.
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                Logger.e("token:::" + deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
            }
        });

        mPushAgent.setNotificationClickHandler(new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage uMessage) {
                try {
                    JSONObject jsonObject = uMessage.getRaw().getJSONObject("extra");
                    Utils.parsePushMessage(jsonObject, context);
                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.goBackChannelTabActivity(context);
                }
            }
        });

        mPushAgent.setNotificationPlaySound(1);

    }

    /**
     * Tests FLAG_DEBUGGABLE in the application info; any exception counts as a non-debug build.
     */
    public static boolean isApkInDebug(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns null until onCreate has run.
     */
    public static Context getContext() {
        return mApplication;
    }

    public static void init(Application application) {
        FeedbackAPI.init(application, "YOUR_FEEDBACK_APPKEY", "YOUR_FEEDBACK_APPSECRET");
        UMShareAPI.get(application);
        PlatformConfig.setSinaWeibo("YOUR_SINA_APPKEY", "YOUR_SINA_APPSECRET", "http://www.sina.com");
        PlatformConfig.setWeixin("YOUR_WEIXIN_APPID", "YOUR_WEIXIN_APPSECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APPID", "YOUR_QQ_APPKEY");
    }

    /**
     * Requests the switches on an IO thread and applies them on the main thread. All of the
     * success handling sits in one try block, so an exception at any field skips every field after
     * it. Each failure retries after 300 ms while the count is at most 3: failures 1 to 3 retry
     * and the fourth stops, so there are at most four requests. getThemeIcon is started right away
     * without waiting, and again on each retry.
     */
    private void getKeyValueSwitch() {
        RetrofitHelper.getPublicServiceApi().getKeyValueSwitch()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<KeyValueSwitchEntity>() {
                    @Override
                    public void call(KeyValueSwitchEntity entity) {
                        try {
                            if (entity.ban != null && entity.ban.size() > 0) {
                                mBans.addAll(entity.ban);
                            }
                            transformOnlineParam(entity.onlineParamList);

                            SPUtils.put("is_vip", entity.isVip());
                            isOriginDataFlag = entity.dataFlag;
                            isFlash = entity.flash;
                            referer = entity.referer.referurl;
                            // An empty server referer keeps the built-in default; a non-empty one
                            // also overwrites the global constant.
                            if (TextUtils.isEmpty(referer)) {
                                referer = Constants.LEKU_REFERER;
                            } else {
                                Constants.LEKU_REFERER = referer;
                            }
                            Constants.WX_DIARY_SHARE_HTML = entity.getShareDomain();
                            Log.d("REferDSD", "getKeyValueSwitch: Constants.LEKU_REFERER:" + Constants.LEKU_REFERER);

                            // Large and small image settings are read only when imagmogr is
                            // present.
                            if (entity.imagmogr != null) {
                                mDiaryQuality = entity.imagmogr.img_quality;
                                mImgParam = entity.imagmogr.imgparam;
                                mDiaryHeight = entity.imagmogr.img_dy;
                                mDiaryQualitySmall = entity.imagmogr_small.img_quality;
                                mSmallImgParam = entity.imagmogr_small.imgparam;
                            }
                            // 0 is treated as unset and replaced by the default.
                            if (mDiaryQuality == 0) {
                                mDiaryQuality = 100;
                            }
                            if (mDiaryHeight == 0) {
                                mDiaryHeight = 375;
                            }
                            if (mDiaryQualitySmall == 0) {
                                mDiaryQualitySmall = 100;
                            }

                            if (entity.apk_update != null) {
                                // An empty version string maps to 0; a non-numeric one makes
                                // parseInt throw into the catch, skipping the remaining fields.
                                if (!TextUtils.isEmpty(entity.apk_update.apk_vernum)) {
                                    mLatestVersionCode = Integer.parseInt(entity.apk_update.apk_vernum);
                                } else {
                                    mLatestVersionCode = 0;
                                }
                                mUpdateStr = entity.apk_update.update_info;
                                mUpdateUrl = entity.apk_update.apk_url;
                                mNewVersionCode = entity.apk_update.apk_code;
                            }

                            mOpenpic = entity.startpic;
                            if (entity.search != null) {
                                SPUtils.put("home_search_hint", entity.search.word);
                            }
                            // Reached only when everything above succeeded, so the next failure
                            // starts a fresh retry count.
                            mRetryTimes = 0;

                            // The crash handler is installed only when the server turns crash
                            // logging on.
                            if (entity.isOpenCrashLog()) {
                                CrashHandler.getInstance().init(mApplication);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        mRetryTimes++;
                        if (mRetryTimes <= 3) {
                            // This Handler binds to the main looper, because observeOn delivers
                            // errors on the main thread.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    getKeyValueSwitch();
                                }
                            }, 300);
                        }
                    }
                });
        //获取首页图标title数据
        getThemeIcon();
    }

    /**
     * Sends the user id as an encrypted request body. Only bus code "0" replaces the three icon
     * lists, so other codes and network errors leave the previous lists, which are null before the
     * first success.
     */
    private void getThemeIcon() {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", SPUtils.getUserId());
        RequestBody params = JSONUtils.getEncryptRequestBody(map);
        RetrofitHelperNew.getHomeApi().getThemeIcon(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ThemeIconEntity>() {
                    @Override
                    public void call(ThemeIconEntity entity) {
                        if ("0".equals(entity.getBusCode())) {
                            sHomeCateBean = entity.getHomecate();
                            sTabBean = entity.getTabbar();
                            sMarketIconBeans = entity.getMarket();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    private void transformOnlineParam(List<KeyValueSwitchEntity.DataBean> onlineParamList) {
        // A null list throws here, which the caller's try block catches. The map is recreated if
        // it was cleared to null.
        for (KeyValueSwitchEntity.DataBean bean : onlineParamList) {
            if (sOnlineParamMap == null) {
                sOnlineParamMap = new HashMap<>();
            }
            sOnlineParamMap.put(bean.key, bean.value);
        }
    }

    public static void initX5WebView(Context applicationContext) {
        // X5 setup errors are caught and only logged; null means no init callback is passed.
        try {
            QbSdk.initX5Environment(applicationContext, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int getWidth() {
        return width;
    }

    public static int getHeight() {
        return height;
    }

    /**
     * The Handler was created in onCreate on the main thread, so these runnables run on the main
     * looper.
     */
    public void post(Runnable r) {
        mHandler.post(r);
    }

    public void remove(Runnable r) {
        mHandler.removeCallbacks(r);
    }

    public void postDelay(Runnable r, long delayMillis) {
        mHandler.postDelayed(r, delayMillis);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Clears Glide's memory cache only at the critical, low, moderate and complete levels;
        // other levels, such as UI hidden, leave it intact.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL
                || level == TRIM_MEMORY_RUNNING_LOW
                || level == TRIM_MEMORY_MODERATE || level == TRIM_MEMORY_COMPLETE) {
            Log.d("app","level="+level);
            Glide.get(this).clearMemory();
        }
    }
}
