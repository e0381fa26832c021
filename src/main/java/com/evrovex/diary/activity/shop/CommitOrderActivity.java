/*
 * Checkout screen for either a single item bought directly or a set of cart entries, chosen by an
 * int extra, with a second string extra (mType) switching between cart codes and goods codes.
 * onCreate reads the order request (CommitOrder) from the intent, fills in the first locally
 * stored address, and asks the server to price the order; each successful answer is kept in
 * mCommitOrderData and drawn by setGoodsUI. Changes to quantity, coupon, fast delivery or address
 * are written into mCommitOrder and followed by another price request. Quantity taps are held back
 * for 300 ms so that a burst of taps sends a single request. Submitting creates the order, then
 * either opens the order list when nothing is left to pay or opens the payment screen.
 */
package com.evrovex.diary.activity.shop;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aliyun.common.utils.ToastUtil;
import com.evrovex.diary.R;
import com.evrovex.diary.adapter.CommitOrderAdapter;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.bean.upload.CommitOrder;
import com.evrovex.diary.db.AddressTable;
import com.evrovex.diary.db.DatabaseBusiness;
import com.evrovex.diary.lib.app.SwipeBackActivity;
import com.evrovex.diary.network.RetrofitHelperNew;
import com.evrovex.diary.network.entity.AddressListEntity;
import com.evrovex.diary.network.newentity.CouponBean;
import com.evrovex.diary.network.newentity.OrderPriceCalculateEntity;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.utils.NumberUtils;
import com.evrovex.diary.utils.ObjectUtils;
import com.evrovex.diary.utils.UmOnlineConfigUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.image.ImageUtils;
import com.evrovex.diary.utils.rx.CompleteOrderEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.widget.EmptyLayout;
import com.evrovex.diary.widget.WrapContentLinearLayoutManager;
import com.evrovex.diary.widget.dialog.BottomConfirmDialog;
import com.evrovex.diary.widget.dialog.DialogShower;
import com.evrovex.diary.widget.dialog.PrintCouponDialog;
import com.evrovex.diary.widget.popup_window.FastExpressPopup;
import com.evrovex.diary.widget.webview.X5WebViewActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 下单页面
 */

public class CommitOrderActivity extends SwipeBackActivity {
    /**
     * Request code for the address picker; onActivityResult uses it to route the result to
     * onResultAddress.
     */
    private final int ADDRESS_REQUEST_CODE = 1;
    /**
     * Wait, in milliseconds, before a quantity change is sent to the server; the cart-row buttons
     * use the same 300 as a literal.
     */
    private static final int INTERVAL_TIME = 300;
    /**
     * Largest remark length; the text watcher trims any input beyond it and the counter shows it
     * as the denominator.
     */
    private final int LEAVE_MESSAGE_MAX_COUNT = 150;

    // 直接下单购买（商品）
    public static final int INTENT_TYPE_GOODS = 0;
    // 购物车下单
    public static final int INTENT_TYPE_SHOPBAG = 1;
    /**
     * Value used when the intent has no type extra; onCreate treats it like any other unknown type
     * and closes the screen.
     */
    public static final int INTENT_TYPE_UNKNOWN = -1;

    /**
     * KEY_TYPE carries the goods-or-cart choice. TYPE carries mType: when empty, the order works
     * with cart codes, shows the print-page count and asks before leaving; when set, it works with
     * goods codes and closes without asking.
     */
    public static final String KEY_TYPE = "key_type";
    public static final String TYPE = "type";

    /**
     * These view fields are filled by the binder during onCreate and set back to null by its
     * unbind, so they must not be touched before binding or after unbinding.
     */
    @Bind(R.id.title)
    TextView mTitleTV;
    @Bind(R.id.iv_title_right)
    ImageView mTitleRightIV;
    @Bind(R.id.rl_empty_address)
    RelativeLayout mRlEmptyAddress;
    @Bind(R.id.rl_full_address)
    RelativeLayout mFullAddress;
    @Bind(R.id.tv_name)
    TextView mTvAddressName;
    @Bind(R.id.tv_phone)
    TextView mTvAddressPhone;
    @Bind(R.id.tv_address)
    TextView mAddressTV;
    @Bind(R.id.iv_cover)
    ImageView mCoverIV;
    @Bind(R.id.tv_goods_name)
    TextView mGoodsNameTV;
    @Bind(R.id.tv_goods_spec)
    TextView mGoodsSpecTV;
    @Bind(R.id.tv_print_page)
    TextView mPrintPageTV;
    @Bind(R.id.tv_goods_price)
    TextView mGoodsPriceTV;
    @Bind(R.id.tv_goods_num)
    TextView mGoodsNumTV;
    @Bind(R.id.iv_remove)
    ImageView mIvRemove;
    @Bind(R.id.tv_buy_count)
    TextView mBuyCount;
    @Bind(R.id.et_remark)
    EditText mRemarkET;
    @Bind(R.id.tv_remark_count)
    TextView mRemarkCountTV;
    @Bind(R.id.tv_coupon_money)
    TextView mTvCouponMoney;
    @Bind(R.id.tv_goods_money)
    TextView mGoodsMoneyTV;
    @Bind(R.id.express_layout)
    RelativeLayout mExpressLayout;
    @Bind(R.id.tv_express_delivery)
    TextView mTvExPressDelivery;
    @Bind(R.id.tv_express_delivery_money)
    TextView mExpressDeliveryMoneyTV;
    @Bind(R.id.iv_fast_delivery_tip)
    ImageView mIvFastDeliveryTip;
    @Bind(R.id.fast_delivery_layout)
    View mDeliveryLayout;
    @Bind(R.id.tv_fast_delivery_price)
    TextView mTvFastDeliveryPrice;
    @Bind(R.id.iv_fast_delivery_choose)
    ImageView mIvFastDeliveryChoose;
    @Bind(R.id.tv_goods_count)
    TextView mGoodsCountTV;
    @Bind(R.id.tv_goods_money_count)
    TextView mGoodsMoneyCountTV;
    @Bind(R.id.tv_bottom_money_count)
    TextView mBottomMoneyCountTV;
    @Bind(R.id.rl_print_coupon)
    RelativeLayout mPrintCouponLayoutRL;
    @Bind(R.id.rl_root_layout)
    FrameLayout mRootLayoutRL;
    @Bind(R.id.tv_commit_order)
    TextView mTvCommitOrder;
    @Bind(R.id.iv_add)
    ImageView mIvAdd;
    @Bind(R.id.ll_address)
    LinearLayout mAddressLayout;
    @Bind(R.id.scroll_view)
    NestedScrollView mScrollView;
    @Bind(R.id.goods_layout)
    LinearLayout mGoodsLayout;
    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.empty_layout)
    EmptyLayout mEmptyLayout;

    @Bind(R.id.rl_order_discount)
    View mOrderDiscountView;
    @Bind(R.id.tv_order_discount)
    TextView mOrderDiscountTv;

    @Bind(R.id.rl_order_tips)
    View mOrderTipsView;
    @Bind(R.id.tv_order_tips)
    TextView mOrderTipsTv;

    // 0直接下单购买（商品）、1购物车下单
    private int mIntentType;

    /**
     * Created only in cart mode by initUI; it stays null for a single item, so calls on it are
     * guarded by the intent type.
     */
    private CommitOrderAdapter mAdapter;
    /**
     * The order request taken from the intent. Address, coupon, delivery, remark and quantity
     * changes are written into it, and it is turned into a map for each price request and for
     * order creation.
     */
    private CommitOrder mCommitOrder;
    private BottomConfirmDialog mConfirmDialog;
    /**
     * Created in initUI and used to post the delayed quantity checks; onDestroy removes anything
     * still queued on it.
     */
    private Handler mHandler;
    /**
     * The coupon chosen in the dialog, or null when none is chosen. Its code is copied into the
     * request whenever it changes and again at commit.
     */
    public CouponBean mSelectValidCoupon;
    /**
     * The last successful price answer. It stays null until the first one arrives, and
     * checkAddressData refuses fast delivery and commit until then.
     */
    private OrderPriceCalculateEntity mCommitOrderData;
    private AddressListEntity.DataBean mAddressBean;
    /**
     * The goods list from the last answer that was asked to include goods. Later answers requested
     * without goods get this list put back so the screen still has items to show.
     */
    private List<OrderPriceCalculateEntity.Goods> mGoodsList = new ArrayList<>();
    /**
     * Built once from the price data present on the first opening and reused on each later
     * opening.
     */
    private PrintCouponDialog mDialog;

    /**
     * String extra that is empty or non-empty; see TYPE for what each case changes.
     */
    private String mType;

    /**
     * Views are bound before anything else because every later step reads them. Goods and cart
     * types take the same steps. Any other type, including the missing-extra default, shows an
     * error and closes the screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commit_order);
        ButterKnife.bind(this);

        if (getIntent() != null) {
            mIntentType = getIntent().getIntExtra(KEY_TYPE, INTENT_TYPE_UNKNOWN);
            mType = getIntent().getStringExtra(TYPE);
        }

        switch (mIntentType) {
            case INTENT_TYPE_UNKNOWN:
                CustomToask.showToast(getString(R.string.data_error));
                finish();
                return;
            case INTENT_TYPE_GOODS: {
                // The order request travels in the "data" extra as a Parcelable CommitOrder;
                // without it there is nothing to price, so the screen closes.
                mCommitOrder = getIntent().getParcelableExtra("data");
                if (mCommitOrder == null) {
                    CustomToask.showToast(getString(R.string.data_error));
                    finish();
                    return;
                }
                // initUI runs first because it creates mHandler and, in cart mode, the adapter.
                // setGoodsUI and the quantity buttons use both once the price answer comes back.
                initUI();
                initRxBus();
                initData();
                showPrintCouponUI();
            }
            break;
            case INTENT_TYPE_SHOPBAG: {
                mCommitOrder = getIntent().getParcelableExtra("data");
                if (mCommitOrder == null) {
                    CustomToask.showToast(getString(R.string.data_error));
                    finish();
                    return;
                }
                initUI();
                initRxBus();
                initData();
                showPrintCouponUI();
            }
            break;
            default:
                CustomToask.showToast(getString(R.string.data_error));
                finish();
                return;
        }
    }

    /**
     * Holds the event-bus subscription so onDestroy can unsubscribe it; the network requests are
     * not added here.
     */
    private List<Subscription> mSubList = new ArrayList<>();

    /**
     * Closes this screen whenever a CompleteOrderEvent is posted on the bus. That includes the
     * event commitOrder posts itself after a zero-price order.
     */
    private void initRxBus() {
        Subscription subscription = RxBus.getInstance().toObserverable(CompleteOrderEvent.class)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CompleteOrderEvent>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(CompleteOrderEvent completeOrderEvent) {
                        CommitOrderActivity.this.finish();
                    }
                });

        mSubList.add(subscription);
    }

    /**
     * The print-coupon row is shown only when the online score switch equals "1"; any other value,
     * including null, hides it.
     */
    private void showPrintCouponUI() {
        String scoreSwitch = UmOnlineConfigUtils.getScoreSwitch(this);
        if ("1".equals(scoreSwitch)) {
            mPrintCouponLayoutRL.setVisibility(View.VISIBLE);
        } else {
            mPrintCouponLayoutRL.setVisibility(View.GONE);
        }
    }

    /**
     * The address is set first so that the address code is already in mCommitOrder when the price
     * request turns that object into a map.
     */
    private void initData() {
        // 设置默认地址
        setDefaultAddress();
        // 下单显示商品详情，包括地址
        requestShopBagPrice(true);
    }

    // 设置默认地址
    private void setDefaultAddress() {
        // The first entry of the locally stored address list becomes the default; fields are
        // copied into the network bean type the rest of the screen uses.
        List<AddressTable> addressList = DatabaseBusiness.getAddressList();
        if (addressList != null && addressList.size() > 0) {
            AddressTable addressTable = addressList.get(0);
            mAddressBean = new AddressListEntity.DataBean();
            mAddressBean.addressid = addressTable.addressid;
            mAddressBean.username = addressTable.username;
            mAddressBean.phone = addressTable.phone;
            mAddressBean.area = addressTable.area;
            mAddressBean.address = addressTable.address;
        } else {
            mAddressBean = null;
        }
        // With no stored address, the empty-address prompt is shown and the request's address code
        // is set to an empty string.
        if (null == mAddressBean) {
            mFullAddress.setVisibility(View.GONE);
            mRlEmptyAddress.setVisibility(View.VISIBLE);
            mCommitOrder.setAddressCode(mAddressBean != null?mAddressBean.addressid : "");
        } else {
            mFullAddress.setVisibility(View.VISIBLE);
            mRlEmptyAddress.setVisibility(View.GONE);
            setAddressUI();
        }
    }

    // 设置地址
    private void setAddressUI() {
        // A null bean falls back to the stored default. This does not loop, because
        // setDefaultAddress calls back here only with a non-null bean.
        if (mAddressBean == null) {
            setDefaultAddress();
        } else {
            mRlEmptyAddress.setVisibility(View.GONE);
            mFullAddress.setVisibility(View.VISIBLE);

            // The area has its hyphens removed and the street is appended; for example, area "A-B"
            // and address "C12" display as "ABC12".
            String address = "";
            if (!TextUtils.isEmpty(mAddressBean.area)) {
                address += mAddressBean.area.replace("-", "");
            }
            if (!TextUtils.isEmpty(mAddressBean.address)) {
                address += mAddressBean.address;
                mAddressTV.setText(address);
            }
            if (!TextUtils.isEmpty(mAddressBean.username)) {
                mTvAddressName.setText(mAddressBean.username);
            }
            if (!TextUtils.isEmpty(mAddressBean.phone)) {
                mTvAddressPhone.setText(mAddressBean.phone);
            }
            // This runs even when the street is empty, so an area alone is still shown, and an
            // empty string clears any older text.
            mAddressTV.setText(address);

            mCommitOrder.setAddressCode(mAddressBean != null?mAddressBean.addressid : "");
        }
    }

    /**
     * Toggled by the fast-delivery row. While true, the normal express row is hidden; the check
     * icon itself follows the server's isFast flag instead of this field.
     */
    private boolean mIsSelectedFastExpress;

    /**
     * Whether cart rows show their quantity controls; set from an online parameter each time the
     * cart list is drawn.
     */
    private boolean mIsShowCal;


    /**
     * Draws the whole order from mCommitOrderData: the items, discount, tips, coupon label,
     * delivery rows and totals. It stops with an error toast if no answer has arrived or the
     * answer has no goods.
     */
    private void setGoodsUI() {
        if (mCommitOrderData == null || mCommitOrderData.getGoodsList().size() == 0) {
            CustomToask.showToast(getResources().getString(R.string.data_error));
            return;
        }

        if (mCommitOrderData.isFastShow()) {
            mDeliveryLayout.setVisibility(View.VISIBLE);
        } else {
            mDeliveryLayout.setVisibility(View.GONE);
        }

        // 一个商品只显示一个详情
        if (mIntentType == INTENT_TYPE_GOODS) {
            OrderPriceCalculateEntity.Goods goods;
            if (mCommitOrderData.getGoodsList() == null || mCommitOrderData.getGoodsList().size() <= 0) {
                goods = null;
            } else {
                goods = mCommitOrderData.getGoodsList().get(0);
            }
            if (null != goods) {
                // 商品图片
                ImageUtils.showSquareRadius(this, goods.getCoverImg(), mCoverIV, 2);
                // 名称
                mGoodsNameTV.setText(goods.getName());

                // An empty mType shows the print-page count and prefixes the spec with its label;
                // otherwise the page count is hidden and the spec is shown alone.
                if (TextUtils.isEmpty(mType)) {
                    mPrintPageTV.setVisibility(View.VISIBLE);
                    mPrintPageTV.setText(String.format(getString(R.string.print_page), goods.getPrintNum()));
                    mGoodsSpecTV.setText(getString(R.string.goods_spec) + ": " + goods.getPageName());
                } else {
                    mPrintPageTV.setVisibility(View.GONE);
                    // 规格
                    mGoodsSpecTV.setText(goods.getPageName());
                }

                mGoodsCountTV.setText(String.format(getString(R.string.goods_count), goods.getGoodsNum()));
                // x1
                mGoodsNumTV.setText("x" + goods.getGoodsNum());
                mGoodsPriceTV.setText("￥" + NumberUtils.getPrice(goods.getGoodsPrice()));
                // 数量
                mBuyCount.setText("" + goods.getGoodsNum());
                // The selected state marks whether another step is still possible: add is selected
                // while the count is below 999, remove while it is above 1. A count of 1 therefore
                // shows add selected and remove unselected.
                mIvAdd.setSelected(goods.getGoodsNum() < 999);
                mIvRemove.setSelected(goods.getGoodsNum() > 1);
            }
        } else if (mIntentType == INTENT_TYPE_SHOPBAG) {
            // Cart mode hands the answer's list to the adapter. The row controls are shown unless
            // the online parameter is exactly "0", so a missing key still shows them.
            mAdapter.setNewData(mCommitOrderData.getGoodsList());
            //显示操作框
            mIsShowCal = !TextUtils.equals(DiaryApplication.sOnlineParamMap.get("more_orders_modify_enable"), "0");
            mAdapter.showOperator(mIsShowCal);
        }

        // Prices are passed to NumberUtils.getPrice for display. A discount of zero hides its row;
        // any other value is shown with a leading minus.
        int discountPrice = mCommitOrderData.getDiscountPrice();
        if (discountPrice != 0) {
            mOrderDiscountView.setVisibility(View.VISIBLE);
            mOrderDiscountTv.setText("-￥" + NumberUtils.getPrice(mCommitOrderData.getDiscountPrice()));
        } else {
            mOrderDiscountView.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(mCommitOrderData.getTips())) {
            mOrderTipsView.setVisibility(View.GONE);
        } else {
            mOrderTipsView.setVisibility(View.VISIBLE);
            mOrderTipsTv.setText(mCommitOrderData.getTips());
        }

        mGoodsMoneyTV.setText("￥" + NumberUtils.getPrice(mCommitOrderData.getTotalPrice()));

        // A non-empty message from the server means coupons cannot be used. Otherwise the label
        // shows the chosen coupon's price, or "usable" when coupons exist but none is chosen, or
        // "no usable" when the count is zero.
        if (TextUtils.isEmpty(mCommitOrderData.getMsg())) {
            if (mCommitOrderData.getCouponNum() > 0) {
                if (mSelectValidCoupon != null) {
                    mTvCouponMoney.setText("￥" + NumberUtils.getPrice(mSelectValidCoupon.getCouponPrice()));
                    mTvCouponMoney.setTextColor(ContextCompat.getColor(this, R.color.diary_text59));
                } else {
                    mTvCouponMoney.setText(getString(R.string.usable));
                    mTvCouponMoney.setTextColor(ContextCompat.getColor(this, R.color.color057));
                }
            } else {
                mTvCouponMoney.setText(getString(R.string.no_usable));
                mTvCouponMoney.setTextColor(ContextCompat.getColor(this, R.color.diary_text59));
            }
        } else {
            mTvCouponMoney.setText(getString(R.string.no_usable));
            mTvCouponMoney.setTextColor(ContextCompat.getColor(this, R.color.diary_text59));
        }



        // Standard express is hidden while fast delivery is chosen. Free postage shows its text
        // without right padding; a charged postage adds 5 dp of padding and shows the price beside
        // it.
        if (mIsSelectedFastExpress) {
            mExpressLayout.setVisibility(View.GONE);
        } else {
            mExpressLayout.setVisibility(View.VISIBLE);
            if (mCommitOrderData.isExpr()) {
                mTvExPressDelivery.setText(R.string.no_postage_charge);
                mTvExPressDelivery.setPadding(0, 0, 0, 0);
            } else {
                mTvExPressDelivery.setText(getString(R.string.express_delivery));
                mTvExPressDelivery.setPadding(0, 0, DensityUtil.dip2px(5), 0);
                mExpressDeliveryMoneyTV.setText("￥" + NumberUtils.getPrice(mCommitOrderData.getExprice()));
            }
        }
        // The fast-delivery price and check state are set even when that row is hidden, so they
        // are already correct when the row is shown again.
        mTvFastDeliveryPrice.setText("￥" + NumberUtils.getPrice(mCommitOrderData.getFastCost()));
        mIvFastDeliveryChoose.setSelected(mCommitOrderData.isFast());

        // The amount to pay appears both in the summary and in the bottom bar, and both read the
        // same field.
        mGoodsMoneyCountTV.setText(" ￥" + NumberUtils.getPrice(mCommitOrderData.getPayPrice()));
        mBottomMoneyCountTV.setText("￥" + NumberUtils.getPrice(mCommitOrderData.getPayPrice()));
    }

    /**
     * 购物车-改变商品份数后调用
     */
    private void goodsNumCalculate(String carCode, int num) {
        if (TextUtils.isEmpty(carCode)) {
            CustomToask.showToast(getString(R.string.data_error));
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("carCode", carCode);
        map.put("num", num);

        // The parameter map is turned into an encrypted JSON body by JSONUtils, the same way as
        // every other request in this class.
        RequestBody requestBody = JSONUtils.getEncryptRequestBody(map);

        RetrofitHelperNew.getShopApi().updateGoodsNum(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseBodyBaseEntity -> {
                    // Two checks apply: Utils.isServerAvailable decides on the transport code,
                    // then a business code of "0" means success. Each failure shows the message
                    // that belongs to its level.
                    if (Utils.isServerAvailable(responseBodyBaseEntity.getReCode())) {
                        if ("0".equals(responseBodyBaseEntity.getBusCode())) {
                            calculatePrice(getUploadPriceData());
                        } else {
                            CustomToask.showToast(responseBodyBaseEntity.getBusMsg());
                        }
                    } else {
                        CustomToask.showToast(responseBodyBaseEntity.getReMsg());
                    }
                }, throwable -> {
                    // Any thrown error, such as a network failure, switches the empty layout to
                    // its network-error state and reports the error to analytics.
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    Utils.sendUmengError(throwable);
                });
    }

    /**
     * 计算价格使用的上传数据
     */
    private CommitOrder getUploadPriceData() {
        if (mIntentType == INTENT_TYPE_GOODS) {
            return mCommitOrder;

        } else if (mIntentType == INTENT_TYPE_SHOPBAG) {
            if (TextUtils.isEmpty(mType)) {
                List<CommitOrder.Cart> cartList = new ArrayList<>();
                if (mCommitOrder.getCarList() != null && mCommitOrder.getCarList().size() > 0) {
                    for (CommitOrder.Cart cart : mCommitOrder.getCarList()) {
                        CommitOrder.Cart newCart;
                        newCart = new CommitOrder.Cart(cart.getCarCode(), cart.getGoodsNum());

                        cartList.add(newCart);
                    }
                }

                return new CommitOrder(cartList, "no");
            } else {
                List<CommitOrder.Good> goodsList = new ArrayList<>();
                if (mCommitOrder.getGoodsList() != null && mCommitOrder.getGoodsList().size() > 0) {
                    for (CommitOrder.Good good : mCommitOrder.getGoodsList()) {
                        CommitOrder.Good newGood;
                        newGood = new CommitOrder.Good(good.getGoodsCode(), good.getSpecs(), good.getGoodsNum());
                        goodsList.add(newGood);
                    }
                }

                CommitOrder commitOrder = new CommitOrder();
                commitOrder.setGoodsList(goodsList);

                return commitOrder;
            }
        }
        return null;
    }

    /**
     * 修改份数后计算价格
     */
    private void calculatePrice(CommitOrder commitOrder) {
        // A null body, which comes from an unknown intent type, sends nothing.
        if (null == commitOrder) {
            return;
        }

        // If turning the object into a map throws, an empty map is sent; because "type" is added
        // inside the try, it is then missing as well.
        Map<String, Object> map;
        try {
            map = ObjectUtils.objectToMap(commitOrder);
            map.put("type", "all");
        } catch (Exception e) {
            map = new HashMap<>();
            e.printStackTrace();
        }

        RequestBody requestBody = JSONUtils.getEncryptRequestBody(map);

        RetrofitHelperNew.getShopApi().calculateOrderPrice(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(orderPriceCalculateEntity -> {
                    if (Utils.isServerAvailable(orderPriceCalculateEntity.getReCode())) {
                        // This answer only signals success; the screen is refreshed by a fresh
                        // full request built from mCommitOrder.
                        if ("0".equals(orderPriceCalculateEntity.getBusCode())) {
                            // 下单显示商品详情，包括地址
                            requestShopBagPrice(true);
                        } else {
                            CustomToask.showToast(orderPriceCalculateEntity.getBusMsg());
                        }
                    } else {
                        CustomToask.showToast(orderPriceCalculateEntity.getReMsg());
                    }
                }, throwable -> {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    Utils.sendUmengError(throwable);
                });
    }

    /**
     * 计算订单价格
     *
     * @param showGoodsList true 下单显示商品详情，false 修改需要覆盖List
     */
    private void requestShopBagPrice(boolean showGoodsList) {
        // Nothing is sent before the intent's order request exists.
        if (mCommitOrder == null) {
            return;
        }

        mCommitOrder.setNeedGoodsList(showGoodsList ? "yes" : "no");
        Map<String, Object> map;
        try {
            map = ObjectUtils.objectToMap(mCommitOrder);
            map.put("type", "all");
        } catch (Exception e) {
            map = new HashMap<>();
            e.printStackTrace();
        }

        RequestBody requestBody = JSONUtils.getEncryptRequestBody(map);

        RetrofitHelperNew.getShopApi().calculateOrderPrice(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(orderPriceCalculateEntity -> {
                    if (Utils.isServerAvailable(orderPriceCalculateEntity.getReCode())) {
                        if ("0".equals(orderPriceCalculateEntity.getBusCode())) {
                            // The answer is stored only on success, so a failed request leaves the
                            // last good data, and the checks that use it, as they were.
                            mCommitOrderData = orderPriceCalculateEntity;

                            if (showGoodsList) {
                                mGoodsList.clear();
                                mGoodsList.addAll(orderPriceCalculateEntity.getGoodsList());
                            } else {
                                mCommitOrderData.setGoodsList(mGoodsList);
                            }
                            setGoodsUI();
                        } else {
                            CustomToask.showToast(orderPriceCalculateEntity.getBusMsg());
                        }
                    } else {
                        CustomToask.showToast(orderPriceCalculateEntity.getReMsg());
                    }
                }, throwable -> {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    Utils.sendUmengError(throwable);
                });
    }

    /**
     * Sets up the title and remark input, then shows either the fixed single-item layout or the
     * cart list, depending on the intent type.
     */
    private void initUI() {
        mHandler = new Handler();

        mScrollView.scrollTo(0, 0);

        mTitleTV.setText(getResources().getString(R.string.confirm_order));
        mTitleRightIV.setVisibility(View.VISIBLE);
        mTitleRightIV.setImageResource(R.drawable.selector_shop_kefu);

        // 留言输入限制
        setLeaveMessageInputListener();

        // Draws the starting count, such as "0/150" for an empty remark, before any text is typed.
        setLeaveMessageCountUI();

        if (mIntentType == INTENT_TYPE_GOODS) {
            mGoodsLayout.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else if (mIntentType == INTENT_TYPE_SHOPBAG) {
            mGoodsLayout.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
            if (mRecyclerView.getItemAnimator() != null && mRecyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
                // 解决刷新闪动
                ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
            }
            // The adapter starts with no data; setGoodsUI fills it once the first price answer
            // arrives.
            mAdapter = new CommitOrderAdapter(R.layout.item_shop_commit_order, null, mType);
            mRecyclerView.setAdapter(mAdapter);
            // Handles the add and remove buttons inside each cart row. The count is changed on the
            // row item at once and the row is redrawn; the server is told only when mType is
            // empty.
            mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                OrderPriceCalculateEntity.Goods item = (OrderPriceCalculateEntity.Goods) adapter.getItem(position);
                if (null == item) {
                    return;
                }
                switch (view.getId()) {
                    case R.id.iv_remove:
                        // A count above 1 goes down by one. In that case each cart entry whose
                        // code equals the item's review id takes the new count, so the next priced
                        // request carries it.
                        if (item.getGoodsNum() > 1) {
                            item.setGoodsNum(item.getGoodsNum() - 1);
                            mAdapter.notifyItemChanged(position);
                            if (TextUtils.isEmpty(mType)) {
                                if (mCommitOrder != null) {
                                    for (CommitOrder.Cart cart : mCommitOrder.getCarList()) {
                                        if (TextUtils.equals(cart.getCarCode(), item.getReviewId())) {
                                            cart.setGoodsNum(item.getGoodsNum());
                                        }
                                    }
                                }
                                // Every tap records its time and posts a check 300 ms later; a
                                // check sends only if no tap came after it. Taps at 0 and 200 ms
                                // give checks at 300 ms (only 100 ms since the last tap, skipped)
                                // and at 500 ms (300 ms, sent).
                                mLastClickBtnTime = System.currentTimeMillis();
                                mHandler.postDelayed(() -> {
                                    if ((System.currentTimeMillis() - mLastClickBtnTime) >= 300) {
                                        goodsNumCalculate(item.getReviewId(), item.getGoodsNum());
                                    }
                                }, 300);
                            }
                        } else {
                            // At 1 the count is set to 1 again and redrawn without a request, so
                            // the lower bound is 1.
                            item.setGoodsNum(1);
                            mAdapter.notifyItemChanged(position);
                        }
                        break;
                    case R.id.iv_add:
                        // Adding stops at 999; at the limit the count is set to 999 again and no
                        // request is made.
                        if (item.getGoodsNum() < 999) {
                            item.setGoodsNum(item.getGoodsNum() + 1);
                            mAdapter.notifyItemChanged(position);
                            if (TextUtils.isEmpty(mType)) {
                                if (mCommitOrder != null) {
                                    for (CommitOrder.Cart cart : mCommitOrder.getCarList()) {
                                        if (TextUtils.equals(cart.getCarCode(), item.getReviewId())) {
                                            cart.setGoodsNum(item.getGoodsNum());
                                        }
                                    }
                                }

                                mLastClickBtnTime = System.currentTimeMillis();
                                mHandler.postDelayed(() -> {
                                    if ((System.currentTimeMillis() - mLastClickBtnTime) >= 300) {
                                        goodsNumCalculate(item.getReviewId(), item.getGoodsNum());
                                    }
                                }, 300);
                            }
                        } else {
                            item.setGoodsNum(999);
                            mAdapter.notifyItemChanged(position);
                        }
                        break;
                }
            });
        }
    }

    // 留言输入长度限制
    private void setLeaveMessageInputListener() {
        // When the text goes over 150 characters, the last character is cut off. That edit fires
        // this listener again, so pasted text is trimmed from the end until it fits, and only then
        // is the counter updated.
        mRemarkET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int textCount = mRemarkET.getText().length();
                if (textCount > LEAVE_MESSAGE_MAX_COUNT) {
                    mRemarkET.getText().replace(textCount - 1, textCount, "");
                } else {
                    setLeaveMessageCountUI();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    // 留言字数 0/150
    private void setLeaveMessageCountUI() {
        // Formats the counter as current length over the limit, for example "12/150".
        StringBuffer sb = new StringBuffer();
        sb.append(mRemarkET.getText().length()).append("/").append(LEAVE_MESSAGE_MAX_COUNT);
        mRemarkCountTV.setText(sb.toString());
    }

    /**
     * One handler serves nine views, whose listeners are set up by the binder; it chooses the
     * action by the clicked view's id.
     */
    @OnClick({R.id.back, R.id.rl_print_coupon, R.id.iv_title_right, R.id.iv_add, R.id.ll_address, R.id.tv_commit_order,
            R.id.iv_remove, R.id.iv_fast_delivery_tip, R.id.fast_delivery_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                // With an empty mType, leaving asks for confirmation first; otherwise the screen
                // closes at once.
                if (TextUtils.isEmpty(mType)) {
                    showBackDialog();
                } else {
                    finish();
                }
                break;
            case R.id.fast_delivery_layout:
                // Fast delivery needs both an address and a price answer. Each tap flips the
                // choice, writes "fast" or an empty string into the request, and prices the order
                // again while keeping the cached goods list.
                if (!this.checkAddressData()) {
                    break;
                }
                mIsSelectedFastExpress = !mIsSelectedFastExpress;
                mCommitOrder.setDelivery(mIsSelectedFastExpress ? "fast" : "");
                requestShopBagPrice(false);
                break;
            // plus and sub change the first entry of the request and serve only the single-item
            // layout; cart rows use the adapter listener.
            case R.id.iv_add:
                plus();
                break;
            case R.id.iv_fast_delivery_tip:
                showExpressTip();
                break;
            case R.id.iv_remove:
                sub();
                break;
            case R.id.iv_title_right:
                customService();
                break;
            case R.id.ll_address:
                selectAddress();
                break;
            case R.id.rl_print_coupon:
                // The coupon dialog opens when there is no message from the server
                // (showCouponDialog itself returns while data is null); a message is shown as a
                // toast instead.
                if (mCommitOrderData == null || TextUtils.isEmpty(mCommitOrderData.getMsg())) {
                    showCouponDialog();
                } else {
                    ToastUtil.showToast(this, mCommitOrderData.getMsg());
                }
                break;
            case R.id.tv_commit_order:
                commitOrder();
                break;
            default:
                break;
        }
    }

    // i 角标弹出框
    private void showExpressTip() {
        // The tip popup is placed centred under the fast-delivery row, shifted 46 dp sideways and
        // 10 dp down.
        new FastExpressPopup(this)
                .setPopupGravity(Gravity.CENTER_HORIZONTAL)
                .setOffsetX(DensityUtil.dip2px(46))
                .setOffsetY(DensityUtil.dip2px(10))
                .setAutoLocatePopup(true)
                .linkTo(findViewById(R.id.fast_delivery_layout))
                .setAdjustInputMethod(true, 32)
                .showPopupWindow(R.id.fast_delivery_layout);
    }

    // 显示优惠券弹框
    private void showCouponDialog() {
        // The dialog starts from the current choice. Confirming a different coupon, compared by
        // reference, stores its code and prices again; confirming the same one only closes the
        // dialog; confirming null removes the coupon and prices again.
        if (mCommitOrderData == null) {
            return;
        }
        if (mDialog == null) {
            mDialog = PrintCouponDialog.newInstance(mCommitOrderData);
        }
        // 原来的选中的优惠卷, 覆盖赋值bean
        mDialog.setSelectBean(mSelectValidCoupon);
        mDialog.setOnConfirmClickListener(bean -> {
            if (bean != null) {
                if (mSelectValidCoupon != bean) {
                    mSelectValidCoupon = bean;
                    mCommitOrder.setCouponCode(mSelectValidCoupon.getCouponCode());
                    requestShopBagPrice(false);
                }
            } else {
                mSelectValidCoupon = null;
                mCommitOrder.setCouponCode(null);
                requestShopBagPrice(false);
            }
            mDialog.dismiss();
        });
        mDialog.show(getSupportFragmentManager());
    }

    // 客服
    private void customService() {
        // Opens the in-app web view on a fixed support page, with the support title.
        Intent intent = new Intent(this, X5WebViewActivity.class);
        intent.putExtra("html", "https://h5.shop.example/app/printcustom.html");
        intent.putExtra("title", getString(R.string.kefu));
        startActivity(intent);
    }

    // 提交订单
    private void commitOrder() {
        if (!this.checkAddressData()) {
            return;
        }
        if (null != mSelectValidCoupon) {
            mCommitOrder.setCouponCode(mSelectValidCoupon.getCouponCode());
        }
        if (null != mAddressBean) {
            mCommitOrder.setAddressCode(mAddressBean.addressid);
        }

        // The delivery is read from the check icon, whose selected state setGoodsUI takes from the
        // server's isFast flag.
        mCommitOrder.setDelivery(mIvFastDeliveryChoose.isSelected() ? "fast" : "");
        mCommitOrder.setRemark(mRemarkET.getText().toString());

        Map<String, Object> map;
        try {
            map = ObjectUtils.objectToMap(mCommitOrder);
        } catch (Exception e) {
            map = new HashMap<>();
            e.printStackTrace();
        }
        // Unlike the price requests, "type" is added after the try, so it is sent even when the
        // map falls back to empty.
        map.put("type", "all");
        RequestBody requestBody = JSONUtils.getEncryptRequestBody(map);

        AlertDialog dialog = DialogShower.showPending(this);
        RetrofitHelperNew.getShopApi().createOrder(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(createOrderEntity -> {
                    dialog.dismiss();
                    if (Utils.isServerAvailable(createOrderEntity.getReCode())) {
                        if ("0".equals(createOrderEntity.getBusCode())) {
                            // A zero amount to pay skips payment: the order list opens and the
                            // completion event is posted, which also closes this screen through
                            // initRxBus. Otherwise the payment screen gets the order code, amount
                            // and both type values, and this screen closes.
                            if (mCommitOrderData.getPayPrice() == 0) {
                                CustomToask.showToast(getString(R.string.pay_success));
                                Intent intent = new Intent(this, MyOrderActivity.class);
                                intent.putExtra(TYPE, mType);
                                startActivity(intent);
                                RxBus.getInstance().post(new CompleteOrderEvent());
                            } else {
                                Intent intent = new Intent(this, PayActivity.class);
                                intent.putExtra("order_id", createOrderEntity.getOrderCode());
                                intent.putExtra("pay_sum", mCommitOrderData.getPayPrice());
                                intent.putExtra("intent_type", mIntentType);
                                intent.putExtra("type", mType);
                                startActivity(intent);
                                finish();
                            }
                        } else {
                            CustomToask.showToast(createOrderEntity.getBusMsg());
                        }
                    } else {
                        CustomToask.showToast(createOrderEntity.getReMsg());
                    }
                }, throwable -> {
                    dialog.dismiss();
                    CustomToask.showToast(getString(R.string.create_order_fail));
                    CustomToask.showNotNetworkToast();
                    Utils.sendUmengError(throwable);
                });
    }

    // 校验收货地址
    private boolean checkAddressData() {
        // Both an address and a price answer must exist; either one missing gives the same prompt
        // to pick receipt details.
        if (mAddressBean == null || mCommitOrderData == null) {
            CustomToask.showToast(getString(R.string.please_select_receipt_information));
            return false;
        }
        return true;
    }

    // 选择地址
    private void selectAddress() {
        // The current address, if any, is passed to the picker, and its answer comes back through
        // onActivityResult under ADDRESS_REQUEST_CODE.
        Intent intent = new Intent(this, SelectShippingAddressActivity.class);
        if (mAddressBean != null) {
            intent.putExtra("address_bean", mAddressBean);
        }
        startActivityForResult(intent, ADDRESS_REQUEST_CODE);
    }

    // 上次点击加减的时间，用于延迟合并请求
    private long mLastClickBtnTime = 0;

    // 商品加一
    private void plus() {
        if (TextUtils.isEmpty(mType)) {
            int goodsNum = mCommitOrder.getCarList().get(0).getGoodsNum() + 1;
            if (goodsNum > 999) {
                goodsNum = 999;
            }
            mIvAdd.setSelected(goodsNum < 999);
            mCommitOrder.getCarList().get(0).setGoodsNum(goodsNum);

            mLastClickBtnTime = System.currentTimeMillis();
            mHandler.postDelayed(() -> {
                if ((System.currentTimeMillis() - mLastClickBtnTime) >= INTERVAL_TIME) {
                    goodsNumCalculate(mCommitOrder.getCarList().get(0).getCarCode(), mCommitOrder.getCarList().get(0).getGoodsNum());
                }
            }, INTERVAL_TIME);

        } else {
            int goodsNum = mCommitOrder.getGoodsList().get(0).getGoodsNum() + 1;
            if (goodsNum > 999) {
                goodsNum = 999;
            }
            mIvAdd.setSelected(goodsNum < 999);
            mCommitOrder.getGoodsList().get(0).setGoodsNum(goodsNum);

            mLastClickBtnTime = System.currentTimeMillis();
            mHandler.postDelayed(() -> {
                if ((System.currentTimeMillis() - mLastClickBtnTime) >= INTERVAL_TIME) {
                    goodsNumCalculate(mCommitOrder.getGoodsList().get(0).getGoodsCode(), mCommitOrder.getGoodsList().get(0).getGoodsNum());
                }
            }, INTERVAL_TIME);
        }
    }

    // 商品减一
    private void sub() {
        if (TextUtils.isEmpty(mType)) {
            int goodsNum = mCommitOrder.getCarList().get(0).getGoodsNum() - 1;
            if (goodsNum < 1) {
                goodsNum = 1;
            }
            mIvRemove.setSelected(goodsNum > 1);
            mCommitOrder.getCarList().get(0).setGoodsNum(goodsNum);

            mLastClickBtnTime = System.currentTimeMillis();
            mHandler.postDelayed(() -> {
                if ((System.currentTimeMillis() - mLastClickBtnTime) >= INTERVAL_TIME) {
                    goodsNumCalculate(mCommitOrder.getCarList().get(0).getCarCode(), mCommitOrder.getCarList().get(0).getGoodsNum());
                }
            }, INTERVAL_TIME);

        } else {
            int goodsNum = mCommitOrder.getGoodsList().get(0).getGoodsNum() - 1;
            if (goodsNum < 1) {
                goodsNum = 1;
            }
            mIvRemove.setSelected(goodsNum > 1);
            mCommitOrder.getGoodsList().get(0).setGoodsNum(goodsNum);

            mLastClickBtnTime = System.currentTimeMillis();
            mHandler.postDelayed(() -> {
                if ((System.currentTimeMillis() - mLastClickBtnTime) >= INTERVAL_TIME) {
                    goodsNumCalculate(mCommitOrder.getGoodsList().get(0).getGoodsCode(), mCommitOrder.getGoodsList().get(0).getGoodsNum());
                }
            }, INTERVAL_TIME);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With an empty mType the back key opens the confirmation dialog, and returning true stops
        // the default close; otherwise the key is handled normally.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (TextUtils.isEmpty(mType)) {
                showBackDialog();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showBackDialog() {
        // A new dialog is built on every call. Confirming closes the screen; cancelling only hides
        // the dialog.
        mConfirmDialog = new BottomConfirmDialog(this, getString(R.string.cancel_print_diary_tip), getString(R.string.I_am_thinking), getString(R.string.talk_to_you_later2));
        mConfirmDialog.show();
        mConfirmDialog.setClicklistener(new BottomConfirmDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                mConfirmDialog.dismiss();
                finish();
            }

            @Override
            public void doCancel() {
                mConfirmDialog.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case ADDRESS_REQUEST_CODE:
                onResultAddress(resultCode, data);
                break;
            default:
                break;
        }
    }

    // 地址选择
    private void onResultAddress(int resultCode, Intent data) {
        // On RESULT_OK, an address in the result replaces the current one. An OK result without
        // data reloads the stored default instead. Either way the order is priced again with the
        // cached goods list. Any other result code leaves everything as it was.
        if (resultCode == RESULT_OK) {
            if (data != null) {
                AddressListEntity.DataBean addressBean = (AddressListEntity.DataBean) data.getSerializableExtra("address_bean");
                if (addressBean != null) {
                    mAddressBean = addressBean;
                    setAddressUI();
                    requestShopBagPrice(false);
                }
            } else {
                setDefaultAddress();
                requestShopBagPrice(false);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end are reported as a pair keyed by the class name, so time on this
        // screen is measured per visit.
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }

    @Override
    protected void onDestroy() {
        // Removing queued callbacks stops pending quantity checks from sending after the screen is
        // gone. Unsubscribing stops bus events from finishing a destroyed activity.
        super.onDestroy();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mSubList != null && mSubList.size() > 0) {
            for (Subscription subscription : mSubList) {
                if (subscription != null && !subscription.isUnsubscribed()) {
                    subscription.unsubscribe();
                }
            }
        }
    }

}
