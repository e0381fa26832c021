/*
 * Runs a sign-up screen: the user asks for an SMS code, types it with a password, and registers.
 * Watchers on the three fields keep the register button clickable only while the inputs pass
 * validation, and keep the get-code button locked while a 60-second countdown runs. A successful
 * registration stores the account fields through SPUtils, posts update and login events on RxBus,
 * and then fetches recommended users, opening RecomDorenActivity when any come back. Network calls
 * subscribe on the io scheduler and observe on the main thread, so their callbacks can touch views
 * directly.
 */
package com.evrovex.diary.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovex.diary.R;
import com.evrovex.diary.activity.RecomDorenActivity;
import com.evrovex.diary.base.BaseFragment;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.RetrofitHelperNew;
import com.evrovex.diary.network.entity.RecommendDorenEntity;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.rx.DiaryBookPageUpdateEvent;
import com.evrovex.diary.utils.rx.LoginEvent;
import com.evrovex.diary.utils.rx.RxBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RegisterFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Recommended users collected by getData; nothing clears it, so a second successful fetch
     * appends to the earlier results.
     */
    private List<RecommendDorenEntity.DataBean> mData = new ArrayList<>();

    private TimeCountListener mListener;
    private EditText mobile;
    private EditText code;
    private TextView getcode;
    private EditText password;
    private TextView register;
    private ImageView see_pwd;
    private boolean pwd_cansee;
    /**
     * Set while a countdown runs and reset to null by the timer's onFinish; the mobile watcher
     * reads it to keep get-code disabled during the countdown.
     */
    private TimeCount mCountTime = null;

    public RegisterFragment() {
    }


    @Override
    protected void initView(View view) {
        mobile = (EditText) view.findViewById(R.id.mobile);
        code = (EditText) view.findViewById(R.id.code);
        getcode = (TextView) view.findViewById(R.id.getcode);
        password = (EditText) view.findViewById(R.id.password);
        see_pwd = (ImageView) view.findViewById(R.id.see_pwd);
        register = (TextView) view.findViewById(R.id.register);
        mobile.clearFocus();
        getcode.setOnClickListener(this);
        see_pwd.setOnClickListener(this);
        register.setOnClickListener(this);

        mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The get-code button is clickable only while the phone number is valid and no
                // countdown runs.
                if (mCountTime == null && Utils.isLegalCellphone(editable.toString())) {
                    getcode.setClickable(true);
                } else {
                    getcode.setClickable(false);
                }
                // Register becomes clickable only when the phone is valid, the code field is
                // non-empty and the password passes isLegalPwd; the same test sits in all three
                // watchers, so editing any field re-evaluates it.
                if (Utils.isLegalCellphone(mobile.getText().toString()) && !TextUtils.isEmpty(code.getText().toString()) && Utils.isLegalPwd(password.getText().toString())) {
                    register.setClickable(true);
                    // getResources needs the fragment attached, so the background only changes
                    // while isAdded is true; the clickable flag is updated either way.
                    if (isAdded()) {
                        register.setBackground(getResources().getDrawable(R.drawable.btn_pressed));
                    }
                } else {
                    register.setClickable(false);
                    if (isAdded()) {
                        register.setBackground(getResources().getDrawable(R.drawable.round_sendcode_gray));
                    }
                }
            }
        });

        code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (Utils.isLegalCellphone(mobile.getText().toString()) && Utils.isLegalPwd(password.getText().toString()) && !TextUtils.isEmpty(code.getText().toString())) {
                    register.setClickable(true);
                    if (isAdded()) {
                        register.setBackground(getResources().getDrawable(R.drawable.btn_pressed));
                    }
                } else {
                    register.setClickable(false);
                    if (isAdded()) {
                        register.setBackground(getResources().getDrawable(R.drawable.round_sendcode_gray));
                    }

                }
            }
        });

        password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (Utils.isLegalCellphone(mobile.getText().toString()) && Utils.isLegalPwd(password.getText().toString()) && !TextUtils.isEmpty(code.getText().toString())) {
                    register.setClickable(true);
                    // Unlike the other two watchers, this sets the background by resource id
                    // directly on the view, which does not go through the fragment, so there is no
                    // isAdded guard.
                    register.setBackgroundResource(R.drawable.btn_pressed);
                } else {
                    register.setClickable(false);
                    register.setBackgroundResource(R.drawable.round_sendcode_gray);

                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_register;
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.getcode:
                // The code request goes out first; any running timer is then cancelled before a
                // new one replaces it, so two countdowns never write to the button at once.
                if (Utils.isLegalCellphone(mobile.getText().toString())) {
                    getMobileCode();
                    if (mCountTime != null) {
                        mCountTime.cancel();
                    }
                    getcode.setClickable(false);
                    // 60000 ms in total with a tick every 1000 ms, so roughly sixty onTick calls
                    // before onFinish.
                    mCountTime = new TimeCount(60000, 1000);
                    mCountTime.setTimeCountListener(new TimeCountListener() {
                        @Override
                        public void onFinish() {
                            // Cleared before the early return so the mobile watcher can re-enable
                            // get-code even when the UI reset below is skipped.
                            mCountTime = null;
                            if(isDetached() || getcode == null) {
                                return;
                            }
                            // When the fragment is attached but not visible, the label keeps
                            // whatever the last tick wrote and the button stays unclickable until
                            // the phone field is edited.
                            if(isVisible()) {
                                getcode.setText(getString(R.string.get_again));
                                getcode.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                                getcode.setClickable(true);
                                getcode.setBackgroundResource(R.drawable.code_orange_back);
                            }
                        }

                        @Override
                        public void onTick(long millisUntilFinished) {
                            if (isAdded() && getcode != null) {
                                getcode.setBackgroundResource(R.drawable.round_sendcode_gray);
                                // Integer division truncates: with 45300 ms left the label begins
                                // with "45s" followed by the later_getcode string.
                                getcode.setText((millisUntilFinished / 1000) + "s" + getString(R.string.later_getcode));
                                getcode.setTextColor(ContextCompat.getColor(getContext(), R.color.code_gray));
                            }
                        }
                    });
                    mCountTime.start();
                } else {
                    CustomToask.showToast(getString(R.string.input_effective_phone));
                }
                break;
            case R.id.see_pwd:
                if (!pwd_cansee) {
                    pwd_cansee = true;
                    see_pwd.setImageResource(R.drawable.pwd_can_see);
                    password.setInputType(InputType.TYPE_CLASS_TEXT);
                    password.setSelection(password.getText().length());
                } else {
                    pwd_cansee = false;
                    see_pwd.setImageResource(R.drawable.pwd_not_see);
                    password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    password.setSelection(password.getText().length());
                }
                break;
            case R.id.register:
                // Same order as the login screen: phone error first, then password; the code field
                // is checked for emptiness only by the watchers, not here.
                if (!Utils.isLegalCellphone(mobile.getText().toString())) {
                    CustomToask.showToast(getString(R.string.mobile_error));
                } else if (!Utils.isLegalPwd(password.getText().toString())) {
                    CustomToask.showToast(getString(R.string.please_input_legal_mobile));
                } else {
                    register();
                }
                break;
        }
    }

    /**
     * Sends the phone number and a fixed type of "login" as an encrypted JSON body through
     * RetrofitHelperNew; a business code of "0" means the SMS was sent, and anything else shows
     * the server's message.
     */
    private void getMobileCode() {
        Map<String, Object> map = new HashMap<>();
        map.put("phoneNum", mobile.getText().toString());
        map.put("type", "login");
        RequestBody body = JSONUtils.getEncryptRequestBody(map);
        RetrofitHelperNew.getUserApi().
            getCode(body).
            subscribeOn(Schedulers.io()).
            observeOn(AndroidSchedulers.mainThread()).
            subscribe(entity -> {
                if ("0".equals(entity.getBusCode())) {
                    CustomToask.showToast(getString(R.string.send_code_success));
                    getcode.setClickable(false);
                } else {
                    CustomToask.showToast(entity.getReMsg());
                }
            }, e -> {
                // On a network or parse error only a generic failure toast appears; the countdown
                // started in onClick keeps running.
                CustomToask.showToast(getString(R.string.send_code_fail));
                e.printStackTrace();
            });
    }

    /**
     * Uses the RetrofitHelper API, sending the phone and typed code as they are and the password
     * as the digest from Utils.md5UserMobilePwd.
     */
    private void register() {
        RetrofitHelper.getUserApi().
            register(mobile.getText().toString(),
                Utils.md5UserMobilePwd(password.getText().toString()),
                code.getText().toString()).
            subscribeOn(Schedulers.io()).
            observeOn(AndroidSchedulers.mainThread()).
            subscribe(entity -> {
                if ("0".equals(entity.reCode)) {
                    // These values are saved before the events are posted because LoginEvent is
                    // built by reading the same keys back; keys not written here, such as
                    // user_sex, fall back to an empty string.
                    SPUtils.put("mobile", mobile.getText().toString());
                    SPUtils.put("user_age", String.valueOf(entity.data.age));
                    SPUtils.put("userid", entity.data.userId);
                    SPUtils.put("is_login", true);
                    SPUtils.put("user_icon", entity.data.userImg);
                    SPUtils.put("user_login_type", "mobile");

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

                    // Register is re-enabled on every outcome (success, server rejection and
                    // network error), so the user can try again.
                    register.setClickable(true);

                    //跳转到推荐达人
                    getData();
                } else {
                    CustomToask.showToast(entity.reMsg);
                    register.setClickable(true);
                }
            }, e -> {
                e.printStackTrace();
                register.setClickable(true);
            });
    }

    /**
     * Opens RecomDorenActivity only when the reply code is "0" and the list is non-empty;
     * otherwise, including on error, the user stays on this screen and nothing is shown.
     */
    private void getData() {
        RetrofitHelper.getUserApi().
            getRecommendDoren().
            subscribeOn(Schedulers.io()).
            observeOn(AndroidSchedulers.mainThread()).
            subscribe(entity -> {
                if ("0".equals(entity.reCode) &&
                        entity.data != null && entity.data.size() > 0) {
                    mData.addAll(entity.data);
                    if (mData != null && mData.size() > 0) {
                        Intent intent = new Intent(getActivity(), RecomDorenActivity.class);
                        getActivity().startActivity(intent);
                    }

                }
            }, e -> e.printStackTrace());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops further onTick and onFinish calls, which would otherwise reach this
        // fragment after it is destroyed.
        if (mCountTime != null) {
            mCountTime.cancel();
        }
    }

    /**
     * CountDownTimer that forwards each tick and the finish to a TimeCountListener; with no
     * listener set, both callbacks do nothing.
     */
    static class TimeCount extends CountDownTimer {
        private TimeCountListener mListener;

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        public void setTimeCountListener(TimeCountListener listener) {
            mListener = listener;
        }

        @Override
        public void onFinish() {
            if (mListener != null) {
                mListener.onFinish();
            }
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onTick(long millisUntilFinished) {
            if (mListener != null) {
                mListener.onTick(millisUntilFinished);
            }
        }
    }

    /**
     * Callback pair used by TimeCount; onTick receives the milliseconds left until the countdown
     * finishes.
     */
    interface TimeCountListener {
        void onFinish();
        void onTick(long millisUntilFinished);
    }
}
