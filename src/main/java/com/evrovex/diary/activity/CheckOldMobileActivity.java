/*
 * Confirms the user owns the stored mobile number before they move on to bind a new one. The
 * screen shows the saved number masked and lets the user request a verification code, with a
 * 60-second resend countdown. The next button is enabled only while the code field has text.
 * Pressing next shows a pending dialog and sends the number and code to the user API. A "0" result
 * opens BindNewMobileActivity, and any other result shows the server message. The screen closes
 * itself when an UpdateMobileEvent arrives on RxBus, and onDestroy releases that subscription and
 * the countdown.
 */
package com.evrovex.diary.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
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
import com.evrovex.diary.utils.VerifyCodeUtils;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.utils.rx.UpdateMobileEvent;
import com.evrovex.diary.widget.dialog.DialogShower;
import com.umeng.analytics.MobclickAgent;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CheckOldMobileActivity extends SwipeBackActivity {
	@Bind(R.id.title)
	TextView				mTitle;
	@Bind(R.id.mobile)
	TextView				mMobileTv;
	@Bind(R.id.code_et)
	EditText				mCodeEt;
	@Bind(R.id.get_code)
	TextView				mGetCode;
	@Bind(R.id.next)
	TextView				mNext;

	private Context			mContext;
	private VerifyCodeUtils	mVerifyCodeUtils;
	private TimeCount		mTimeCount;
	private Subscription	mUpdateSub;
	private AlertDialog		mLoadDialog;
	private String			mMobile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_old_mobile);
		ButterKnife.bind(this);
		mContext = this;
		mVerifyCodeUtils = new VerifyCodeUtils(mContext);

		initView();
		initRxBus();
    }

	private void initView() {
		// The value is read through SPUtils under the key "mobile" and defaults to empty, so
		// 13812345678 is shown as 138****5678. A value that is not 11 characters leaves the text
		// view untouched, but getCode and checkMobile still send it.
		mMobile = SPUtils.get("mobile", "").toString();
		mTitle.setText(getString(R.string.check_old_mobile));

		// Show the number with its middle four digits masked
		if (mMobile.length() == 11) {
			mMobileTv.setText(mMobile.substring(0, 3) + "****" + mMobile.substring(7, 11));
		}

		mCodeEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				// An empty field greys out next and makes it unclickable, and any text restores
				// the coloured background. Until the first edit, the button keeps the state set by
				// the layout.
				if (TextUtils.isEmpty(charSequence)) {
					mNext.setClickable(false);
					mNext.setBackgroundResource(R.drawable.round_10_gray1_bg);
				} else {
					mNext.setClickable(true);
					mNext.setBackgroundResource(R.mipmap.color_bg);
				}
			}

			@Override
			public void afterTextChanged(Editable editable) {

			}
		});
	}

	private void initRxBus() {
		// The subscription is kept so onDestroy can cancel it, and events are observed on the main
		// thread so finish runs there.
		mUpdateSub =  RxBus.getInstance().toObserverable(UpdateMobileEvent.class)
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(this::update);
	}

	/**
	 * The event's contents are ignored; any UpdateMobileEvent closes this screen.
	 */
	private void update(UpdateMobileEvent event) {
		finish();
	}

	@OnClick({ R.id.back, R.id.get_code, R.id.next })
    public void onClick(View view) {
        switch (view.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.get_code:
				getCode();
				break;
			case R.id.next:
				// Disabling the button blocks a double submit. Both the success and error paths of
				// checkMobile re-enable it and dismiss the dialog.
				mNext.setClickable(false);
				mLoadDialog = DialogShower.showPending(this, getString(R.string.check_old_mobile_wait_tip));
				checkMobile(mCodeEt.getText().toString());
				break;
                    default:
                            break;
        }
    }

	private void getCode() {
		mGetCode.setClickable(false);
		mVerifyCodeUtils.getMobileCode(mMobile);
		// The countdown runs 60000 ms with 1000 ms ticks, and each tick divides progress by 1000,
		// so 42000 displays as "(42s)". The button stays unclickable until the listener's finish
		// restores it, which stops countdowns from overlapping.
		mTimeCount = new TimeCount(60000, 1000);
		mTimeCount.setTimeCountListener(new TimeCount.TimeCountListener() {
			@Override
			public void progress(long progress) {
				mGetCode.setBackgroundResource(R.drawable.round_6_gray_bg);
				mGetCode.setTextColor(getResources().getColor(R.color.white));
				mGetCode.setText(getString(R.string.resend) + "(" + progress / 1000 + "s)");
			}

			// This is the listener's own finish, not the activity's. It resets the button to its
			// clickable orange state.
			@Override
			public void finish() {
				mGetCode.setText(getString(R.string.get_code));
				mGetCode.setClickable(true);
				mGetCode.setTextColor(Color.parseColor("#fe8372"));
				mGetCode.setBackgroundResource(R.drawable.round_6_orange_bg);
			}
		});
		mTimeCount.start();
	}

	private void checkMobile(String code) {
		RetrofitHelper.getUserApi()
			.checkOldMobile(mMobile, code)
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(entity -> {
				mNext.setClickable(true);
				dismissDialog();
				// The constant comes first, so a null reCode falls to the else branch and shows
				// reMsg.
				if ("0".equals(entity.reCode)) {
					startActivity(new Intent(mContext, BindNewMobileActivity.class));
				} else {
					CustomToask.showToast(entity.reMsg);
				}
		}, e -> {
				// A failed request only logs the stack trace. The user gets no message, but the
				// button and dialog are reset.
				mNext.setClickable(true);
				dismissDialog();
				e.printStackTrace();
		});
	}

	private void dismissDialog() {
		// mLoadDialog stays null until next is pressed for the first time.
		if (mLoadDialog != null && mLoadDialog.isShowing()) {
			mLoadDialog.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stopping the event delivery and the countdown here keeps their callbacks from touching
		// views after the activity is destroyed.
		if (mUpdateSub != null && !mUpdateSub.isUnsubscribed()) {
			mUpdateSub.unsubscribe();
		}
		if (mTimeCount != null) {
			mTimeCount.cancel();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The page start and end calls pair up, using the class name as the page name for Umeng
		// analytics.
		MobclickAgent.onPageStart(this.getClass().getName());
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getName());
	}
}
