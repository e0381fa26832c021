/*
 * Lets the user type a new password twice and submits it, together with the full name, account and
 * id number from the launching intent, through bindAlipay. onCreate binds the views, reads the
 * three extras and applies the font helper to the labels. onClick handles back, the visibility
 * toggle and confirm. Confirm stores the trimmed entry in pwd and calls resetPwd only when both
 * entries match. resetPwd sends an MD5 hash of pwd on an io thread and shows the result as a toast
 * on the main thread.
 */
package com.evrovex.diary.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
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
import com.evrovex.diary.utils.Utils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ResetPutforwardPwdActivity extends SwipeBackActivity implements View.OnClickListener {

    @Bind(R.id.input_pwd)
    EditText input_pwd;

    @Bind(R.id.pwd_cansee)
    ImageView pwd_cansee;

    @Bind(R.id.confirm_pwd)
    EditText confirm_pwd;

    @Bind(R.id.confirm)
    TextView mConfirm;

    @Bind(R.id.title)
    TextView title;

    @Bind(R.id.pwd_before)
    TextView pwdBefore;

    @Bind(R.id.con_pwd_before)
    TextView conPwdBefore;

    /**
     * Tracks whether input_pwd currently shows plain text; it starts false, so the first tap on
     * pwd_cansee reveals the text. Only input_pwd is switched, and confirm_pwd keeps whatever its
     * layout sets.
     */
    private volatile boolean pwd_see;

    private String mFullName;
    private String mAliAccount;
    private String mIdNum;

    private static final String TAG = "ResetPutforwardPwdActiv";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_putforward_pwd);
        ButterKnife.bind(this);
        // getStringExtra returns null for a missing key, and such nulls go unchanged into the
        // bindAlipay call.
        mFullName = getIntent().getStringExtra("fullname");
        mAliAccount = getIntent().getStringExtra("account");
        Log.d(TAG, "onCreate");
        mIdNum = getIntent().getStringExtra("idnum");

        Utils.setZHFont(this,title);
        Utils.setZHFont(this,pwdBefore);
        Utils.setZHFont(this,conPwdBefore);
    }

    /**
     * Set in the confirm branch of onClick just before resetPwd runs; resetPwd reads it rather
     * than taking a parameter.
     */
    private String pwd;
    @OnClick({R.id.back,R.id.back_layout,R.id.confirm,R.id.pwd_cansee})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
            case R.id.back_layout:
                finish();
                break;
            case R.id.confirm:
                pwd = input_pwd.getText().toString().trim();
                String pwd1 = confirm_pwd.getText().toString().trim();
                // Both sides are trimmed first, so "abc " and " abc" count as identical and reach
                // resetPwd as "abc".
                if(pwd.equals(pwd1)) {
                    resetPwd();
                } else {
                    CustomToask.showToast(getResources().getString(R.string.pwd_not_identical));
                }
                break;
            case R.id.pwd_cansee:
                // Each tap flips the icon, the transformation method and pwd_see together, so the
                // three stay in step.
                if(!pwd_see) {
                    pwd_cansee.setImageResource(R.drawable.pwd_can_see);
                    input_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    pwd_see = true;
                } else {
                    pwd_cansee.setImageResource(R.drawable.pwd_not_see);
                    input_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    pwd_see = false;
                }
                break;
        }
    }

    private void resetPwd() {
        Log.d(TAG, "resetPwd");
        // Only the hash from MD5Utils.encode is sent, never the typed text. subscribeOn(io) keeps
        // the request off the UI thread, and observeOn(mainThread) lets the callbacks show toasts.
        RetrofitHelper.getMarketApi().bindAlipay(mFullName,mIdNum,mAliAccount,MD5Utils.encode(pwd))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bindingAlipayEntity -> {
                    // A busCode of "0" means success; any other code shows the server's reMsg.
                    // TextUtils.equals also copes with a null busCode.
                    if(TextUtils.equals("0",bindingAlipayEntity.getData().getBusCode())) {
                        CustomToask.showToast(getResources().getString(R.string.modification_success));
                    } else {
                        CustomToask.showToast(bindingAlipayEntity.getReMsg());
                    }
                }, throwable -> {
                    // Every error reaching this callback, whatever its cause, shows the same
                    // no-network toast.
                    CustomToask.showNotNetworkToast();
                    throwable.printStackTrace();
                });
    }
}
