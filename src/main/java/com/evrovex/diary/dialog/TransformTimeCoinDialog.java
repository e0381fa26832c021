/*
 * Runs a dialog that converts points into time coins. The user picks a whole amount in a text
 * field, the labels show that amount and its cost (amount times the exchange rate), and a button
 * sends the exchange to the shop API. The constructor builds the view, wires every button and
 * starts getCoinCount, whose asynchronous reply fills in the balances, mIntegral and mExchangeRate
 * that the step buttons check against. Until that reply arrives, mIntegral is 0 and the rate is
 * the default 10. A successful exchange refreshes the host screen, posts a RefreshEvent, calls the
 * confirm listener and closes the dialog.
 */
package com.evrovex.diary.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evrovex.diary.R;
import com.evrovex.diary.activity.MyTimeCoinActivity;
import com.evrovex.diary.network.RetrofitHelperNew;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.utils.rx.RefreshEvent;
import com.evrovex.diary.utils.rx.RxBus;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TransformTimeCoinDialog {
    private Context mContext;
    private Dialog mDialog;

    private int mCoin;//时光贝
    private int mIntegral;//积分
    private TextView tvCoin;//时光贝的textview
    private TextView tvIntegral;//积分的TextView
    private TextView tvCoinAdd;//加number+时光贝
    private TextView tvIntegralDel;//减积分+number
    private EditText editText;//兑换数量输入框
    /**
     * Replaced by the server rate in getCoinCount; until then the labels use 10, so the starting
     * amount 1 shows a cost of -10.
     */
    private int mExchangeRate = 10;//金币兑换积分比率 默认1金币=10积分

    /**
     * Builds and wires the whole dialog and fires the balance request at once, so the balance
     * labels fill in only when that response arrives, possibly while the dialog is already
     * showing.
     */
    public TransformTimeCoinDialog(Context context) {
        this.mContext = context;
        if (mDialog == null) {
            mDialog = new Dialog(context, R.style.myDialog);
        }
        View view = View.inflate(context, R.layout.dialog_transform_time_coin, null);
        editText = view.findViewById(R.id.et_time_coin);
        editText.setCursorVisible(false);
        tvCoin = view.findViewById(R.id.tv_coin);
        tvIntegral = view.findViewById(R.id.tv_integral);
        tvCoinAdd = view.findViewById(R.id.tv_coin_add);
        tvIntegralDel = view.findViewById(R.id.tv_integral_del);
        // The amount is kept only as this text, and every label below is derived from it rather
        // than from a separate counter.
        editText.setText("1");//初始化数据为1
        tvCoinAdd.setText(String.format("+%s", editText.getText().toString()));
        tvIntegralDel.setText(String.format("-%d", Integer.parseInt(editText.getText().toString()) * mExchangeRate));

        getCoinCount();
        view.findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon dismisses first and then reports cancellation.
                dismiss();

                if (mOnCancelClickListener != null) {
                    mOnCancelClickListener.onCancelClick();
                }
            }
        });

        //兑换
        view.findViewById(R.id.tv_exchange_coin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//兑换
                // Integer.parseInt throws NumberFormatException if the field is empty or not a
                // whole number; such input is ignored.
                try {
                    exchange(Integer.parseInt(editText.getText().toString()));
                } catch (NumberFormatException e) {
                    return;
                }
            }
        });

        //加10个时光贝
        view.findViewById(R.id.tv_add_ten).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //所能兑换积分的前提是积分足够
                int current = parseAmount(editText) + 10;

                // Before the balance reply arrives, mIntegral is 0, so every increase is refused.
                if (current * mExchangeRate > mIntegral) {
                    CustomToask.showToast("积分不够");
                } else {
                    editText.setText(String.format("%d", current));
                    tvCoinAdd.setText(String.format("+%d", current));
                    tvIntegralDel.setText(String.format("-%d", current * mExchangeRate));
                }

            }
        });

        //减10个时光贝
        view.findViewById(R.id.tv_del_ten).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Results of 0 or below are refused, so these buttons never take the amount under
                // 1; from 10, minus 10 gives 0 and shows the toast instead.
                int current = parseAmount(editText) - 10;

                if (current > 0) {
                    editText.setText(String.format("%d", current));
                    tvCoinAdd.setText(String.format("+%d", current));
                    tvIntegralDel.setText(String.format("-%d", current * mExchangeRate));
                } else {
                    CustomToask.showToast("不能小于0");
                }

            }
        });

        //加1时光贝
        view.findViewById(R.id.tv_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //所能兑换积分的前提是积分足够
                int current = parseAmount(editText) + 1;

                if (current * mExchangeRate > mIntegral) {
                    CustomToask.showToast("积分不够");
                } else {
                    editText.setText(String.format("%d", current));
                    tvCoinAdd.setText(String.format("+%d", current));
                    tvIntegralDel.setText(String.format("-%d", current * mExchangeRate));
                }

            }
        });

        //减1个时光贝
        view.findViewById(R.id.tv_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same lower bound as the -10 button: from 1 the result is 0 and is refused.
                int current = parseAmount(editText) - 1;

                if (current > 0) {
                    editText.setText(String.format("%d", current));
                    tvCoinAdd.setText(String.format("+%d", current));
                    tvIntegralDel.setText(String.format("-%d", current * mExchangeRate));
                } else {
                    CustomToask.showToast("不能小于0");
                }

            }
        });

        mDialog.setContentView(view);
        // Outside taps do not close the dialog, but the back key does, and that path does not call
        // mOnCancelClickListener.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(true);
    }

    public void show() {
        if (mDialog != null) {
            mDialog.show();
        }
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * Callbacks set by the host: the cancel one runs only from the close icon, and the confirm one
     * only after a successful exchange.
     */
    public interface OnCancelClickListener {
        void onCancelClick();
    }

    public interface OnConfirmClickListener {
        void onConfirmClick();
    }

    private OnCancelClickListener mOnCancelClickListener;
    private OnConfirmClickListener mOnConfirmClickListener;

    public void setOnCancelClickListener(OnCancelClickListener onCancelClickListener) {
        mOnCancelClickListener = onCancelClickListener;
    }

    public void setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        mOnConfirmClickListener = onConfirmClickListener;
    }

    /**
     * 获取金币数量
     */
    private void getCoinCount() {
        // Sends an encrypted empty request for the member's balances; the reply is observed on the
        // main thread because it writes views and the fields the step buttons read.
        Map<String, Object> newMap = new HashMap<>();
        RequestBody requestBody = JSONUtils.getEncryptRequestBody(newMap);
        RetrofitHelperNew.getShopApi()
                .getCoin(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // A bus code of "0" means success; any other code leaves mCoin, mIntegral and
                    // the rate unchanged and shows the server's message, while transport errors
                    // are only printed.
                    if ("0".equals(entity.getBusCode())) {
                        mCoin = entity.getMember().getCoin();
                        mIntegral = entity.getMember().getScore();
                        tvCoin.setText(String.format("拥有:%d时光贝", mCoin));
                        tvIntegral.setText(String.format("拥有:%d积分", mIntegral));
                        // The rate is stored after the balance labels are drawn, and the points-cost
                        // label is then redrawn with it.
                        mExchangeRate = entity.getExchangeRate();
                        // Recomputed from the current field text: amount 3 with a server rate of
                        // 20 shows -60. The +coin label does not depend on the rate and is left
                        // alone.
                        tvIntegralDel.setText(String.format("-%d", parseAmount(editText) * mExchangeRate));
                    } else {
                        CustomToask.showToast(entity.getBusMsg());
                    }
                }, e -> e.printStackTrace());
    }

    /**
     * Reads the amount for the step buttons, treating empty or non-numeric text as 0 instead of
     * throwing.
     */
    private static int parseAmount(EditText et) {
        try {
            return Integer.parseInt(et.getText().toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Posts an exchange of the given coin count with type "coin"; on any failure the dialog stays
     * open, so the user can try again.
     */
    private void exchange(int coin) {
        Map<String, Object> newMap = new HashMap<>();
        newMap.put("type", "coin");
        newMap.put("coin", coin);
        RequestBody requestBody = JSONUtils.getEncryptRequestBody(newMap);
        RetrofitHelperNew.getShopApi().exchangeCoin(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if ("0".equals(entity.getBusCode())) {
                        CustomToask.showToast("兑换成功");
                        // Only a MyTimeCoinActivity host has its coin task reloaded directly; the
                        // RefreshEvent posted next goes to RxBus subscribers whatever the host is.
                        if (mContext instanceof MyTimeCoinActivity) {
                            ((MyTimeCoinActivity) mContext).getCoinTask();
                        }
                        RxBus.getInstance().post(new RefreshEvent(false));
                        if (mOnConfirmClickListener != null) {
                            mOnConfirmClickListener.onConfirmClick();
                        }
                        dismiss();
                    } else {
                        // Prefers the business message and falls back to reMsg when it is empty.
                        if (TextUtils.isEmpty(entity.getBusMsg())) {
                            CustomToask.showToast(entity.getReMsg());
                        } else {
                            CustomToask.showToast(entity.getBusMsg());
                        }
                    }
                }, e -> {
                    // Any error from the request shows the generic no-network toast, whatever its
                    // cause.
                    CustomToask.showNotNetworkToast();
                });
    }
}
