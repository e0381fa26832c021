/*
 * Runs the shopping-cart screen. It pages cart rows from the server into mCarList, which is also
 * the adapter's list, and lets the user pick rows for checkout, mark rows for deletion in an edit
 * mode, change each row's count and open a row's diary preview. Picking rows builds a CommitOrder
 * from mSelectBeanList, and the server returns its total; deleting sends the ids in
 * mDeleteBeanList and then prunes both lists. Count taps are batched per row through mChangeBean,
 * mChangeNum and a main-thread Handler, so only a settled count is sent. Views must be bound and
 * initView and initRecyclerView must run before any data or tap arrives, and a CompleteOrderEvent
 * on the bus closes the screen.
 */
package com.evrovex.diary.activity.shop;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evrovex.diary.R;
import com.evrovex.diary.adapter.ShopCarAdapter;
import com.evrovex.diary.bean.upload.CommitOrder;
import com.evrovex.diary.lib.app.SwipeBackActivity;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.RetrofitHelperNew;
import com.evrovex.diary.network.entity.BaseEntity;
import com.evrovex.diary.network.entity.EmptyEntity;
import com.evrovex.diary.network.entity.ShopCarDiaryListEntity;
import com.evrovex.diary.network.entity.ShopCarEntity;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.utils.NumberUtils;
import com.evrovex.diary.utils.ObjectUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.rx.CompleteOrderEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.widget.EmptyLayout;
import com.evrovex.diary.widget.WrapContentLinearLayoutManager;
import com.evrovex.diary.widget.dialog.DialogHint;
import com.evrovex.diary.widget.dialog.DialogShower;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 购物车
 */
public class ShopBagActivity extends SwipeBackActivity {

    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.right_text)
    TextView mTvEdit;
    @Bind(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @Bind(R.id.empty_layout)
    EmptyLayout mEmptyLayout;
    @Bind(R.id.price_layout)
    LinearLayout mPriceLayout;
    @Bind(R.id.tv_total_price)
    TextView mTvTotalPrice;
    @Bind(R.id.tv_settle)
    TextView mTvSettle;
    @Bind(R.id.iv_checked)
    ImageView mIvChecked;
    @Bind(R.id.tv_delete)
    TextView mTvDelete;
    /**
     * Page to request, starting at 1; load-more raises it before the call, and a failed or
     * rejected load lowers it again.
     */
    private int mPageNum = 1;
    /**
     * Page size; a reply with fewer rows than this ends paging.
     */
    private int mPageSize = 10;
    private ShopCarAdapter mShopCarAdapter;
    /**
     * The adapter shows this same list instance, so it is changed in place and followed by a
     * notify call, never replaced.
     */
    private ArrayList<ShopCarEntity.DataBean> mCarList = new ArrayList<>();
    /**
     * Rows chosen for checkout in normal mode, mirrored by each bean's isSelected flag; it is the
     * source for getUploadPriceData.
     */
    public  List<ShopCarEntity.DataBean> mSelectBeanList = new ArrayList<>();
    /**
     * Read from the "type" extra in onCreate.
     */
    private String mType;
    /**
     * Bus and network subscriptions that onDestroy cancels.
     */
    private List<Subscription> mSubList = new ArrayList<>();
    private static final int MODE_COMMON = 0;
    private static final int MODE_EDIT = 1;
    /**
     * MODE_COMMON selects rows for checkout and MODE_EDIT marks rows for deletion; the header
     * check box and iv_select act on the list of the current mode.
     */
    private int mEditMode = MODE_COMMON;
    /**
     * Rows marked for deletion, mirrored by isDeleteSelected; the list survives mode switches and
     * is emptied after a successful delete.
     */
    private List<ShopCarEntity.DataBean> mDeleteBeanList = new ArrayList<>();
    /**
     * Time of the last count tap; each delayed callback compares against it to tell whether a
     * newer tap came.
     */
    private long mLastClickBtnTime;
    /**
     * Milliseconds a row must go without count taps before its count is sent.
     */
    private static final int INTERVAL_TIME = 300;
    /**
     * Signed count of taps on mChangeBean not yet sent or confirmed; for example, three plus taps
     * and one minus tap give 2.
     */
    private int mChangeNum;
    /**
     * Row whose count is being tapped; since mChangeNum is a single value, only one row has
     * pending taps at a time.
     */
    private ShopCarEntity.DataBean mChangeBean;
    /**
     * Goes up each time mChangeBean changes, so a late reply to a count sent before leaves
     * mChangeNum alone.
     */
    private int mChangeRound;
    /**
     * Print flag handed to the preview; it is set right before each preview is opened.
     */
    private String mPrintFlag;
    /**
     * Print flag fetched with each cached diary list, keyed by cart id.
     */
    private Map<String, String> mPrintFlagMap = new HashMap<>();
    /**
     * Tells onActivityResult that the result comes from the preview.
     */
    private static final int REQUEST_CODE_PREVIEW = 100;
    /**
     * Main-thread handler for the delayed count callbacks, created in initView.
     */
    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_bag);
        ButterKnife.bind(this);
        if (getIntent() != null) {
            mType = getIntent().getStringExtra("type");
            if ("material".equals(mType)) {
                mTitle.setText(getResources().getText(R.string.shop_car));
            }
        }
        initView();
        initRecyclerView();
        getData();
        initRxBus();
    }

    private void initRxBus() {
        // When a CompleteOrderEvent is posted on the bus, this screen closes; the subscription is
        // kept so onDestroy can cancel it.
        Subscription sub = RxBus.getInstance().toObserverable(CompleteOrderEvent.class)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(this::completeOrder);
        mSubList.add(sub);
    }

    private void completeOrder(CompleteOrderEvent event) {
        finish();
    }

    private void initRecyclerView() {
        // The adapter is given mCarList itself, so every change to that list shows once the
        // adapter is notified.
        mShopCarAdapter = new ShopCarAdapter(R.layout.shop_car_item, mCarList);
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        // Turning off change animations stops the frequent single-row redraws from count and
        // selection taps from cross-fading.
        if (mRecyclerView.getItemAnimator() != null && mRecyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        mRecyclerView.setAdapter(mShopCarAdapter);
        mShopCarAdapter.setOnItemChildClickListener((adapter, view, i) -> {
            // Child clicks report the adapter position; a null item at that position is ignored.
            ShopCarEntity.DataBean item = (ShopCarEntity.DataBean) adapter.getItem(i);
            if (item == null) {
                return;
            }
            switch (view.getId()) {
                case R.id.item_layout:
                    if (mEditMode == MODE_COMMON) {//非编辑模式显示订单
                        getDiaryList(item);
                    } else {//编辑模式下可直接点击删除
                        // Tapping a row body in edit mode toggles its delete mark and keeps
                        // mDeleteBeanList in step with isDeleteSelected, so each bean is in the
                        // list at most once.
                        item.isDeleteSelected = !item.isDeleteSelected;
                        if (item.isDeleteSelected) {
                            mDeleteBeanList.add(item);
                        } else {
                            mDeleteBeanList.remove(item);
                        }
                        mShopCarAdapter.setEditMode(MODE_EDIT);
                    }
                    break;
                case R.id.iv_select:
                    if (mEditMode == MODE_COMMON) {
                        // In normal mode the check box toggles the checkout selection, and the
                        // total is requested from the server again for the new selection; with
                        // nothing selected, the total drops to 0 without a request.
                        item.isSelected = !item.isSelected;
                        if (item.isSelected) {
                            mSelectBeanList.add(item);
                        } else {
                            mSelectBeanList.remove(item);
                        }
                        //计算价格
                        calculatePrice(getUploadPriceData());
                    } else {
                        item.isDeleteSelected = !item.isDeleteSelected;
                        if (item.isDeleteSelected) {
                            mDeleteBeanList.add(item);
                        } else {
                            mDeleteBeanList.remove(item);
                        }
                    }

                    // The header check box is on only when every loaded row is in the list of the
                    // current mode. Only the list sizes are compared, so both lists
                    // must hold each bean at most once.
                    if ((mEditMode == MODE_COMMON && mSelectBeanList.size() > 0 && mSelectBeanList.size() == mCarList.size())
                            || (mEditMode == MODE_EDIT && mDeleteBeanList.size() > 0 && mDeleteBeanList.size() == mCarList.size())) {
                        mIvChecked.setSelected(true);
                    } else {
                        mIvChecked.setSelected(false);
                    }
                    // Redraws the rows so the check box images follow the flags just changed.
                    mShopCarAdapter.setEditMode(mEditMode);
                    break;
                case R.id.iv_add://每次只增加一次
                    // Counts are capped at 999, pending taps included; a tap at the cap only redraws the row.
                    switchChangeBean(item);
                    // Worked example: goodnum 997 with 1 pending tap gives 998, which is under the
                    // cap, so the tap counts and 999 will be sent. The next tap finds 997 + 2 =
                    // 999 and takes the cap branch.
                    if (item.goodnum + mChangeNum >= 999) {
                        item.goodnum = 999 - mChangeNum;
                        mShopCarAdapter.notifyItemChanged(i);
                    } else {
                        mChangeNum++;
                        mLastClickBtnTime = System.currentTimeMillis();
                        // Every tap posts its own callback. With taps at 0, 100 and 200 ms, the
                        // callbacks at 300 and 400 ms see a gap under 300 ms and do nothing, and
                        // the one at 500 ms sends a single request with mChangeNum 3.
                        mHandler.postDelayed(() -> {
                            // Only a callback that finds no newer tap in the last INTERVAL_TIME, on
                            // a row still being tapped, sends the request; others do nothing.
                            if (mChangeBean == item && System.currentTimeMillis() - mLastClickBtnTime >= INTERVAL_TIME) {//断定为最后且唯一一次点击
                                //网络请求数据
                                goodsNumCalculate(item);
                            }
                        }, INTERVAL_TIME);
                    }
                    break;
                case R.id.iv_remove:
                    // Counts never go below 1, pending taps included; a tap at 1 sends nothing.
                    switchChangeBean(item);
                    // Worked example: goodnum 3 with 1 minus tap pending gives 3 - 1 = 2, so a
                    // second minus tap counts and 1 is sent. A third tap finds 3 - 2 = 1 and is
                    // dropped.
                    if (item.goodnum + mChangeNum <= 1) {
                        item.goodnum = 1 - mChangeNum;
                    } else {
                        mChangeNum--;
                        mShopCarAdapter.notifyItemChanged(i);
                        mLastClickBtnTime = System.currentTimeMillis();
                        // Same debounce as the plus button: only the last tap's callback, on the
                        // same row, sends.
                        mHandler.postDelayed(() -> {
                            if (mChangeBean == item && System.currentTimeMillis() - mLastClickBtnTime >= INTERVAL_TIME) {//断定为最后且唯一一次点击
                                //网络请求
                                goodsNumCalculate(item);
                            }
                        }, INTERVAL_TIME);
                    }
                    break;
            }
        });
        // A pull refresh starts over from page 1 and clears the checkout selection and the shown
        // total, since page 1 replaces every row.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            mSelectBeanList.clear();
            mIvChecked.setSelected(false);
            mTvTotalPrice.setText(String.format(getString(R.string.total_price_ext), NumberUtils.getPrice(0)));
            mPageNum = 1;
            getData();
        }).setOnLoadMoreListener(refreshLayout -> {
            // Load-more asks for the next page; loadFail or a rejected reply steps mPageNum back.
            mPageNum++;
            getData();
        });
    }

    /**
     * 获取草稿预览
     */
    private void getDiaryList(ShopCarEntity.DataBean entity) {
        // A null row only shows a hint.
        if (entity == null) {
            CustomToask.showToast(getResources().getString(R.string.choose_goods_error_tip));
        } else {
            // diarylist is kept on the bean after the first fetch, so later taps open the preview
            // directly, with the print flag fetched for that row.
            if (entity.diarylist == null) {
                requestDiaryList(entity);
            } else {
                mPrintFlag = mPrintFlagMap.get(entity.carid);
                intentDiaryReview(entity);
            }
        }
    }

    /**
     * 获取结算商品列表
     */
    private CommitOrder getUploadPriceData() {
        // Builds one Cart per selected row from carid and the confirmed goodnum, so pending count
        // taps are not part of the order. It returns null when nothing is selected, which
        // calculatePrice turns into a zero total.
        if (mSelectBeanList != null && mSelectBeanList.size() != 0) {
            List<CommitOrder.Cart> commitCarList = new ArrayList<>();
            for (ShopCarEntity.DataBean bean : mSelectBeanList) {
                CommitOrder.Cart cart = new CommitOrder.Cart(bean.carid, bean.goodnum);
                commitCarList.add(cart);
            }
            return new CommitOrder(commitCarList, "no");
        }
        return null;
    }

    /**
     * Taps on another row first send the pending taps of the previous row.
     */
    private void switchChangeBean(ShopCarEntity.DataBean item) {
        // Worked example: with 2 taps pending on row A, a tap on row B sends A's count (goodnum +
        // 2), resets the pending count to 0 and bumps mChangeRound, so A's reply no longer changes
        // the count kept for B. A tap on the same row leaves this state alone, so taps keep adding
        // up.
        if (mChangeBean != item) {
            if (mChangeBean != null && mChangeNum != 0) {
                goodsNumCalculate(mChangeBean);
            }
            mChangeNum = 0;
            mChangeRound++;
            mChangeBean = item;
        }
    }

    /**
     * 商品数量调整
     */
    private void goodsNumCalculate(ShopCarEntity.DataBean dataBean) {
        // Sends the row's target count; on success it stores that count and reprices the
        // selection.
        Map<String, Object> params = new HashMap<>();
        params.put("carCode", dataBean.carid);
        // The server gets the absolute target count, not a delta. goodnum stays unchanged until
        // the server confirms (see below), so the pending taps are applied on top of the last
        // confirmed value.
        // mChangeNum is signed (plus taps minus minus taps).
        final int num = dataBean.goodnum + mChangeNum;
        // Captured with num so the reply can tell whether mChangeBean changed while the request
        // was out.
        final int round = mChangeRound;
        params.put("num", num);
        RequestBody requestBody = JSONUtils.getEncryptRequestBody(params);
        RetrofitHelperNew.getShopApi().updateGoodsNum(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // Runs before goodnum is set to num, because dropSentTaps measures the sent
                    // taps as num minus the old goodnum; after the assignment that difference
                    // would be 0.
                    dropSentTaps(dataBean, num, round);
                    if (Utils.isServerAvailable(entity.getReCode())) {
                        if ("0".equals(entity.getBusCode())) {
                            // The local count changes only after success, to the count that was
                            // sent.
                            dataBean.goodnum = num;
                            //重新计算价格
                            calculatePrice(getUploadPriceData());
                            // Full redraw so the row shows its confirmed count.
                            mShopCarAdapter.notifyDataSetChanged();
                        } else {
                            CustomToask.showToast(entity.getBusMsg());
                        }
                    } else {
                        CustomToask.showToast(entity.getReMsg());
                    }
                }, (Throwable error) -> {
                    // A network failure also ends the sent taps, so the next send starts from the
                    // unchanged goodnum plus only later taps. It also ends any refresh or
                    // load-more animation.
                    dropSentTaps(dataBean, num, round);
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                    CustomToask.showNotNetworkToast();
                    Utils.sendUmengError(error);
                });
    }

    /**
     * The taps that the count sent for this row covers stop being pending, whether the server
     * took it or not; taps made while it was on its way stay pending.
     */
    private void dropSentTaps(ShopCarEntity.DataBean dataBean, int num, int round) {
        // Worked example: goodnum 5 with 3 taps pending sends 8. One more tap during the request
        // makes mChangeNum 4, and the reply leaves 4 - (8 - 5) = 1 pending. A reply from an
        // earlier round changes nothing, because switchChangeBean already sent or reset that row's
        // pending taps.
        if (round == mChangeRound) {
            mChangeNum -= num - dataBean.goodnum;
        }
    }

    /**
     * deleteDataId is the comma-joined carid list from onViewClicked; a pending dialog stays up
     * until the reply or error.
     */
    private void requestDelete(String deleteDataId) {
        Map<String, String> params = new HashMap<>();
        params.put("carid", deleteDataId);
        AlertDialog pendingDialog = DialogShower.showPending(this);
        mSubList.add(RetrofitHelper.getShopApi().deleteShopBag(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((EmptyEntity base) -> {
                    pendingDialog.dismiss();
                    // Only reCode "0" changes anything; any other code closes the dialog with the
                    // lists unchanged and no message.
                    if ("0".equals(base.reCode)) {
                        // Deleted rows are also dropped from the selection before the price is
                        // requested again, so the total covers only rows still in the cart.
                        mCarList.removeAll(mDeleteBeanList);
                        mSelectBeanList.removeAll(mDeleteBeanList);
                        calculatePrice(getUploadPriceData());
                        mDeleteBeanList.clear();
                        // checkData shows the empty view if no rows remain, and redraws the list.
                        checkData();
                        CustomToask.showToast(getString(R.string.delete_success));
                    }
                }, (Throwable e) -> {
                    pendingDialog.dismiss();
                    CustomToask.showNotNetworkToast();
                    Utils.sendUmengError(e);
                }));
    }

    private void initView() {
        // The Handler is created here, on the main thread, so delayed count callbacks run there;
        // initView must run before any count tap.
        mHandler = new Handler();
        mTitle.setText(getString(R.string.shopping_bag));
        mTvEdit.setVisibility(View.VISIBLE);
        mTvEdit.setText(getString(R.string.edit));
        mTvTotalPrice.setText(String.format(getString(R.string.total_price_ext), NumberUtils.getPrice(0)));
        // Shows the loading state until the first page answers.
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry tap with no network only shows a toast; otherwise autoRefresh fires the
                // refresh listener, which resets to page 1.
                if (!com.evrovex.diary.lib.Utils.isNetworkAvailable()) {
                    CustomToask.showToast(getString(R.string.net_useless));
                    return;
                }
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                mRefreshLayout.autoRefresh();
            }
        });
    }

    /**
     * 获取数据
     */
    private void getData() {
        // Requests page mPageNum as it is when the call is made; the reply handler reads mPageNum
        // again.
        mSubList.add(RetrofitHelper.getShopApi().getCarList(mPageNum, mPageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((ShopCarEntity entity) -> {
                    // Refresh ends on any reply; load-more is ended here only for a rejected
                    // reply, and in loadSuccess otherwise.
                    mRefreshLayout.finishRefresh();
                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                    if ("0".equals(entity.reCode)) {
                        loadSuccess(entity);
                    } else {
                        mRefreshLayout.finishLoadMore();
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                        // A rejected page is stepped back so the next load-more asks for it again;
                        // the page never goes below 1.
                        if (mPageNum > 1) {
                            mPageNum--;
                        }
                    }
                }, (Throwable e) -> {
                    loadFail();
                    Utils.sendUmengError(e);
                }));
    }

    /**
     * 加载成功
     */
    private void loadSuccess(ShopCarEntity entity) {
        // Page 1 replaces all rows and later pages are appended. For example, a page of 7 rows
        // with mPageSize 10 ends paging, while a page of exactly 10 leaves load-more on.
        if (entity.data != null && entity.data.size() > 0) {
            if (mPageNum == 1) {
                mCarList.clear();
            }
            mCarList.addAll(entity.data);
            if (entity.data.size() < mPageSize) {
                mRefreshLayout.finishLoadMoreWithNoMoreData();
                // The header box is cleared on every page that brings rows, since the list it
                // summarised has changed.
                mIvChecked.setSelected(false);
            } else {
                mRefreshLayout.finishLoadMore();
                mIvChecked.setSelected(false);
            }
        } else {
            // An empty page 1 empties the cart; an empty later page keeps the loaded rows and only
            // ends paging.
            if (mPageNum == 1) {
                mCarList.clear();
            }
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        }
        checkData();
    }

    private void checkData() {
        // Both an empty list and a list holding a single null row count as an empty cart; the
        // adapter is notified in every case.
        if (mCarList.size() == 0) {
            showEmptyUI();
        } else if (mCarList.size() == 1 && mCarList.get(0) == null) {
            showEmptyUI();
        } else {
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        }
        mShopCarAdapter.notifyDataSetChanged();
    }

    /**
     * 查询结算价格
     */
    private void calculatePrice(CommitOrder commitOrder) {
        // null means nothing is selected, and shows a zero total without a request.
        if (commitOrder != null) {
            Map<String, Object> params = new HashMap<>();
            try {
                // If the conversion throws, the trace is printed and the request goes out with the
                // empty map.
                params = ObjectUtils.objectToMap(commitOrder);
            } catch (Exception e) {
                e.printStackTrace();
            }
            RequestBody commitOrderBody = JSONUtils.getEncryptRequestBody(params);
            mSubList.add(RetrofitHelperNew.getShopApi().calculateOrderPrice(commitOrderBody)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(entity -> {
                        if (Utils.isServerAvailable(entity.getReCode())) {
                            if ("0".equals(entity.getBusCode())) {
                                // The shown total is the server's figure, formatted by
                                // NumberUtils; nothing is summed locally.
                                mTvTotalPrice.setText(String.format(getString(R.string.total_price_ext), NumberUtils.getPrice(entity.getTotalPrice())));
                            } else {
                                CustomToask.showToast(entity.getBusMsg());
                            }
                        } else {
                            CustomToask.showToast(entity.getReMsg());
                        }
                    }, (Throwable error) -> {
                        // A failure leaves the previous total on screen.
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                        CustomToask.showNotNetworkToast();
                        Utils.sendUmengError(error);
                    }));
        } else {
            setDefaultPrice();
        }
    }

    /**
     * 设置默认金额
     */
    private void setDefaultPrice() {
        // Zero total, in the same format as a computed one.
        mTvTotalPrice.setText(String.format(getString(R.string.total_price_ext), NumberUtils.getPrice(0)));
    }

    private void showEmptyUI() {
        // Shows the empty-cart text with the refresh text hidden.
        mEmptyLayout.setErrorType(EmptyLayout.NODATA);
        mEmptyLayout.setErorText(getString(R.string.empty_bag));
        mEmptyLayout.setRefreshTextVisibility(false);
    }

    private void loadFail() {
        // Steps back a failed load-more so the next one retries the same page; for example, a
        // failed page 3 leaves mPageNum 2, and the next load-more asks for 3 again.
        if (mPageNum > 1) {
            mPageNum--;
        }
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        CustomToask.showNotNetworkToast();
        // The error state is set even when rows from earlier pages are loaded.
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
    }

    @OnClick({R.id.back, R.id.tv_settle, R.id.right_text, R.id.iv_checked, R.id.tv_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_delete:
                if (mDeleteBeanList != null && mDeleteBeanList.size() > 0) {
                    // Worked example: rows with carid A, B and C give "A,B,C", because the
                    // separator follows every id but the last.
                    final StringBuilder deleteDataId = new StringBuilder();
                    for (int i = 0; i < mDeleteBeanList.size(); i++) {
                        if (i == mDeleteBeanList.size() - 1) {
                            deleteDataId.append(mDeleteBeanList.get(i).carid);
                        } else {
                            deleteDataId.append(mDeleteBeanList.get(i).carid);
                            deleteDataId.append(",");
                        }
                    }
                    String msg = getResources().getString(R.string.delete_goods_msg);
                    // The delete request is sent only when the dialog is confirmed; the id string
                    // is built first and captured by the listener.
                    new DialogHint(this, msg, null, new DialogHint.ConfirmListener() {
                        @Override
                        public void confirm() {
                            requestDelete(deleteDataId.toString());
                        }
                    });
                } else {
                    CustomToask.showToast(getString(R.string.choose_goods_remove_tip));
                }
                break;
            case R.id.iv_checked:
                setSelectedUI();
                break;
            case R.id.tv_settle:
                // Settling opens the order screen with a CommitOrder built from the selection; it
                // is never null here because the list is not empty.
                if (mSelectBeanList != null && mSelectBeanList.size() > 0) {
                    Intent intent = new Intent(mContext, CommitOrderActivity.class);
                    intent.putExtra("key_type", CommitOrderActivity.INTENT_TYPE_SHOPBAG);
                    intent.putExtra("data", getUploadPriceData());
                    startActivity(intent);
                } else {
                    CustomToask.showToast(getString(R.string.choose_goods_tip));
                }
                break;
            case R.id.right_text:
                updateEditMode();
                break;
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 设置全选状态
     */
    private void setSelectedUI() {
        // The box is flipped first, and its new state is then applied to every loaded row in the
        // current mode's list.
        mIvChecked.setSelected(!mIvChecked.isSelected());
        if (mEditMode == MODE_COMMON) {
            if (mCarList != null && mCarList.size() > 0) {
                for (int i = 0; i < mCarList.size(); i++) {
                    mCarList.get(i).isSelected = mIvChecked.isSelected();
                }
            }
            if (mIvChecked.isSelected()) {
                // Clearing before addAll keeps each bean once, which the size check in the item
                // click handler relies on.
                mSelectBeanList.clear();
                mSelectBeanList.addAll(mCarList);
            } else {
                mSelectBeanList.clear();
            }
            // Reprices the new selection, or shows 0 when everything was unselected.
            calculatePrice(getUploadPriceData());
            mShopCarAdapter.notifyDataSetChanged();
        } else {
            if (mCarList != null && mCarList.size() > 0) {
                for (int i = 0; i < mCarList.size(); i++) {
                    mCarList.get(i).isDeleteSelected = mIvChecked.isSelected();
                }
            }
            if (mIvChecked.isSelected()) {
                mDeleteBeanList.clear();
                mDeleteBeanList.addAll(mCarList);
            } else {
                mDeleteBeanList.clear();
            }
            mShopCarAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 更新编辑状态
     */
    private void updateEditMode() {
        // Edit mode hides the price bar, shows the delete button and turns off refresh and
        // load-more, so mCarList is not reloaded while rows are marked; leaving edit mode restores
        // all three.
        if (mEditMode == MODE_COMMON) {
            mEditMode = MODE_EDIT;
            mPriceLayout.setVisibility(View.GONE);
            mTvDelete.setVisibility(View.VISIBLE);
            mTvEdit.setText(getString(R.string.finish));
            mRefreshLayout.setEnableRefresh(false);//禁用刷新
            mRefreshLayout.setEnableLoadMore(false);//禁用加载
            // Both lists persist across switches, so the header box is recomputed from the list of
            // the mode being entered.
            if (mDeleteBeanList.size() > 0 && mDeleteBeanList.size() == mCarList.size()) {
                mIvChecked.setSelected(true);
            } else {
                mIvChecked.setSelected(false);
            }
        } else {
            mEditMode = MODE_COMMON;
            mPriceLayout.setVisibility(View.VISIBLE);
            mTvDelete.setVisibility(View.GONE);
            mTvEdit.setText(getString(R.string.edit));
            mRefreshLayout.setEnableRefresh(true);//启用刷新
            mRefreshLayout.setEnableLoadMore(true);//启用加载
            if (mSelectBeanList.size() > 0 && mSelectBeanList.size() == mCarList.size()) {
                mIvChecked.setSelected(true);
            } else {
                mIvChecked.setSelected(false);
            }
        }
        // Tells the adapter which set of flags to draw.
        mShopCarAdapter.setEditMode(mEditMode);
    }

    /**
     * 获取购物车商品的日记列表
     */
    private void requestDiaryList(ShopCarEntity.DataBean dataBean) {
        // A pending dialog stays up until the reply; only reCode "0" with data opens the preview,
        // and other codes show nothing.
        Map<String, String> params = new HashMap<>();
        params.put("carid", dataBean.carid);
        AlertDialog pendingDialog = DialogShower.showPending(this);
        mSubList.add(RetrofitHelper.getShopApi().getCarDiaryList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((ShopCarDiaryListEntity entity) -> {
                    pendingDialog.dismiss();
                    if ("0".equals(entity.reCode)) {
                        if (entity.data != null) {
                            // The fetched list is cached on the bean and the print flag in
                            // mPrintFlagMap, so getDiaryList opens later previews of this row
                            // without a request.
                            dataBean.diarylist = entity.data;
                            mPrintFlag = entity.printFlag;
                            mPrintFlagMap.put(dataBean.carid, entity.printFlag);
                            intentDiaryReview(dataBean);
                        } else {
                            CustomToask.showToast(getString(R.string.no_data));
                        }
                    }
                }, (Throwable e) -> {
                    pendingDialog.dismiss();
                    CustomToask.showNotNetworkToast();
                    Utils.sendUmengError(e);
                }));
    }

    /**
     * 跳转预览界面
     */
    private void intentDiaryReview(ShopCarEntity.DataBean dataBean) {
        Intent intent = new Intent(mContext, PrintDiaryPreviewActivity.class);
        // The bean travels in the Intent as a Serializable extra; changes made in the preview come
        // back only through onActivityResult.
        intent.putExtra("shop_bag", dataBean);
        intent.putExtra("bag", true);
        intent.putExtra("print_flag", mPrintFlag);
        startActivityForResult(intent, REQUEST_CODE_PREVIEW);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK leave the list unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_PREVIEW:
                    if (data != null) {
                        // The returned bean replaces the row with the same carid in place, so the
                        // row keeps its position.
                        ShopCarEntity.DataBean updateBean = (ShopCarEntity.DataBean) data.getSerializableExtra("shop_bag");
                        if (mCarList != null && mCarList.size() > 0) {
                            for (int i = 0; i < mCarList.size(); i++) {
                                if (TextUtils.equals(mCarList.get(i).carid, updateBean.carid)) {
                                    mCarList.remove(i);
                                    mCarList.add(i, updateBean);
                                    mShopCarAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the bus and network subscriptions and drops pending count callbacks, so none runs after
        // the screen is gone.
        for (Subscription sub : mSubList) {
            if (sub != null && !sub.isUnsubscribed()) {
                sub.unsubscribe();
            }
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end are reported in pairs under the class name, in onResume and onPause.
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
    }
}
