/*
 * Collects a six-character password twice and, when both entries match, sends the name and account
 * from the launching intent with the MD5 hash of the password to the bindAlipay endpoint. If the
 * server answers with business code "0", it moves on to InputMoneyActivity. Two text watchers keep
 * next_step enabled only while the entries match. onClick re-checks before sending, because the
 * button starts out clickable before any typing. The request runs on an IO thread and its result
 * is handled on the main thread.
 */
package com.evrovex.diary.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evrovex.diary.R;
import com.evrovex.diary.lib.app.SwipeBackActivity;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.MD5Utils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PutforwardPwdActivity extends SwipeBackActivity implements View.OnClickListener{
    private static final String TAG = "PutforwardPwdActivity";
    private Activity mActivity;
    @Bind(R.id.input_pwd)
    EditText input_pwd;
    @Bind(R.id.pwd_cansee)
    ImageView pwd_cansee;
    @Bind(R.id.confirm_pwd)
    EditText confirm_pwd;
    @Bind(R.id.next_step)
    TextView next_step;
    private String mAliAccount;
    private int balance;
    private String mFullName;
    //密码是否可见
    private volatile boolean pwd_see;
    /**
     * Set by onClick just before bindAlipay reads it, so bindAlipay must not be reached on another
     * path without setting it first.
     */
    private String pwd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_putforward_pwd);
        ButterKnife.bind(this);
        mActivity = this;
        // Extras from the launching intent; a missing string stays null and a missing balance
        // becomes 0.
        mAliAccount = getIntent().getStringExtra("account");
        mFullName = getIntent().getStringExtra("fullname");
        balance = getIntent().getIntExtra("balance",0);


        input_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button is enabled only when the trimmed texts are equal and both raw lengths
                // are exactly 6. For example, "123456" in both fields enables it. "123456" against
                // "12345" fails on length and disables it with the gray background.
                if(TextUtils.equals(input_pwd.getText().toString().trim(),confirm_pwd.getText().toString().trim()) && input_pwd.getText().length() == 6 && confirm_pwd.getText().length() == 6){
                    next_step.setClickable(true);
                    next_step.setBackgroundResource(R.drawable.bg_bound_alipay);
                }else{
                    next_step.setClickable(false);
                    next_step.setBackgroundResource(R.drawable.bg_gray_ten);
                }
            }
        });

        // Same rule as the first watcher, so editing either field re-evaluates the pair.
        confirm_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(TextUtils.equals(input_pwd.getText().toString().trim(),confirm_pwd.getText().toString().trim()) && input_pwd.getText().length() == 6 && confirm_pwd.getText().length() == 6){
                    next_step.setClickable(true);
                    next_step.setBackgroundResource(R.drawable.bg_bound_alipay);
                }else{
                    next_step.setClickable(false);
                    next_step.setBackgroundResource(R.drawable.bg_gray_ten);
                }
            }
        });
    }

    @OnClick({
            R.id.back,
            R.id.back_layout,
            R.id.pwd_cansee,
            R.id.next_step
    })
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
            case R.id.back_layout: {
                finish();
                break;
            }
            // Toggles only input_pwd between plain and masked text and swaps the eye icon;
            // confirm_pwd keeps its own transformation.
            case R.id.pwd_cansee: {
                if(!pwd_see){
                    pwd_cansee.setImageResource(R.drawable.pwd_can_see);
                    input_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    pwd_see = true;
                }else{
                    pwd_cansee.setImageResource(R.drawable.pwd_not_see);
                    input_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    pwd_see = false;
                }
                break;
            }
            case R.id.next_step: {
                //绑定支付宝账号
                pwd = input_pwd.getText().toString().trim();
                String cpwd = confirm_pwd.getText().toString().trim();
                // A length other than 6 returns with no message, while two six-character entries
                // that differ show a toast.
                if (pwd.length() != 6) {
                    break;
                }
                if (pwd.equals(cpwd)) {
                    bindAlipay();
                } else {
                    CustomToask.showToast(getResources().getString(R.string.pwd_not_identical));
                }
                break;
            }
        }
    }

    private void bindAlipay() {
        // Arguments are the full name, an empty string, the account and the MD5 of pwd.
        RetrofitHelper.getMarketApi()
                .bindAlipay(mFullName, "", mAliAccount, MD5Utils.encode(pwd))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bindingAlipayEntity -> {
                    // BusCode "0" opens InputMoneyActivity with the account and full name; any
                    // other code shows the server's message. This activity is not finished, so it
                    // stays underneath.
                    String status = bindingAlipayEntity.getData().getBusCode();
                    if ("0".equals(status)) {
                        Intent intent = new Intent(mActivity,InputMoneyActivity.class);
                        intent.putExtra("account",mAliAccount);
                        intent.putExtra("fullname",mFullName);
                        startActivity(intent);
                    } else {
                        CustomToask.showToast(bindingAlipayEntity.getData().getBusMsg());
                    }
                }, throwable -> {
                    // Any error, not only a network failure, shows the no-network toast.
                    CustomToask.showNotNetworkToast();
                    throwable.printStackTrace();
                });
    }
}
