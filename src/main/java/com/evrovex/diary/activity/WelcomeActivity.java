/*
 * Runs the launch screen that leads to HomeTabActivity. onCreate starts two requests alongside it:
 * the switch request saves the VIP flag, the relogin state and the per-position ad percentages,
 * and the login-data request logs a VIP analytics event and sets flags on DiaryApplication and
 * Constants. init applies the saved language and registers the push alias, then sends a first
 * install, or an update to version code 2600, to GuideActivity. Otherwise it shows the welcome
 * layout, and startMain picks an opening picture for three seconds, a splash ad from
 * SplashAdActivity, or an immediate gotoHomeActivity, which finishes this screen.
 */
package com.evrovex.diary.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.ad.SplashAdActivity;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.constants.Constants;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.entity.JumpItem;
import com.evrovex.diary.network.entity.KeyValueSwitchEntity;
import com.evrovex.diary.utils.PrefUtils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.UmOnlineConfigUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.rx.LoginEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

import java.util.Locale;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WelcomeActivity extends SplashAdActivity {
    @Bind(R.id.welcome)
    ImageView mWelcome;
    @Bind(R.id.image)
    ImageView mImage;
    @Bind(R.id.ad_container)
    ViewGroup adContainer;
    @Bind(R.id.skip_view)
    TextView skipView;
    @Bind(R.id.logo)
    ViewGroup mLogo;
    /**
     * Pending three-second jump home from startHomeActivity, kept so the skip button can cancel
     * it. Both fields stay null on the ad and no-picture paths.
     */
    private Handler mHandler;
    private Runnable mRunnable;
    private SharedPreferences sharedPreferences;
    private int mVersion;
    private Activity mActivity;
    /**
     * Set when the opening picture is tapped, so the timed jump does not also open the home
     * screen.
     */
    private boolean isClickLekuKaiping = false;
    private String uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When other activities already sit below this one in the task and the intent is the
        // launcher's MAIN intent, the screen closes at once instead of running the splash again
        // over the existing task.
        if (!isTaskRoot()) {
            final Intent intent = getIntent();
            final String intentAction = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intentAction != null && intentAction.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }

        mActivity = this;
        // Errors are ignored. The relogin and flash values change only when reLogin is present,
        // while is_vip and the ad percentages are written on every successful response.
        RetrofitHelper.getPublicServiceApi().getKeyValueSwitch()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    SPUtils.put("is_vip", entity.isVip());
                    if (entity.reLogin != null) {
                        DiaryApplication.needLogin = entity.reLogin.needReLogin;
                        DiaryApplication.needLoginMessage = entity.reLogin.msg;
                        DiaryApplication.isFlash = entity.flash;
                    }

                    initAd(entity);
                }, throwable -> {});

        // init runs before either response has arrived, so the is_vip value checked in startMain
        // can still be the one stored by an earlier launch.
        init();

        RetrofitHelper.getDiaryApi().getLoginData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if (entity.data != null) {
                        // No stored user id logs "not login"; otherwise the event value follows
                        // the server's vip flag.
                        if (TextUtils.isEmpty(SPUtils.getUserId())) {
                            MobclickAgent.onEvent(mActivity, "vip", "not login");
                        } else {
                            if (entity.data.vip) {
                                MobclickAgent.onEvent(mActivity, "vip", "vip");
                            } else {
                                MobclickAgent.onEvent(mActivity, "vip", "normal");
                            }
                        }
                        DiaryApplication.showRewardVideo = entity.data.showRewardVideo;
                        Constants.IS_BIND_MOBILE = entity.data.bindMobile;

                        SPUtils.put(Constants.DIARY_BOOK_PW, entity.data.albumPw);
                    }
                }, throwable -> {});
    }

    private void init() {
        // Unknown or missing language values fall back to simplified Chinese. The configuration is
        // updated before any setContentView below, so the welcome layout inflates with that
        // locale.
        SharedPreferences languagePrefs = PrefUtils.getLanguagePrefs(mActivity);
        String language = languagePrefs.getString("language", "");
        Resources resources = getResources();//获得res资源对象
        Configuration config = resources.getConfiguration();//获得设置对象
        DisplayMetrics dm = resources.getDisplayMetrics();//获得屏幕参数：主要是分辨率，像素等。

        if ("simple_chinese".equals(language)) {
            config.locale = Locale.SIMPLIFIED_CHINESE;
        } else if ("traditional_chinese".equals(language)) {
            config.locale = Locale.TRADITIONAL_CHINESE;
        } else if ("english".equals(language)) {
            config.locale = Locale.ENGLISH;
        } else if ("japanese".equals(language)) {
            config.locale = Locale.JAPANESE;
        } else {
            config.locale = Locale.SIMPLIFIED_CHINESE;
        }

        resources.updateConfiguration(config, dm);

        sharedPreferences = PrefUtils.getVersionPrefs(mActivity);
        // 打开推送服务
        PushAgent.getInstance(this).onAppStart();

        // The alias is added only for a logged-in user, and its callback result is ignored.
        if (!TextUtils.isEmpty(SPUtils.getUserId())) {
            PushAgent.getInstance(mActivity).addAlias(SPUtils.getUserId(), "diary", new UTrack.ICallBack() {
                @Override
                public void onMessage(boolean b, String s) {

                }
            });
        }
        //获得当前版本号
        mVersion = Utils.getVersionCode(mActivity);

        // 0 means no version code has been saved yet, which sends the app down the guide path
        // below.
        int version = sharedPreferences.getInt("version", 0);//version默认值为0

        if (mVersion != version) {
            uid = SPUtils.get("user_uid", "").toString();

            // A stored user id without a user_uid is logged out when the version code changes.
            if (TextUtils.isEmpty(uid) && !TextUtils.isEmpty(SPUtils.getUserId())) {
                loginOut();
            }

            // The welcome layout is shown only when a version was saved before and the current
            // code is not 2600. For example, a first install (stored 0) opens GuideActivity and
            // finishes without binding views, so startMain never runs.
            if (mVersion != 2600 && version != 0) {
                setContentView(R.layout.activity_welcome);
                ButterKnife.bind(this);
                //欢迎页面
                startMain(0);
            } else {
                startActivity(new Intent(getApplicationContext(), GuideActivity.class));
                finish();
            }
        } else {
            // The version code matches the saved one, so the app goes straight to the welcome
            // layout.
            setContentView(R.layout.activity_welcome);
            ButterKnife.bind(this);
            //欢迎页面
            startMain(0);
        }
    }

    /**
     * Maps each network and position pair to one SPUtils key and stores the percent as an int. The
     * key is tt_ for the first network string or gdt_ for the second, plus the position name, e.g.
     * position "banner" with percent "30" under the first network writes tt_banner = 30. "unsave"
     * uses the _interaction suffix, and other networks or positions are skipped. A percent that is
     * not an integer makes parseInt throw, leaving the later keys unwritten.
     */
    private void initAd(KeyValueSwitchEntity entity) {
        for (KeyValueSwitchEntity.PosList posList : entity.posList) {
            for (KeyValueSwitchEntity.AdvList advList : posList.getAdvList()) {
                if ("toutiao".equals(advList.getAdv())) {
                    if ("open".equals(posList.getPos())) {
                        SPUtils.put("tt_open", Integer.parseInt(advList.getPercent()));
                    } else if ("banner".equals(posList.getPos())) {
                        SPUtils.put("tt_banner", Integer.parseInt(advList.getPercent()));
                    } else if ("paster".equals(posList.getPos())) {
                        SPUtils.put("tt_paster", Integer.parseInt(advList.getPercent()));
                    } else if ("search".equals(posList.getPos())) {
                        SPUtils.put("tt_search", Integer.parseInt(advList.getPercent()));
                    } else if ("unsave".equals(posList.getPos())) {
                        SPUtils.put("tt_interaction", Integer.parseInt(advList.getPercent()));
                    } else if ("exit".equals(posList.getPos())) {
                        SPUtils.put("tt_exit", Integer.parseInt(advList.getPercent()));
                    } else if ("sign".equals(posList.getPos())) {
                        SPUtils.put("tt_sign", Integer.parseInt(advList.getPercent()));
                    } else if ("task".equals(posList.getPos())) {
                        SPUtils.put("tt_task", Integer.parseInt(advList.getPercent()));
                    }
                } else if ("tencent".equals(advList.getAdv())) {
                    if ("open".equals(posList.getPos())) {
                        SPUtils.put("gdt_open", Integer.parseInt(advList.getPercent()));
                    } else if ("banner".equals(posList.getPos())) {
                        SPUtils.put("gdt_banner", Integer.parseInt(advList.getPercent()));
                    } else if ("paster".equals(posList.getPos())) {
                        SPUtils.put("gdt_paster", Integer.parseInt(advList.getPercent()));
                    } else if ("search".equals(posList.getPos())) {
                        SPUtils.put("gdt_search", Integer.parseInt(advList.getPercent()));
                    } else if ("unsave".equals(posList.getPos())) {
                        SPUtils.put("gdt_interaction", Integer.parseInt(advList.getPercent()));
                    } else if ("exit".equals(posList.getPos())) {
                        SPUtils.put("gdt_exit", Integer.parseInt(advList.getPercent()));
                    } else if ("sign".equals(posList.getPos())) {
                        SPUtils.put("gdt_sign", Integer.parseInt(advList.getPercent()));
                    } else if ("task".equals(posList.getPos())) {
                        SPUtils.put("gdt_task", Integer.parseInt(advList.getPercent()));
                    }
                }
            }
        }
    }

    /**
     * Clears the stored login. The alias is removed, and the last login type and icon are copied
     * to the last-login prefs, before the keys they read are emptied below.
     */
    private void loginOut() {
        SPUtils.put("user_medal", "");
        PushAgent.getInstance(mActivity).deleteAlias(SPUtils.getUserId(), "diary", new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean b, String s) {

            }
        });
        SharedPreferences.Editor editor = PrefUtils.getLastLoginPrefs(mActivity).edit();
        editor.putString("last_login_type", SPUtils.get("user_login_type", "").toString());
        editor.putString("last_login_userimg", SPUtils.get("user_icon", "").toString());
        // commit writes synchronously, so the copied values are saved before the user keys are
        // cleared.
        editor.commit();
        SPUtils.put("user_sex", "");
        SPUtils.put("user_login_type", "");
        SPUtils.put("user_birth", "");
        SPUtils.put("user_nickname", "");
        SPUtils.put("user_icon", "");
        SPUtils.put("mobile", "");
        SPUtils.put("userid", "");
        SPUtils.put("qq_bind", "");
        SPUtils.put("weixin_bind", "");
        SPUtils.put("sina_bind", "");
        SPUtils.put("user_sign", "");
        SPUtils.put("is_login", false);
        // The empty, logged-out LoginEvent lets subscribers such as VisitorActivity reload.
        RxBus.getInstance().post(new LoginEvent("", "", "", "", "", "", "", "", "", "", false));
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(getClass().getName()); // 统计页面
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(getClass().getName());
    }

    /**
     * After delay ms on the main thread, picks what to show. Unless the app is both an ad channel
     * and an ad version, a configured opening picture is shown. Without a picture, a splash ad
     * runs only when the network is up and the VIP flag is false. Every other case goes home
     * directly.
     */
    private void startMain(long delay) {
        new Handler().postDelayed(() -> {
            if (!UmOnlineConfigUtils.isAdChannel(mActivity) || !UmOnlineConfigUtils.isAdVersion(mActivity)) {
                if (DiaryApplication.mOpenpic != null && !TextUtils.isEmpty(DiaryApplication.mOpenpic.pic)) {
                    // The default welcome image is hidden and the picture loads asynchronously
                    // into mImage. The skip view, picture and logo are shown at once, and the
                    // three-second timer starts now, not when the picture arrives.
                    mWelcome.setVisibility(View.GONE);
                    Glide.with(mActivity).load(DiaryApplication.mOpenpic.pic).into(new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            mImage.setImageDrawable(resource);
                        }
                    });

                    mImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the picture's target through jumpActivity without finishing
                            // this screen.
                            isClickLekuKaiping = true;
                            Utils.jumpActivity(mActivity, new JumpItem(DiaryApplication.mOpenpic.id, DiaryApplication.mOpenpic.cate, DiaryApplication.mOpenpic.showtype
                                    , DiaryApplication.mOpenpic.title, DiaryApplication.mOpenpic.html, DiaryApplication.mOpenpic.comtype
                                    , DiaryApplication.mOpenpic.webtype, DiaryApplication.mOpenpic.usertype, DiaryApplication.mOpenpic.diaryid, DiaryApplication.mOpenpic.isfinish, true, DiaryApplication.mOpenpic.path
                            ));
                        }
                    });
                    skipView.setVisibility(View.VISIBLE);
                    mImage.setVisibility(View.VISIBLE);
                    mLogo.setVisibility(View.VISIBLE);
                    startHomeActivity(3000);
                } else {
                    if (com.evrovex.diary.lib.Utils.isNetworkAvailable() && !SPUtils.getBoolean("is_vip", false)) {
                        showSplashAD(adContainer, mWelcome, skipView, mLogo);
                    } else {
                        gotoHomeActivity();
                    }
                }
            } else {
                gotoHomeActivity();
            }
        }, delay);

        // The skip listener is attached straight away, also on the ad path. It cancels the picture
        // timer when one exists and then goes home.
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mHandler != null && mRunnable != null) {
                    mHandler.removeCallbacks(mRunnable);
                }
                gotoHomeActivity();
            }
        });
    }

    /**
     * 前往主页
     *
     * @param delay 延迟时间
     */
    private void startHomeActivity(long delay) {
        // A fresh Handler and Runnable replace any earlier ones, so skip cancels only the latest
        // jump.
        mHandler = new Handler();
        mRunnable = new Runnable() {
            @Override
            public void run() {
                if (!isClickLekuKaiping) {
                    gotoHomeActivity();
                }
            }
        };
        mHandler.postDelayed(mRunnable, delay);
    }

    /**
     * 打开首页
     */
    private  void gotoHomeActivity() {
        // Resets the inherited mErrorCount before leaving. Finishing keeps back navigation from
        // returning to this screen.
        mErrorCount = 0;
        Intent intent = new Intent();
        intent.setClass(WelcomeActivity.this, HomeTabActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * 广告消失以后，统一调用此方法进入下一页面
     */
    @Override
    protected void onNextPage() {
        gotoHomeActivity();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and home key events are consumed here, so back does not close the launch screen.
        // Other keys go to the superclass.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return true;
            case KeyEvent.KEYCODE_HOME:
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request code 1 goes home whatever the result code or data.
        if (requestCode == 1) {
            gotoHomeActivity();
        }
    }
}
