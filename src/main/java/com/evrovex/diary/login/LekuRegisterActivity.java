/*
 * Runs one phone-number screen for six flows, chosen by the intent's "type" extra: registering,
 * binding a phone, and resetting or recovering a password. Three text watchers keep the submit
 * button enabled only while the phone, code and password all pass their checks. The get-code
 * button starts a 60-second countdown, and the live TimeCount instance also locks that button.
 * Submitting disables the button and sends one request through RxJava on an io thread; the reply
 * is handled on the main thread, and each result path re-enables the button. Successful flows
 * store user fields in SPUtils and post a LoginEvent on RxBus, which this screen also listens for
 * and answers by closing.
 */
package com.evrovex.diary.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.activity.ModifyUserInfoActivity;
import com.evrovex.diary.activity.RecomDorenActivity;
import com.evrovex.diary.constants.Constants;
import com.evrovex.diary.lib.app.SwipeBackActivity;
import com.evrovex.diary.listener.OnUserLoginListener;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.RetrofitHelperNew;
import com.evrovex.diary.network.entity.DevicesEntity;
import com.evrovex.diary.network.entity.RecommendDorenEntity;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.utils.LoginUtils;
import com.evrovex.diary.utils.MD5Utils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.rx.DiaryBookPageUpdateEvent;
import com.evrovex.diary.utils.rx.LoginEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The activity is its own click listener; onClick dispatches on the view id for every button bound
 * below.
 */
public class LekuRegisterActivity extends SwipeBackActivity implements View.OnClickListener {

    @Bind(R.id.back)
    ImageView mBack;
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.tv_title)
    TextView mTitleTv;
    @Bind(R.id.code)
    EditText mCode;
    @Bind(R.id.getcode)
    TextView mGetCode;
    @Bind(R.id.mobile)
    EditText mMobile;
    @Bind(R.id.finish)
    TextView mFinish;
    @Bind(R.id.password)
    EditText mPassword;
    @Bind(R.id.see_pwd)
    ImageView see_pwd;
    @Bind(R.id.delete)
    ImageView delete;
    @Bind(R.id.tv_skip)
    TextView mSkipTv;

    /**
     * True while the password field shows plain text. It is flipped together with the input type
     * and the eye icon in the see_pwd click.
     */
    private boolean pwd_see = false;
    private Activity mActivity;
    /**
     * Flow selector, read once from the intent in initView. onClick, bindMobile and modifyPwd all
     * branch on it. An unknown value keeps the layout's default title and makes submit send
     * nothing.
     */
    private String mType;
    private Context mContext;
    private float density;
    private DisplayMetrics mDisplayMetrics;
    private LoginUtils mLoginUtils;
    /**
     * Recommended users returned by getData. The list only grows, because each successful response
     * is appended to it.
     */
    private List<RecommendDorenEntity.DataBean> mData = new ArrayList<>();
    /**
     * Bus subscription that closes the screen on any LoginEvent; it is released in onDestroy.
     */
    private Subscription mLoginSub;
    /**
     * Set when a countdown starts on a get-code click and cleared in onFinish. The mobile watcher
     * reads it to keep get-code locked while a countdown runs.
     */
    private TimeCount mTimeCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before ButterKnife.bind. Binding must in turn come before
        // initView, which uses the bound fields immediately.
        setContentView(R.layout.activity_register);
        mContext = this;
        ButterKnife.bind(this);
        mActivity = this;
        mDisplayMetrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        density = mDisplayMetrics.density;

        // Used only by the forget flow, to sign in again after the password is reset.
        mLoginUtils = new LoginUtils(mContext);
        initView();
        initRxBus();
    }

    private void initRxBus() {
        // Events are observed on the main thread, so finish runs there. register, bindMobile and
        // modifyPwd post LoginEvent themselves, so each of them also closes this screen through
        // this subscription.
        mLoginSub = RxBus.getInstance().toObserverable(LoginEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::getLoginMessage);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops a later LoginEvent from calling finish on a destroyed activity.
        // Cancelling the timer stops onTick and onFinish from touching views after destroy.
        if (mLoginSub != null && !mLoginSub.isUnsubscribed()) {
            mLoginSub.unsubscribe();
        }
        if (mTimeCount != null) {
            mTimeCount.cancel();
        }
    }

    /**
     * The event's contents are ignored; any LoginEvent ends the screen.
     */
    private void getLoginMessage(LoginEvent event) {
        LekuRegisterActivity.this.finish();
    }

    private void initView() {
        // The extra may be absent. Each check calls equals on the literal, so a null mType simply
        // matches no branch.
        mType = getIntent().getStringExtra("type");
        mBack.setOnClickListener(this);
        if ("bind".equals(mType)) {
            mTitle.setText(getResources().getString(R.string.bind_mobile));
        } else if ("register".equals(mType)) {
            mTitle.setText(getResources().getString(R.string.register));
        } else if ("forget".equals(mType)) {
            mTitle.setText(getResources().getString(R.string.forget_pwd));
        } else if ("reset".equals(mType)) {
            mTitle.setText(getResources().getString(R.string.reset_pwd));
        } else if ("chat_bind".equals(mType)) {
            mTitle.setText(getResources().getString(R.string.bind_mobile));
        } else if ("release_bind".equals(mType)) {
            mTitleTv.setText(getResources().getString(R.string.bind_mobile));
            mTitle.setVisibility(View.GONE);
            mSkipTv.setVisibility(View.VISIBLE);
            mBack.setVisibility(View.GONE);
        }

        mFinish.setOnClickListener(this);
        mGetCode.setOnClickListener(this);
        see_pwd.setOnClickListener(this);
        delete.setOnClickListener(this);
        mSkipTv.setOnClickListener(this);

        // Each of the three watchers re-evaluates the same submit rule after any edit, because a
        // change to any one field can make the whole form valid or invalid. Only this watcher also
        // drives get-code.
        mMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Get-code follows the mobile field, but stays locked while a countdown runs.
                if (mTimeCount == null && Utils.isLegalCellphone(s.toString())) {
                    mGetCode.setClickable(true);
                } else {
                    mGetCode.setClickable(false);
                }

                // Submit gets the active background and becomes clickable only when the phone is
                // legal, the code is non-empty and the password passes isLegalPwd. For example, a
                // legal phone and password with an empty code leaves it grey and unclickable.
                if (Utils.isLegalCellphone(mMobile.getText().toString()) &&
                        !TextUtils.isEmpty(mCode.getText().toString()) &&
                        Utils.isLegalPwd(mPassword.getText().toString())) {
                    mFinish.setClickable(true);
                    mFinish.setBackgroundResource(R.drawable.btn_pressed);
                } else {
                    mFinish.setClickable(false);
                    mFinish.setBackgroundResource(R.drawable.round_sendcode_gray);
                }
            }
        });

        // The code field has no format check beyond being non-empty.
        mCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (Utils.isLegalCellphone(mMobile.getText().toString()) &&
                        !TextUtils.isEmpty(mCode.getText().toString()) &&
                        Utils.isLegalPwd(mPassword.getText().toString())) {
                    mFinish.setClickable(true);
                    mFinish.setBackgroundResource(R.drawable.btn_pressed);
                } else {
                    mFinish.setClickable(false);
                    mFinish.setBackgroundResource(R.drawable.round_sendcode_gray);
                }
            }
        });

        mPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (Utils.isLegalCellphone(mMobile.getText().toString()) &&
                        !TextUtils.isEmpty(mCode.getText().toString()) &&
                        Utils.isLegalPwd(mPassword.getText().toString())) {
                    mFinish.setClickable(true);
                    mFinish.setBackgroundResource(R.drawable.btn_pressed);
                } else {
                    mFinish.setClickable(false);
                    mFinish.setBackgroundResource(R.drawable.round_sendcode_gray);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // 绑定手机
                if ("chat_bind".equals(mType)) {
                    // Result code 2 goes back to a chat_bind caller when the user leaves by the
                    // arrow, while bindMobile returns 1 on success. Other types close without
                    // setting a result.
                    LekuRegisterActivity.this.setResult(2, getIntent());
                }
                finish();
                break;

            case R.id.delete:
                // Clearing the phone fires the mobile watcher, which re-checks both the get-code
                // and submit buttons.
                mMobile.setText("");
                break;

            case R.id.finish:
                // The checks run in order, so only the first failing field gets a toast.
                if (!Utils.isLegalCellphone(mMobile.getText().toString())) {
                    CustomToask.showToast(getString(R.string.mobile_error));
                } else if (!Utils.isLegalPwd(mPassword.getText().toString())) {
                    CustomToask.showToast(getString(R.string.please_input_legal_mobile));
                } else {
                    // Disabled before the request to block double submits; every response and
                    // error path in the request methods turns it back on. If mType matches no
                    // branch, nothing is sent and the button stays off until a watcher runs.
                    mFinish.setClickable(false);

                    if ("bind".equals(mType)) {
                        bindMobile();

                    } else if ("register".equals(mType)) {
                        register();
                    } else if ("forget".equals(mType)) {
                        // forget and reset share one request; modifyPwd branches on mType for the
                        // follow-up login.
                        modifyPwd();
                    } else if ("reset".equals(mType)) {
                        modifyPwd();
                    } else if ("chat_bind".equals(mType)) {
                        bindMobile();
                    } else if ("release_bind".equals(mType)) {
                        bindMobile();
                    }
                }
                break;

            case R.id.getcode:
                if (Utils.isLegalCellphone(mMobile.getText().toString())) {
                    getMobileCode();
                    // Runs 60 000 ms with a 1 000 ms tick. The code request above is asynchronous,
                    // so the countdown starts whether or not the send succeeds.
                    mTimeCount = new TimeCount(60 * 1000, 1000);
                    mTimeCount.start();
                    // Locks get-code at once; because mTimeCount is now set, the mobile watcher
                    // cannot re-enable it during the countdown.
                    mGetCode.setClickable(false);
                } else {
                    CustomToask.showToast(getResources().getString(R.string.input_effective_phone));
                }
                break;
            case R.id.see_pwd:
                if (!pwd_see) {// 如果不可见,则变为可见
                    pwd_see = true;
                    // Plain TYPE_CLASS_TEXT shows the characters; adding
                    // TYPE_TEXT_VARIATION_PASSWORD masks them again.
                    mPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                    see_pwd.setImageResource(R.drawable.pwd_can_see);
                } else {// 变为不可见
                    pwd_see = false;
                    mPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    see_pwd.setImageResource(R.drawable.pwd_not_see);
                }
                break;
            case R.id.tv_skip:
                // Skip is shown only for release_bind and closes the screen without setting a
                // result.
                finish();
                break;
        }
    }

    /**
     * 定义一个倒计时的内部类
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // mTimeCount is cleared so that later edits in the mobile watcher can enable get-code
            // again. The button is also enabled here directly.
            mTimeCount = null;
            mGetCode.setText(getString(R.string.get_again));
            mGetCode.setClickable(true);
            mGetCode.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            mGetCode.setBackgroundResource(R.drawable.code_orange_back);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            mGetCode.setBackgroundResource(R.drawable.round_sendcode_gray);
            // Integer division truncates, so 42 300 ms left shows "42s" followed by the
            // later-getcode text.
            mGetCode.setText(millisUntilFinished / 1000 + "s" + getString(R.string.later_getcode));
            mGetCode.setTextColor(ContextCompat.getColor(mContext, R.color.code_gray));
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The hardware back key returns result 2 and finishes for every type, while the arrow sets
        // a result only for chat_bind. Returning true stops the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            LekuRegisterActivity.this.setResult(2, getIntent());
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    private void register() {
        // Sends the phone, the password as hashed by md5UserMobilePwd, and the typed code. A
        // reCode of "0" means success; any other value shows reMsg.
        RetrofitHelper.getUserApi()
                .register(mMobile.getText().toString(),
                        Utils.md5UserMobilePwd(mPassword.getText().toString()),
                        mCode.getText().toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if ("0".equals(entity.reCode)) {
                        // These values are saved before the LoginEvent is built, because the event
                        // reads its fields back from SPUtils. Keys this flow never writes, such as
                        // user_sex, carry whatever was stored before, or an empty string.
                        SPUtils.put("mobile", mMobile.getText().toString());
                        SPUtils.put("user_age", String.valueOf(entity.data.age));
                        SPUtils.put("userid", entity.data.userId);
                        SPUtils.put("is_login", true);
                        SPUtils.put("user_icon", entity.data.userImg);
                        SPUtils.put("user_login_type", "mobile");

                        // DiaryBookPageUpdateEvent goes out first, then LoginEvent, which this
                        // screen's own subscription answers by finishing.
                        RxBus.getInstance().post(new DiaryBookPageUpdateEvent());
                        RxBus.getInstance().post(new LoginEvent(SPUtils.get("user_sex", "").toString(),
                                SPUtils.get("user_age", "").toString(),
                                SPUtils.get("user_birth", "").toString(),
                                SPUtils.get("user_uid", "").toString(),
                                SPUtils.get("user_login_type", "").toString(),
                                SPUtils.get("user_nickname", "").toString(),
                                SPUtils.get("user_icon", "").toString(),
                                SPUtils.get("mobile", "").toString(),
                                SPUtils.get("userid", "").toString(),
                                SPUtils.get("user_sign", "").toString(),
                                true));

                        mFinish.setClickable(true);

                        // getData runs after the LoginEvent post and starts the recommendation
                        // screen from mContext if the list comes back non-empty.
                        getData();
                    } else {
                        CustomToask.showToast(entity.reMsg);
                        mFinish.setClickable(true);
                    }
                }, throwable -> {
                    // Network or parse errors only re-enable submit; no message is shown.
                    throwable.printStackTrace();
                    mFinish.setClickable(true);
                });
    }

    private void bindMobile() {
        // Uses the same request shape as register, against the bind endpoint. On success only the
        // mobile key is written to SPUtils, and the event takes the phone straight from the field.
        RetrofitHelper.getUserApi()
                .bindMobile(mMobile.getText().toString(),
                        Utils.md5UserMobilePwd(mPassword.getText().toString()),
                        mCode.getText().toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if ("0".equals(entity.reCode)) {
                        CustomToask.showToast(getString(R.string.bind_success));

                        SPUtils.put("mobile", mMobile.getText().toString());

                        RxBus.getInstance().post(new LoginEvent(SPUtils.get("user_sex", "").toString(),
                                SPUtils.get("user_age", "").toString(),
                                SPUtils.get("user_birth", "").toString(),
                                SPUtils.get("user_uid", "").toString(),
                                SPUtils.get("user_login_type", "").toString(),
                                SPUtils.get("user_nickname", "").toString(),
                                SPUtils.get("user_icon", "").toString(),
                                mMobile.getText().toString(),
                                SPUtils.get("userid", "").toString(),
                                SPUtils.get("user_sign", "").toString(),
                                true));
                        mFinish.setClickable(true);
                        // 绑定手机
                        if ("chat_bind".equals(mType)) {
                            // Result 1 marks a successful bind for a chat_bind caller; the back
                            // paths return 2.
                            LekuRegisterActivity.this.setResult(1, getIntent());
                        }

                        Constants.IS_BIND_MOBILE = true;

                        finish();
                    } else {
                        mFinish.setClickable(true);
                        CustomToask.showToast(entity.reMsg);
                        // reCode 1007 is shown like other errors, but then, as on success, it sets
                        // IS_BIND_MOBILE and closes. Other non-zero codes leave the form open for
                        // another try.
                        if ("1007".equals(entity.reCode)) {
                            Constants.IS_BIND_MOBILE = true;
                            finish();
                        }
                    }
                }, throwable -> {
                    mFinish.setClickable(true);
                    throwable.printStackTrace();
                });
    }

    private void modifyPwd() {
        // Serves both forget and reset, but only forget logs in again afterwards. Both flows show
        // the server's reMsg and close the screen on success.
        RetrofitHelper.getUserApi()
                .modifyPwd(mMobile.getText().toString(),
                        Utils.md5UserMobilePwd(mPassword.getText().toString()),
                        mCode.getText().toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if ("0".equals(entity.reCode)) {

                        // 忘记密码之后自动登陆
                        if ("forget".equals(mType)) {
                            // Posted with false as the last argument, unlike register and bind.
                            // The post also reaches this screen's own subscription.
                            RxBus.getInstance().post(new LoginEvent(SPUtils.get("user_sex", "").toString(),
                                    SPUtils.get("user_age", "").toString(),
                                    SPUtils.get("user_birth", "").toString(),
                                    SPUtils.get("user_uid", "").toString(),
                                    SPUtils.get("user_login_type", "").toString(),
                                    SPUtils.get("user_nickname", "").toString(),
                                    SPUtils.get("user_icon", "").toString(),
                                    SPUtils.get("mobile", "").toString(),
                                    SPUtils.get("userid", "").toString(),
                                    SPUtils.get("user_sign", "").toString(),
                                    false));
                            // Passes the typed password to LoginUtils unhashed. The listener signs
                            // out other devices and opens the profile editor only when
                            // loginSuccess receives an empty message.
                            mLoginUtils.login(mMobile.getText().toString(), mPassword.getText().toString());
                            mLoginUtils.setLoginListener(new OnUserLoginListener() {
                                @Override
                                public void loginSuccess(String errorMsg) {
                                    if (TextUtils.isEmpty(errorMsg)) {
                                        notifyOtherLoginOut();
                                        startActivity(new Intent(mContext, ModifyUserInfoActivity.class));
                                    }
                                }
                            });
                        }
                        mFinish.setClickable(true);
                        CustomToask.showToast(entity.reMsg);
                        // finish runs right after login is started, without waiting for its
                        // result.
                        finish();
                    } else {
                        mFinish.setClickable(true);
                        CustomToask.showToast(entity.reMsg);
                    }
                }, throwable -> {
                    mFinish.setClickable(true);
                    throwable.printStackTrace();
                });
    }

    private void getMobileCode() {
        Map<String, Object> params = new HashMap<>();
        // Sends the phone with type "login" in an encrypted JSON body. Success is read from
        // busCode here, whereas the RetrofitHelper calls check reCode.
        params.put("phoneNum", mMobile.getText().toString());
        params.put("type", "login");
        RequestBody body = JSONUtils.getEncryptRequestBody(params);
        RetrofitHelperNew.getUserApi()
                .getCode(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if ("0".equals(entity.getBusCode())){
                        CustomToask.showToast(getString(R.string.send_code_success));

                    } else {
                        CustomToask.showToast(entity.getReMsg());

                    }
                }, throwable -> {
                    // A failure only shows a toast; the countdown started by the caller keeps
                    // running.
                    CustomToask.showToast(getString(R.string.send_code_fail));
                    throwable.printStackTrace();
                });
    }

    /**
     * 忘记密码下，用户修改密码登陆成功，通知其他设备退出登陆
     */
    private void notifyOtherLoginOut() {
        // Lists this account's devices, then signs out each one whose stored imei differs from the
        // MD5 of this device's IMEI, which skips the device that just logged in. Errors are
        // dropped silently.
        String uid = SPUtils.getUserId();
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        RequestBody body = JSONUtils.getEncryptRequestBody(params);
        RetrofitHelperNew.getDiaryApi()
                .getDevicesLis(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(devicesEntity -> {
                    if ("0".equals(devicesEntity.busCode)) {
                        List<DevicesEntity.ImeiItem> list = devicesEntity.imeiList;
                        for (DevicesEntity.ImeiItem obj : list) {
                            // The server's imei values are compared as MD5 hashes, so the local
                            // IMEI is hashed before the check.
                            if (!MD5Utils.encode(Utils.getIMEI()).equals(obj.imei)) {
                                notifyForImei(obj.imei);
                            }
                        }
                    }
                }, throwable -> {
                });
    }

    /**
     * 忘记密码下，用户修改密码登陆成功，通知其他设备退出登陆
     */
    private void notifyForImei(String imei) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", SPUtils.getUserId());
        params.put("offlineDevice", imei);
        RequestBody body = JSONUtils.getEncryptRequestBody(params);
        // Fire-and-forget: both the reply and any error are ignored.
        RetrofitHelperNew.getDiaryApi()
                .loginOut(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(serverResponseEntity -> {
                }, throwable -> {
                });
    }

    private void getData() {
        // Fetches recommended users after registration. A non-zero reCode does nothing; a
        // non-empty list is appended to mData and opens RecomDorenActivity.
        RetrofitHelper.getUserApi()
                .getRecommendDoren()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(recommendEntity -> {
                    if (!"0".equals(recommendEntity.reCode)) {
                    } else {
                        if (recommendEntity.data != null && recommendEntity.data.size() > 0) {
                            mData.addAll(recommendEntity.data);
                            if (mData != null && mData.size() > 0) {
                                Intent intent = new Intent(mContext, RecomDorenActivity.class);
                                mContext.startActivity(intent);
                            }
                        }
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same class-name key, so analytics counts this
        // screen only while it is in front.
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }
}
