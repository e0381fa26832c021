/*
 * Shows a register page and a login page in a two-page pager, and offers third-party sign-in
 * through UMShareAPI for the WEIXIN, QQ and SINA platforms. On creation it binds the views and
 * reads the last login type from preferences to pick the opening page and which platform avatar
 * row to show. It also subscribes to bus events that close the screen. A platform button starts
 * doAuthLogin, whose success callback calls getUserInfo; that method turns the returned profile
 * map into an Account.UserInfo and hands it to LoginUtils.thirdInfoLogin. The screen finishes on
 * the back button, on any LoginEvent, or one second after a CloseEvent of type 100.
 */
package com.evrovex.diary.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.base.BaseFragmentActivity;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.LoginUtils;
import com.evrovex.diary.utils.PrefUtils;
import com.evrovex.diary.utils.StatusBarUtil;
import com.evrovex.diary.utils.image.ImageUtils;
import com.evrovex.diary.utils.rx.CloseEvent;
import com.evrovex.diary.utils.rx.LoginEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.widget.AgreementDialog;
import com.evrovex.diary.widget.webview.X5WebViewActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 乐库登录注册界面
 */
public class LekuLoginActivity extends BaseFragmentActivity implements View.OnClickListener {

    // 顶部标题
    @Bind(R.id.back)
    ImageView mBack;
    @Bind(R.id.title)
    TextView mTitle;
    //微信登录
    @Bind(R.id.weixin_icon)
    ImageView weixin_icon;
    @Bind(R.id.qq_icon)
    ImageView qq_icon;
    @Bind(R.id.sina_icon)
    ImageView sina_icon;
    @Bind(R.id.sina_platform_btn)
    LinearLayout mWeiboLayout;
    @Bind(R.id.qq_platform_btn)
    LinearLayout mQQLayout;
    @Bind(R.id.weixin_platform_btn)
    LinearLayout mWeixinLayout;
    @Bind(R.id.rules)
    TextView mRules;
    @Bind(R.id.privacy_policy)
    TextView mPolicy;
    @Bind(R.id.wx_layout)
    LinearLayout mWxLayout;
    @Bind(R.id.wx_userimg)
    ImageView mWxUserimg;
    @Bind(R.id.qq_layout)
    LinearLayout mQqLayout;
    @Bind(R.id.qq_userimg)
    ImageView mQqUserimg;
    @Bind(R.id.sina_layout)
    LinearLayout mSinaLayout;
    @Bind(R.id.sina_userimg)
    ImageView mSinaUserimg;
    @Bind(R.id.loginPager)
    ViewPager loginPager;
    @Bind(R.id.register)
    TextView register;
    @Bind(R.id.login)
    TextView login;
    @Bind(R.id.agreement)
    LinearLayout agreement;

    /**
     * Same object as this activity, kept for helpers that take a Context.
     */
    private Context mContext;
    /**
     * Social SDK handle: set in onCreate, fetched again in doAuthLogin if still null, and fed
     * activity results in onActivityResult.
     */
    private UMShareAPI mUMShareAPI;

    /**
     * Receives the profile built in getUserInfo and performs the third-party login with it.
     */
    private LoginUtils mLoginUtils;
    /**
     * Last-login preferences, read in initView for the keys last_login_type and
     * last_login_userimg.
     */
    private SharedPreferences mSharedPreferences;
    /**
     * Pager pages by index: 0 is the register fragment and 1 the login fragment. onClick,
     * onPageSelected and initView all rely on these indexes.
     */
    private List<Fragment> fragmentList;
    /**
     * Bus subscriptions created in initRxBus and released in onDestroy.
     */
    private Subscription mLoginSub, mCloseSub;
    private LoginFragment loginFragment;
    private RegisterFragment registerFragment;

    /**
     * requestWindowFeature must come before setContentView, because Android rejects window
     * features once content is added. ButterKnife.bind needs the layout already set so the ids in
     * activity_login resolve before initView uses the fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_login);

        ButterKnife.bind(this);
        mLoginUtils = new LoginUtils(mContext);
        mSharedPreferences = PrefUtils.getLastLoginPrefs(mContext);
        // The title text is emptied rather than the view being hidden.
        mTitle.setText("");
        initView();
        // Fetched after initView; nothing earlier in onCreate uses it.
        mUMShareAPI = UMShareAPI.get(this);
        initRxBus();
    }

    /**
     * Only request code 11 is handled here. A first result of granted sets up the listeners,
     * fragments and pager again through initView. An empty or denied result shows a toast asking
     * for permissions. Every code is still passed on to the base class.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 11) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initView();
            } else {
                CustomToask.showToast(getString(R.string.please_open_permissions));
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Both subscriptions deliver on the main thread, so their handlers can finish the activity
     * directly.
     */
    private void initRxBus() {
        mLoginSub = RxBus.getInstance().toObserverable(LoginEvent.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::getLoginMessage);
        mCloseSub = RxBus.getInstance().toObserverable(CloseEvent.class).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(closeEvent -> {
                    // Only close events whose mType is 100 act; any other type is ignored.
                    if (closeEvent.mType == 100) {
                        // The Handler is created on the main thread because of observeOn above, so
                        // finish runs there 1000 ms later.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                finish();
                            }
                        }, 1000);
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * Any LoginEvent closes the screen; the event's contents are not read.
     */
    private void getLoginMessage(LoginEvent messageEvent) {
        finish();
    }

    /**
     * Wires click listeners, builds the two fragments and the pager, then picks the opening page
     * and avatar row from the stored last login type.
     */
    private void initView() {
        mBack.setOnClickListener(this);
        mWeiboLayout.setOnClickListener(this);
        mQQLayout.setOnClickListener(this);
        mWeixinLayout.setOnClickListener(this);
        mRules.setOnClickListener(this);
        login.setOnClickListener(this);
        register.setOnClickListener(this);
        mPolicy.setOnClickListener(this);

        loginFragment = new LoginFragment();
        registerFragment = new RegisterFragment();

        fragmentList = new ArrayList<>();
        // Order matters: register must be added first so it sits at index 0 and login at index 1.
        fragmentList.add(registerFragment);
        fragmentList.add(loginFragment);

        loginPager.setAdapter(new LoginAdapter(getSupportFragmentManager()));
        // With only two pages, a limit of 2 keeps both fragments alive while paging between them.
        loginPager.setOffscreenPageLimit(2);
        // Styles the two header labels by page. The selected label is bold at size 30, the other
        // is normal at 16, and the agreement row shows only on the register page.
        loginPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    register.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    login.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    register.setTextSize(30);
                    login.setTextSize(16);
                    agreement.setVisibility(View.VISIBLE);
                } else {
                    register.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    login.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    register.setTextSize(16);
                    login.setTextSize(30);
                    agreement.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Both values default to an empty string when nothing has been stored.
        String lastLoginType = mSharedPreferences.getString("last_login_type", "");
        String userIconUrl = mSharedPreferences.getString("last_login_userimg", "");
        // Example: "qq" moves the pager to page 1, shows the qq row, and makes the other two rows
        // INVISIBLE so they keep their space. "mobile" also opens page 1 but hides all three rows
        // with GONE. An empty type stays on page 0 and hides all three. A non-empty type not
        // matched below changes neither the page nor any row's visibility.
        if (!TextUtils.isEmpty(lastLoginType) && !"mobile".equals(lastLoginType)) {
            if ("weixin".equals(lastLoginType)) {
                loginPager.setCurrentItem(1);
                mWxLayout.setVisibility(View.VISIBLE);
                mQqLayout.setVisibility(View.INVISIBLE);
                mSinaLayout.setVisibility(View.INVISIBLE);
                // Loads the stored avatar URL into the image of the shown row; it is the same URL
                // whichever platform matched.
                ImageUtils.showAvatar(mContext, userIconUrl, mWxUserimg);
            } else if ("qq".equals(lastLoginType)) {
                loginPager.setCurrentItem(1);
                mWxLayout.setVisibility(View.INVISIBLE);
                mQqLayout.setVisibility(View.VISIBLE);
                mSinaLayout.setVisibility(View.INVISIBLE);
                ImageUtils.showAvatar(mContext, userIconUrl, mQqUserimg);
            } else if ("weibo".equals(lastLoginType)) {
                loginPager.setCurrentItem(1);
                mWxLayout.setVisibility(View.INVISIBLE);
                mQqLayout.setVisibility(View.INVISIBLE);
                mSinaLayout.setVisibility(View.VISIBLE);
                ImageUtils.showAvatar(mContext, userIconUrl, mSinaUserimg);
            }
        } else {
            if ("mobile".equals(lastLoginType)) {
                loginPager.setCurrentItem(1);
            }
            mWxLayout.setVisibility(View.GONE);
            mQqLayout.setVisibility(View.GONE);
            mSinaLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Each platform button first swaps its icon to the pressed drawable, then starts
        // authorization. The icons go back only if authorization is cancelled.
        switch (view.getId()) {
            case R.id.back: // 返回
                finish();
                break;
            case R.id.register: // 注册
                // True animates the scroll to index 0, the register page.
                loginPager.setCurrentItem(0, true);
                break;
            case R.id.privacy_policy:
                Intent intentOne = new Intent(this, X5WebViewActivity.class);
                intentOne.putExtra("html", "https://h5.diary.example/agreement/privacy_android.html");
                intentOne.putExtra("title", this.getResources().getString(R.string.diary_privacy_policy));
                intentOne.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intentOne);
                break;
            case R.id.login: // 登录
                loginPager.setCurrentItem(1, true);
                break;
            case R.id.rules: // 用户协议
                // Shows the agreement text in a dialog whose button label is the confirm string.
                AgreementDialog agreementDialog = new AgreementDialog(mContext, getResources().getString(R.string.agreement), getString(R.string.confirm));
                agreementDialog.show();
                break;
            case R.id.weixin_platform_btn: // 微信登录
                weixin_icon.setImageResource(R.drawable.weixin_pressed);
                doAuthLogin(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.qq_platform_btn: // qq登录
                qq_icon.setImageResource(R.drawable.qq_pressed);
                doAuthLogin(SHARE_MEDIA.QQ);
                break;
            case R.id.sina_platform_btn: //微博登录
                sina_icon.setImageResource(R.drawable.sina_pressed);
                doAuthLogin(SHARE_MEDIA.SINA);
                break;
            default:
                break;
        }
    }

    /**
     * Forwards every result to the SDK after the base class, so results from platform
     * authorization reach the listeners registered in doAuthLogin and getUserInfo.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mUMShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 第三方登录
     */
    private void doAuthLogin(final SHARE_MEDIA platform) {
        // For WEIXIN only, any existing authorization is deleted before the new verify call below.
        // The delete callbacks ignore every outcome.
        if (platform == SHARE_MEDIA.WEIXIN) {
            if (UMShareAPI.get(mContext).isAuthorize(LekuLoginActivity.this, SHARE_MEDIA.WEIXIN)) {
                UMShareAPI.get(mContext).deleteOauth(LekuLoginActivity.this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                    }

                    @Override
                    public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media, int i) {
                    }
                });
            }
        }
        // Fetched again only when still null.
        if (mUMShareAPI == null) {
            mUMShareAPI = UMShareAPI.get(this);
        }
        try {
            // A non-null result map leads on to getUserInfo for the same platform, while a null
            // map shows the failure toast. Errors and exceptions end the attempt silently, with
            // the pressed icon left in place.
            mUMShareAPI.doOauthVerify(LekuLoginActivity.this, platform, new UMAuthListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {

                }

                @Override
                public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                    if (map != null) {
                        CustomToask.showToast(getString(R.string.auth_success));
                        getUserInfo(platform);
                    } else {
                        CustomToask.showToast(getString(R.string.auth_fail));
                    }
                }

                @Override
                public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

                }

                @Override
                public void onCancel(SHARE_MEDIA share_media, int i) {
                    // Cancelling resets all three platform icons to their normal drawables, not
                    // just the one that was pressed.
                    CustomToask.showToast(getString(R.string.auth_cancel));
                    weixin_icon.setImageResource(R.drawable.weix_icon);
                    qq_icon.setImageResource(R.drawable.qq_icon);
                    sina_icon.setImageResource(R.drawable.weibo_icon);
                }
            });
        } catch (Exception ex) {
        }
    }

    /**
     * 获取已授权用户的部分个人信息
     */
    private void getUserInfo(SHARE_MEDIA platform) {
        // The profile arrives as a string map whose keys differ by platform; the branches below
        // read the right keys for each.
        mUMShareAPI.getPlatformInfo(LekuLoginActivity.this, platform, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                if (map != null) {
                    // Defaults: sex "0", nickname the visitor string, the rest empty. source_id
                    // and birthday are never filled, so they always pass as empty strings.
                    String sourceName = "";
                    String sex = "0";
                    String nickname = getString(R.string.visitor);
                    String icon = "";
                    String openId = "";
                    String uid = "";
                    String unionid = "";
                    String opendid = "";
                    String source_id = "";
                    String birthday = "";

                    StringBuilder sbuilder = new StringBuilder();
                    Set<String> keys = map.keySet();
                    for (String key : keys) {
                        sbuilder.append(key + "=" + (TextUtils.isEmpty(map.get(key)) ? "" : map.get(key).toString()) + "\r\n");
                    }

                    // QQ fills both openId and uid from the key "uid", and opendid from "openid".
                    if (platform == SHARE_MEDIA.QQ) {
                        sourceName = "qq";
                        nickname = map.get("screen_name");
                        icon = map.get("profile_image_url");
                        openId = map.get("uid");
                        uid = map.get("uid");
                        unionid = map.get("unionid");
                        opendid = map.get("openid");
                        String tgender = map.get("gender");
                        if (!TextUtils.isEmpty(tgender)) {
                            // Sex is "1" only when the gender text equals the localized male
                            // string. Any other non-empty value gives "0", and a missing or empty
                            // value keeps the default "0".
                            sex = tgender.equals(getString(R.string.male)) ? "1" : "0";
                        }
                    } else if (platform == SHARE_MEDIA.SINA) {
                        // SINA sets no unionid or opendid, so both stay empty.
                        sourceName = "weibo";
                        nickname = map.get("screen_name");
                        icon = map.get("profile_image_url");
                        openId = map.get("uid");
                        uid = map.get("uid");
                        String tgender = map.get("gender");
                        if (!TextUtils.isEmpty(tgender)) {
                            sex = tgender.equals(getString(R.string.male)) ? "1" : "0";
                        }
                    } else if (platform == SHARE_MEDIA.WEIXIN) {
                        // WEIXIN uses different keys: "name" for the nickname, "iconurl" for the
                        // icon, and "openid" for both openId and opendid.
                        sourceName = "weixin";
                        nickname = map.get("name");
                        icon = map.get("iconurl");
                        openId = map.get("openid");
                        String tgender = map.get("gender");
                        uid = map.get("uid");
                        unionid = map.get("unionid");
                        opendid = map.get("openid");
                        if (!TextUtils.isEmpty(tgender)) {
                            sex = tgender.equals(getString(R.string.male)) ? "1" : "0";
                        }
                    }

                    // All ten arguments are positional strings, so swapping two of them still
                    // compiles; the order must match the Account.UserInfo constructor.
                    Account.UserInfo userInfo = new Account.UserInfo(sex, source_id, birthday, sourceName,
                            nickname, icon, openId, uid, opendid, unionid);
                    // From here LoginUtils carries on the login; this activity closes only when a
                    // LoginEvent or a matching CloseEvent arrives on the bus.
                    mLoginUtils.thirdInfoLogin(userInfo);

                } else {
                    CustomToask.showToast(getString(R.string.auth_fail));
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {

            }
        });
    }

    /**
     * Releases both bus subscriptions so that events posted later no longer call finish on this
     * destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mLoginSub && !mLoginSub.isUnsubscribed()) {
            mLoginSub.unsubscribe();
        }

        if (null != mCloseSub && !mCloseSub.isUnsubscribed()) {
            mCloseSub.unsubscribe();
        }
    }

    /**
     * Serves fragments straight from fragmentList, so page indexes follow list order.
     */
    class LoginAdapter extends FragmentPagerAdapter {

        public LoginAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            // Reports zero pages while the list is null.
            return fragmentList == null ? 0 : fragmentList.size();
        }
    }

    /**
     * Each time the screen returns, the status bar is made transparent in light mode with a white
     * color. The analytics page start here pairs with the page end in onPause, both keyed by the
     * class name.
     */
    @Override
    protected void onResume() {
        super.onResume();
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        StatusBarUtil.setWindowStatusBarColor(this, R.color.white);
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }
}
