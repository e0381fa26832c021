/*
 * Lets the user enter an email address and bind it to the account. The field is prefilled from the
 * "user_banding_email" preference, and the save button's background switches between two images
 * depending on whether the field has text. Tapping save validates the address, posts it with the
 * stored user id and, on success, writes it back to that preference. The "type" extra then picks
 * the exit: 1 opens a dialog that closes the screen once sending succeeds, and any other value
 * returns result code 66 and finishes.
 */
package com.evrovex.diary.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evrovex.diary.R;
import com.evrovex.diary.lib.app.SwipeBackActivity;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.widget.dialog.DialogSendPwToEmail;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 绑定邮箱界面
 */
public class BindingEmailActivity extends SwipeBackActivity implements
        View.OnClickListener {

    /**
     * mType holds the "type" intent extra, 0 when absent; only the value 1 is treated specially in
     * save().
     */
    private EditText mContentET;
    private int mType;
    private Button mSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bingding_email);

        initUI();
    }

    @SuppressWarnings("deprecation")
    private void initUI() {
        // Read before the views are set up, because save() depends on it after the request
        // returns.
        mType = getIntent().getIntExtra("type", 0);

        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.bt_save).setOnClickListener(this);

        TextView title = (TextView) findViewById(R.id.title);
        title.setText(getString(R.string.binding_secure_email));

        mSave = (Button) findViewById(R.id.bt_save);
        mContentET = (EditText) findViewById(R.id.et_content);

        // Despite its name this holds the email saved by an earlier successful bind; when it is
        // empty the field stays blank and the plain background is used.
        String nickName = SPUtils.getString("user_banding_email", "");
        if (!TextUtils.isEmpty(nickName)) {
            mContentET.setText(nickName);
            // Puts the cursor after the prefilled text so editing continues at the end.
            mContentET.setSelection(nickName.length());
            mSave.setBackgroundResource(R.mipmap.save_bg2);
        } else {
            mSave.setBackgroundResource(R.mipmap.save_bg);
        }
        mContentET.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Only the length is checked here, so the highlighted background does not mean the
                // address is valid; save() does that check.
                if (s.length() > 0) {
                    mSave.setBackgroundResource(R.mipmap.save_bg2);
                } else {
                    mSave.setBackgroundResource(R.mipmap.save_bg);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.bt_save:
                save();
                break;
        }
    }

    private void save() {
        final String email = mContentET.getText().toString();
        // Invalid input stops here with a toast, and no request is sent.
        if (!Utils.isEmail(email)) {
            CustomToask.showToast(getString(R.string.email_error_tips));
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("userid", SPUtils.getUserId());
        params.put("mailaddress", email);

        // The request runs on the io scheduler and the result is handled on the main thread, where
        // views, toasts and dialogs can be touched.
        Subscription addSub = RetrofitHelper.getUserApi().bindingEmail(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(een -> {
                    // reCode "0" is success, and any other code shows the server's reMsg. Network
                    // or parsing errors go to the throwable branch, which shows the generic
                    // no-network toast.
                    if (TextUtils.equals("0", een.reCode)) {
                        CustomToask.showToast(getString(R.string.bind_success));
                        // Stored only after success, so the preference read in initUI reflects the
                        // last confirmed address.
                        SPUtils.put("user_banding_email", email);
                        if (mType == 1) {
                            DialogSendPwToEmail email1 = new DialogSendPwToEmail(this);
                            email1.show();
                            // The screen stays open behind the dialog and closes only when the
                            // dialog reports a successful send.
                            email1.setOnSendSuccessListener(this::finish);

                        } else {
                            // Result 66 lets the caller tell a completed bind apart from a back
                            // press, which finishes without setting a result.
                            setResult(66);
                            finish();
                        }

                    } else {
                        CustomToask.showToast(een.reMsg);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    CustomToask.showNotNetworkToast();
                });
        // Handed to mSubList from the base class rather than kept in a field here.
        mSubList.add(addSub);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end are paired in onResume and onPause, so analytics times each visible
        // period.
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }
}
