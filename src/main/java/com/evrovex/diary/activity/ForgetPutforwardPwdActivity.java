/*
 * Collects an ID card number, checks it with the server and then opens ResetPutforwardPwdActivity.
 * Account and full name arrive as intent extras. A text watcher makes confirm clickable only while
 * RegularUtils.isIDCard accepts the trimmed input. When both the request code and the business
 * code are "0", confirmUser forwards account, full name and number to the next screen. Otherwise
 * it toasts the server's message, or a no-network notice on error.
 */
package com.evrovex.diary.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.evrovex.diary.utils.RegularUtils;
import com.evrovex.diary.utils.Utils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ForgetPutforwardPwdActivity extends SwipeBackActivity implements View.OnClickListener {

    @Bind(R.id.back)
    ImageView mBack;
    @Bind(R.id.id_card_number)
    EditText mIdNumber;
    @Bind(R.id.confirm)
    TextView mConfirm;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.id_card_before)
    TextView idCardBefore;


    /**
     * mAliAccount and mFullName are read from the launching intent and only forwarded; either is
     * null if its extra is missing.
     */
    private String mAliAccount;
    private String mFullName;
    private String mIdNum;
    private Context mContext;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_forget_putforward_pwd);
        ButterKnife.bind(this);

        mContext = this;
        Utils.setZHFont(mContext,title);
        Utils.setZHFont(mContext,idCardBefore);
        Utils.setZHFont(mContext,mConfirm);
        mAliAccount = getIntent().getStringExtra("account");
        mFullName = getIntent().getStringExtra("fullname");

        mIdNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Checked on trimmed text after each edit, so leading or trailing spaces do not
                // block a valid number.
                boolean idCard = RegularUtils.isIDCard(mIdNumber.getText().toString().trim());
                if (idCard) {
                    // Making the view unclickable stops taps from reaching onClick; the two
                    // backgrounds mark the enabled and disabled states.
                    mConfirm.setClickable(true);
                    mConfirm.setBackgroundResource(R.drawable.bg_bound_alipay);
                } else {
                    mConfirm.setClickable(false);
                    mConfirm.setBackgroundResource(R.drawable.bg_gray_ten);
                }
            }
        });

    }

    @OnClick({R.id.back, R.id.back_layout, R.id.confirm})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
            case R.id.back_layout:
                finish();
                break;
            case R.id.confirm:
                confirmUser();
                break;
            default:
                break;
        }
    }

    private void confirmUser() {
        // Stored in a field so the success callback forwards exactly the number that was sent.
        mIdNum = mIdNumber.getText().toString().trim();
        RetrofitHelper.getUserApi()
                .confirmUser("", mIdNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(een -> {
                    // Two levels of result: reCode is the request status and data.busCode the
                    // business check, and each failure shows its own message.
                    if ("0".equals(een.reCode)) {
                        if ("0".equals(een.data.busCode)) {
                            Intent intent = new Intent(mContext, ResetPutforwardPwdActivity.class);
                            intent.putExtra("account", mAliAccount);
                            intent.putExtra("fullname", mFullName);
                            intent.putExtra("idnum", mIdNum);
                            startActivity(intent);
                        } else {
                            CustomToask.showToast(een.data.busMsg);
                        }
                    } else {
                        CustomToask.showToast(een.reMsg);
                    }
                }, throwable -> {
                    // Every error, whatever its cause, shows the same no-network toast.
                    throwable.printStackTrace();
                    CustomToask.showNotNetworkToast();
                });
    }


}
