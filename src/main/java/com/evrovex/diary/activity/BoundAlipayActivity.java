/*
 * Collects an Alipay account and full name before a withdrawal. Two text watchers keep next_step
 * enabled only while the account passes the email or phone check and the name is non-blank.
 * Tapping it sends the name to confirmUser; if both reCode and busCode are "0", initDialog
 * re-reads and re-checks the fields and shows a confirmation dialog. That dialog's confirm action
 * opens PutforwardPwdActivity with the account, the name and the balance passed in.
 * confirmSubscription guards against overlapping requests and is cancelled in onDestroy.
 */
package com.evrovex.diary.activity;

import android.app.Activity;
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
import com.evrovex.diary.widget.dialog.ConfirmAliInfoDialog;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BoundAlipayActivity extends SwipeBackActivity implements View.OnClickListener {

    @Bind(R.id.user_account)
    EditText user_account;
    @Bind(R.id.full_name)
    EditText full_name;
    @Bind(R.id.next_step)
    TextView next_step;
    @Bind(R.id.delete)
    ImageView mDelete;
    private Activity mActivity;
    private ConfirmAliInfoDialog dialog;
    /**
     * Holds the "balance" intent extra, 0 when absent; it is only passed on to
     * PutforwardPwdActivity.
     */
    private int balance;
    /**
     * aliAccount and fullName are the trimmed field values captured in initDialog, so the dialog
     * and the next screen receive the same values even if the fields are edited afterwards.
     */
    private String aliAccount;
    private String fullName;
    private Subscription confirmSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bound_alipay);
        // Binding must happen before the fields below are used, and it also installs the click
        // listeners.
        ButterKnife.bind(this);

        mActivity = this;
        balance = getIntent().getIntExtra("balance", 0);
        user_account.setFocusable(true);
        user_account.setFocusableInTouchMode(true);
        // Puts focus on the account field so typing starts there.
        user_account.requestFocus();


        user_account.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The delete icon is shown only while the account field has text.
                if (user_account.getText().length() > 0) {
                    mDelete.setVisibility(View.VISIBLE);
                } else {
                    mDelete.setVisibility(View.GONE);
                }
                String aliAccount = user_account.getText().toString().trim();
                // The account is trimmed before the check, and the name only needs to be non-blank
                // after trimming. For example, a valid account with the name "   " keeps the
                // button gray and unclickable.
                if (RegularUtils.isEmail(aliAccount) || Utils.isLegalCellphone(aliAccount)) {
                    if (!full_name.getText().toString().trim().equals("")) {
                        next_step.setClickable(true);
                        next_step.setBackgroundResource(R.drawable.bg_bound_alipay);
                    } else {
                        next_step.setClickable(false);
                        next_step.setBackgroundResource(R.drawable.bg_gray_ten);
                    }
                } else {
                    next_step.setClickable(false);
                    next_step.setBackgroundResource(R.drawable.bg_gray_ten);
                }
            }
        });

        full_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule as in the account watcher, run again here because a change to either
                // field can flip the button state.
                String aliAccount = user_account.getText().toString().trim();
                if (RegularUtils.isEmail(aliAccount) || Utils.isLegalCellphone(aliAccount)) {
                    if (!full_name.getText().toString().trim().equals("")) {
                        next_step.setClickable(true);
                        next_step.setBackgroundResource(R.drawable.bg_bound_alipay);
                    } else {
                        next_step.setClickable(false);
                        next_step.setBackgroundResource(R.drawable.bg_gray_ten);
                    }
                } else {
                    next_step.setClickable(false);
                    next_step.setBackgroundResource(R.drawable.bg_gray_ten);
                }
            }
        });
    }

    @Override
    @OnClick({R.id.back, R.id.back_layout, R.id.next_step, R.id.delete})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
            case R.id.back_layout:
                finish();
                break;
            case R.id.delete:
                // Clearing the text fires the account watcher, which hides this icon and disables
                // next_step.
                user_account.setText("");
                break;
            case R.id.next_step:
                confirmUser();
                break;
            default:
                break;
        }
    }

    private void initDialog() {
        aliAccount = user_account.getText().toString().trim();
        fullName = full_name.getText().toString().trim();

        // Checked again because the account may have changed between the tap and the server
        // response.
        if (RegularUtils.isEmail(aliAccount) || Utils.isLegalCellphone(aliAccount)) {
            dialog = new ConfirmAliInfoDialog(mActivity, fullName, aliAccount, new ConfirmAliInfoDialog.ClickInterface() {

                @Override
                public void confirm() {
                    // Dismissed before the next screen starts.
                    dialog.dismiss();
                    //到输入提现密码的页面
                    Intent intent = new Intent(mActivity, PutforwardPwdActivity.class);
                    intent.putExtra("account", aliAccount);
                    intent.putExtra("fullname", fullName);
                    intent.putExtra("balance", balance);
                    startActivity(intent);
                }

                @Override
                public void cancel() {
                }
            });
            dialog.show();
        } else {
            CustomToask.showToast(getResources().getString(R.string.input_true_aliAccount));
        }
    }

    private void confirmUser() {
        // A request still in flight makes further taps do nothing; a completed or cancelled one
        // lets a new request start.
        if (confirmSubscription != null && !confirmSubscription.isUnsubscribed()) {
            return;
        }
        // Only the trimmed name is sent here, and the second argument is always an empty string.
        confirmSubscription = RetrofitHelper.getUserApi().
                confirmUser(full_name.getText().toString().trim(), "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(een -> {
                    if ("0".equals(een.reCode)) {
                        // een.data is read only after reCode "0"; a non-zero busCode shows the
                        // server's busMsg instead.
                        if ("0".equals(een.data.busCode)) {
                            initDialog();
                        } else {
                            CustomToask.showToast(een.data.busMsg);
                        }
                    } else {
                        CustomToask.showToast(een.reMsg);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    CustomToask.showNotNetworkToast();
                });
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing drops a pending response, so its callback does not show toasts or a dialog
        // after the activity is gone.
        if (confirmSubscription != null) {
            confirmSubscription.unsubscribe();
        }
        super.onDestroy();
    }

}
