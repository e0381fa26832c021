/*
 * Lets the user pay for one order with WeChat or Alipay, then routes to an order screen. onCreate
 * reads the order id, amount and type from the intent, shows the amount, hides each payment row
 * whose online switch is not "1", and subscribes to PayEvent on the bus. Picking a row sets
 * mPayType, and confirm requests pay parameters from the shop API and hands them to the chosen
 * SDK. Alipay's result returns through mHandler, which posts a PayEvent. onPayComplete turns each
 * PayEvent into a success or failure screen and finishes this one.
 */
package com.evrovex.diary.activity.shop;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.shop.alipay.PayResult;
import com.evrovex.diary.lib.app.SwipeBackActivity;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.entity.WeiXinPayEntity;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.NumberUtils;
import com.evrovex.diary.utils.ThreadPoolUtils;
import com.evrovex.diary.utils.UmOnlineConfigUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.rx.CompleteOrderEvent;
import com.evrovex.diary.utils.rx.PayEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.widget.dialog.BottomConfirmDialog;
import com.evrovex.diary.widget.dialog.DialogShower;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @Description 支付页面
 *
 * @IntentParam order_id String 订单id
 * @IntentParam pay_sum  Integer 支付的金额
 * @IntentParam type     String  传递给订单页面的类型
 * @IntentParam intent_type Integer 0 是商品页面  1 是购物袋
 *                                  2 订单列表  3 订单详情
 */

public class PayActivity extends SwipeBackActivity {
    /**
     * Extra key for the calling screen; its values are the INTENT_TYPE_ constants, and
     * INTENT_TYPE_UNKNOWN is used when the extra is absent.
     */
    public static final String INETNT_TYPE = "intent_type";
    public static final int INTENT_TYPE_GOODS = 0;
    public static final int INTENT_TYPE_SHOPBAG = 1;
    public static final int INTENT_TYPE_MY_ORDER = 2;
    public static final int INTENT_TYPE_ORDER_DETAIL = 3;
    public static final int INTENT_TYPE_UNKNOWN = -1;
    /**
     * Message.what tag that mHandler matches to recognise an Alipay result.
     */
    private static final int ALIPAY_PAY_FLAG = 1;
    /**
     * Selected method: -1 none yet, 0 WeChat, 1 Alipay. confirmPay branches on it, and only the
     * two row selection methods change it.
     */
    private int mPayType = -1;

    private String mOrderId, mType;
    private int mIntentType = -1;
    /**
     * Amount from the pay_sum extra, 0 when absent; NumberUtils.getPrice formats it for display.
     */
    private int mTotalMoney;

    /**
     * Bus subscription for PayEvent, kept so onDestroy can unsubscribe it.
     */
    private Subscription mSubscription;
    /**
     * Holds the latest pay-parameter request; a second confirm replaces the reference, so
     * onDestroy cancels only the newest.
     */
    private Subscription mPaySubscription;
    @Bind(R.id.title)
    TextView mTitleTV;

    @Bind(R.id.iv_wei_xin_select)
    ImageView mWeiXinIV;

    @Bind(R.id.tv_total_money)
    TextView mTotalMoneyTV;

    @Bind(R.id.iv_alipay_select)
    ImageView mAlipaySelectIV;

    @Bind(R.id.rl_wei_xin_pay)
    RelativeLayout mWeiXinPayRL;

    @Bind(R.id.rl_alipay_pay)
    RelativeLayout mAlipayPayRL;

    @Bind(R.id.tv_total)
    TextView mTvtotal;

    @Bind(R.id.tv_confirm_pay)
    TextView mConfirm;

    private BottomConfirmDialog mConfirmDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);

        // Binding must come before initUI, which writes to the bound views.
        ButterKnife.bind(this);

        // getExtras returns true when the order id is null or empty, and the screen then closes
        // before any view setup or bus subscription.
        if (getExtras()) {
            CustomToask.showToast(getString(R.string.data_error));
            finish();
            return;
        }

        initUI();

        initRxBus();
    }

    private void initRxBus() {
        // Events are observed on the main thread because the handler starts activities and
        // finishes this one.
        mSubscription = RxBus.getInstance().toObserverable(PayEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onPayComplete);
    }

    /**
     * payType 1 counts as paid only for status "9000", and payType 2 only for code "0". Any other
     * status, such as "8000" with payType 1, takes the failure path to MyOrderActivity. Events
     * with other payType values are ignored.
     */
    private void onPayComplete(PayEvent event) {
        if (event.payType == 1) {
            if (TextUtils.equals(event.payCode, "9000")) {
                paySuccessIntent();
            } else {
                payFailedIntent();
            }
        } else if (event.payType == 2) {
            if (TextUtils.equals(event.payCode, "0")) {
                paySuccessIntent();
            } else {
                payFailedIntent();
            }
        }
    }

    private void paySuccessIntent() {
        // Both success and failure post CompleteOrderEvent before navigating away.
        RxBus.getInstance().post(new CompleteOrderEvent());

        // Success opens the order detail for mOrderId and passes mType through; the failure path
        // opens the order list with only mType.
        Intent intent = new Intent(this, ShopOrderDetailActivity.class);
        intent.putExtra("order_id", mOrderId);
        intent.putExtra("type", mType);
        startActivity(intent);
        finish();
    }

    private void payFailedIntent() {
        RxBus.getInstance().post(new CompleteOrderEvent());

        Intent intent = new Intent(this, MyOrderActivity.class);
        intent.putExtra("type", mType);
        startActivity(intent);
        finish();
    }

    /**
     * Loads every extra into its field and reports whether the order id is missing.
     */
    private boolean getExtras() {
        mOrderId = getIntent().getStringExtra("order_id");
        mTotalMoney = getIntent().getIntExtra("pay_sum", 0);
        mIntentType = getIntent().getIntExtra(INETNT_TYPE, INTENT_TYPE_UNKNOWN);
        mType = getIntent().getStringExtra("type");

        return TextUtils.isEmpty(mOrderId);
    }

    private void initUI() {
        mTitleTV.setText(getString(R.string.confirm_pay));

        Utils.setZHFont(this, mTvtotal);
        Utils.setZHFont(this, mTotalMoneyTV);
        Utils.setZHFont(this, mConfirm);

        // Prefixes the yuan sign to the formatted mTotalMoney.
        mTotalMoneyTV.setText("￥" + NumberUtils.getPrice(mTotalMoney));

        // A row stays visible only when its switch returns exactly "1". TextUtils.equals is
        // null-safe, so a null switch value also hides the row.
        if (!TextUtils.equals("1" , UmOnlineConfigUtils.getWeixinSwitch(this))) {
            mWeiXinPayRL.setVisibility(View.GONE);
        }

        if (!TextUtils.equals("1" , UmOnlineConfigUtils.getAlipaySwitch(this))) {
            mAlipayPayRL.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.rl_wei_xin_pay, R.id.rl_alipay_pay, R.id.tv_confirm_pay, R.id.back})
    public void onViewClicked(View view) {
        // Dispatches on the four ids wired in the binder; any other id does nothing.
        switch (view.getId()) {
            case R.id.rl_wei_xin_pay:
                onSelectWeiXinPay();
                break;
            case R.id.rl_alipay_pay:
                onSelectAlipayPay();
                break;
            case R.id.tv_confirm_pay:
                confirmPay();
                break;
            case R.id.back:
                showExitDialog();
                break;
        }
    }

    /**
     * Marks Alipay as chosen and swaps the tick icon; nothing is requested until confirm.
     */
    private void onSelectAlipayPay() {
        mPayType = 1;
        mWeiXinIV.setImageResource(R.mipmap.gray_oval_hollow);
        mAlipaySelectIV.setImageResource(R.mipmap.green_oval_tick);
    }

    private void onSelectWeiXinPay() {
        mPayType = 0;
        mAlipaySelectIV.setImageResource(R.mipmap.gray_oval_hollow);
        mWeiXinIV.setImageResource(R.mipmap.green_oval_tick);
    }

    /**
     * Builds a new dialog on each call. Confirming treats the exit as a failed payment, so the
     * user lands on MyOrderActivity.
     */
    private void showExitDialog() {
        mConfirmDialog = new BottomConfirmDialog(this, getString(R.string.exit_order_pay_msg),
                getString(R.string.cancel), getString(R.string.confirm));
        mConfirmDialog.show();
        mConfirmDialog.setClicklistener(new BottomConfirmDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                mConfirmDialog.dismiss();
                payFailedIntent();
            }

            @Override
            public void doCancel() {
                mConfirmDialog.dismiss();
            }
        });
    }

    /**
     * WeChat proceeds only if its app is installed. With no row chosen (mPayType -1), a toast asks
     * the user to pick a method.
     */
    private void confirmPay() {
        switch (mPayType) {
            case 0:
                if (checkWeiXinInstalled()) {
                    wxPay();
                }
                break;
            case 1:
                alipay();
                break;
            default:
                CustomToask.showToast(getString(R.string.select_pay_mode));
                break;
        }
    }

    /**
     * Sends the order id under the key "orderid" and shows a pending dialog that both the success
     * and the error branch dismiss.
     */
    private void alipay() {
        Map<String, String> map = new HashMap<>();
        map.put("orderid", mOrderId);

        AlertDialog dialog = DialogShower.showPending(PayActivity.this);

        mPaySubscription = RetrofitHelper.getShopApi().alipayPay(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    dialog.dismiss();

                    // A reCode other than "0" only closes the dialog. A "0" reply without a param
                    // string shows a failure toast instead of opening Alipay.
                    if ("0".equals(entity.reCode)) {
                        if (entity.data == null ||
                                TextUtils.isEmpty(entity.data.param)) {
                            CustomToask.showToast(getString(R.string.get_pay_param_fail));
                            return;
                        }

                        gotoAliPay(entity.data.param);
                    }
                }, e -> {
                    dialog.dismiss();
                    CustomToask.showNotNetworkToast();
                    Utils.sendUmengError(e);
                });
    }

    /**
     * payV2 blocks until the Alipay flow ends, so it runs on the thread pool. The result map
     * reaches the main thread through mHandler.
     */
    private void gotoAliPay(String orderInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(PayActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);

                Message msg = new Message();
                msg.what = ALIPAY_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        ThreadPoolUtils.execute(payRunnable);
    }

    /**
     * Creates an API instance only to ask whether the WeChat app is present, and shows a toast
     * when it is not.
     */
    private boolean checkWeiXinInstalled() {
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID");

        if (!api.isWXAppInstalled()) {
            CustomToask.showToast(getString(R.string.no_installed_wei_xin));
            return false;
        }

        return true;
    }

    private void wxPay() {
        Map<String, String> map = new HashMap<>();
        map.put("orderid", mOrderId);

        AlertDialog dialog = DialogShower.showPending(PayActivity.this);
        mPaySubscription = RetrofitHelper.getShopApi().WeiXinPay(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    dialog.dismiss();
                    // Only reCode "0" together with data.code "0" opens WeChat. A non-zero
                    // data.code shows the server's msg. Null data or another reCode does nothing
                    // beyond closing the dialog.
                    if ("0".equals(entity.reCode)) {
                        if (entity.data != null) {
                            if ("0".equals(entity.data.code)) {
                                gotoWeiXinPay(entity);
                            } else {
                                CustomToask.showToast(entity.data.msg);
                            }
                        }
                    }
                }, e -> {
                    dialog.dismiss();
                    CustomToask.showNotNetworkToast();
                    Utils.sendUmengError(e);
                });
    }

    /**
     * Copies the prepay fields returned by the server, including the signature, one to one into a
     * PayReq and sends it. The outcome is not returned here; onPayComplete handles it when a
     * PayEvent with payType 2 is posted.
     */
    private void gotoWeiXinPay(WeiXinPayEntity entity) {
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, entity.data.app);

        PayReq request = new PayReq();
        //在支付之前，如果应用没有注册到微信，应该先调用IWXMsg.registerApp将应用注册到微信
        request.appId = entity.data.app;
        request.partnerId = entity.data.partner;
        request.prepayId= entity.data.prepay;
        request.packageValue = entity.data.pkg;
        request.nonceStr= entity.data.nonce;
        request.timeStamp = entity.data.timestamp;
        request.sign= entity.data.sign;
        msgApi.sendReq(request);
    }

    /**
     * 重点: 这里处理了支付宝的支付回调
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ALIPAY_PAY_FLAG:
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    payResult.getResult();
                    // The status is both shown in a toast and forwarded. Posting PayEvent(1,
                    // status) lets onPayComplete pick the next screen with the same "9000" test
                    // the toast uses.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功

                    if (TextUtils.equals(resultStatus, "9000")) {
                        CustomToask.showToast(getString(R.string.pay_success));
                    } else {
                        CustomToask.showToast(getString(R.string.pay_fail));
                    }

                    RxBus.getInstance().post(new PayEvent(1, resultStatus));
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key opens the same exit dialog as the back button and consumes the event, so
        // the activity is not finished directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops Alipay results already queued but not yet handled.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }

        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }

        // Cancels an in-flight pay-parameter request so its success or error callback does not run
        // after destroy.
        if (mPaySubscription != null && !mPaySubscription.isUnsubscribed()) {
            mPaySubscription.unsubscribe();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and page end are paired across onResume and onPause under the class name for
        // Umeng page analytics.
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }
}
