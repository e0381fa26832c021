/*
 * Lets the user turn a diary-book password on or off, change it, toggle fingerprint unlock and
 * open the email binding screen. Two preference values decide the labels, the visibility and where
 * each click leads: the password under Constants.DIARY_BOOK_PW and a boolean under "fingerprint".
 * initUI runs in onResume, so each return from a password or email screen re-reads these values. A
 * DiaryBookPageUpdateEvent on RxBus turns fingerprint unlock off once the stored password is
 * empty.
 */
package com.evrovex.diary.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evrovex.diary.R;
import com.evrovex.diary.constants.Constants;
import com.evrovex.diary.lib.app.SwipeBackActivity;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DialogInputDiaryBookPwd;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.rx.DiaryBookPageUpdateEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.umeng.analytics.MobclickAgent;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 日记本密码设置界面
 */
public class DiaryBookPassWordSettingActivity extends SwipeBackActivity implements View.OnClickListener {
    private SwitchCompat mSwitchLock;
    private TextView mEmailTV;
    private View mSettingPwdView;
    private TextView mSwitchPwdTv;
    private View mSwitchPwdView;
    /**
     * Password read at the last onResume. onClick relies on this cached value, not a fresh read.
     */
    private String switchPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diary_book_pw_setting);
        initRxBus();
    }

    private void initRxBus() {
        // The subscription goes into the inherited mSubList. Events are observed on the main
        // thread because the handler changes the switch.
        mSubList.add(RxBus.getInstance().toObserverable(DiaryBookPageUpdateEvent.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(diaryBookPageUpdateEvent -> {
                    // Fingerprint unlock needs a password, so a cleared password resets both the
                    // switch and the stored flag to false.
                    if (TextUtils.isEmpty(SPUtils.getString(Constants.DIARY_BOOK_PW, ""))) {
                        mSwitchLock.setChecked(false);
                        SPUtils.put("fingerprint",false);
                    }
                }));
    }

    private void initUI() {
        switchPwd = (String) SPUtils.get(Constants.DIARY_BOOK_PW, "");
        mSwitchPwdTv = (TextView) findViewById(R.id.tv_setting_pwd);
        mSettingPwdView = findViewById(R.id.rl_update_diary_book_pw);
        // With a password set, the row offers to close it and the change-password row is shown.
        // With none, the row offers to set one and the change row is hidden.
        if (!TextUtils.isEmpty(switchPwd)){
            mSwitchPwdTv.setText("关闭密码");
            mSettingPwdView.setVisibility(View.VISIBLE);
        }else {
            mSwitchPwdTv.setText("设置密码");
            mSettingPwdView.setVisibility(View.GONE);
        }
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.rl_update_diary_book_pw).setOnClickListener(this);
        findViewById(R.id.rl_fingerprint).setOnClickListener(this);
        findViewById(R.id.ll_email).setOnClickListener(this);
        mSettingPwdView.setOnClickListener(this);
        mSwitchPwdView = findViewById(R.id.rl_switch_pwd);
        mSwitchPwdView.setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.title);
        mSwitchLock = (SwitchCompat) findViewById(R.id.switch_lock);
        // The switch mirrors the stored flag and defaults to off when the key was never written.
        boolean isSwitchOpened = (boolean) SPUtils.get("fingerprint", false);
        mSwitchLock.setChecked(isSwitchOpened);
        title.setText(getString(R.string.diary_book_password_setting));
        mEmailTV = (TextView) findViewById(R.id.tv_email);
        mEmailTV.setText(SPUtils.getString("user_banding_email", ""));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.ll_email:
                Intent intent = new Intent(this, BindingEmailActivity.class);
                startActivityForResult(intent, 0);
                break;
            case R.id.rl_fingerprint:
            case R.id.switch_lock:
                fingerprintDeblocking();
                break;
            case R.id.rl_switch_pwd:
                // An existing password must first be confirmed in
                // ConfirmDiaryBookPassWordActivity. Without one, the user goes straight to
                // creating one.
                if (!TextUtils.isEmpty(switchPwd)){
                    Intent intent2 = new Intent(this, ConfirmDiaryBookPassWordActivity.class);
                    startActivity(intent2);
                }else {
                    intentSetDiaryBookPwd();
                }
                break;
            case R.id.rl_update_diary_book_pw:
                updateDiaryBookPassWord();
                break;
        }
    }

    /**
     * 指纹解锁切换
     */
    private void fingerprintDeblocking() {
        // The switch is flipped here in code. Turning it off needs no check and clears the flag at
        // once.
        if (mSwitchLock.isChecked()) {
            SPUtils.put("fingerprint",false);
            mSwitchLock.setChecked(false);
        } else {
            // Turning it on without a password only opens the setup screen. The switch stays off
            // until the user returns and toggles again.
            if (TextUtils.isEmpty(SPUtils.getString(Constants.DIARY_BOOK_PW, ""))) {
                Intent intent = new Intent(this, SettingDiaryBookPassWordActivity.class);
                startActivity(intent);
            } else {
                // The switch and flag change only inside the callback, so fingerprint unlock stays
                // off unless the dialog invokes it.
                DialogInputDiaryBookPwd.showDialog(this, ()->{
                    mSwitchLock.setChecked(true);
                    SPUtils.put("fingerprint",true);
                    CustomToask.showToast(getString(R.string.open_success));
                    }, true);
            }
        }
    }

    /**
     * 跳转到设置日记本密码界面
     */
    private void intentSetDiaryBookPwd() {
        Intent intent = new Intent(this, SettingDiaryBookPassWordActivity.class);
        startActivity(intent);
    }

    /**
     * 修改日记本密码
     */
    private void updateDiaryBookPassWord() {
        // Reads preferences directly rather than switchPwd, so it routes by the value stored now.
        if (TextUtils.isEmpty((String) SPUtils.get(Constants.DIARY_BOOK_PW, ""))) {
            Intent intent1 = new Intent(this, SettingDiaryBookPassWordActivity.class);
            startActivity(intent1);
        } else {
            Intent intent2 = new Intent(this, UpdateDiaryBookPassWordActivity.class);
            startActivity(intent2);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 66 refreshes the email label; any other result leaves it unchanged.
        if (resultCode == 66) {
            //绑定或解绑邮箱后返回刷新
            mEmailTV.setText(SPUtils.getString("user_banding_email", ""));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        initUI();
        // Paired with onPageEnd in onPause, so Umeng sees each visible period of the page.
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }
}
