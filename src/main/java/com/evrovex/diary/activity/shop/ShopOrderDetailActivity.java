/*
 * Shows one shop order, loaded by its order code, and offers only the actions that the order's
 * status string allows. onCreate reads the order id and type from the intent, then requestData
 * fetches the detail. On success, fillData fills the text views and the goods list and ends by
 * calling setOrderStatus, which picks the two action buttons and the hint for the current status.
 * Clicks go through onViewClicked and setEvent to confirm dialogs, web pages or the pay screen.
 * The dialogs in turn call the cancel, delete or accept endpoints. mOrderDetailEntity is the state
 * all of these share; it stays null until a response succeeds. Any CompleteOrderEvent posted on
 * the RxBus closes the screen.
 */
package com.evrovex.diary.activity.shop;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evrovex.diary.R;
import com.evrovex.diary.adapter.OrderDetailAdapter;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.lib.app.SwipeBackActivity;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.RetrofitHelperNew;
import com.evrovex.diary.network.newentity.OrderDetailEntity;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DateUtils;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.utils.NumberUtils;
import com.evrovex.diary.utils.StringUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.rx.CompleteOrderEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.widget.EmptyLayout;
import com.evrovex.diary.widget.WrapContentLinearLayoutManager;
import com.evrovex.diary.widget.dialog.DialogHint;
import com.evrovex.diary.widget.dialog.DialogShower;
import com.evrovex.diary.widget.webview.X5WebViewActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ShopOrderDetailActivity extends SwipeBackActivity {
    @Bind(R.id.title)
    TextView mTitleTV;
    @Bind(R.id.tv_consignee)
    TextView mTvConsignee;
    @Bind(R.id.tv_phone)
    TextView mTvPhone;
    @Bind(R.id.tv_consignee_address)
    TextView mConsigneeAddressTV;
    @Bind(R.id.tv_goods_money)
    TextView mGoodsMoneyTV;
    @Bind(R.id.tv_express_delivery_money)
    TextView mExpressDeliveryMoneyTV;
    @Bind(R.id.tv_goods_count)
    TextView mGoodsCountTV;
    @Bind(R.id.tv_goods_money_count)
    TextView mGoodsMoneyCountTV;
    @Bind(R.id.order_remark_layout)
    LinearLayout mOrderRemarkLayout;
    @Bind(R.id.tv_remark)
    TextView mTvRemark;
    @Bind(R.id.tv_logistics_number)
    TextView mLogisticsNumberTV;
    @Bind(R.id.rl_logistics_number)
    FrameLayout mLogisticsNumberRL;
    @Bind(R.id.tv_order_number)
    TextView mOrderNumberTV;
    @Bind(R.id.tv_create_time)
    TextView mCreateTimeTV;
    @Bind(R.id.tv_pay_time)
    TextView mPayTimeTV;
    @Bind(R.id.tv_cancel_order)
    TextView mCancelOrderTV;
    @Bind(R.id.tv_pay)
    TextView mPayTV;
    @Bind(R.id.empty_layout)
    EmptyLayout mEmptyLayout;
    @Bind(R.id.tv_order_hint_info)
    TextView mOrderHintInfo;
    @Bind(R.id.rl_coupon)
    FrameLayout mCouponLayoutRL;
    @Bind(R.id.tv_coupon_money)
    TextView mCouponMoneyTV;
    @Bind(R.id.right_text)
    TextView mRightText;
    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;
    /**
     * Declared as a plain View because the code only changes its visibility. The discount amount
     * itself goes into mOrderDicountTv.
     */
    @Bind(R.id.fl_order_discount)
    View mOrderDiscountView;
    @Bind(R.id.tv_order_discount)
    TextView mOrderDicountTv;

    private Context mContext;
    /**
     * This is the same list instance handed to the adapter in initView. Rows therefore change only
     * by changing this list in place and then calling notifyDataSetChanged; assigning a new list
     * would cut it off from the adapter.
     */
    private List<OrderDetailEntity.Goods> mGoodsList = new ArrayList<>();
    private OrderDetailAdapter mAdapter;
    private String mOrderId;
    /**
     * Null until requestData gets a successful response. Click handlers check it before using it,
     * and acceptOrder changes its status in place.
     */
    private OrderDetailEntity mOrderDetailEntity;
    /**
     * Taken from the intent, and possibly replaced in requestData. The adapter receives the value
     * when it is built, so a later reassignment reaches setOrderStatus and goPay but not the
     * adapter.
     */
    private String mType;
    /**
     * Holds the RxBus subscription so that onDestroy can release it. It stays null when onCreate
     * exits early.
     */
    private Subscription mSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        // Binding has to follow setContentView, because the views are looked up in the layout that
        // was just set.
        ButterKnife.bind(this);
        mContext = this;
        mOrderId = getIntent().getStringExtra("order_id");
        mType = getIntent().getStringExtra("type");
        // A missing or empty order id shows an error toast and closes the screen. The return skips
        // initView, the request and the bus subscription, so nothing touches unfilled data.
        if (TextUtils.isEmpty(mOrderId)) {
            CustomToask.showToast(getString(R.string.data_error));
            finish();
            return;
        }
        initView();
        // The loading state stays visible until requestData's callback switches the layout to
        // hidden or to error.
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        requestData();
        initRxBus();
    }

    private void initView() {
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        mAdapter = new OrderDetailAdapter(R.layout.item_shop_order_detail, mGoodsList, mType);
        mRecyclerView.setAdapter(mAdapter);

        // Only tv_go_comment inside a row reacts. It opens the comment screen with this order's id
        // and the goods id of that row. A position with no item is ignored.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            OrderDetailEntity.Goods goods = (OrderDetailEntity.Goods)adapter.getItem(position);
            if(goods == null) {
                return;
            }
            switch (view.getId()) {
                case R.id.tv_go_comment:
                    Intent intent = new Intent(ShopOrderDetailActivity.this, ShopGoodSendCommentActivity.class);
                    intent.putExtra("order_id", mOrderId);
                    intent.putExtra("goods_id", goods.getGoodsId());
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        });
    }

    private void initRxBus() {
        // Any CompleteOrderEvent, whatever its content, ends up in completeOrder.
        mSubscription = RxBus.getInstance()
                .toObserverable(CompleteOrderEvent.class)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(this::completeOrder);
    }

    /**
     * The event's fields are not read; receiving it is enough to finish the screen.
     */
    private void completeOrder(CompleteOrderEvent event) {
        finish();
    }

    /**
     * Sends the order id under "orderCode" in an encrypted request body. The request runs on the
     * io scheduler and the result is handled on the main thread. Two checks must both pass: the
     * reCode must be accepted by Utils.isServerAvailable, and the busCode must be "0". Any other
     * outcome, or an error, shows the network-error layout. The method runs again from
     * onActivityResult after the goods list has been cleared.
     */
    private void requestData() {
        Map<String, Object> map = new HashMap<>();
        map.put("orderCode", mOrderId);
        RequestBody body = JSONUtils.getEncryptRequestBody(map);
        RetrofitHelperNew.getShopApi().getOrderDetail(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(orderDetailEntity -> {
                    if (Utils.isServerAvailable(orderDetailEntity.getReCode())) {
                        if ("0".equals(orderDetailEntity.getBusCode())) {
                            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                            mOrderDetailEntity = orderDetailEntity;
                            // 素材类订单以首个商品的类型为准
                            if (mOrderDetailEntity != null && mOrderDetailEntity.getGoodsList() != null
                                    && mOrderDetailEntity.getGoodsList().size() > 0 && "material".equals(mType)) {
                                // For example, mType "material" with a first goods type of "X"
                                // becomes "X". With a null or empty goods list, mType stays
                                // "material".
                                mType = mOrderDetailEntity.getGoodsList().get(0).getGoodsType();
                            }
                            fillData(mOrderDetailEntity);
                        } else {
                            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                        }
                    } else {
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    }

                }, throwable -> mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR));
    }

    /**
     * Fills the views from one response. The order at the end matters: goods are appended first,
     * then the adapter gets the status and redraws, and only then does setOrderStatus set the
     * buttons.
     */
    private void fillData(OrderDetailEntity orderDetailEntity) {
        mTitleTV.setText(getString(R.string.order_detail));
        mTvConsignee.setText(getString(R.string.consignee) + ": " + orderDetailEntity.getRecipient());
        mTvPhone.setText(orderDetailEntity.getPhone());
        String origin_area = orderDetailEntity.getArea();
        String area;
        // Every "-" in the area becomes a space, so "A-B-C" reads "A B C". An empty or null area
        // is passed on unchanged. The area is then joined directly to the street address.
        if (!TextUtils.isEmpty(origin_area)) {
            area = origin_area.replace("-", " ");
        } else {
            area = origin_area;
        }

        mConsigneeAddressTV.setText(getString(R.string.shipping_address) + ": " + area + orderDetailEntity.getAddress());
        mGoodsMoneyTV.setText("￥" + NumberUtils.getPrice(orderDetailEntity.getTotalPrice()));
        // When isIsexpr is true, a postage-exemption label replaces the shipping price.
        if (orderDetailEntity.isIsexpr()) {
            mExpressDeliveryMoneyTV.setText("(" + getString(R.string.exemption_from_postage) + ")");
        } else {
            mExpressDeliveryMoneyTV.setText("￥" + NumberUtils.getPrice(orderDetailEntity.getExprice()));
        }
        mGoodsCountTV.setText(String.format(getString(R.string.total_goods), orderDetailEntity.getGoodsNum()));
        if (orderDetailEntity.isRefund()) {
            mRightText.setVisibility(View.VISIBLE);
        } else {
            mRightText.setVisibility(View.GONE);
        }
        // The coupon row is made visible only for a price above 0. Otherwise this method leaves
        // the row's visibility as it was.
        if (orderDetailEntity.getCouponPrice() > 0) {
            mCouponLayoutRL.setVisibility(View.VISIBLE);
            mCouponMoneyTV.setText("-￥" + NumberUtils.getPrice(orderDetailEntity.getCouponPrice()));
        }
        mGoodsMoneyTV.setText("￥" + NumberUtils.getPrice(orderDetailEntity.getTotalPrice()));
        // The summed total comes from getPayPrice, not from getTotalPrice, which fills the goods
        // money line above.
        mGoodsMoneyCountTV.setText("￥" + NumberUtils.getPrice(orderDetailEntity.getPayPrice()));
        if (TextUtils.isEmpty(orderDetailEntity.getRemark())) {
            mOrderRemarkLayout.setVisibility(View.GONE);
        } else {
            mOrderRemarkLayout.setVisibility(View.VISIBLE);
            mTvRemark.setText(orderDetailEntity.getRemark());
        }
        // The logistics row appears only when there is a non-empty logistics code.
        if (TextUtils.isEmpty(orderDetailEntity.getExprCode())) {
            mLogisticsNumberRL.setVisibility(View.GONE);
        } else {
            mLogisticsNumberRL.setVisibility(View.VISIBLE);
            mLogisticsNumberTV.setText(getString(R.string.logistics_number) + ": " + orderDetailEntity.getExprCode());
        }
        mOrderNumberTV.setText(getString(R.string.order_number) + ": " + orderDetailEntity.getOrderId());
        // A null time or the string "0" is skipped. Any other value is parsed with Long.valueOf
        // before formatting. Unlike pay time below, the create-time view is not hidden when the
        // value is skipped.
        if(orderDetailEntity.getAddTime() != null
                && !TextUtils.equals("0", orderDetailEntity.getAddTime())){
            mCreateTimeTV.setText(getString(R.string.create_time) + ": " + DateUtils.ms2YMD_HM(Long.valueOf
                (orderDetailEntity.getAddTime())));
        }
        if(!TextUtils.isEmpty(orderDetailEntity.getPayTime()) && !TextUtils.equals("0",
                orderDetailEntity.getPayTime())){
            mPayTimeTV.setText(getString(R.string.pay_time) + ": " + DateUtils.ms2YMD_HM(Long.valueOf
                    (orderDetailEntity.getPayTime())));
            mPayTimeTV.setVisibility(View.VISIBLE);
        }else {
            mPayTimeTV.setVisibility(View.GONE);
        }

        // Any discount value other than 0 shows the row with a leading minus sign.
        if(orderDetailEntity.getDiscountPrice() != 0){
            mOrderDiscountView.setVisibility(View.VISIBLE);
            mOrderDicountTv.setText("-￥"+ NumberUtils.getPrice(orderDetailEntity.getDiscountPrice()));
        }else{
            mOrderDiscountView.setVisibility(View.GONE);
        }
        // addAll appends, so a reload must clear mGoodsList first, as onActivityResult does.
        // Otherwise every row would appear twice.
        if (orderDetailEntity.getGoodsList() != null) {
            mGoodsList.addAll(orderDetailEntity.getGoodsList());
        }
        mAdapter.setStatus(orderDetailEntity.getStatus());
        mAdapter.notifyDataSetChanged();
        setOrderStatus(orderDetailEntity);
    }

    /**
     * Sets the hint and the visibility, text and style of both action buttons from the status
     * string. A null entity or an empty status returns without changing anything. acceptOrder also
     * calls this after setting the status locally.
     */
    private void setOrderStatus(OrderDetailEntity orderDetailEntity) {
        if (orderDetailEntity == null || TextUtils.isEmpty(orderDetailEntity.getStatus())) {
            return;
        }
        String status = orderDetailEntity.getStatus();
        // The online parameter "refunds_switch" must equal "1" to offer a refund button. A missing
        // key gives null, which fails the equals check and hides the button.
        String refundsSwitch = DiaryApplication.sOnlineParamMap.get("refunds_switch");
        switch (status) {
            // Status "0" shows both buttons with a filled pink pay button. A tap on tv_pay goes to
            // goPay and a tap on tv_cancel_order goes to cancelOrderDialog.
            case "0":
                mCancelOrderTV.setVisibility(View.VISIBLE);
                mPayTV.setVisibility(View.VISIBLE);
                mPayTV.setText(getString(R.string.payment));
                mPayTV.setTextColor(0xffffffff);
                mPayTV.setBackgroundResource(R.drawable.round_15_pink);
                mOrderHintInfo.setText(getString(R.string.no_pay));
                break;
            // For status "2", the hint depends on whether mType is empty. The refund button
            // depends only on the online switch, and setEvent opens the refund application page
            // for it.
            case "2":
                mCancelOrderTV.setVisibility(View.GONE);
                if (TextUtils.isEmpty(mType)) {
                    mOrderHintInfo.setText(getString(R.string.order_dispose));

                } else {
                    mOrderHintInfo.setText(getString(R.string.wait_delivery));
                }
                if("1".equals(refundsSwitch)){
                    mPayTV.setVisibility(View.VISIBLE);
                    mPayTV.setText(getString(R.string.apply_refund));
                    mPayTV.setTextColor(Color.parseColor("#EA4C7A"));
                    mPayTV.setBackgroundResource(R.drawable.round_16_ea4675_stroke);
                }else {
                    mPayTV.setVisibility(View.GONE);
                }
                break;
            // Status "3" hides both buttons first. Only when mType is non-empty can the switch
            // make the refund button visible again.
            case "3":
                mCancelOrderTV.setVisibility(View.GONE);
                mPayTV.setVisibility(View.GONE);
                if (TextUtils.isEmpty(mType)) {
                    mOrderHintInfo.setText(getString(R.string.printed));
                } else {
                    mOrderHintInfo.setText(getString(R.string.wait_delivery));
                    if("1".equals(refundsSwitch)){
                        mPayTV.setVisibility(View.VISIBLE);
                        mPayTV.setText(getString(R.string.apply_refund));
                        mPayTV.setTextColor(Color.parseColor("#EA4C7A"));
                        mPayTV.setBackgroundResource(R.drawable.round_16_ea4675_stroke);
                    }else {
                        mPayTV.setVisibility(View.GONE);
                    }
                }
                break;
            // Status "4" turns the pay button into the confirm-receipt action, which setEvent
            // sends to showAcceptOrderDialog.
            case "4":
                mCancelOrderTV.setVisibility(View.GONE);
                mPayTV.setText(getString(R.string.confirm_take_delivery));
                mPayTV.setVisibility(View.VISIBLE);
                mPayTV.setTextColor(0xffffffff);
                mPayTV.setBackgroundResource(R.drawable.round_15_pink);

                mOrderHintInfo.setText(getString(R.string.attention_to_receiving_goods));
                break;
            // Status "5" reuses the cancel button as a delete button, and onViewClicked sends its
            // tap to deleteOrderDialog.
            case "5":
                //已收货
                mCancelOrderTV.setVisibility(View.VISIBLE);
                mPayTV.setVisibility(View.GONE);
                mCancelOrderTV.setText(getString(R.string.delete));
                mOrderHintInfo.setText(getString(R.string.has_been_received));
                break;
            // Status "7" reuses the pay button as a gray delete button, which setEvent sends to
            // deleteOrderDialog.
            case "7":
                //已完成
                mCancelOrderTV.setVisibility(View.GONE);
                mPayTV.setVisibility(View.VISIBLE);
                mPayTV.setBackgroundResource(R.drawable.round_15_gray_border);
                mPayTV.setTextColor(ContextCompat.getColor(mContext, R.color.diary_text59));
                mPayTV.setText(getString(R.string.delete));
                mOrderHintInfo.setText(getString(R.string.order_complete));
                break;
            case "8":
                //退款中
                mCancelOrderTV.setVisibility(View.GONE);
                mOrderHintInfo.setText(getString(R.string.refunding));
                mPayTV.setVisibility(View.GONE);
                break;
            case "9":
                //退款成功
                mCancelOrderTV.setVisibility(View.GONE);
                mOrderHintInfo.setText(getString(R.string.refund_success));
                mPayTV.setVisibility(View.GONE);
                break;
            // Any other status, including "1" and "6", hides both buttons and clears the hint.
            default:
                mCancelOrderTV.setVisibility(View.GONE);
                mPayTV.setVisibility(View.GONE);
                mOrderHintInfo.setText("");
                break;
        }

    }

    /**
     * The ids listed here are the same six views the binder wires to this method.
     */
    @OnClick({R.id.back, R.id.tv_cancel_order, R.id.tv_pay, R.id.tv_copy_order_number, R.id
            .tv_copy_logistics_number, R.id.right_text})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            // The outcome depends on the status: "0" asks to cancel, "5" asks to delete, and every
            // other status does nothing.
            case R.id.tv_cancel_order:
                if (mOrderDetailEntity != null) {
                    // 0 未付款 5 已收货
                    if ("0".equals(mOrderDetailEntity.getStatus())) {
                        cancelOrderDialog();
                    } else if ("5".equals(mOrderDetailEntity.getStatus())) {
                        deleteOrderDialog();
                    }
                }
                break;
            case R.id.tv_copy_logistics_number:
                if (mOrderDetailEntity != null) {
                    StringUtils.copy2Clipboard(mContext, mOrderDetailEntity.getExprCode());
                    CustomToask.showToast(getString(R.string.logistics_number) + getString(R.string.copy_clipboard));
                }
                break;
            case R.id.tv_copy_order_number:
                if (mOrderDetailEntity != null) {
                    StringUtils.copy2Clipboard(mContext, mOrderDetailEntity.getOrderId());
                    CustomToask.showToast(getString(R.string.order_number) + getString(R.string.copy_clipboard));
                }
                break;
            case R.id.tv_pay:
                setEvent();
                break;
            // Opens the refund-progress web page, passing the order id as the query parameter.
            case R.id.right_text:
                Intent refundIntent = new Intent(mContext, X5WebViewActivity.class);
                refundIntent.putExtra("title", getString(R.string.refund_detail));
                refundIntent.putExtra("html", "http://h5.diaryshop.example/app/tuikuanjindu.html?id=" + mOrderDetailEntity
                        .getOrderId());
                startActivity(refundIntent);
                break;
            default:
                break;
        }
    }

    /**
     * Builds a DialogHint with the delete message. Confirming it calls deleteOrder; the null
     * argument is passed for the second text.
     */
    private void deleteOrderDialog() {
        String msg = getString(R.string.delete_order_msg);
        new DialogHint(this, msg, null, new DialogHint.ConfirmListener() {
            @Override
            public void confirm() {
                deleteOrder();
            }
        });
    }

    /**
     * Sends the entity's own order id, unlike cancelOrder and acceptOrder, which send mOrderId.
     * The pending dialog is dismissed on both success and error. A reCode other than "0" just
     * closes the pending dialog and leaves the screen open.
     */
    private void deleteOrder() {
        Map<String, String> map = new HashMap<>();
        map.put("orderid", mOrderDetailEntity.getOrderId());
        AlertDialog dialog = DialogShower.showPending(this);
        RetrofitHelper.getShopApi().deleteOrder(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseEntity -> {
                    dialog.dismiss();
                    if ("0".equals(baseEntity.reCode)) {
                        // Uses result code 33, the same code cancelOrder sets before finishing.
                        setResult(33);
                        finish();
                    }
                }, throwable -> {
                    dialog.dismiss();
                    CustomToask.showNotNetworkToast();
                    Utils.sendUmengError(throwable);
                });
    }

    /**
     * Runs the tv_pay action for the current status, and does nothing before data has loaded. The
     * cases match the button text that setOrderStatus set for each status.
     */
    private void setEvent() {
        if (mOrderDetailEntity == null) {
            return;
        }
        switch (mOrderDetailEntity.getStatus()) {
            case "0":
                //付款操作
                goPay();
                break;
            case "4":
                showAcceptOrderDialog();
                break;
            // Status "5" hides the pay button, so there is no action for it.
            case "5":
                break;
            case "7":
                deleteOrderDialog();
                break;
            case "2":
                Intent intent = new Intent(mContext, X5WebViewActivity.class);
                intent.putExtra("title", getString(R.string.apply_refund));
                intent.putExtra("html", "http://h5.diaryshop.example/app/shenqingtuikuan.html?id=" + mOrderDetailEntity.getOrderId
                        ());
                // Request code 1 is the code that onActivityResult checks before reloading the
                // order.
                startActivityForResult(intent,1);
                break;
            case "8":
            case "9":
                Intent refundIntent = new Intent(mContext, X5WebViewActivity.class);
                refundIntent.putExtra("title", getString(R.string.refund_detail));
                refundIntent.putExtra("html", "http://h5.diaryshop.example/app/tuikuanjindu.html?id=" + mOrderDetailEntity
                        .getOrderId());
                startActivity(refundIntent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 1){
            mGoodsList.clear();
            requestData();
        }
    }

    private void showAcceptOrderDialog() {
        new DialogHint(this, getString(R.string.confirm_take_delivery_msg), null, new DialogHint.ConfirmListener() {
            @Override
            public void confirm() {
                acceptOrder();
            }
        });

    }

    /**
     * On reCode "0", the status is set to "5" locally and setOrderStatus redraws the buttons and
     * hint without a new request. The goods rows keep the status the adapter got in fillData.
     */
    private void acceptOrder() {
        Map<String, String> map = new HashMap<>();
        map.put("orderid", mOrderId);
        AlertDialog dialog = DialogShower.showPending(this);
        RetrofitHelper.getShopApi().acceptOrder(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseEntity -> {
                    dialog.dismiss();
                    if ("0".equals(baseEntity.reCode)) {
                        if (mOrderDetailEntity != null) {
                            mOrderDetailEntity.setStatus("5");
                            setOrderStatus(mOrderDetailEntity);

                        }
                    }
                }, throwable -> {
                    dialog.dismiss();
                    CustomToask.showNotNetworkToast();
                    Utils.sendUmengError(throwable);
                });
    }

    /**
     * Passes the order id, pay price, a detail-screen intent type and the current mType to
     * PayActivity. It starts without a request code, so returning from payment does not trigger a
     * reload.
     */
    private void goPay() {
        if (mOrderDetailEntity != null) {
            Intent intent = new Intent(this, PayActivity.class);
            intent.putExtra("order_id", mOrderDetailEntity.getOrderId());
            intent.putExtra("pay_sum", mOrderDetailEntity.getPayPrice());
            intent.putExtra("intent_type", PayActivity.INTENT_TYPE_ORDER_DETAIL);
            intent.putExtra("type", mType);
            startActivity(intent);
        }
    }

    private void cancelOrderDialog() {
        String msg = getString(R.string.cancel_order_msg);
        new DialogHint(this, msg, null, new DialogHint.ConfirmListener() {
            @Override
            public void confirm() {
                cancelOrder();
            }
        });
    }

    /**
     * A reCode of "0" shows a success toast, sets result 33 and finishes. Any other code only
     * dismisses the pending dialog, with no message.
     */
    private void cancelOrder() {
        Map<String, String> map = new HashMap<>();
        map.put("orderid", mOrderId);
        AlertDialog dialog = DialogShower.showPending(this);
        RetrofitHelper.getShopApi().cancelOrder(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseEntity -> {
                    dialog.dismiss();
                    if ("0".equals(baseEntity.reCode)) {
                        CustomToask.showToast(getString(R.string.cancel_order_success));
                        setResult(33);
                        finish();
                    }
                }, throwable -> {
                    dialog.dismiss();
                    CustomToask.showNotNetworkToast();
                    Utils.sendUmengError(throwable);
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the early finish in onCreate, when initRxBus never ran.
        if(mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so analytics counts the time between resume and pause
        // under this class name.
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
    }
}
