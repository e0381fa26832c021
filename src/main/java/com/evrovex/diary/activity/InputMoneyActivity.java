/*
 * Lets the user enter a withdrawal amount against a balance supplied by the caller and submit it
 * to a remote apply call. initView reads the "limit", "fullname", "account" and "balance" extras,
 * and "limit" decides whether the screen is usable or greyed. A text watcher holds input to two
 * decimals and flags amounts above the balance. Submitting converts the amount to hundredths,
 * checks it lies between 10000 and the balance, and opens a PutforwardDialog whose password
 * callback runs putForward. The reply either opens PutforwardApplyActivity or shows the server
 * message.
 */
package com.evrovex.diary.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.evrovex.diary.utils.NumberUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.widget.dialog.PutforwardDialog;

import java.math.BigDecimal;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class InputMoneyActivity extends SwipeBackActivity implements View.OnClickListener {

    private static final String TAG = "InputMoneyActivity";
    @Bind(R.id.back)
    ImageView mBack;
    @Bind(R.id.account)
    TextView mAccount;
    @Bind(R.id.right_arrow)
    ImageView mRightArrow;
    @Bind(R.id.input_amount)
    EditText mInputAmount;
    @Bind(R.id.not_putforward_time)
    TextView mPutForward;
    @Bind(R.id.all_money)
    TextView mAllMoney;
    @Bind(R.id.all_put_forward)
    TextView mAllPutforward;
    @Bind(R.id.put_forward_info)
    TextView mPutforwardInfo;
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.right_text)
    TextView mRightText;
    @Bind(R.id.before_text)
    TextView mBeforText;

    /**
     * From the "limit" extra, default false. True enables entry and submission; false greys the
     * screen and makes submit show only a toast.
     */
    private boolean mIsDate;
    private String mFullName;
    private String mAliAccount;
    /**
     * From the "balance" extra, default 0, so with no extra every positive amount is over the
     * limit.
     */
    private int balance;
    private Context mContext;
    private Activity mActivity;
    private PutforwardDialog mDialog;
    private Resources mResources;

    private int EDIT_ALIACCOUNT = 1;
    /**
     * Request code for the account editor, matched in onActivityResult; it equals EDIT_ALIACCOUNT,
     * which is 1.
     */
    private int REQUEST_EDITACCOUNT = EDIT_ALIACCOUNT;
    /**
     * Set in onClick just before the dialog opens and read later by putForward, so the request
     * carries the value last validated rather than rereading the field.
     */
    private int mPutforwardAmount;
    /**
     * Keeps the latest request so onDestroy can unsubscribe. A second submission replaces the
     * reference to the first.
     */
    private Subscription mSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_money);
        ButterKnife.bind(this);
        mContext = this;
        mActivity = this;
        // Resources are cached before initView because initView and the text watcher read strings
        // and colours through mResources.
        mResources = mContext.getResources();
        initView();
    }

    private void initView() {
        Utils.setZHFont(mContext, mTitle);
        Utils.setZHFont(mContext, mRightText);
        Utils.setZHFont(mContext, mPutForward);
        mIsDate = getIntent().getBooleanExtra("limit", false);
        mFullName = getIntent().getStringExtra("fullname");
        mAliAccount = getIntent().getStringExtra("account");
        balance = getIntent().getIntExtra("balance", 0);
        Log.d(TAG, "initView");
        // A missing "account" extra leaves mAccount showing null text.
        mAccount.setText(mAliAccount);
        Log.d(TAG, "initView");
        mAllMoney.setText(mResources.getString(R.string.can_put_forward) + "￥" +
                NumberUtils.getPrice(balance));
        // The two branches set opposite states: submit label and background, whether the amount
        // field can take focus, whether the fill-all link is clickable, and colours.
        if (mIsDate) {
            mPutForward.setText(mResources.getString(R.string.put_forward));
            mPutForward.setBackgroundResource(R.drawable.putforward_bg);
            mInputAmount.setFocusable(true);
            Log.d(TAG, "initView: "+mPutForward.isClickable());
            mAllPutforward.setClickable(true);
            mAllPutforward.setTextColor(mContext.getResources().getColor(R.color.by_date));
            mPutforwardInfo.setTextColor(mContext.getResources().getColor(R.color.diary_text57));
            mBeforText.setTextColor(mContext.getResources().getColor(R.color.diary_text59));
        } else {
            mPutForward.setText(mResources.getString(R.string.not_putforward_time));
            mPutForward.setBackgroundResource(R.drawable.bg_gray_ten);
            mInputAmount.setFocusable(false);
            mAllPutforward.setClickable(false);
            mAllPutforward.setTextColor(mContext.getResources().getColor(R.color.diary_text75));
            mPutforwardInfo.setTextColor(mContext.getResources().getColor(R.color.diary_text76));
            mBeforText.setTextColor(mContext.getResources().getColor(R.color.diary_text75));
        }

        // The prefix text only turns to the active colour on gaining focus and is never reset when
        // focus is lost.
        mInputAmount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mBeforText.setTextColor(mContext.getResources().getColor(R.color.diary_text59));
                }
            }
        });

        mInputAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // keep at most two decimal places
                if (s.toString().contains(".") && s.length() - 1 - s.toString().indexOf(".") > 2) {
                    // For "12.345" the dot is at index 2, so subSequence(0, 5) gives "12.34".
                    // setText re-enters this watcher with the shorter text, which then passes this
                    // check.
                    s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                    mInputAmount.setText(s);
                    mInputAmount.setSelection(s.length());
                }
                // a leading "." becomes "0."
                if (s.toString().trim().substring(0).equals(".")) {
                    // Typing "." alone becomes "0." with the cursor after the dot at index 2.
                    s = "0" + s;
                    mInputAmount.setText(s);
                    mInputAmount.setSelection(2);
                }
                // no digits may follow a leading zero except a decimal point
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1
                        && !s.toString().substring(1, 2).equals(".")) {
                    // For "05" the second character is not a dot, so the field resets to "0" and
                    // the method returns before the balance check, while "0.5" passes.
                    mInputAmount.setText(s.subSequence(0, 1));
                    mInputAmount.setSelection(1);
                    return;
                }
                if(!TextUtils.isEmpty(s)){
                    // balance is held in cents
                    double available = new BigDecimal(balance/100f).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                    if(Double.parseDouble(s.toString()) > available){
                        mAllMoney.setText(mResources.getString(R.string.more_most_amount));
                        mAllMoney.setTextColor(mResources.getColor(R.color.diary_text76));
                    }else {
                        mAllMoney.setText(mResources.getString(R.string.can_put_forward) + "￥" +
                                NumberUtils.getPrice(balance));
                        mAllMoney.setTextColor(mResources.getColor(R.color.diary_text59));
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * One handler serves every clickable view; the binder connects it.
     */
    @OnClick({R.id.back,R.id.back_layout, R.id.account, R.id.right_arrow,
            R.id.all_put_forward, R.id.not_putforward_time})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
            case R.id.back_layout:
                finish();
                break;
            case R.id.account:
            case R.id.right_arrow:
                // The editor gets the current name and account, and its reply is handled in
                // onActivityResult.
                Intent intent = new Intent(mContext, EditAliAccountActivity.class);
                intent.putExtra("fullname", mFullName);
                intent.putExtra("account", mAliAccount);
                startActivityForResult(intent, REQUEST_EDITACCOUNT);
                break;
            case R.id.all_put_forward:
                // Fills the field with the balance as NumberUtils.getPrice formats it, which also
                // runs the text watcher. In the disabled state the link is not clickable, so this
                // path is not reached by tapping.
                mInputAmount.setText(NumberUtils.getPrice(balance));
                break;
            case R.id.not_putforward_time:
                if (mIsDate) {
                    if(!TextUtils.isEmpty(mInputAmount.getText().toString().trim())){
                        // amount in cents
                        mPutforwardAmount = (int) Math.round(Double.parseDouble(mInputAmount.getText().toString().trim()
                                .replace("￥", ""))*100);

                        if (mInputAmount.getText().length() > 0) {
                            // Accepts amounts from 10000 up to and including the balance. With
                            // balance 50000, 9999 gets the more_hundred toast, 50001 gets
                            // more_most_amount, and 20000 opens the dialog.
                            if (mPutforwardAmount >= 10000&&mPutforwardAmount <= balance) {
                                initDialog();
                            }else if(mPutforwardAmount<10000){
                                CustomToask.showToast(mResources.getString(R.string.more_hundred));
                            }else {
                                CustomToask.showToast(mResources.getString(R.string.more_most_amount));
                            }
                        } else {
                            CustomToask.showToast(mResources.getString(R.string.leagal_ammount));
                        }
                    }else {
                        // Blank or whitespace-only input gets the invalid-amount toast without
                        // parsing.
                        CustomToask.showToast(mResources.getString(R.string.leagal_ammount));
                    }

                } else {
                    // While the "limit" extra is false, submit only explains that withdrawal is
                    // not available now.
                    CustomToask.showToast(mResources.getString(R.string.not_putforward_time_now));
                }
                break;
        }
    }

    private void initDialog() {
        // The dialog shows the trimmed input prefixed with ￥, the name and the account. It is kept
        // in mDialog so the response handler in putForward can dismiss it.
        mDialog = new PutforwardDialog(mActivity, "￥" + mInputAmount.getText().toString().trim(),
                mFullName, mAliAccount, new PutforwardDialog.InputFinishListener() {
            @Override
            public void finishInput(String pwd) {
                // The password typed in the dialog goes straight to the request.
                putForward(pwd);
            }
        });
        mDialog.show();
    }
    private void putForward(String pwd) {
        Log.d(TAG, "putForward: "+mPutforwardAmount);
        // Sends the hundredths amount as a string and the MD5Utils.encode form of the password.
        // The call runs on the io scheduler and results are observed on the main thread, where
        // views and toasts are touched.
        mSubscription = RetrofitHelper.getMarketApi().applyPutforward(mPutforwardAmount+"",
                 MD5Utils.encode(pwd))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // Any response closes the dialog; on error it stays open.
                    mDialog.dismiss();
                    // Only when both reCode and the data's busCode equal "0" does it open
                    // PutforwardApplyActivity and finish this screen. Otherwise the matching
                    // message is toasted.
                    if ("0".equals(entity.getReCode())) {
                        if ("0".equals(entity.getData().getBusCode())) {
                            startActivity(new Intent(mActivity, PutforwardApplyActivity.class));
                            finish();
                        } else {
                            CustomToask.showToast(entity.getData().getBusMsg());
                        }
                    } else {
                        CustomToask.showToast(entity.getReMsg());
                    }
                }, e -> {
                    // Every failure, whatever its cause, shows the no-network toast.
                    CustomToask.showNotNetworkToast();
                    e.printStackTrace();
                });
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing stops a late response from dismissing the dialog or starting an activity
        // after this screen is destroyed.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to the account editor updates the account. Storing it in
        // mAliAccount means later dialogs and editor launches use the new value, while mFullName
        // keeps its original extra.
        if (requestCode == REQUEST_EDITACCOUNT && resultCode == RESULT_OK) {
            mAliAccount = data.getStringExtra("account");
            mAccount.setText(mAliAccount);
        }
    }
}
