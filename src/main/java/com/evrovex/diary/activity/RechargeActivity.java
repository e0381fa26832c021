/*
 * Lets the user buy coins. It loads the balance and coin packages, shows the packages in a
 * three-column grid, and starts a WeChat or Alipay payment for the chosen package. getData fills
 * mRechargeCoinBeans and the adapter and preselects the first package in mCoinCode; a tap on the
 * grid replaces mCoinCode and mPrice. Each pay button sends mCoinCode to the server for payment
 * parameters and then passes them to the matching SDK. Results come back as PayEvents on RxBus:
 * Alipay's is posted by mHandler here, and initRxBus reloads the data when an event reports
 * success.
 */
package com.evrovex.diary.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.shop.alipay.PayResult;
import com.evrovex.diary.adapter.CoinRechargeAdapter;
import com.evrovex.diary.bean.RechargeCoinBean;
import com.evrovex.diary.lib.app.SwipeBackActivity;
import com.evrovex.diary.network.RetrofitHelperNew;
import com.evrovex.diary.network.entity.MaterialWeixinPayEntity;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.ThreadPoolUtils;
import com.evrovex.diary.utils.rx.PayEvent;
import com.evrovex.diary.utils.rx.RefreshPayBranchEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.widget.GridSpacingItemDecoration;
import com.evrovex.diary.widget.dialog.DialogShower;
import com.evrovex.diary.widget.webview.X5WebViewActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 充值金币
 */
public class RechargeActivity extends SwipeBackActivity {

    @Bind(R.id.recycler_recharge)
    RecyclerView mRecyclerView;
    @Bind(R.id.tv_coin)
    TextView mCoinTv;

    private CoinRechargeAdapter mCoinRechargeAdapter;

    /**
     * This list mirrors the adapter's items in the same order, so the position from a grid tap can
     * index it to find the package.
     */
    List<RechargeCoinBean> mRechargeCoinBeans = new ArrayList<RechargeCoinBean>();
    private Subscription mSubscription;

    /**
     * 支付宝支付标识
     */
    private static final int ALIPAY_PAY_FLAG = 0x1;
    /**
     * mCoinCode holds the package id sent when paying. It stays null until getData succeeds or the
     * user taps a package, and both pay methods refuse a null or empty id.
     */
    private String mCoinCode;
    private int mPrice;

    /**
     * The Handler is created while the activity is constructed on the main thread, so
     * handleMessage runs on the UI thread. This lets the pool thread in gotoAliPay hand its result
     * back for toasts.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ALIPAY_PAY_FLAG:
                    // msg.obj is the result map returned by PayTask.payV2 in gotoAliPay.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();

                    if (TextUtils.equals(resultStatus, "9000")) {
                        CustomToask.showToast(mContext.getString(R.string.pay_success));
                        RxBus.getInstance().post(new RefreshPayBranchEvent());
                        // 判断resultStatus 为9000则代表支付成功
                    } else {
                        // 判断resultStatus 为非9000则代表可能支付失败
                        CustomToask.showToast(mContext.getString(R.string.pay_fail));
                    }
                    // A PayEvent is posted on success and on failure alike. initRxBus in this
                    // activity receives it and reloads the balance only when the code is "9000".
                    RxBus.getInstance().post(new PayEvent(1, resultStatus));
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        ButterKnife.bind(this);

        // The bus subscription is made before any payment can start, so no PayEvent from this
        // screen is missed.
        initRxBus();
        // Calling getData before setUpAdapter is safe: the response is delivered on the main
        // thread only after onCreate returns, so mCoinRechargeAdapter already exists when the
        // callback calls refreshItems.
        getData();
        setUpAdapter(mRecyclerView, mRechargeCoinBeans, 0);
    }

    private void initRxBus() {
        mSubscription = RxBus.getInstance().toObserverable(PayEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(payEvent -> {
                    // Two success signals trigger a refresh: a type 2 event with code "0", or a
                    // type 1 event with "9000", which is the type and code mHandler posts after a
                    // successful Alipay payment.
                    if (payEvent.payType == 2 && TextUtils.equals("0", payEvent.payCode)) {
                        getData();
                    } else if (payEvent.payType == 1 && TextUtils.equals("9000", payEvent.payCode)) {
                        getData();
                    }
                });
    }

    @OnClick({R.id.iv_back, R.id.rl_wechat_pay, R.id.rl_ali_pay, R.id.tv_help})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.tv_help:
                //时光贝使用须知
                Intent intent = new Intent(mContext, X5WebViewActivity.class);
                // The help page opens in X5WebViewActivity, which receives the page address and
                // its title as extras.
                intent.putExtra("html", "https://h5.app.example/diary/usage/notice/coin");
                intent.putExtra("title", "时光贝使用须知");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;

            case R.id.iv_back:
                finish();
                break;

            case R.id.rl_wechat_pay:
                //微信支付
                weixinNewPay(mCoinCode);
                break;

            case R.id.rl_ali_pay:
                //支付宝支付
                aliNewPay(mCoinCode);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing here stops PayEvents from reaching this activity after it is destroyed.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    private void getData() {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", SPUtils.getUserId());
        // The request sends only the user id, wrapped in an encrypted body by JSONUtils.
        RequestBody body = JSONUtils.getEncryptRequestBody(map);
        RetrofitHelperNew.getShopApi().getRechargeList(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rechargeListEntity -> {
                    if ("0".equals(rechargeListEntity.getBusCode())) {
                        // The balance is formatted with %d, so getCoin must return an integer
                        // type. For example, 120 shows as "120".
                        mCoinTv.setText(String.format("%d", rechargeListEntity.getCoin()));
                        if (rechargeListEntity.getCoinList() != null && rechargeListEntity.getCoinList().size() > 0) {

                            // Selecting the first package here matches the currentChecked of 0
                            // given to setUpAdapter, so the highlighted cell and the id to be paid
                            // agree.
                            mCoinCode = rechargeListEntity.getCoinList().get(0).getCoinId();

                            if (mRechargeCoinBeans != null) {
                                mRechargeCoinBeans.clear();
                                // The list is rebuilt in place rather than replaced, so the tap
                                // listener in setUpAdapter, which reads this same list, sees the
                                // new packages.
                                mRechargeCoinBeans.addAll(rechargeListEntity.getCoinList());
                                mCoinRechargeAdapter.refreshItems(rechargeListEntity.getCoinList());
                            }
                        }
                    }
                }, throwable -> {
                    // A failed load is only logged. The balance and grid keep whatever they showed
                    // before.
                    throwable.printStackTrace();
                });
    }

    private void setUpAdapter(RecyclerView recyclerView, List<RechargeCoinBean> coinBeanList, int currentChecked) {
        // The grid has three columns and returns false from canScrollVertically, so it never
        // scrolls on its own. For example, seven packages fill three rows: 3, 3 and 1.
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(mLayoutManager);

        mCoinRechargeAdapter = new CoinRechargeAdapter();
        mCoinRechargeAdapter.setCurrentChecked(currentChecked);
        recyclerView.setAdapter(mCoinRechargeAdapter);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(this, 3));
        mCoinRechargeAdapter.setCurrentChecked(currentChecked);
        // A tap only records the chosen package. Nothing is paid until one of the pay rows is
        // tapped.
        mCoinRechargeAdapter.setOnItemClickListener((view, position) -> {
            mCoinCode = mRechargeCoinBeans.get(position).getCoinId();
            mPrice = mRechargeCoinBeans.get(position).getCoinPrice();
        });
    }

    /**
     * 微信支付
     */
    private void weixinNewPay(String coinId) {
        // An empty id usually means the package list has not loaded yet, so no request is sent.
        if (TextUtils.isEmpty(coinId)) {
            CustomToask.showToast("商品错误");
            return;
        }
        //加密下去
        Map<String, Object> params = new HashMap<>();
        params.put("gid", coinId);
        params.put("gtype", "coin");

        // The pending dialog is dismissed first in both the success and error callbacks, so every
        // response path closes it.
        final AlertDialog dialog = DialogShower.showPending(this);
        RequestBody body = JSONUtils.getEncryptRequestBody(params);
        RetrofitHelperNew.getDiaryApi().getWeixinPay(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(weixinPayEntity -> {
                    dialog.dismiss();
                    // Success needs two codes: reCode "0" for the request and data.busCode "0"
                    // with a non-empty param for the order. If data is null, nothing is shown.
                    if (TextUtils.equals("0", weixinPayEntity.reCode)) {
                        if (weixinPayEntity.data != null) {
                            if (TextUtils.equals("0", weixinPayEntity.data.busCode) && !TextUtils.isEmpty(weixinPayEntity.data.param)) {
                                try {
                                    // param is itself a JSON string. getString throws
                                    // JSONException when a key is missing, and then no payment
                                    // request is sent and the error is only logged.
                                    JSONObject json = new JSONObject(weixinPayEntity.data.param);
                                    weixinPayEntity.data.app = json.getString("app");
                                    weixinPayEntity.data.partner = json.getString("partner");
                                    weixinPayEntity.data.prepay = json.getString("prepay");
                                    weixinPayEntity.data.pkg = json.getString("pkg");
                                    weixinPayEntity.data.nonce = json.getString("nonce");
                                    weixinPayEntity.data.timestamp = json.getString("timestamp");
                                    weixinPayEntity.data.sign = json.getString("sign");

                                    gotoWeiXinPay(weixinPayEntity, coinId);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                CustomToask.showToast(weixinPayEntity.data.busMsg);
                            }
                        }
                    } else {
                        CustomToask.showToast(weixinPayEntity.reMsg);
                    }
                }, throwable -> {
                    dialog.dismiss();
                    throwable.printStackTrace();
                    CustomToask.showNotNetworkToast();
                });
    }

    private void gotoWeiXinPay(MaterialWeixinPayEntity weixinPayEntity, String coinId) {
        // The WeChat API object is created with the app id from the server, the same value placed
        // in request.appId.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(mContext, weixinPayEntity.data.app);
        PayReq request = new PayReq();
        request.appId = weixinPayEntity.data.app;
        request.partnerId = weixinPayEntity.data.partner;
        request.prepayId = weixinPayEntity.data.prepay;
        request.packageValue = weixinPayEntity.data.pkg;
        request.nonceStr = weixinPayEntity.data.nonce;
        request.timeStamp = weixinPayEntity.data.timestamp;
        request.sign = weixinPayEntity.data.sign;
        // sendReq hands the request to the WeChat app; the result arrives later and is not
        // returned here.
        msgApi.sendReq(request);

        // The package id is saved under "pay_coin" only after the request has been handed to
        // WeChat.
        SPUtils.put("pay_coin", coinId);
    }

    /**
     * 支付宝支付
     */
    private void aliNewPay(String coinId) {
        if (TextUtils.isEmpty(coinId)) {
            CustomToask.showToast("商品错误");
            return;
        }
        final AlertDialog dialog = DialogShower.showPending(this);
        Map<String, Object> params = new HashMap<>();
        params.put("gid", coinId);
        params.put("gtype", "coin");
        RequestBody body = JSONUtils.getEncryptRequestBody(params);
        RetrofitHelperNew.getDiaryApi().getAliPay(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aliPayEntity -> {
                    dialog.dismiss();
                    // A non-"0" reCode closes the dialog and shows a failure message.
                    if ("0".equals(aliPayEntity.reCode)) {
                        // A "0" reCode without a usable param gets the same failure message as a
                        // non-"0" reCode.
                        if (aliPayEntity.data == null || TextUtils.isEmpty(aliPayEntity.data.param)) {
                            CustomToask.showToast(mContext.getString(R.string.get_pay_param_fail));
                            return;
                        }
                        gotoAliPay(aliPayEntity.data.param, coinId);
                    } else {
                        CustomToask.showToast(mContext.getString(R.string.get_pay_param_fail));
                    }
                }, throwable -> {
                    dialog.dismiss();
                    throwable.printStackTrace();
                    CustomToask.showNotNetworkToast();
                });
    }

    private void gotoAliPay(final String param, final String coinId) {
        // payV2 waits until the Alipay flow ends, so it runs on a pool thread, and the result map
        // is passed back through mHandler.
        Runnable payRunnable = () -> {
            // The package id is saved under "pay_coin" before the payment starts, unlike the
            // WeChat path, which saves it after sending.
            SPUtils.put("pay_coin", coinId);
            // 构造PayTask 对象
            PayTask alipay = new PayTask((Activity) mContext);
            // 调用支付接口，获取支付结果
            Map<String, String> result = alipay.payV2(param, true);

            Message msg = new Message();
            msg.what = ALIPAY_PAY_FLAG;
            msg.obj = result;
            mHandler.sendMessage(msg);
        };
        ThreadPoolUtils.execute(payRunnable);
    }
}
