/*
 * Collects an account, which must pass as a cellphone number or an email, together with a full
 * name, and submits both through bindAlipay. Two text watchers keep the confirm button unclickable
 * and grey until both inputs pass. A confirm click re-checks the trimmed inputs, sends the request
 * on an IO thread and handles the reply on the main thread. On success, the screen returns the
 * account to its caller as a RESULT_OK result and closes. A business failure reveals the
 * wrong-name hint, and any other failure only shows a toast.
 */
package com.evrovex.diary.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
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

public class EditAliAccountActivity extends SwipeBackActivity implements View.OnClickListener {

    @Bind(R.id.back)
    ImageView mBack;
    @Bind(R.id.account)
    EditText mAccount;
    @Bind(R.id.full_name)
    EditText mFullName;
    @Bind(R.id.confirm_edit)
    TextView mConfirm;
    @Bind(R.id.wrong_name)
    TextView mWrongName;
    @Bind(R.id.error)
    ImageView mErrorImg;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.account_before)
    TextView accountBefore;
    @Bind(R.id.name_before)
    TextView nameBefore;
    /**
     * Trimmed inputs captured on each confirm click. editAliAccount reads these fields, so it must
     * run only after onClick has set both.
     */
    private String mAliAccount, mRealName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_ali_account);
        ButterKnife.bind(this);
        Utils.setZHFont(this, accountBefore);
        Utils.setZHFont(this, nameBefore);
        Utils.setZHFont(this, title);
        Utils.setZHFont(this, mConfirm);
        // This line must come after ButterKnife.bind. bind attaches a click listener to
        // confirm_edit, and setting a listener makes a view clickable, so the button starts
        // disabled only because this runs afterwards.
        mConfirm.setClickable(false);
        // Both watchers run the same check, so editing either field re-evaluates the button. The
        // check reads both EditTexts directly instead of using s.
        mAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String account = mAccount.getText().toString().trim();
                boolean isTel = Utils.isLegalCellphone(account);
                boolean isEmail = RegularUtils.isEmail(account);
                // The non-short-circuit | evaluates both validators, but the outcome matches ||:
                // the account passes if either check accepts it. For example, an account that
                // passes isEmail, paired with a name of only spaces, still leaves the button grey,
                // because the trimmed name is empty.
                if (isTel | isEmail) {
                    if (!"".equals(mFullName.getText().toString().trim())) {
                        mConfirm.setClickable(true);
                        // putforward_bg marks the enabled state and bg_gray_ten the disabled one.
                        // Each branch sets the clickable flag and the background together, so the
                        // two always agree.
                        mConfirm.setBackgroundResource(R.drawable.putforward_bg);
                    } else {
                        mConfirm.setClickable(false);
                        mConfirm.setBackgroundResource(R.drawable.bg_gray_ten);
                    }
                } else {
                    mConfirm.setClickable(false);
                    mConfirm.setBackgroundResource(R.drawable.bg_gray_ten);
                }
            }
        });
        mFullName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same decision as the account watcher, so typing a name after a valid account is
                // what enables the button.
                String account = mAccount.getText().toString().trim();
                boolean isTel = Utils.isLegalCellphone(account);
                boolean isEmail = RegularUtils.isEmail(account);
                if (isTel | isEmail) {
                    if (!"".equals(mFullName.getText().toString().trim())) {
                        mConfirm.setClickable(true);
                        mConfirm.setBackgroundResource(R.drawable.putforward_bg);
                    } else {
                        mConfirm.setClickable(false);
                        mConfirm.setBackgroundResource(R.drawable.bg_gray_ten);
                    }
                } else {
                    mConfirm.setClickable(false);
                    mConfirm.setBackgroundResource(R.drawable.bg_gray_ten);
                }
            }
        });
    }

    @OnClick({R.id.back, R.id.back_layout, R.id.confirm_edit})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // back and back_layout both close the screen without setting a result, so the caller
            // receives no account.
            case R.id.back:
            case R.id.back_layout:
                finish();
                break;
            case R.id.confirm_edit:
                mAliAccount = mAccount.getText().toString().trim();
                mRealName = mFullName.getText().toString().trim();
                // Re-validates the snapshot before sending. A valid account with a blank name does
                // nothing and shows no message. An invalid account shows the input_true_aliAccount
                // toast no matter what the name holds.
                if (Utils.isLegalCellphone(mAliAccount) | RegularUtils.isEmail(mAliAccount)) {
                    if (!TextUtils.isEmpty(mRealName)) {
                        editAliAccount();
                    }
                } else {
                    CustomToask.showToast(getResources().getString(R.string.input_true_aliAccount));
                }
                break;
        }
    }

    private void editAliAccount() {
        // The request subscribes on Schedulers.io for the network work and observes on the main
        // thread, because the result handler changes views and finishes the activity.
        RetrofitHelper.getMarketApi()
                .bindAlipay(mRealName, "", mAliAccount, "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bindingAlipayEntity -> {
                    // Two codes are checked in turn. A reCode other than "0" shows reMsg. With
                    // reCode "0", a busCode of "0" takes the success path, and any other busCode
                    // shows the wrong-name hint and image with busMsg.
                    if ("0".equals(bindingAlipayEntity.getReCode())) {
                        if ("0".equals(bindingAlipayEntity.getData().getBusCode())) {
                            CustomToask.showToast(getResources().getString(R.string.modification_success));
                            mWrongName.setVisibility(View.GONE);
                            mErrorImg.setVisibility(View.GONE);
                            // The caller receives the trimmed account under the extra key
                            // "account" with RESULT_OK. The real name is not put into the result.
                            Intent intent = new Intent();
                            intent.putExtra("account", mAliAccount);
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        } else {
                            mWrongName.setVisibility(View.VISIBLE);
                            mErrorImg.setVisibility(View.VISIBLE);
                            CustomToask.showToast(bindingAlipayEntity.getData().getBusMsg());
                        }
                    } else {
                        CustomToask.showToast(bindingAlipayEntity.getReMsg());
                    }
                }, throwable -> {
                    // Every error reported by the request stream shows the same no-network toast
                    // whatever its cause, and prints the stack trace.
                    CustomToask.showNotNetworkToast();
                    throwable.printStackTrace();
                });
    }
}
