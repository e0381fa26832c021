/*
 * Builds and immediately shows a full-screen, untitled white dialog for buying a font, where the
 * user picks one of three payment rows and the pick is passed to a PayListener. The constructor
 * fills in the font name, the price and the coin balance. It hides the wei_xin or alipay row when
 * that row's online config switch is not "1", and it wires each row to set mCurrPayType and redraw
 * the radio icons through setSelectUI. The pay button only reports the chosen type, while the
 * close icon and the recharge link both go through dismiss.
 */
package com.evrovex.diary.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrovex.diary.R;
import com.evrovex.diary.activity.RechargeActivity;
import com.evrovex.diary.utils.UmOnlineConfigUtils;
import com.evrovex.diary.utils.Utils;

/**
 * 支付对话框，支持支付宝和微信支付
 */

public class DialogVipPay {

	/**
	 * Created once in the constructor; show and dismiss check its showing state, so calling either
	 * of them twice in a row changes nothing.
	 */
	private Dialog mDialog;
	/**
	 * Selected payment method: 1 for the alipay row, 2 for the wei_xin row and 3 for the coin row.
	 */
	private int mCurrPayType;
	private PayListener mPayListener;

	/**
	 * Also sets cancelable, so false stops both outside taps and the back key from closing the
	 * dialog.
	 */
	public void setCanceledOnTouchOutside(boolean bl) {

		if (mDialog != null) {
			mDialog.setCanceledOnTouchOutside(bl);
			mDialog.setCancelable(bl);
		}
	}

	/**
	 * price is divided by 100 for display, so 1990 is shown as ￥ followed by
	 * Utils.keepTwoRadixPoint(19.9). coinPrice and coinRemain are whole counts compared directly.
	 * The dialog is already showing when the constructor returns.
	 */
	@SuppressLint("InflateParams")
	public DialogVipPay(final Activity activity, String fontName, int price, int coinPrice, int coinRemain, PayListener payListener) {

		mPayListener = payListener;
		mDialog = new Dialog(activity, R.style.Dialog_FullScreen);
		// requestFeature has to run before setContentView at the end of the constructor, because
		// the platform rejects feature requests once content is set.
		mDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		View view = View.inflate(activity, R.layout.dialog_vip_pay, null);

		TextView tvFontName = (TextView) view.findViewById(R.id.tv_font_name);
		TextView tvFontPrice = (TextView) view.findViewById(R.id.tv_font_price);
		TextView tvCoinPrice = (TextView) view.findViewById(R.id.tv_coin_price);
		TextView tvCoinRemainCount = (TextView) view.findViewById(R.id.tv_coin_remain_count);
		View tvCoinRecharge = view.findViewById(R.id.tv_coin_recharge);
		tvCoinPrice.setText(String.format("%d", coinPrice));

		final ImageView ivSelectAlipay = (ImageView) view.findViewById(R.id.iv_select_alipay);
		final ImageView ivSelectWeiXin = (ImageView) view.findViewById(R.id.iv_select_wei_xin);
		final ImageView ivSelectCoin = (ImageView) view.findViewById(R.id.iv_select_coin);
		LinearLayout llAlipay = (LinearLayout) view.findViewById(R.id.ll_alipay);
		LinearLayout llWeiXin = (LinearLayout) view.findViewById(R.id.ll_wei_xin);
		View llCoinPay = view.findViewById(R.id.ll_coin_pay);

		// The balance is enough when it at least equals the price. With coinPrice 50, a balance of
		// 50 shows the coin radio icon and hides the recharge link, while 49 hides the icon and
		// shows the link with a low-balance note.
		if (coinRemain >= coinPrice) {

			tvCoinRemainCount.setText(String.format("剩余%d", coinRemain));
			tvCoinRecharge.setVisibility(View.GONE);
			ivSelectCoin.setVisibility(View.VISIBLE);
		} else {

			tvCoinRemainCount.setText(String.format("剩余%d(余额不足，请充值)", coinRemain));
			ivSelectCoin.setVisibility(View.GONE);
			tvCoinRecharge.setVisibility(View.VISIBLE);
		}

		// The balance text is set only in this constructor, so a changed balance after recharging
		// appears only in a newly built dialog.
		tvCoinRecharge.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(activity, RechargeActivity.class);
				activity.startActivity(intent);
				dismiss();
			}
		});

		tvFontName.setText(fontName);
		tvFontPrice.setText("￥" + Utils.keepTwoRadixPoint(price / 100.0F));

		View ivClose = view.findViewById(R.id.iv_close);
		ivClose.setOnClickListener(v -> dismiss());

		// Each switch must equal "1" exactly; any other value, null included, hides its row.
		String weixinSwitch = UmOnlineConfigUtils.getWeixinSwitch(activity);
		if (!TextUtils.equals("1", weixinSwitch)) {
			llWeiXin.setVisibility(View.GONE);
		}

		String alipaySwitch = UmOnlineConfigUtils.getAlipaySwitch(activity);
		if (!TextUtils.equals("1", alipaySwitch)) {
			llAlipay.setVisibility(View.GONE);
		}

		// Selection starts on type 1, and the icons are drawn once before any tap.
		mCurrPayType = 1;
		setSelectUI(ivSelectAlipay, ivSelectWeiXin, ivSelectCoin);
		llAlipay.setOnClickListener(v -> {

            mCurrPayType = 1;
            setSelectUI(ivSelectAlipay, ivSelectWeiXin, ivSelectCoin);
        });

		llWeiXin.setOnClickListener(v -> {

            mCurrPayType = 2;
            setSelectUI(ivSelectAlipay, ivSelectWeiXin, ivSelectCoin);
        });

		llCoinPay.setOnClickListener(v -> {

            mCurrPayType = 3;
            setSelectUI(ivSelectAlipay, ivSelectWeiXin, ivSelectCoin);
        });

		// Reports the current type but leaves the dialog open; it closes only if the listener
		// calls dismiss.
		view.findViewById(R.id.tv_pay).setOnClickListener(v -> {
            if (mPayListener != null && mCurrPayType != 0) {
                mPayListener.onPay(mCurrPayType);
            }
        });

		mDialog.setContentView(view);
		mDialog.show();
	}

	/**
	 * Marks exactly one of the three icons as selected to match mCurrPayType; any value outside 1
	 * to 3 leaves all icons unchanged.
	 */
	private void setSelectUI(ImageView ivSelectAlipay, ImageView ivSelectWeiXin, ImageView ivSelectCoin) {

		switch (mCurrPayType) {

		case 1:
			ivSelectWeiXin.setImageResource(R.mipmap.pay_circle);
			ivSelectAlipay.setImageResource(R.mipmap.pay_circle_selected);
			ivSelectCoin.setImageResource(R.mipmap.pay_circle);
			break;
		case 2:
			ivSelectWeiXin.setImageResource(R.mipmap.pay_circle_selected);
			ivSelectAlipay.setImageResource(R.mipmap.pay_circle);
			ivSelectCoin.setImageResource(R.mipmap.pay_circle);
			break;
		case 3:
			ivSelectWeiXin.setImageResource(R.mipmap.pay_circle);
			ivSelectAlipay.setImageResource(R.mipmap.pay_circle);
			ivSelectCoin.setImageResource(R.mipmap.pay_circle_selected);
			break;
		default:
			break;
		}
	}

	/**
	 * Receives the values 1 to 3 set by the row taps.
	 */
	public interface PayListener {
        void onPay(int payType);
    }

	/**
	 * Brings back a dialog that was dismissed; nothing happens while it is already showing.
	 */
	public void show() {
		if (mDialog != null && !mDialog.isShowing()) {
			mDialog.show();
		}
	}

	public void dismiss() {

		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}
}
