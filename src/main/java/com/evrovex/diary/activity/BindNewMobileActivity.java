/*
 * Lets the user bind a new phone number: enter the number, request a code, enter the code, then
 * submit. Two text watchers turn the get-code and next buttons on and off from the field contents,
 * and mTimeCount, non-null only during the 60-second resend countdown, keeps get-code disabled.
 * Submitting calls updateMobile. On success it posts UpdateMobileEvent, stores the number under
 * "mobile" and closes the screen.
 */
package com.evrovex.diary.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evrovex.diary.R;
import com.evrovex.diary.lib.app.SwipeBackActivity;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.TimeCount;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.VerifyCodeUtils;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.utils.rx.UpdateMobileEvent;
import com.umeng.analytics.MobclickAgent;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BindNewMobileActivity extends SwipeBackActivity {
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.mobile)
    EditText mMobileEt;
    @Bind(R.id.code_et)
    EditText mCodeEt;
    @Bind(R.id.get_code)
    TextView mGetCode;
    @Bind(R.id.next)
    TextView mNext;
    /**
     * Non-null only while a resend countdown runs; the phone watcher enables get-code only when it
     * is null.
     */
    private TimeCount mTimeCount;
    private Context mContext;
    private VerifyCodeUtils mVerifyCodeUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_new_mobile);
        ButterKnife.bind(this);
        mContext = this;
        mVerifyCodeUtils = new VerifyCodeUtils(mContext);
        initView();
    }

    private void initView() {
        mTitle.setText(getString(R.string.bind_mobile));
        // Both buttons start disabled and are enabled only by the text watchers, or for get-code
        // by the countdown finishing.
        mNext.setClickable(false);
        mGetCode.setClickable(false);
        mMobileEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enables get-code only for a legal number with no countdown running, so editing
                // the number during the countdown cannot re-enable it.
                if (mTimeCount == null && Utils.isLegalCellphone(mMobileEt.getText().toString())) {
                    mGetCode.setClickable(true);
                    mGetCode.setTextColor(Color.parseColor("#fe8372"));
                    mGetCode.setBackgroundResource(R.drawable.round_6_orange_bg);
                } else {
                    mGetCode.setClickable(false);
                    mGetCode.setTextColor(mContext.getResources().getColor(R.color.white));
                    mGetCode.setBackgroundResource(R.drawable.round_6_gray_bg);
                }

                // Both watchers repeat this check because a change to either field can change
                // whether next is allowed.
                if ((Utils.isLegalCellphone(mMobileEt.getText().toString())) && !TextUtils.isEmpty(mCodeEt.getText().toString())) {
                    mNext.setClickable(true);
                    mNext.setBackgroundResource(R.mipmap.color_bg);
                } else {
                    mNext.setClickable(false);
                    mNext.setBackgroundResource(R.drawable.round_10_gray1_bg);
                }
            }
        });

        mCodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The code watcher only updates next; get-code depends on the phone field alone.
                if ((Utils.isLegalCellphone(mMobileEt.getText().toString())) && !TextUtils.isEmpty(mCodeEt.getText().toString())) {
                    mNext.setClickable(true);
                    mNext.setBackground(mContext.getResources().getDrawable(R.mipmap.color_bg));
                } else {
                    mNext.setClickable(false);
                    mNext.setBackground(mContext.getResources().getDrawable(R.drawable.round_10_gray1_bg));
                }
            }
        });
    }

    @OnClick({R.id.back, R.id.get_code, R.id.next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.get_code:
                getCode();
                break;
            case R.id.next:
                // Disabled during the request so a second tap cannot submit twice; both result
                // callbacks enable it again.
                mNext.setClickable(false);
                updateMobile(mMobileEt.getText().toString(), mCodeEt.getText().toString());
                break;
            default:
                break;
        }
    }

    private void getCode() {
        mGetCode.setClickable(false);
        mVerifyCodeUtils.getMobileCode(mMobileEt.getText().toString());
        // Runs 60000 ms with a tick every 1000 ms; a tick at 59000 ms left shows the resend text
        // followed by (59s).
        mTimeCount = new TimeCount(60000, 1000);
        mTimeCount.setTimeCountListener(new TimeCount.TimeCountListener() {
            @Override
            public void progress(long millisUntilFinished) {
                mGetCode.setBackground(getResources().getDrawable(R.drawable.round_6_gray_bg));
                mGetCode.setTextColor(getResources().getColor(R.color.white));
                mGetCode.setText(getString(R.string.resend) + "(" + millisUntilFinished / 1000 + "s)");
            }

            @Override
            public void finish() {
                // Clearing the field lets the phone watcher enable get-code again on later edits.
                mTimeCount = null;
                mGetCode.setText(getString(R.string.get_code));
                mGetCode.setClickable(true);
                mGetCode.setBackground(getResources().getDrawable(R.drawable.round_10_gray1_bg));
            }
        });
        mTimeCount.start();
    }

    private void updateMobile(String mobile, String code) {
        RetrofitHelper.getUserApi().updateMobile(mobile, code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    mNext.setClickable(true);
                    // reCode "0" means success; any other code shows the server's reMsg and leaves
                    // the screen open.
                    if ("0".equals(entity.reCode)) {
                        RxBus.getInstance().post(new UpdateMobileEvent());
                        SPUtils.put("mobile", mobile);
                        CustomToask.showToast(getString(R.string.update_mobile_success));
                        finish();
                    } else {
                        CustomToask.showToast(entity.reMsg);
                    }
                }, e -> {
                    mNext.setClickable(true);
                    e.printStackTrace();
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
    }

    @Override
    protected void onDestroy() {
        // Cancels a running countdown so its ticks stop updating the views once the screen is
        // destroyed.
        if (mTimeCount != null) {
            mTimeCount.cancel();
        }
        super.onDestroy();
    }
}
