/*
 * Shows the settings screen and routes every tap on it through one onClick switch. Some rows open
 * other screens. Rows that need an account first check the stored user id and start a login flow
 * when it is empty. Others share the app, open feedback, open a web FAQ page or open the app
 * market. Logging out goes through a confirmation dialog and a network call, and on success
 * loginOut() saves the last login type and avatar, empties the stored profile and posts a
 * logged-out LoginEvent. The activity also listens for LoginEvent, so any logged-out event closes
 * it; that subscription is made in onCreate and released in onDestroy.
 */
package com.evrovex.diary.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.aliyun.common.utils.ToastUtil;
import com.evrovex.diary.R;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.constants.Constants;
import com.evrovex.diary.constants.FileConstants;
import com.evrovex.diary.lib.app.SwipeBackActivity;
import com.evrovex.diary.login.LekuLoginActivity;
import com.evrovex.diary.network.RetrofitHelperNew;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.FileUtils;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.utils.LoginUtils;
import com.evrovex.diary.utils.MD5Utils;
import com.evrovex.diary.utils.PrefUtils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.StatusBarUtil;
import com.evrovex.diary.utils.UmOnlineConfigUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.rx.LoginEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.widget.dialog.BottomConfirmDialog;
import com.evrovex.diary.widget.webview.X5WebViewActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 设置界面
 */
public class SettingActivity extends SwipeBackActivity{
    /**
     * Longest gap, in milliseconds of uptime, between two taps on the title that still counts
     * toward the five-tap sequence in onClick.
     */
    private static final long MIN_CLICK_INTERVAL = 600;
    @Bind(R.id.back)
    View mBack;
    @Bind(R.id.user_tucao)
    RelativeLayout mTucaoLayout;
    @Bind(R.id.bin_red_point)
    ImageView mBinRedPoint;
    @Bind(R.id.more_red_point)
    ImageView mMoreRedPoint;
    @Bind(R.id.login_out)
    TextView mLoginOut;

    private Context mContext;
    /**
     * Read by the bin and more-settings branches of onClick. When a flag is true, the next tap on
     * that row clears it, hides its dot and stores false so the dot stays hidden.
     */
    private boolean isShowBinRedPoint, isShowMoreRedPoint;
    /**
     * Held so onDestroy can unsubscribe and RxBus stops delivering events to a destroyed screen.
     */
    private Subscription mLoginSub;

    //友盟分享
    private SHARE_MEDIA[] shareList = new SHARE_MEDIA[]{SHARE_MEDIA.QZONE, SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.SINA};

    /**
     * Count of consecutive quick taps on the title, reset whenever a gap reaches
     * MIN_CLICK_INTERVAL.
     */
    private int mSecretNumber = 0;
    /**
     * Uptime of the previous title tap. It starts at 0, so the first tap after launch always
     * counts as slow and resets the count.
     */
    private long mLastClickTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        mContext = this;
        // Binding has to follow setContentView so the views exist, and it has to precede initView,
        // which uses the bound fields.
        ButterKnife.bind(this);
        initView();
        initRxBus();
    }

    private void initRxBus() {
        // Events are observed on the main thread because the handler calls finish().
        mLoginSub = RxBus.getInstance().toObserverable(LoginEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::finishActivity);
    }

    private void finishActivity(LoginEvent login) {
        // Only a logged-out event closes the screen; a login event leaves it open.
        if (!login.isLogin) {
            finish();
        }
    }

    /**
     * 初始化界面
     */
    private void initView() {
        //vivo渠道隐藏吐槽功能
        if ("vivo".equals(Utils.getAPPChannel())) {
            // For this one channel the feedback row is removed from the layout with GONE. Any
            // other channel, a null one included, shows the row.
            mTucaoLayout.setVisibility(View.GONE);
        } else {
            mTucaoLayout.setVisibility(View.VISIBLE);
        }

        // Both dots start hidden whatever the two flags hold.
        mBinRedPoint.setVisibility(View.GONE);
        mMoreRedPoint.setVisibility(View.GONE);

        //未登录的情况下隐藏"退出登录"按钮
        mLoginOut.setVisibility(Utils.isNotLogin() ? View.INVISIBLE : View.VISIBLE);
        // INVISIBLE keeps the button's space in the layout, and clickability follows the same
        // login check.
        mLoginOut.setClickable(!Utils.isNotLogin());
    }

    @OnClick({R.id.bin_layout, R.id.account_and_safe, R.id.back, R.id.login_out, R.id.modify_pwd, R.id.rl_material_management,
                R.id.more_setting_layout, R.id.about_version, R.id.user_recommend, R.id.user_tucao, R.id.rl_FAQ, R.id.guli_us,
                R.id.diary_title})
    public void onClick(View v) {
        // One handler serves all thirteen bound ids, each with its own case.
        switch (v.getId()){
            case R.id.bin_layout:
                //回收站
                if(isShowBinRedPoint){
                    isShowBinRedPoint = false;
                    mBinRedPoint.setVisibility(View.GONE);
                    SPUtils.put("show_bin_red_tip", false);
                }

                // An empty stored user id means no account, so the row starts the login flow
                // instead of opening the recycle bin.
                if (TextUtils.isEmpty(SPUtils.getUserId())) {
                    new LoginUtils(mContext).login(mContext);
                } else {
                    startActivity(new Intent(mContext, RecycleBinActivity.class));
                }
                break;
            case R.id.back:
                //退出当前界面
                this.finish();
                break;
            case R.id.account_and_safe:
                //账号与安全
                if (TextUtils.isEmpty(SPUtils.getUserId())) {
                    startActivity(new Intent(mContext, LekuLoginActivity.class));
                } else {
                    // With an account, a flag from UmOnlineConfigUtils picks between
                    // AccountManagerAndSafeActivity and AccountManagerActivity.
                    if (UmOnlineConfigUtils.isCanUnsubscirbe()){
                        startActivity(new Intent(mContext, AccountManagerAndSafeActivity.class));
                    }else {
                        startActivity(new Intent(mContext, AccountManagerActivity.class));
                    }

                }
                break;
            case R.id.login_out:
                //退出登录
                boolean isLogin = (boolean) SPUtils.get("is_login", false);
                if (com.evrovex.diary.lib.Utils.isNetworkAvailable()) {
                    if(isLogin){
                        showLoginOutDialog();
                    } else {
                        CustomToask.showToast(getString(R.string.has_not_login));
                    }

                } else {
                    CustomToask.showToast(getString(R.string.net_tip1));
                }
                break;
            case R.id.modify_pwd:
                //修改密码
                if (TextUtils.isEmpty(SPUtils.getUserId())) {
                    new LoginUtils(mContext).login(mContext);
                } else {
                    startActivity(new Intent(mContext, DiaryBookPassWordSettingActivity.class));
                }
                break;
            case R.id.rl_material_management:
                //素材管理
                if (TextUtils.isEmpty(SPUtils.getUserId())) {
                    new LoginUtils(mContext).login(mContext);
                } else {
                    startActivity(new Intent(mContext, MaterialManagementActivity.class));
                }
                break;
            case R.id.more_setting_layout:
                //更多设置
                if(isShowMoreRedPoint){
                    isShowMoreRedPoint = false;
                    mMoreRedPoint.setVisibility(View.GONE);
                    SPUtils.put("show_more_set_red_tip", false);
                }

                startActivity(new Intent(mContext, MoreSettingActivity.class));
                break;
            case R.id.about_version:
                //关于版本
                startActivity(new Intent(this, AboutVersionActivity.class));
                break;
            case R.id.user_recommend:
                //免费分享
                shareApp();
                break;
            case R.id.user_tucao:
                //吐槽
                JSONObject obj = new JSONObject();
                try {
                    // Builds the location string: province-city when both exist, otherwise
                    // whichever one exists, otherwise empty. For example, province A with city B
                    // gives "A-B", and city B alone gives "B".
                    String provinceName = "";
                    if (DiaryApplication.area != null) {
                        if (!TextUtils.isEmpty(DiaryApplication.area.province)) {
                            provinceName = DiaryApplication.area.province;
                            if (!TextUtils.isEmpty(DiaryApplication.area.city)) {
                                provinceName = provinceName + "-" + DiaryApplication.area.city;
                            }
                        } else if (!TextUtils.isEmpty(DiaryApplication.area.city)) {
                            provinceName = DiaryApplication.area.city;
                        }
                    }

                    obj.put("city", provinceName);
                    String userId = SPUtils.getUserId();
                    // A missing user id is sent as an empty string rather than left out.
                    obj.put("userid", TextUtils.isEmpty(userId) ? "" : SPUtils.getUserId());

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // A JSONException is only logged, and the feedback page still opens with whatever
                // fields were put before the exception.
                FeedbackAPI.setAppExtInfo(obj);
                FeedbackAPI.openFeedbackActivity();
                break;
            case R.id.rl_FAQ:
                // Opens a fixed web page in X5WebViewActivity, passing its address and a localized
                // title as extras.
                Intent intent = new Intent(this, X5WebViewActivity.class);
                intent.putExtra("html", "https://h5.app.example/diary/common/problem");
                intent.putExtra("title", getString(R.string.faq));
                startActivity(intent);
                break;
            case R.id.guli_us:
                //去商店评分
                jumpToMarket();
                break;
            case R.id.diary_title:
                //连续快速点击5次显示渠道名
                long uptimeMillis = SystemClock.uptimeMillis();
                // The gap is measured from the previous title tap, and mLastClickTime is updated
                // before the comparison so the next tap measures against this one.
                long tenppDuration = uptimeMillis - mLastClickTime;
                mLastClickTime = uptimeMillis;
                // Starting fresh, tap one resets the count. Taps two to six, each within 600 ms of
                // the one before, raise it from 1 to 5, so the toast appears on the sixth tap. A
                // seventh quick tap makes the count 6 and shows nothing.
                if (tenppDuration < MIN_CLICK_INTERVAL) {
                    mSecretNumber++;
                    if (5 == mSecretNumber) {
                        try {
                            // Showing the channel is wrapped so that any failure is only logged.
                            ToastUtil.showToast(this, Utils.getAPPChannel());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Any slow gap restarts the sequence, even after the toast has been shown.
                    mSecretNumber = 0;
                }
                break;
        }
    }

    /**
     * 分享应用
     */
    private void shareApp() {
        UMImage mUMImage;
        //本地图片
        mUMImage = new UMImage(mContext, R.mipmap.share);
        String title = getResources().getString(R.string.app_name);
        String content = getResources().getString(R.string.share_diary);
        String url = Constants.SHARE_GUANWANG;

        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setThumb(mUMImage);
        web.setDescription(content);

        // mContext is this activity, so the cast holds. Each outcome (success, error or cancel)
        // shows its own toast, and onStart does nothing.
        new ShareAction((Activity) mContext)
                .setDisplayList(shareList)
                .withMedia(web)
                .setListenerList(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        CustomToask.showToast(getString(R.string.share_success));
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        CustomToask.showToast(getString(R.string.share_fail));
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        CustomToask.showToast(getString(R.string.share_cancel));
                    }
                })
                .open();
    }

    /**
     * 对话框,询问是否退出登录
     */
    private void showLoginOutDialog() {
        // The dialog carries the question and the cancel and confirm labels; its buttons call the
        // listener set just below.
        final BottomConfirmDialog confirmDialog = new BottomConfirmDialog(mContext, getString(R.string.is_login_out), getString(R.string.cancel), getString(R.string.confirm));
        confirmDialog.show();
        // On confirm the logout request is sent. The dialog closes only when the server answers
        // with busCode "0"; on an error or any other code it stays open.
        confirmDialog.setClicklistener(new BottomConfirmDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                Map<String, Object> paramsMap = new HashMap<>();
                paramsMap.put("uid", SPUtils.getUserId());
                // The device is identified by the MD5 of the IMEI rather than the raw value.
                paramsMap.put("offlineDevice", MD5Utils.encode(Utils.getIMEI()));
                // JSONUtils turns the parameter map into an encrypted request body before sending.
                RequestBody body = JSONUtils.getEncryptRequestBody(paramsMap);
                // The request runs on the io scheduler, and its result is handled on the main
                // thread, where the dialog and toasts are touched.
                RetrofitHelperNew.getDiaryApi()
                        .loginOut(body)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(entity -> {
                            if (("0").equals(entity.busCode)) {
                                confirmDialog.dismiss();
                                //删除字体文件
                                FileUtils.deleteFontFile(FileConstants.DIARY_SD_DOWNLOAD);
                                CustomToask.showToast(getString(R.string.has_login_out));
                                SPUtils.put("user_medal", "");

                                PushAgent mPushAgent = PushAgent.getInstance(mContext);
                                // The push alias is removed using the user id, read before
                                // loginOut() empties the stored user fields.
                                mPushAgent.deleteAlias(SPUtils.getUserId(), "diary", new UTrack.ICallBack() {
                                    @Override
                                    public void onMessage(boolean b, String s) {

                                    }
                                });
                                // loginOut() also finishes this activity.
                                loginOut();
                            }
                        }, Throwable::printStackTrace);
            }

            @Override
            public void doCancel() {
                confirmDialog.dismiss();
            }
        });
    }

    /**
     * 退出当前登录的账号
     */
    private void loginOut() {
        // The last login type and avatar are copied into a separate preference file before the
        // profile is cleared, so they survive logout.
        SharedPreferences.Editor editor = PrefUtils.getLastLoginPrefs(mContext).edit();
        editor.putString("last_login_type", SPUtils.get("user_login_type", "").toString());
        editor.putString("last_login_userimg", SPUtils.get("user_icon", "").toString());
        // commit writes synchronously on this thread.
        editor.commit();

        //置空存储信息
        SPUtils.put("user_sex", "");
        // Each profile key is reset to an empty string, and is_login and is_vip to false; the
        // logout branch of onClick reads is_login.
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
        SPUtils.put("user_medal", "");
        SPUtils.put("is_vip", false);

        // This logged-out event reaches every RxBus subscriber, including this activity's own
        // finishActivity.
        RxBus.getInstance().post(new LoginEvent("", "", "", "", "", "",  "",  "",  "", "", false));
        // Resets the application-wide flag to false as part of logging out.
        DiaryApplication.mIsLoadActAndSignData = false;
        this.finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result lets the share SDK deliver its callbacks after a platform app
        // returns to this screen.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private void jumpToMarket() {
        try {
            // Builds a market: link from this app's package name. If no installed app handles it,
            // startActivity throws, and the catch shows a failure toast instead.
            String marketUrl = "market://details?id=" + getPackageName();
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(marketUrl));
            startActivity(intent);
        } catch (Exception e) {
            CustomToask.showToast(getString(R.string.jump_market_fail));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Status bar styling is applied again on every resume, not only at creation.
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        StatusBarUtil.setWindowStatusBarColor(this, R.color.white);
        // Page statistics start here and end in onPause, so each visible period counts as one page
        // view.
        MobclickAgent.onPageStart(getClass().getName()); // 统计页面
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the onPageStart call in onResume.
        MobclickAgent.onPageEnd(getClass().getName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Released here so RxBus stops holding this activity after it is destroyed.
        if (mLoginSub != null && !mLoginSub.isUnsubscribed()) {
            mLoginSub.unsubscribe();
        }
    }

}
