/*
 * Shows shop orders in a paged, pull-to-refresh list with one row per goods item. From the list
 * the user can pay, cancel, confirm receipt, delete, preview or open the details of an order.
 * onCreate binds the views, builds the adapter over mListData, shows a loading state and calls
 * requestData; onLoadSuccess then flattens each order's goods into MyOrderItem rows and either
 * replaces or extends the list. Refresh, load-more, retry and order cancel all share mPageNum,
 * which is stepped back when a later page fails. Every subscription is kept in mSubList and
 * cancelled in onDestroy, including the RxBus one that closes the screen on a CompleteOrderEvent.
 */
package com.evrovex.diary.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evrovex.diary.R;
import com.evrovex.diary.adapter.ShopOrderAdapter;
import com.evrovex.diary.bean.converter.MyOrderItem;
import com.evrovex.diary.lib.app.SwipeBackActivity;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.RetrofitHelperNew;
import com.evrovex.diary.network.newentity.MyOrderEntity;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.rx.CompleteOrderEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.widget.EmptyLayout;
import com.evrovex.diary.widget.WrapContentLinearLayoutManager;
import com.evrovex.diary.widget.dialog.base.BaseDialog;
import com.evrovex.diary.widget.dialog.base.CommonDialog;
import com.evrovex.diary.widget.dialog.base.ViewConvertListener;
import com.evrovex.diary.widget.dialog.base.ViewHolder;
import com.evrovex.diary.widget.webview.X5WebViewActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyOrderActivity extends SwipeBackActivity {

    /**
     * Rows shown by mAdapter, which is built over this same list; the code changes the list and
     * then calls notifyDataSetChanged.
     */
    private List<MyOrderItem> mListData = new ArrayList<>();
    /**
     * Holds every Rx subscription this screen makes, so onDestroy can cancel pending requests and
     * the event listener together.
     */
    private List<Subscription> mSubList = new ArrayList<>();
    private ShopOrderAdapter mAdapter;
    /**
     * 1-based page of the next request. Refresh, retry and cancel reset it to 1; load-more
     * increments it before requesting.
     */
    private int mPageNum = 1;
    /**
     * Sent as pageSize and also used by onLoadSuccess to detect the last page: a response with
     * fewer than 10 orders ends load-more.
     */
    private int mPageSize = 10;
    private String mType;

    @Bind(R.id.title)
    TextView mTitleTV;
    @Bind(R.id.iv_title_right)
    ImageView mTitleRightIV;
    @Bind(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @Bind(R.id.empty_layout)
    EmptyLayout mEmptyLayout;
    /**
     * Print flag from the last successful diary-list response, passed to the preview screen; it
     * stays null until requestDiaryList succeeds once.
     */
    private String mPrintFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_order);
        ButterKnife.bind(this);
        if (getIntent() != null) {
            mType = getIntent().getStringExtra("type");
            mType = "all";
        }

        initView();

        initRecyclerView();

        // Loading state comes first; requestData later hides it or replaces it with an error or
        // empty state.
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        requestData();

        initRxBus();
    }

    /**
     * 初始化RxBus
     */
    private void initRxBus() {
        //点击完成订单
        mSubList.add(RxBus.getInstance().toObserverable(CompleteOrderEvent.class)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(this::completeOrder));
    }

    /**
     * 收到点击完成订单事件的处理
     * @param event event
     */
    private void completeOrder(CompleteOrderEvent event) {
        // Any CompleteOrderEvent on the bus closes this screen; the event's fields are not read.
        finish();
    }

    private void initRecyclerView() {
        mAdapter = new ShopOrderAdapter(R.layout.item_shop_my_order, mListData, mType);
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);


        // Pull-to-refresh goes back to page 1 so onLoadSuccess clears the list before adding;
        // load-more advances the page and appends.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            mPageNum = 1;
            requestData();
        }).setOnLoadMoreListener(refreshLayout -> {
            mPageNum ++;
            requestData();
        });

        // A child click is resolved to the row item at that position; a null item is ignored.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            MyOrderItem item = (MyOrderItem) adapter.getItem(position);
            if (item != null) {
                switch (view.getId()) {
                    //去支付/取消订单
                    case R.id.tv_pay_order:
                        //只有有效订单才能进行支付
                        if(item.isValid()) {
                            // For an invalid order the pay button does nothing, while the cancel
                            // button below has no validity check; outsideClickHandler then picks
                            // the action from the order status.
                            outsideClickHandler(adapter, item, false);
                        }
                        break;
                    case R.id.tv_cancel_order:
                        outsideClickHandler(adapter, item, true);
                        break;

                    case R.id.tv_goods_preview:
                        // Diary pages are fetched once and stored on the item by requestDiaryList,
                        // so a later preview of the same row opens without a request.
                        if (item.getDiarylist() == null || item.getDiarylist().size() == 0) {
                            requestDiaryList(item);
                        } else {
                            intentPreview(item);
                        }
                        break;

                    case R.id.item_layout:
                        //只有有效订单才可以跳转到订单详情
                        if(item.isValid()) {
                            // The position is kept so onActivityResult can remove this row when
                            // the detail screen returns result code 33.
                            mOnClickItem = position;
                            Intent intent = new Intent(this, ShopOrderDetailActivity.class);
                            intent.putExtra("order_id", item.getOrderId());
                            intent.putExtra("goods_id",item.getGoodsId());
                            intent.putExtra("type", mType);
                            // onActivityResult does not check request code 0; only the result code
                            // matters.
                            startActivityForResult(intent, 0);
                        }
                        break;
                    default:
                        break;
                }
            }
        });

    }

    /**
     * 订单预览数据源
     * @param item
     */
    private void requestDiaryList(MyOrderItem item) {
        Map<String, String> maps = new HashMap<>();
        // The goods row's review id, not the order id, is sent under the key orderid.
        maps.put("orderid", item.getReviewId());
        mSubList.add(RetrofitHelper.getShopApi().getOrderDiaryList(maps)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // A reCode other than "0" is dropped with no message; the no-data toast
                    // appears only when reCode is "0" and data is null.
                    if("0".equals(entity.reCode)) {
                        if(entity.data != null) {
                            item.setDiarylist(entity.data);
                            mPrintFlag = entity.printFlag;
                            intentPreview(item);
                        } else {
                            CustomToask.showToast(getString(R.string.no_data));
                        }
                    }
                }, e -> {
                    CustomToask.showNotNetworkToast();
                    Utils.sendUmengError(e);
                }));
    }

    /**
     * Picks the action from the order status and the button. For "0", cancel asks to cancel the
     * order and pay opens payment. For "4", only the pay-side button asks to confirm receipt. For
     * "5", cancel asks to delete and the other button opens details. For "7", only the pay-side
     * button asks to delete. "9" and any other status do nothing.
     */
    private void outsideClickHandler(BaseQuickAdapter adapter, MyOrderItem item, boolean isCancelButton) {
        switch (item.getStatus()) {
                        /*等待买家付款*/
            case "0" :
                if(isCancelButton) {
                    showDialog(item, getString(R.string.cancel_order_msg), DialogType.ORDER_CANCEL);
                } else {
                    goPay(item);
                }
                break;

                        /* 卖家已发货 */
            case "4" :
                if(!isCancelButton) {
                    showDialog(item, getString(R.string.confirm_take_delivery_msg), DialogType.ORDER_ACCEPT);
                }
                break;

                        /*交易成功*/
            case "5" :
                if(isCancelButton) {
                    showDialog(item, getString(R.string.delete_order_msg), DialogType.ORDER_DELETE);
                } else {
                    Intent intent = new Intent(MyOrderActivity.this, ShopOrderDetailActivity.class);
                    intent.putExtra("order_id", item.getOrderId());
                    startActivity(intent);
                }
                break;

                        /*交易关闭*/
            case "7" :
                if(!isCancelButton) {
                    showDialog(item, getString(R.string.delete_order_msg), DialogType.ORDER_DELETE);
                }
                break;

            case "9":
                break;
            default:
                break;
        }
    }

    /**
     * 预览
     * @param item
     */
    private void intentPreview(MyOrderItem item) {
        Intent intent = new Intent(this, MyOrderPreviewDiaryActivity.class);
        intent.putExtra("cover_url", item.getCoverImg());
        // The cast throws ClassCastException if the stored list object is not Serializable.
        intent.putExtra("diary_list", (Serializable) item.getDiarylist());
        intent.putExtra("print_flag", mPrintFlag);
        startActivity(intent);
    }

    /**
     * Adapter position of the last row opened in details; it is 0 until a row is clicked.
     */
    public int mOnClickItem;
    private enum DialogType {
        ORDER_CANCEL,   //取消订单
        ORDER_ACCEPT,   //确认收货
        ORDER_DELETE    //删除订单
    }
    /**
     * Opens a confirm dialog showing msg. Cancel only dismisses it; confirm starts the request for
     * dialogType and dismisses right away, so results arrive after the dialog is gone.
     */
    private void showDialog(MyOrderItem item, String msg, DialogType dialogType) {
        CommonDialog.newInstance()
            .setLayoutId(R.layout.dialog_common)
            .setConvertListener(new ViewConvertListener() {
                @Override
                protected void convertView(ViewHolder holder, BaseDialog dialog) {
                    TextView contentTV = holder.getView(R.id.tv_msg);
                    contentTV.setText("" + msg);
                    holder.getView(R.id.tv_cancel).setOnClickListener(view -> dialog.dismiss());
                    holder.getView(R.id.tv_confirm).setOnClickListener(view -> {
                        switch (dialogType) {
                            case ORDER_CANCEL:
                                //取消订单
                                Map<String, String> maps = new HashMap<>();
                                maps.put("orderid", item.getOrderId());
                                mSubList.add(RetrofitHelper.getShopApi().cancelOrder(maps)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(entity -> {
                                            if("0".equals(entity.reCode)) {
                                                // After a cancel the whole list is reloaded from
                                                // page 1 instead of being edited locally.
                                                mPageNum = 1;
                                                requestData();
                                            }
                                        }, e -> {
                                            CustomToask.showNotNetworkToast();
                                            Utils.sendUmengError(e);
                                        }));
                                break;
                            case ORDER_ACCEPT:
                                //确认收货,修改item的状态为交易成功
                                Map<String, String> maps1 = new HashMap<>();
                                maps1.put("orderid", item.getOrderId());
                                mSubList.add(RetrofitHelper.getShopApi().acceptOrder(maps1)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(entity -> {
                                            if("0".equals(entity.reCode)) {
                                                // Only this row is updated, to status "5", so later
                                                // clicks on it take the status "5" branch of
                                                // outsideClickHandler.
                                                item.setStatus("5");
                                                mAdapter.notifyDataSetChanged();
                                            }
                                        }, e -> {
                                            CustomToask.showNotNetworkToast();
                                            Utils.sendUmengError(e);
                                        }));
                                break;
                            case ORDER_DELETE :
                                Map<String, String> maps2 = new HashMap<>();
                                maps2.put("orderid", item.getOrderId());
                                mSubList.add(RetrofitHelper.getShopApi().deleteOrder(maps2)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(entity -> {
                                            if("0".equals(entity.reCode)) {
                                                // The row is dropped locally with no reload;
                                                // checkIsEmptyData then shows the empty view if no
                                                // rows remain.
                                                mListData.remove(item);
                                                mAdapter.notifyDataSetChanged();
                                                checkIsEmptyData();
                                            }
                                        }, e -> {
                                            CustomToask.showNotNetworkToast();
                                            Utils.sendUmengError(e);
                                        }));
                                break;
                        }
                        dialog.dismiss();
                    });
                }
            })
            .setMargin(52)
            .setHeight(127)
            .show(getSupportFragmentManager());
    }

    /**
     * 去支付
     * @param item
     */
    private void goPay(MyOrderItem item) {
        Intent intent = new Intent(this, PayActivity.class);
        intent.putExtra("order_id", item.getOrderId());
        intent.putExtra("pay_sum", item.getPayPrice());
        intent.putExtra("intent_type", PayActivity.INTENT_TYPE_MY_ORDER);  //未支付进入
        intent.putExtra("type",mType);
        startActivity(intent);
    }

    private void initView() {
        mTitleTV.setText(getString(R.string.my_order));
        mTitleRightIV.setVisibility(View.VISIBLE);
        mTitleRightIV.setImageResource(R.drawable.selector_shop_kefu);

        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        // A tap on the empty layout retries page 1 only when the network is available; otherwise
        // it shows a toast and keeps the current state.
        mEmptyLayout.setOnLayoutClickListener(view -> {
            if(!com.evrovex.diary.lib.Utils.isNetworkAvailable()) {
                CustomToask.showToast(getString(R.string.net_useless));
                return ;
            }
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            mPageNum = 1;
            requestData();
        });
    }

    private void requestData() {
        Map<String, String> params = new HashMap<>();
        params.put("page",mPageNum + "");
        params.put("pageSize", mPageSize + "");
        // The server type is "all" here whatever mType holds.
        params.put("type", "all");
        RequestBody body = JSONUtils.getEncryptRequestBody(params);
        mSubList.add(RetrofitHelperNew.getShopApi().getMyOrderList(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // finishRefresh runs on every response; load-more is finished in each branch,
                    // by onLoadSuccess on success.
                    mRefreshLayout.finishRefresh();
                    // Two failure levels, a reCode that isServerAvailable rejects or a busCode
                    // other than "0", are handled the same way. Page 1 shows the error view; a
                    // later page steps mPageNum back so the next load-more asks for the same page
                    // again. Example: a load-more of page 3 fails, mPageNum returns to 2, and the
                    // next load-more requests 3 again.
                    if(Utils.isServerAvailable(entity.getReCode())) {
                        if ("0".equals(entity.getBusCode())) {
                            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                            onLoadSuccess(entity);
                        } else {
                            mRefreshLayout.finishLoadMore();
                            if (mPageNum == 1) {
                                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                            } else if(mPageNum > 1) {
                                mPageNum --;
                            }
                        }

                    } else {
                        mRefreshLayout.finishLoadMore();
                        if (mPageNum == 1) {
                            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                        } else if(mPageNum > 1) {
                            mPageNum --;
                        }
                    }
                }, e -> {
                    // On a thrown error the error view is shown even when earlier pages are
                    // already listed, and a failed later page is rolled back as above.
                    if(mPageNum > 1) {
                        mPageNum --;
                    }
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    CustomToask.showNotNetworkToast();
                    Utils.sendUmengError(e);
                }));
    }

    /**
     * 成功加载到数据
     * @param entity MyOrderEntity
     */
    private void onLoadSuccess(MyOrderEntity entity) {
        // A null order list ends paging. On page 1 it shows the empty view; on later pages the
        // rows already loaded stay.
        if (entity.getOrderList() == null) {
            if (mPageNum == 1) {
                showNoDataUI();
            }
            mRefreshLayout.finishLoadMoreWithNoMoreData();
            return;
        }

        // Clearing happens only after a successful response, so a failed refresh keeps the old
        // rows.
        if (mPageNum == 1) {
            mListData.clear();
        }

        // This counts orders, not rows: 10 orders with 3 goods each add 30 rows and still allow
        // another page, while 9 orders end paging.
        if (entity.getOrderList().size() < mPageSize) {
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            mRefreshLayout.finishLoadMore();
        }

        mListData.addAll(dataConverter(entity.getOrderList()));
        mAdapter.notifyDataSetChanged();
        checkIsEmptyData();
    }

    /**
     * 数据源转换 便于recyclerView数据展示
     * @param orderList List
     */
    private ArrayList<MyOrderItem> dataConverter(List<MyOrderEntity.Order> orderList) {
        // One row is built per goods item, and the order-level fields (prices, status, validity,
        // tips) are copied into every row; an order with no goods adds no rows.
        ArrayList<MyOrderItem> listResult = new ArrayList<>();

        for (int i = 0; i < orderList.size(); i++) {
            MyOrderEntity.Order order = orderList.get(i);
            if (order.getGoodsList() == null || order.getGoodsList().size() == 0) {
                continue;
            }

            for (int j = 0; j < order.getGoodsList().size(); j++) {
                MyOrderEntity.Order.Goods goods = order.getGoodsList().get(j);
                // The boolean marks the order's last goods row: with 3 goods, only j = 2 gets
                // true.
                MyOrderItem item = new MyOrderItem(order.getExprice(), order.isIsexpr(),
                        order.getOrderId(), order.getPayPrice(), order.getStatus(), goods.getCoverId(),
                        goods.getCoverImg(), goods.getGoodsId(), goods.getGoodsNum(), goods.getGoodsPrice(),
                        goods.getName(), goods.getPageName(), goods.getPrintNum(), goods.getReviewId(),
                        j == order.getGoodsList().size() - 1, goods.getSpecs(), goods.getGoodsType(),order.isValidFlag(),order.getTips());
                listResult.add(item);
            }
        }
        return listResult;
    }

    /**
     * recyclerView 数据源为空时 显示 “空页面”
     */
    public void checkIsEmptyData( ) {
        // This only shows the empty state and never hides it; requestData hides it when a page
        // loads.
        if (mListData.size() == 0) {
            showNoDataUI();
        }
    }

    private void showNoDataUI() {
        mEmptyLayout.setErrorType(EmptyLayout.NODATA);
        // The refresh text is hidden and the empty text becomes the no-order message.
        mEmptyLayout.setErorText(getString(R.string.no_order_msg));
        mEmptyLayout.setRefreshTextVisibility(false);
    }

    @OnClick({R.id.back, R.id.iv_title_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.iv_title_right:
                // The customer-service button opens a fixed web page in the in-app web view, with
                // a localized title.
                Intent intent = new Intent(this, X5WebViewActivity.class);
                intent.putExtra("html", "https://h5.diary-app.example/app/printcustom.html");
                intent.putExtra("title", getString(R.string.kefu));
                startActivity(intent);
                break;
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The RxBus subscription and the network subscriptions are all stored in mSubList.
        if (mSubList != null && mSubList.size() > 0) {
            for(Subscription subscription : mSubList) {
                if(subscription != null && !subscription.isUnsubscribed()) {
                    subscription.unsubscribe();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 33 from the detail screen removes the remembered row; the range check keeps
        // remove from throwing if the list shrank after the click.
        if (resultCode == 33 && mOnClickItem >= 0 && mOnClickItem < mListData.size()) {
            mListData.remove(mOnClickItem);
            mAdapter.notifyDataSetChanged();


            checkIsEmptyData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start here and page end in onPause form a pair, so analytics times this screen
        // under its class name.
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }
}
