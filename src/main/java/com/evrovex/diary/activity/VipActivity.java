/*
 * Shows a membership purchase screen. On creation it requests the user's membership state, the
 * plan list, the exclusive resources and the coin balance, each sent as an encrypted body and
 * handled on the main thread. Choosing a plan updates vipCode, mPrice, mTitle and mCoin, and the
 * pay dialog and every payment path read those fields. Alipay runs on a worker thread and reports
 * through mHandler, which posts a PayEvent. The RxBus subscriber then calls paySuccess only when
 * the stored pay_vip_id matches the current vipCode, while coin payment calls paySuccess directly.
 */
package com.evrovex.diary.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.shop.alipay.PayResult;
import com.evrovex.diary.adapter.VipExclusiveAdapter;
import com.evrovex.diary.adapter.VipRechargeAdapter;
import com.evrovex.diary.base.adapter.BaseListAdapter;
import com.evrovex.diary.lib.app.SwipeBaseActivity;
import com.evrovex.diary.network.RetrofitHelperNew;
import com.evrovex.diary.network.entity.FontWeiXinPayEntity;
import com.evrovex.diary.network.entity.VipOptionsEntity;
import com.evrovex.diary.network.entity.VipResEntity;
import com.evrovex.diary.utils.AnimationUtils;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.ShareUtils;
import com.evrovex.diary.utils.StatusBarUtil;
import com.evrovex.diary.utils.ThreadPoolUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.image.ImageUtils;
import com.evrovex.diary.utils.rx.PayEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.utils.rx.VipYearPaySuccessEvent;
import com.evrovex.diary.widget.GridSpacingItemDecoration;
import com.evrovex.diary.widget.dialog.DialogShower;
import com.evrovex.diary.widget.dialog.DialogVipPay;
import com.evrovex.diary.widget.webview.X5WebViewActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VipActivity extends SwipeBaseActivity {

    /**
     * Used both as the Message.what that mHandler handles and as the payType of the PayEvent it
     * posts, so the subscriber's payType 1 branch receives Alipay results.
     */
    private static final int ALIPAY_PAY_FLAG = 1;

    @Bind(R.id.recycler_vip_options)
    RecyclerView mVipOptionsRecycler;
    @Bind(R.id.content_layout)
    View mLlContentLayout;
    @Bind(R.id.recycler_vip_exclusive)
    RecyclerView mVipExclusiveRecycler;
    @Bind(R.id.tv_vip_name)
    TextView mUserNameTv;
    @Bind(R.id.tv_vip_info)
    TextView mUserInfoTv;
    @Bind(R.id.img_vip_avatar)
    ImageView mUserAvatorImg;
    @Bind(R.id.tv_vip_go_to_pay)
    TextView mToPayTv;
    @Bind(R.id.tv_vip_pay)
    TextView mPayTv;
    @Bind(R.id.img_vip_identify)
    ImageView mVipIdentifyImg;
    @Bind(R.id.img_vip_identify_2)
    ImageView mVipIdentifyImg2;
    @Bind(R.id.scroll_vip)
    NestedScrollView mScrollView;
    @Bind(R.id.rl_title_white)
    View mTitleView;
    @Bind(R.id.rl_vip_title)
    View mTitleRl;

    /**
     * Holds the RxBus subscription from initRxBus so onDestroy can release it; the network
     * subscriptions are not kept.
     */
    private Subscription mSubscription;
    /**
     * Code of the selected plan, set when the plan list arrives and on every plan click. It is
     * sent by all three payment requests and saved as pay_vip_id so the subscriber can match
     * results. It stays null until the plan list is loaded.
     */
    private String vipCode;
    /**
     * Shown divided by 100 with integer division, so a price of 1990 displays as 19.
     */
    private int mPrice;
    private int mCoin;
    /**
     * Coin balance filled by getCoinCount and passed to the pay dialog; it is 0 until that
     * response arrives.
     */
    private int mRemainCoin;
    private String mTitle;
    /**
     * Dialog from the most recent pay click; paySuccess dismisses it.
     */
    private DialogVipPay mDialogFontPay;
    /**
     * Plan unit from the launching intent, used to preselect a plan; the empty default only
     * matches a plan whose unit is empty.
     */
    private String mUnit = "";

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip);
        // Binding must come before any of the view fields are used below.
        ButterKnife.bind(this);

        //获取虚拟币余额
        getCoinCount();

        MobclickAgent.onEvent(mContext, "vip_click");
        // Above API 19 the status bar becomes translucent and the content draws beneath it. The
        // title bar and its white copy are therefore pushed down by the status bar height, and
        // both receive the same LayoutParams instance.
        if (Build.VERSION.SDK_INT > 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTitleRl.getLayoutParams();
            lp.topMargin = Utils.getStatusHeight(mContext);
            mTitleRl.setLayoutParams(lp);
            mTitleView.setLayoutParams(lp);
        }
        // When the intent lacks a unit extra, getStringExtra returns null and replaces the
        // default. No plan unit then equals it, so the first plan is selected.
        if (getIntent() != null) {
            mUnit = getIntent().getStringExtra("unit");
        }
        // The subscriber is registered before any payment can start, so no PayEvent from this
        // screen is missed.
        initRxBus();
        // These requests run concurrently and their callbacks may arrive in any order. The plan
        // list labels the pay button from is_vip as it is stored when that list arrives.
        getUserVipData();
        getVipListData();
        getVipExclusiveListData();

        initView();
    }

    private void initView() {
        // Scroll listener on the NestedScrollView; View.OnScrollChangeListener exists only from
        // API M, hence the guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mScrollView.setOnScrollChangeListener((View.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                // Past 300 pixels of scroll, the white title bar appears and the status bar
                // switches to dark icons on white. Below that, the bar is hidden and the status
                // bar made transparent again. This runs on every scroll step.
                if (mScrollView.getScrollY() > 300) {
                    mTitleView.setVisibility(View.VISIBLE);
                    StatusBarUtil.transparencyBar(VipActivity.this);
                    StatusBarUtil.StatusBarLightMode(VipActivity.this);
                    StatusBarUtil.setWindowStatusBarColor(VipActivity.this, R.color.white);
                } else {
                    StatusBarUtil.transparencyBar(VipActivity.this);
                    mTitleView.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reapplies the renew or open label and the badge from the cached is_vip flag each time
        // the screen returns. A flag stored while the user was away is therefore shown.
        if (SPUtils.getBoolean("is_vip", false)) {
            SPUtils.put("is_vip", true);
            mToPayTv.setText("立即续费");
            mVipIdentifyImg.setVisibility(View.VISIBLE);
        } else {
            mVipIdentifyImg.setVisibility(View.GONE);
            mToPayTv.setText(getResources().getString(R.string.open_vip));
        }
    }

    @OnClick({R.id.img_back,
            R.id.tv_vip_agreement,
            R.id.tv_vip_recharge_help,
            R.id.tv_vip_pay,
            R.id.tv_vip_go_to_pay,
            R.id.iv_back})
    public void onViewClick(View view) {
        Intent intent;
        // Both back ids close the screen. The agreement and help ids open the web view with a page
        // address and a title. The two pay ids open the pay dialog.
        switch (view.getId()) {
            case R.id.iv_back:
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_vip_agreement://vip用户协议
                intent = new Intent(this, X5WebViewActivity.class);
                intent.putExtra("html", "https://h5.notebook.example/agreement/service.html");
                intent.putExtra("title", getResources().getString(R.string.vip_agreement));
                // NEW_TASK starts the web page in a new task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.tv_vip_recharge_help://vip充值帮助
                intent = new Intent(this, X5WebViewActivity.class);
                intent.putExtra("html", "https://h5.notebook.example/app/vipFAQ.html");
                intent.putExtra("title", getResources().getString(R.string.vip_agreement));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.tv_vip_go_to_pay:
            case R.id.tv_vip_pay:
                // A new dialog is built on every tap from the current plan fields and coin
                // balance, so it shows the last selected plan. Its callback picks the payment
                // path: 1 Alipay, 2 WeChat, 3 coins.
                mDialogFontPay = new DialogVipPay(this, mTitle, mPrice, mCoin, mRemainCoin, payType -> {
                    if (payType == 1) {// 支付宝
                        alipayPay();
                    } else if (payType == 2) {// 微信支付
                        // When WeChat is not installed, nothing is started here.
                        if (ShareUtils.checkWeiXinInstalled()) {
                            weixinPay();
                        }
                    } else if (payType == 3) {//虚拟币支付
                        payByCoin();
                    }
                });
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing the bus subscription keeps later PayEvents from reaching views of a destroyed
        // screen.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    /**
     * 监听支付是否成功
     */
    private void initRxBus() {
        // Events are observed on the main thread because paySuccess touches views.
        mSubscription = RxBus.getInstance().toObserverable(PayEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(payEvent -> {
                    // Results are handled only when pay_vip_id, saved as a payment starts, equals
                    // the current vipCode. If the user picks another plan after paying, the result
                    // is ignored.
                    if (TextUtils.equals(vipCode, (String) SPUtils.get("pay_vip_id", ""))) {
                        // Type 2 counts as success with code "0", and type 1 with "9000". mHandler
                        // posts type 1 with Alipay's status, so any other Alipay status is
                        // dropped.
                        if (payEvent.payType == 2 && TextUtils.equals("0", payEvent.payCode)) {
                            paySuccess();
                        } else if (payEvent.payType == 1 && TextUtils.equals("9000", payEvent.payCode)) {
                            paySuccess();
                        }
                    }
                });
    }
    /**
     * 支付成功
     */
    private void paySuccess() {
        // Called from the bus subscriber and from payByCoin. It notifies other subscribers with
        // VipYearPaySuccessEvent, closes the pay dialog and flips the first badge to the second.
        // It then re-fetches membership so the label and the cached is_vip flag update.
        VipYearPaySuccessEvent event = new VipYearPaySuccessEvent();
        RxBus.getInstance().post(event);
        mDialogFontPay.dismiss();
        mVipIdentifyImg2.setVisibility(View.VISIBLE);
        AnimationUtils.flip(mVipIdentifyImg, mVipIdentifyImg2, () -> {
        });
        getUserVipData();
    }
    /**
     * 去会员权利页
     */
    public void goToVipRightsDialog(int position) {
        // Opens the rights screen with the tapped position as the "position" extra.
        Intent intent = new Intent(this, VipRightsDialogActivity.class);
        intent.putExtra("position", position);
        startActivity(intent);
    }

    /**
     * vip用户信息
     */
    private void getUserVipData() {
        // The request carries only the user id. Views change only when busCode is "0" and the
        // member object is present. Errors are just printed.
        Map<String, Object> map = new HashMap<>();
        map.put("uid", SPUtils.getUserId());
        RequestBody body = JSONUtils.getEncryptRequestBody(map);
        RetrofitHelperNew.getVipApi().getUserVipData(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(userVipEntity -> {
                    if ("0".equals(userVipEntity.getBusCode())) {
                        if (userVipEntity.getMem() != null) {
                            mUserNameTv.setText(userVipEntity.getMem().getNick());
                            mUserInfoTv.setText(userVipEntity.getMsg());
                            // Status "1" marks a member: is_vip is stored true and the button
                            // offers renewal. Any other status hides the badge and shows the open
                            // label.
                            if (userVipEntity.getStatus().equals("1")) {
                                SPUtils.put("is_vip", true);
                                mToPayTv.setText("立即续费");
                                mVipIdentifyImg.setVisibility(View.VISIBLE);
                            } else {
                                mVipIdentifyImg.setVisibility(View.GONE);
                                mToPayTv.setText(getResources().getString(R.string.open_vip));
                            }
                            ImageUtils.showAvatar(VipActivity.this, userVipEntity.getMem().getHeader(), mUserAvatorImg);
                        }
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * 会员套餐列表
     */
    private void getVipListData() {
        // The plan list must be non-empty. Otherwise no plan is selected, the shared fields stay
        // unset and the grid stays empty.
        Map<String, Object> map = new HashMap<>();
        map.put("uid", SPUtils.getUserId());
        RequestBody body = JSONUtils.getEncryptRequestBody(map);
        RetrofitHelperNew.getVipApi().getVipList(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(vipOptionsListEntity -> {
                    if ("0".equals(vipOptionsListEntity.getRetCode())) {
                        if (vipOptionsListEntity.getVipList() != null && vipOptionsListEntity.getVipList().size() > 0) {
                            int selectPosition = 0;
                            // The loop does not stop at a match, so the last plan whose unit
                            // equals mUnit wins. With units month, year, year and mUnit year,
                            // selectPosition is 2. With no match it stays 0.
                            for (int i = 0; i < vipOptionsListEntity.getVipList().size(); i++) {
                                if (vipOptionsListEntity.getVipList().get(i).getUnit().equals(mUnit)) {
                                    selectPosition = i;
                                }
                            }
                            // Copying the selected plan into the shared fields lets a pay tap work
                            // before any plan is clicked.
                            vipCode = vipOptionsListEntity.getVipList().get(selectPosition).getVipCode();
                            mPrice = vipOptionsListEntity.getVipList().get(selectPosition).getPrice();
                            mTitle = vipOptionsListEntity.getVipList().get(selectPosition).getTitle();
                            mCoin = vipOptionsListEntity.getVipList().get(selectPosition).getCoin();
                            setUpAdapter(mVipOptionsRecycler, vipOptionsListEntity.getVipList(), selectPosition);
                            if (SPUtils.getBoolean("is_vip", false)) {
                                // The label depends on the cached is_vip flag. A price of 2990
                                // gives "支付29元续期" for members.
                                mPayTv.setText(String.format("支付%s元续期", mPrice / 100));
                            } else {
                                mPayTv.setText(String.format("支付%s元开通", mPrice / 100));
                            }
                        }
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * vip专属资源列表
     */
    private void getVipExclusiveListData() {
        // Fixed size and disabled nested scrolling let the list scroll with the outer
        // NestedScrollView instead of on its own.
        mVipExclusiveRecycler.setHasFixedSize(true);
        mVipExclusiveRecycler.setNestedScrollingEnabled(false);

        Map<String, Object> map = new HashMap<>();
        map.put("uid", SPUtils.getUserId());
        RequestBody body = JSONUtils.getEncryptRequestBody(map);
        // Only a "0" retCode with a non-empty list fills the adapter. Errors are passed to
        // getMessage and its result discarded, so failures leave the list empty without a log.
        RetrofitHelperNew.getVipApi().getVipExclusiveList(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(exclusiveEntity -> {
                    if ("0".equals(exclusiveEntity.getRetCode())) {
                        if (exclusiveEntity.getResList() != null && exclusiveEntity.getResList().size() > 0) {
                            setExclusiveAdapter(mVipExclusiveRecycler, exclusiveEntity.getResList(), 0);
                        }
                    }
                }, Throwable::getMessage);
    }

    /**
     * 设置充值选项的adapter
     *
     * @param mRecycler  充值选项列表
     * @param optionsAll 全部列表
     * @param selection  默认选中的位置
     */
    private void setUpAdapter(RecyclerView mRecycler, final List<VipOptionsEntity> optionsAll, int selection) {
        // Three-column grid with vertical scrolling turned off, so every plan is laid out inside
        // the outer scroll view.
        mRecycler.setLayoutManager(new GridLayoutManager(this, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        VipRechargeAdapter adapter = new VipRechargeAdapter();
        // The checked position is set before the items arrive, so the preselected plan is drawn as
        // checked on first layout.
        adapter.setCurrentChecked(selection);
        mRecycler.setAdapter(adapter);
        mRecycler.addItemDecoration(new GridSpacingItemDecoration(this, 3));
        adapter.refreshItems(optionsAll);
        // A click copies the tapped plan into the shared fields, as the list response does. Pay
        // taps and payment requests after it then use that plan, and the pay button label shows
        // its price.
        adapter.setOnItemClickListener((view, position) -> {
            vipCode = optionsAll.get(position).getVipCode();
            mPrice = optionsAll.get(position).getPrice();
            mTitle = optionsAll.get(position).getTitle();
            mCoin = optionsAll.get(position).getCoin();
            if (SPUtils.getBoolean("is_vip", false)) {
                mPayTv.setText(String.format("支付%s元续期", mPrice / 100));
            } else {
                mPayTv.setText(String.format("支付%s元开通", mPrice / 100));
            }
        });
    }

    /**
     * 设置vip专属列表的adapter
     *
     * @param mRecycler          专属资源列表
     * @param exclusiveEntityAll 全部列表
     * @param selection          未使用
     */
    private void setExclusiveAdapter(RecyclerView mRecycler, final List<VipResEntity> exclusiveEntityAll, int selection) {
        // Vertical list with scrolling off, like the plan grid. The selection argument and the
        // click listener have no effect.
        mRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        VipExclusiveAdapter adapter = new VipExclusiveAdapter();
        mRecycler.setAdapter(adapter);
        adapter.refreshItems(exclusiveEntityAll);
        adapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        });
    }

    /**
     * 支付宝支付
     */
    private void alipayPay() {
        // The pending dialog is shown before the request and dismissed in both callbacks. A
        // non-"0" reCode ends silently, and a request error shows the no-network toast.
        Map<String, Object> map = new HashMap<>();
        map.put("vipCode", vipCode);
        RequestBody body = JSONUtils.getEncryptRequestBody(map);
        AlertDialog dialog = DialogShower.showPending(this);
        RetrofitHelperNew.getVipApi().getAliPay(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aliPayEntity -> {
                    dialog.dismiss();
                    if ("0".equals(aliPayEntity.reCode)) {
                        if (aliPayEntity.data != null && !TextUtils.isEmpty(aliPayEntity.data.param)) {
                            gotoAliPay(aliPayEntity.data.param);
                        } else {
                            CustomToask.showToast(getString(R.string.get_pay_param_fail));
                        }
                    }
                }, throwable -> {
                    dialog.dismiss();
                    throwable.printStackTrace();
                    CustomToask.showNotNetworkToast();
                });
    }

    /**
     * 支付宝支付
     *
     * @param params 支付信息
     */
    private void gotoAliPay(final String params) {
        // pay_vip_id is saved before paying so the subscriber matches this payment's result. payV2
        // blocks until the payment ends, so it runs on a pool thread. Its result map goes to
        // mHandler to be handled on the main thread.
        Runnable payRunnable = () -> {
            SPUtils.put("pay_vip_id", vipCode);

            PayTask alipay = new PayTask(VipActivity.this);
            Map<String, String> result = alipay.payV2(params, true);
            Message msg = new Message();
            msg.what = ALIPAY_PAY_FLAG;
            msg.obj = result;
            mHandler.sendMessage(msg);
        };

        // 在子线程中调用
        ThreadPoolUtils.execute(payRunnable);
    }

    /**
     * 微信支付
     */
    private void weixinPay() {
        // A nested check of reCode, then data, then busCode. The second and third failures toast
        // the server messages, but a null data shows nothing.
        Map<String, Object> map = new HashMap<>();
        map.put("vipCode", vipCode);
        RequestBody body = JSONUtils.getEncryptRequestBody(map);
        AlertDialog dialog = DialogShower.showPending(this);
        RetrofitHelperNew.getVipApi().getWeixinPay(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(fontWeiXinPayEntity -> {
                    dialog.dismiss();
                    if (TextUtils.equals("0", fontWeiXinPayEntity.reCode)) {
                        if (fontWeiXinPayEntity.data != null) {
                            if (TextUtils.equals("0", fontWeiXinPayEntity.data.busCode) && !TextUtils.isEmpty(fontWeiXinPayEntity.data.param)) {
                                try {
                                    // param is a JSON string with seven keys copied into the
                                    // entity. A missing key throws JSONException, which is only
                                    // printed, and no payment is sent.
                                    JSONObject jsonObject = new JSONObject(fontWeiXinPayEntity.data.param);
                                    fontWeiXinPayEntity.data.app = jsonObject.getString("app");
                                    fontWeiXinPayEntity.data.partner = jsonObject.getString("partner");
                                    fontWeiXinPayEntity.data.prepay = jsonObject.getString("prepay");
                                    fontWeiXinPayEntity.data.pkg = jsonObject.getString("pkg");
                                    fontWeiXinPayEntity.data.nonce = jsonObject.getString("nonce");
                                    fontWeiXinPayEntity.data.timestamp = jsonObject.getString("timestamp");
                                    fontWeiXinPayEntity.data.sign = jsonObject.getString("sign");
                                    gotoWeiXinPay(fontWeiXinPayEntity);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                CustomToask.showToast(fontWeiXinPayEntity.data.busMsg);
                            }
                        }
                    } else {
                        CustomToask.showToast(fontWeiXinPayEntity.reMsg);
                    }
                }, throwable -> {
                    dialog.dismiss();
                    throwable.printStackTrace();
                    CustomToask.showNotNetworkToast();
                });
    }

    /**
     * 微信支付
     *
     * @param entity 微信参数
     */
    private void gotoWeiXinPay(FontWeiXinPayEntity entity) {
        // The request is built from the seven parsed fields, with the app id also used to create
        // the API object. pay_vip_id is stored after sendReq, so the subscriber can match the type
        // 2 result for this plan.
        IWXAPI api = WXAPIFactory.createWXAPI(this, entity.data.app);
        PayReq request = new PayReq();
        request.appId = entity.data.app;
        request.partnerId = entity.data.partner;
        request.prepayId = entity.data.prepay;
        request.packageValue = entity.data.pkg;
        request.nonceStr = entity.data.nonce;
        request.timeStamp = entity.data.timestamp;
        request.sign = entity.data.sign;

        api.sendReq(request);
        SPUtils.put("pay_vip_id", vipCode);
    }

    /**
     * 刷新虚拟币余额
     */
    private void getCoinCount() {
        // The body has no fields. A "0" busCode stores the member's coin balance, and any other
        // code toasts the server message.
        Map<String, Object> map = new HashMap<>();
        RequestBody body = JSONUtils.getEncryptRequestBody(map);
        RetrofitHelperNew.getShopApi().getCoin(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(coinEntity -> {
                    if ("0".equals(coinEntity.getBusCode())) {
                        mRemainCoin = coinEntity.getMember().getCoin();
                    } else {
                        CustomToask.showToast(coinEntity.getBusMsg());
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * 虚拟币支付开通VIP
     */
    private void payByCoin() {
        // The server is asked to buy goods of type "vip" with the selected plan code. Success
        // calls paySuccess directly, without the pay_vip_id check. Errors close the pending dialog
        // and are only printed.
        AlertDialog dialog = DialogShower.showPending(this);
        Map<String, Object> map = new HashMap<>();
        map.put("goodsType", "vip");
        map.put("goodsCode", vipCode);
        RequestBody body = JSONUtils.getEncryptRequestBody(map);
        RetrofitHelperNew.getShopApi().payByCoin(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseEntity -> {
                    dialog.dismiss();
                    if ("0".equals(baseEntity.getBusCode())) {
                        paySuccess();
                    } else {
                        CustomToask.showToast(baseEntity.getBusMsg());
                    }
                }, throwable -> {
                    dialog.dismiss();
                    throwable.printStackTrace();
                });
    }

    /**
     * Receives the Alipay result from the pool thread. It toasts success for status "9000" and
     * failure otherwise. It then posts a PayEvent carrying the status in every case, so the
     * subscriber decides whether paySuccess runs.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ALIPAY_PAY_FLAG:
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    // The value returned by getResult is not used; only resultStatus decides the
                    // outcome.
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        CustomToask.showToast(getString(R.string.pay_success));
                    } else {
                        CustomToask.showToast(getString(R.string.pay_fail));
                    }
                    RxBus.getInstance().post(new PayEvent(ALIPAY_PAY_FLAG, resultStatus));
                    break;
            }
        }
    };
}
