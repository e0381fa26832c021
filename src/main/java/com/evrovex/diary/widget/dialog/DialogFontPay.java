/*
 * Builds and immediately shows a full-screen purchase dialog for a font, offering Alipay, WeChat
 * and coin payment. The constructor fills in the name and price texts, checks whether the coin
 * balance covers the coin price, and hides payment rows whose remote switches are off. The chosen
 * method is kept in mCurrPayType, which every row click updates and setSelectUI redraws. The pay
 * button reports the chosen type to PayListener and does not close the dialog itself.
 */
package com.evrovex.diary.widget.dialog;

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

public class DialogFontPay {

    private Dialog mDialog;
    private PayListener mPayListener;
    /**
     * Payment method code: 1 Alipay, 2 WeChat, 3 coins; 0 means none and blocks the pay button.
     */
    private int mCurrPayType;

    public DialogFontPay(final Activity activity, String fontName, int rmbPrice, final int coinPrice, int coinRemain, PayListener payListener) {
        mPayListener = payListener;
        mDialog = new Dialog(activity, R.style.Dialog_FullScreen);
        // requestFeature has to come before setContentView, which happens at the end of the
        // constructor.
        mDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        View v = View.inflate(activity, R.layout.dialog_font_pay, null);

        TextView fontNameTV = (TextView)v.findViewById(R.id.tv_font_name);
        TextView fontPriceTV = (TextView)v.findViewById(R.id.tv_font_price);
        fontNameTV.setText(fontName);
        // rmbPrice is in hundredths of a yuan; 1990 becomes 19.9 before two-decimal formatting.
        float rmb = (float)rmbPrice / 100;
        fontPriceTV.setText("￥" + Utils.keepTwoRadixPoint(rmb));

        TextView coinPriceTV = (TextView)v.findViewById(R.id.tv_coin_price);
        TextView coinRemainTV = (TextView)v.findViewById(R.id.tv_coin_remain_count);
        coinPriceTV.setText(String.format("%d", coinPrice));

        v.findViewById(R.id.iv_close).setOnClickListener(v1 -> dismiss());

        View coinRechargeView = v.findViewById(R.id.tv_coin_recharge);
        ImageView iconSelectAlipayIV = (ImageView) v.findViewById(R.id.iv_select_alipay);
        ImageView iconSelectWeiXinIV = (ImageView) v.findViewById(R.id.iv_select_wei_xin);
        ImageView iconSelectCoinIV = (ImageView) v.findViewById(R.id.iv_select_coin);
        LinearLayout aliPayLL = (LinearLayout) v.findViewById(R.id.ll_alipay);
        LinearLayout weiXinLL = (LinearLayout) v.findViewById(R.id.ll_wei_xin);
        View coinPayLL = v.findViewById(R.id.ll_coin_pay);

        // A balance equal to the price counts as enough; with too little, the coin selection icon
        // is hidden and a recharge link is shown instead.
        if (coinRemain >= coinPrice) {
            coinRemainTV.setText(String.format( "剩余%d", coinRemain));
            coinRechargeView.setVisibility(View.GONE);
            iconSelectCoinIV.setVisibility(View.VISIBLE);
        } else {
            coinRemainTV.setText(String.format( "剩余%d(余额不足，请充值)", coinRemain));
            iconSelectCoinIV.setVisibility(View.GONE);
            coinRechargeView.setVisibility(View.VISIBLE);
        }

        coinRechargeView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, RechargeActivity.class);
                activity.startActivity(intent);
                // Closes this dialog after starting the recharge activity.
                dismiss();
            }
        });

        String isWeixinOpen = UmOnlineConfigUtils.getWeixinSwitch(activity);
        // Only the exact string "1" keeps a row visible; null or any other value hides it, since
        // TextUtils.equals accepts null.
        if (!TextUtils.equals("1", isWeixinOpen)) {
            weiXinLL.setVisibility(View.GONE);
        }
        String isAlipayOpen = UmOnlineConfigUtils.getAlipaySwitch(activity);
        if (!TextUtils.equals("1", isAlipayOpen)) {
            aliPayLL.setVisibility(View.GONE);
        }

        // Alipay starts selected even if the switch above hid its row.
        mCurrPayType = 1;
        setSelectUI(iconSelectAlipayIV, iconSelectWeiXinIV, iconSelectCoinIV);
        aliPayLL.setOnClickListener(v12 -> {
            mCurrPayType = 1;
            setSelectUI(iconSelectAlipayIV, iconSelectWeiXinIV, iconSelectCoinIV);
        });
        weiXinLL.setOnClickListener(v13 -> {
            mCurrPayType = 2;
            setSelectUI(iconSelectAlipayIV, iconSelectWeiXinIV, iconSelectCoinIV);
        });
        coinPayLL.setOnClickListener(v14 -> {
            mCurrPayType = 3;
            setSelectUI(iconSelectAlipayIV, iconSelectWeiXinIV, iconSelectCoinIV);
        });

        v.findViewById(R.id.tv_pay).setOnClickListener(v15 -> {
            // Tapping pay does not dismiss the dialog, so each further tap fires the listener
            // again.
            if (mPayListener != null && mCurrPayType != 0) {
                mPayListener.onPay(mCurrPayType);
            }
        });

        mDialog.setContentView(v);
        mDialog.show();
    }

    /**
     * Marks exactly one of the three icons as selected according to mCurrPayType; any other value
     * leaves the icons untouched.
     */
    private void setSelectUI(ImageView iconSelectAlipayIV, ImageView iconSelectWeiXinIV, ImageView iconSelectCoinIV) {
        switch (mCurrPayType) {
            case 1:
                iconSelectWeiXinIV.setImageResource(R.mipmap.pay_circle);
                iconSelectAlipayIV.setImageResource(R.mipmap.pay_circle_selected);
                iconSelectCoinIV.setImageResource(R.mipmap.pay_circle);
                break;
            case 2:
                iconSelectWeiXinIV.setImageResource(R.mipmap.pay_circle_selected);
                iconSelectAlipayIV.setImageResource(R.mipmap.pay_circle);
                iconSelectCoinIV.setImageResource(R.mipmap.pay_circle);
                break;
            case 3:
                iconSelectWeiXinIV.setImageResource(R.mipmap.pay_circle);
                iconSelectAlipayIV.setImageResource(R.mipmap.pay_circle);
                iconSelectCoinIV.setImageResource(R.mipmap.pay_circle_selected);
                break;
            default:
                break;
        }
    }

    public interface PayListener {
        void onPay(int payType);
    }

    /**
     * One flag controls both outside-touch and back-key cancelling.
     */
    public void setCanceledOnTouchOutside(boolean cancel) {
        if (mDialog != null) {
            mDialog.setCanceledOnTouchOutside(cancel);
            mDialog.setCancelable(cancel);
        }
    }

    /**
     * The isShowing checks in show and dismiss make repeated calls do nothing.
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
