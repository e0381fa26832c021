/*
 * Collects a withdrawal password in a fixed-size dialog that shows the amount. The constructor
 * only stores the caller's amount, name, account and InputFinishListener; onCreate then inflates
 * the layout, binds views with ButterKnife, sizes and offsets the window, and focuses the password
 * field. When the password widget reports completion, the string goes straight to the listener and
 * the dialog stays open. Close and back dismiss it, and forget-password also opens the reset
 * screen with the account and name as extras.
 */
package com.evrovex.diary.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evrovex.diary.R;
import com.evrovex.diary.activity.ForgetPutforwardPwdActivity;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.widget.PswText;

/**
 * 提现输入密码对话框
 */

public class PutforwardDialog extends Dialog implements View.OnClickListener {

    /**
     * 提现金额
     */
    private String amount;

    /**
     * Used both to inflate the layout and to start the reset activity, so it must be an Activity,
     * not just any Context.
     */
    private Activity mActivity;

    /**
     * 输入完毕的监听
     */
    private InputFinishListener finishListener;


    @Bind(R.id.amount)
    TextView mAmount;
    @Bind(R.id.close)
    ImageView mClose;
    @Bind(R.id.psw_text)
    PswText mPswText;
    @Bind(R.id.forget_pwd)
    TextView mForgetPwd;

    /**
     * Passed on unchanged as the "account" extra when the user taps forget-password.
     */
    private String mAliAccount;
    private String mFullName;

    /**
     * Only stores values here; no view exists until onCreate runs init.
     */
    public PutforwardDialog(@NonNull Activity activity, String amount, String fullname, String accountName, InputFinishListener finishListener) {
        super(activity, R.style.myDialog);
        this.amount = amount;
        this.mActivity = activity;
        this.mAliAccount = accountName;
        this.finishListener = finishListener;
        this.mFullName = fullname;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_putforward, null);
        setContentView(contentView);
        // Must run after inflation and before mPswText or mAmount are used below, or those fields
        // would still be null.
        ButterKnife.bind(this, contentView);

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = DensityUtil.dip2px(319f);
        lp.height = DensityUtil.dip2px(257f);
        // A negative y moves the window up from its default placement by the converted 100 units.
        lp.y = -DensityUtil.dip2px(100f);
        window.setAttributes(lp);

        // Requesting focus on the password field lets typing start without a tap first.
        mPswText.setFocusable(true);
        mPswText.setFocusableInTouchMode(true);
        mPswText.requestFocus();
        mAmount.setText(amount);

        mPswText.setInputCallBack(new PswText.InputCallBack() {
            @Override
            public void onInputFinish(String result) {
                // finishListener is called without a null check, so a null listener throws once
                // input completes.
                finishListener.finishInput(result);
            }
        });
    }

    @OnClick({R.id.close, R.id.forget_pwd, R.id.back_layout})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
            case R.id.back_layout:
                dismiss();
                break;
            case R.id.forget_pwd:
                // The dialog is dismissed first, so it does not stay on top of the screen the user
                // returns to.
                dismiss();
                Intent intent = new Intent(mActivity, ForgetPutforwardPwdActivity.class);
                intent.putExtra("account", mAliAccount);
                intent.putExtra("fullname", mFullName);
                mActivity.startActivity(intent);
                break;
        }
    }

    public interface InputFinishListener {
        void finishInput(String pwd);
    }
}
