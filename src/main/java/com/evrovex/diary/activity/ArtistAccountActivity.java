/*
 * Shows an artist's account balance and cumulative income, fetched again each time the screen
 * resumes, and sends taps to profit, withdrawal and record screens. requestData fills balance,
 * mAliAccount and mLimit, and onClick later passes them as intent extras. Until the first
 * successful response, put_forward sees mAliAccount as null and opens the Alipay binding screen
 * with a balance of 0. onPause drops the pending request so a late response is not applied while
 * the screen is paused.
 */
package com.evrovex.diary.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evrovex.diary.R;
import com.evrovex.diary.lib.app.SwipeBackActivity;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.NumberUtils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.Utils;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ArtistAccountActivity extends SwipeBackActivity implements View.OnClickListener{

	private static final String TAG = ArtistAccountActivity.class.getSimpleName();

	@Bind(R.id.balance) TextView mBalance;
	@Bind(R.id.cumulative_income) TextView mCumulativeIncome;
	@Bind(R.id.put_forward) TextView put_forward;
	@Bind(R.id.back) ImageView back;
	@Bind(R.id.right_text) TextView right_text;
	@Bind(R.id.title) TextView title;
	@Bind(R.id.profit) RelativeLayout profit;
	@Bind(R.id.putforward_record) RelativeLayout putforward_record;
	@Bind(R.id.back_layout) LinearLayout mBackLayout;
	@Bind(R.id.profit_details) TextView profitDetails;
	@Bind(R.id.present_record) TextView presentRecord;

	private Activity mActivity;

	/**
	 * Holds the raw integer balance from the server so it can be passed unchanged as the "balance"
	 * extra; only the displayed text goes through NumberUtils.getPrice.
	 */
	private int balance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_artist_account);
		ButterKnife.bind(this);
		mActivity = this;
		// Applies the app's font to the five text views that carry amounts and titles; the detail
		// and record labels keep their default font.
		Utils.setZHFont(this, put_forward);
		Utils.setZHFont(this, mBalance);
		Utils.setZHFont(this, title);
		Utils.setZHFont(this, right_text);
		Utils.setZHFont(this, mCumulativeIncome);
	}

	@SuppressLint("StringFormatMatches")
	private void requestData() {
		// The request runs on the IO scheduler and results arrive on the main thread, so the
		// callbacks may write to views. Each call replaces mSubscription, and onPause only cancels
		// the latest one.
		mSubscription = RetrofitHelper.getMarketApi().getArtistAccount()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(data -> {
					// A business code of "0" means success; any other code leaves all fields
					// unchanged and shows the server's message.
					if (TextUtils.equals(data.getData().getBusCode(), "0")) {
						title.setText(SPUtils.get("user_nickname", "").toString() + getResources().getString(R.string.artist_account));
						balance = data.getData().getAccount().getBalance();
						mBalance.setText("￥"+NumberUtils.getPrice(data.getData().getAccount().getBalance()));
						mCumulativeIncome.setText(getResources().getString(R.string.cumulative_income)
								+ NumberUtils.getPrice(data.getData().getAccount().getIncome()) + getResources().getString(R.string.yuan));
						// An empty or missing account here makes the withdraw button route to the
						// binding screen instead of the amount-input screen.
						mAliAccount = data.getData().getAccount().getAccount();
						mLimit = data.getData().getAccount().isLimit();

					} else {
						CustomToask.showToast(data.getData().getBusMsg());
					}
				}, e -> {
					// Every failure of the stream shows the same no-network toast, whatever its
					// cause.
					CustomToask.showNotNetworkToast();
                    e.printStackTrace();
				});
	}

	/**
	 * The annotation lists the same six ids that the generated binder wires to this method.
	 */
	@OnClick({R.id.back, R.id.back_layout, R.id.profit, R.id.put_forward, R.id.putforward_record, R.id.right_text})
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
			case R.id.back_layout:
				this.finish();
				break;
			case R.id.profit:
				startActivity(new Intent(mActivity, ProfitDetailActivity.class));
				break;
			case R.id.put_forward:
				// isEmpty is true for both null and "", so a missing account and a blank one both
				// lead to binding an account first.
				if(TextUtils.isEmpty(mAliAccount)){
					Intent intent = new Intent(mActivity, BoundAlipayActivity.class);
					intent.putExtra("balance", balance);
					startActivity(intent);
				}else {
					// The input screen gets the balance, the account and the limit flag as they
					// were stored by the last successful requestData.
					Intent intent = new Intent(mActivity, InputMoneyActivity.class);
					intent.putExtra("balance", balance);
					intent.putExtra("account", mAliAccount);
					intent.putExtra("limit", mLimit);
					startActivity(intent);
				}
				break;
			case R.id.putforward_record:
				startActivity(new Intent(mActivity, PutforwardRecordActivity.class));
				break;
			case R.id.right_text:
				startActivity(new Intent(mActivity, PutforwardInfoActivity.class));
				break;

		}
	}
	
	/**
	 * These three fields are written only in the success branch of requestData and read in
	 * onClick.
	 */
	private String mAliAccount;
	private boolean mLimit;
	private Subscription mSubscription;
	
	/**
	 * Requesting in onResume instead of onCreate refreshes the balance after returning from a
	 * withdrawal or record screen.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		requestData();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The null check covers a pause before any request, and the isUnsubscribed check avoids
		// cancelling a subscription twice.
		if (mSubscription != null && !mSubscription.isUnsubscribed()) {
			mSubscription.unsubscribe();
		}
	}
}
