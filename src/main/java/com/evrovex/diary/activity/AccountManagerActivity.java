/*
 * Lists the user's login accounts and, depending on a remote-config switch, their devices, and
 * handles binding, unbinding and remote logout. getData rebuilds mBindList from stored preferences
 * with the current login type first. It then either shows the list at once or first appends
 * devices fetched from the server; in both cases setData attaches a fresh adapter. Row clicks go
 * to bindClick, which sends the phone row to other activities and the QQ, WeChat and Weibo rows to
 * an unbind dialog or an OAuth flow followed by a profile fetch. Any AccountBindEvent on RxBus
 * triggers a rebuild.
 */
package com.evrovex.diary.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.adapter.AccountManagerAdapter;
import com.evrovex.diary.lib.app.SwipeBackActivity;
import com.evrovex.diary.login.LekuRegisterActivity;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.RetrofitHelperNew;
import com.evrovex.diary.network.entity.AccountManagerEntity;
import com.evrovex.diary.network.entity.DevicesEntity;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.utils.LoginUtils;
import com.evrovex.diary.utils.MD5Utils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.StatusBarUtil;
import com.evrovex.diary.utils.UmOnlineConfigUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.rx.AccountBindEvent;
import com.evrovex.diary.utils.rx.LoginEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.widget.UnBindDialog;
import com.evrovex.diary.widget.WrapContentLinearLayoutManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.RequestBody;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import static com.umeng.socialize.bean.SHARE_MEDIA.QQ;
import static com.umeng.socialize.bean.SHARE_MEDIA.SINA;
import static com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN;

/**
 * 账号管理类，绑定和解绑逻辑
 */
public class AccountManagerActivity extends SwipeBackActivity implements View.OnClickListener {
    @Bind(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @Bind(R.id.back)
    ImageView mBack;
    @Bind(R.id.title)
    TextView mTitle;

    private Context mContext;
    /**
     * Reassigned on each setData call, so it refers to the adapter currently attached to the list.
     */
    private AccountManagerAdapter mAccountManagerAdapter;
    /**
     * Umeng entry point used for both the OAuth step and the profile fetch; activity results are
     * forwarded to it in onActivityResult.
     */
    private UMShareAPI mUMShareAPI;
    /**
     * Kept so onDestroy can unsubscribe from RxBus.
     */
    private Subscription mAccountSub; // 账号绑定的订阅者
    /**
     * Receives the third-party profile once getUserInfo has collected it.
     */
    private LoginUtils mLoginUtils;
    /**
     * Shared by the adapter and the click handlers, whose positions index into it. It is cleared
     * and refilled in place and never reassigned.
     */
    private ArrayList<AccountManagerEntity> mBindList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_manager);
        ButterKnife.bind(this);
        mContext = this;
        mLoginUtils = new LoginUtils(mContext);
        mUMShareAPI = UMShareAPI.get(mContext);
        initView();
        initRxBus();
    }


    private void initView() {
        mTitle.setText(getString(R.string.account_manager));
        mBack.setOnClickListener(this);
        // Loads the rows; the adapter is attached only when setData runs, which can be after a
        // network reply.
        getData();
    }

    private void setData() {
        // A new adapter is built on each call over the same mBindList and replaces the previous
        // one on the RecyclerView.
        mAccountManagerAdapter = new AccountManagerAdapter(mContext, mBindList);
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAccountManagerAdapter);
        // onItemClick handles the account rows; onLoginOut receives the position of the row whose
        // logout was tapped.
        mAccountManagerAdapter.setOnItemClickListener(new AccountManagerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                bindClick(position);
            }

            @Override
            public void onLoginOut(int position) {
                //不是当前设备才可以下线
                String imei = MD5Utils.encode(Utils.getIMEI());
                // The tapped entry's imei is compared with MD5Utils.encode of this device's IMEI.
                // On a match nothing is sent, so only other devices can be logged out from here.
                if (!mBindList.get(position).imei.equals(imei)) {
                    // 设备退出接口
                    Map<String, Object> params = new HashMap<>();
                    params.put("uid", SPUtils.getUserId());
                    params.put("offlineDevice", mBindList.get(position).imei);
                    // The uid and offlineDevice parameters are packed into a request body by
                    // JSONUtils.getEncryptRequestBody.
                    RequestBody body = JSONUtils.getEncryptRequestBody(params);
                    // The request runs on the io scheduler and the reply is handled on the main
                    // thread, where the toast and the list rebuild must happen.
                    RetrofitHelperNew.getDiaryApi()
                            .loginOut(body)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(result -> {
                                // Only busCode "0" counts as success and reloads the list through
                                // getData; other codes and errors produce no message.
                                if ("0".equals(result.busCode)) {
                                    CustomToask.showToast("下线成功");
                                    getData();
                                }
                            }, throwable -> {
                            });
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the back icon is registered with this listener, in initView.
            case R.id.back:
                finish();
                break;
        }
    }

    private void getData() {
        // Clearing first keeps repeated calls from duplicating rows.
        mBindList.clear();
        // Each binding is read from SPUtils as a string with an empty default; an empty value
        // marks that account as unbound.
        String telephone = SPUtils.get("mobile", "").toString();
        String qqBind = SPUtils.get("qq_bind", "").toString();
        String wechatBind = SPUtils.get("weixin_bind", "").toString();
        String sinaBind = SPUtils.get("sina_bind", "").toString();
        String userLoginType = SPUtils.get("user_login_type", "").toString();

        /*
         * 1, 获取当前登录类型并添加到第一个
         * 2, 获取未添加到bindlist的剩下的三个登录类型
         * 3， 将设备类型的添加到bindlist
         */
        if ("mobile".equals(userLoginType)) {
            // The current login type goes first and is marked bound even if its stored value is
            // empty; each other account is bound only when its stored value is non-empty.
            mBindList.add(new AccountManagerEntity("mobile", true, telephone));
            mBindList.add(new AccountManagerEntity("qq", !TextUtils.isEmpty(qqBind), qqBind));
            mBindList.add(new AccountManagerEntity("weixin", !TextUtils.isEmpty(wechatBind), wechatBind));
            mBindList.add(new AccountManagerEntity("weibo", !TextUtils.isEmpty(sinaBind), sinaBind));
        } else if ("qq".equals(userLoginType)) {
            // Example: login type "qq" with a stored mobile number and empty weixin and sina
            // values gives the rows qq (bound), mobile (bound), weixin (unbound), weibo (unbound).
            mBindList.add(new AccountManagerEntity("qq", true, qqBind));
            mBindList.add(new AccountManagerEntity("mobile", !TextUtils.isEmpty(telephone), telephone));
            mBindList.add(new AccountManagerEntity("weixin", !TextUtils.isEmpty(wechatBind), wechatBind));
            mBindList.add(new AccountManagerEntity("weibo", !TextUtils.isEmpty(sinaBind), sinaBind));
        } else if ("weixin".equals(userLoginType)) {
            mBindList.add(new AccountManagerEntity("weixin", true, wechatBind));
            mBindList.add(new AccountManagerEntity("mobile", !TextUtils.isEmpty(telephone), telephone));
            mBindList.add(new AccountManagerEntity("qq", !TextUtils.isEmpty(qqBind), qqBind));
            mBindList.add(new AccountManagerEntity("weibo", !TextUtils.isEmpty(sinaBind), sinaBind));
        } else if ("weibo".equals(userLoginType)) {
            mBindList.add(new AccountManagerEntity("weibo", true, sinaBind));
            mBindList.add(new AccountManagerEntity("mobile", !TextUtils.isEmpty(telephone), telephone));
            mBindList.add(new AccountManagerEntity("qq", !TextUtils.isEmpty(qqBind), qqBind));
            mBindList.add(new AccountManagerEntity("weixin", !TextUtils.isEmpty(wechatBind), wechatBind));
        }

        // When user_login_type matches none of the four values, no account rows exist. If
        // isCanUnsubscirbe() returns true, the device request is skipped and the rows are shown at
        // once; otherwise they are shown only after the device request returns.
        if (UmOnlineConfigUtils.isCanUnsubscirbe()) {
            setData();
        } else {// 获取设备列表
            String uid = SPUtils.getUserId();
            Map<String, Object> params = new HashMap<>();
            params.put("uid", uid);
            RequestBody body = JSONUtils.getEncryptRequestBody(params);
            RetrofitHelperNew.getDiaryApi()
                    .getDevicesLis(body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                        if ("0".equals(result.busCode)) {
                            // Device rows are appended after the account rows, one per imeiList
                            // item, carrying item.device, item.status and item.imei.
                            for (DevicesEntity.ImeiItem item : result.imeiList) {
                                mBindList.add(new AccountManagerEntity("device", item.device, item.status, item.imei));
                            }
                        }
                        // setData runs whatever busCode is, and the error branch also calls it, so
                        // the account rows appear even when the device fetch fails.
                        setData();
                        Log.i("data", "success");
                    }, throwable -> {
                        setData();
                    });
        }
    }

    private void initRxBus() {
        // Events are observed on the main thread because bindMessage touches the list and the
        // adapter.
        mAccountSub = RxBus.getInstance().toObserverable(AccountBindEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::bindMessage);
    }

    private void bindMessage(AccountBindEvent event) {
        // Rebuilds the rows from preferences. The unbind path clears the matching preference
        // before posting this event, so the rebuilt row shows as unbound.
        getData();
        // In the device-fetch branch, getData has refilled only the account rows when this runs.
        // The current adapter redraws those now, and setData replaces it once the reply arrives.
        mAccountManagerAdapter.notifyDataSetChanged();
    }

    /**
     * 账号绑定和解绑
     */
    private void bindClick(int position) {
        // Types other than the four account types, such as device rows, match no branch and do
        // nothing.
        String type = mBindList.get(position).type;
        boolean isBind = mBindList.get(position).isBind;
        if ("mobile".equals(type)) {
            if (isBind) {
                //验证旧手机号码是否有效
                startActivity(new Intent(mContext, CheckOldMobileActivity.class));
            } else {
                Intent intent = new Intent(mContext, LekuRegisterActivity.class);
                intent.putExtra("type", "bind");
                startActivity(intent);
            }
        } else if ("qq".equals(type)) {
            if (isBind) {//如果绑定了直接去解绑
                unBind(type);
            } else {
                // An unbound social account starts OAuth with the matching platform: qq uses QQ,
                // weixin uses WEIXIN and weibo uses SINA.
                doAuthLogin(QQ);
            }
        } else if ("weixin".equals(type)) {
            if (isBind) {
                unBind(type);
            } else {
                doAuthLogin(WEIXIN);
            }
        } else if ("weibo".equals(type)) {
            if (isBind) {
                unBind(type);
            } else {
                doAuthLogin(SINA);
            }
        }

    }

    /**
     * 解绑
     */
    private void unBind(String type) {
        // The confirm callback captures type both as the API argument and to choose which
        // preference key to clear.
        UnBindDialog unBindDialog = new UnBindDialog(mContext, type);
        unBindDialog.setClicklistener(new UnBindDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                //调解绑API 接口，成功后刷新列表，失败则提示
                RetrofitHelper.getUserApi()
                        .unbind(type)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(entity -> {
                            // Success is reCode "0". Any other code shows the server's reMsg, and
                            // a request error shows a generic failure toast.
                            if ("0".equals(entity.reCode)) {
                                CustomToask.showToast(getString(R.string.unbind_success));
                                // The cleared key matches the row type (mobile to mobile, qq to
                                // qq_bind, weixin to weixin_bind, weibo to sina_bind); these are
                                // the same keys getData reads.
                                if ("mobile".equals(type)) {
                                    SPUtils.put("mobile", "");
                                } else if ("qq".equals(type)) {
                                    SPUtils.put("qq_bind", "");
                                } else if ("weixin".equals(type)) {
                                    SPUtils.put("weixin_bind", "");
                                } else if ("weibo".equals(type)) {
                                    SPUtils.put("sina_bind", "");
                                }
                                // Posted after the preference is cleared, so subscribers such as
                                // bindMessage rebuild with the account unbound.
                                RxBus.getInstance().post(new AccountBindEvent(type, ""));
                                unBindDialog.dismiss();
                                //解绑成功后判断是否为当前登录状态，是则退出登录
                                if (!TextUtils.isEmpty(type) && type.equals(SPUtils.get("user_login_type", "").toString())) {
                                    //退出登录
                                    SPUtils.put("user_sex", "");
                                    // This branch runs when the unbound account was the current
                                    // login type. Every stored profile field is emptied and
                                    // is_login is set to false. An empty LoginEvent carrying false
                                    // is posted, and the screen closes because there is no longer
                                    // a logged-in account to manage.
                                    SPUtils.put("user_login_type", "");
                                    SPUtils.put("user_nickname", "");
                                    SPUtils.put("user_icon", "");
                                    SPUtils.put("mobile", "");
                                    SPUtils.put("userid", "");
                                    SPUtils.put("qq_bind", "");
                                    SPUtils.put("weixin_bind", "");
                                    SPUtils.put("sina_bind", "");
                                    SPUtils.put("user_sign", "");
                                    SPUtils.put("user_birth", "");
                                    SPUtils.put("user_uid","");
                                    SPUtils.put("is_login", false);
                                    RxBus.getInstance().post(new LoginEvent("", "", "", "", "", "", "", "", "", "", false));
                                    finish();
                                }
                            } else {
                                CustomToask.showToast(entity.reMsg);
                            }
                        }, throwable -> {
                            throwable.printStackTrace();
                            CustomToask.showToast(getString(R.string.operation_fail));
                        });
            }

            @Override
            public void doCancel() {
                unBindDialog.dismiss();
            }
        });
        unBindDialog.show();

    }

    /**
     * 授权。如果授权成功，则获取用户信息
     */
    private void doAuthLogin(SHARE_MEDIA platform) {
        mUMShareAPI.doOauthVerify(this, platform, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onComplete(SHARE_MEDIA media, int action, Map<String, String> data) {
                // A null data map on completion counts as a failed authorization; otherwise the
                // profile is fetched for the same platform that was passed in.
                if (data != null) {
                    CustomToask.showToast(getString(R.string.auth_success));
                    getUserInfo(platform);
                } else {
                    CustomToask.showToast(getString(R.string.auth_fail));
                }
            }

            @Override
            public void onError(SHARE_MEDIA media, int action, Throwable t) {
            }

            @Override
            public void onCancel(SHARE_MEDIA media, int action) {
                CustomToask.showToast(getString(R.string.auth_cancel));
            }
        });
    }

    /**
     * 授权完成后调用
     */
    private void getUserInfo(SHARE_MEDIA platform) {
        mUMShareAPI.getPlatformInfo(this, platform, new UMAuthListener() {

            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onComplete(SHARE_MEDIA media, int action, Map<String, String> data) {
                if (data != null) {
                    StringBuilder result = new StringBuilder();
                    Set<String> keys = data.keySet();
                    for (String key : keys) {
                        result.append(key + "=" + data.get(key).toString()).append("\r\n");
                    }

                    // sex defaults to "0" and becomes "1" only when gender equals the localized
                    // male string; an empty or missing gender keeps "0".
                    String sex = "0";
                    String nickName = "", headUrl = "", userId = "", gender = "", type = "", unionId = "", openId = "", uid = "";
                    // The platforms name their fields differently. QQ and WeChat use openid as the
                    // user ID, while Weibo uses uid and leaves openId and unionId empty. WeChat
                    // reads the nickname from name and the avatar from iconurl instead of
                    // screen_name and profile_image_url.
                    if (platform == QQ) {
                        nickName = data.get("screen_name");
                        headUrl = data.get("profile_image_url");
                        userId = data.get("openid");
                        gender = data.get("gender");
                        type = "qq";
                        uid = data.get("uid");
                        unionId = data.get("unionid");
                        openId = data.get("openid");
                        if (!TextUtils.isEmpty(gender)) {
                            if (gender.equals(getString(R.string.male))) {
                                sex = "1";
                            } else {
                                sex = "0";
                            }
                        }

                    } else if (platform == SINA) {
                        nickName = data.get("screen_name");
                        headUrl = data.get("profile_image_url");
                        userId = data.get("uid");
                        gender = data.get("gender");
                        type = "weibo";
                        uid = data.get("uid");
                        unionId = "";
                        if (!TextUtils.isEmpty(gender)) {
                            if (gender.equals(getString(R.string.male))) {
                                sex = "1";
                            } else {
                                sex = "0";
                            }
                        }
                    } else if (platform == WEIXIN) {
                        nickName = data.get("name");
                        headUrl = data.get("iconurl");
                        userId = data.get("openid");
                        gender = data.get("gender");
                        type = "weixin";
                        uid = data.get("uid");
                        openId = data.get("openid");
                        unionId = data.get("unionid");
                        if (!TextUtils.isEmpty(gender)) {
                            if (gender.equals(getString(R.string.male))) {
                                sex = "1";
                            } else {
                                sex = "0";
                            }
                        }
                    }
                    // This list refreshes when an AccountBindEvent arrives on RxBus, not directly
                    // from this call.
                    mLoginUtils.bindThirdInfo(userId, type, headUrl, nickName, sex, uid, openId, unionId);
                } else {
                    CustomToask.showToast(getString(R.string.auth_fail));
                }
            }

            @Override
            public void onError(SHARE_MEDIA media, int action, Throwable t) {
            }

            @Override
            public void onCancel(SHARE_MEDIA media, int action) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops RxBus from delivering bind events to this destroyed activity and its
        // views.
        if (mAccountSub != null && !mAccountSub.isUnsubscribed()) {
            mAccountSub.unsubscribe();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result lets the Umeng SDK complete the OAuth and profile flows that
        // return through an activity result.
        mUMShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The status bar is made transparent, with light-mode icons and a white color, every time
        // the screen resumes.
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        StatusBarUtil.setWindowStatusBarColor(this, R.color.white);

        // Page start here and page end in onPause use the same class name so analytics can pair
        // them.
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }
}
