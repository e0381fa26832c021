/*
 * Shows the shopping cart as a paged, pull-to-refresh list and keeps quantities, deletions and the
 * order total in step with the server. getData loads pages into mCarList, which backs the adapter,
 * and row taps are routed by goods type and view id to a preview, a quantity change, a selection
 * or a specification dialog. Two selections are kept apart: mSelectBeanList for checkout in common
 * mode and mDeleteBeanList in edit mode, and the select-all box mirrors whichever belongs to the
 * current mode. Quantity taps are counted in mChangeNum, debounced on mHandler and sent by
 * goodsNumCalculate. Checkout selection changes and confirmed quantity changes ask calculatePrice
 * for a new total.
 */
package com.evrovex.diary.activity.shop;

import android.app.Activity;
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
import com.evrovex.diary.adapter.shop.ShopCarNewAdapter;
import com.evrovex.diary.bean.upload.CommitOrder;
import com.evrovex.diary.dialog.ShopSpecificationDialog;
import com.evrovex.diary.lib.Utils;
import com.evrovex.diary.lib.app.SwipeBackActivity;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.RetrofitHelperNew;
import com.evrovex.diary.network.newentity.ShopBgItemDetailBean;
import com.evrovex.diary.network.newentity.ShopBgNewEntity;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.utils.NumberUtils;
import com.evrovex.diary.utils.ObjectUtils;
import com.evrovex.diary.utils.rx.CompleteOrderEvent;
import com.evrovex.diary.utils.rx.RefreshEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.widget.EmptyLayout;
import com.evrovex.diary.widget.WrapContentLinearLayoutManager;
import com.evrovex.diary.widget.dialog.DialogHint;
import com.evrovex.diary.widget.dialog.DialogShower;
import com.evrovex.diary.widget.webview.X5WebViewActivity;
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

public class ShopBagNewActivity extends SwipeBackActivity {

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
     * Request code that lets onActivityResult pick out the result of the diary preview started by
     * intentDiaryReview.
     */
    private static final int REQUEST_CODE_PREVIEW = 0x0064;
    /**
     * Debounce window in milliseconds for quantity taps; a send happens only after this long has
     * passed with no newer tap.
     */
    private static final int INTERVAL_TIME = 300;
    /**
     * Created in initView and used only to post the delayed quantity sends, which onDestroy
     * removes.
     */
    private Handler mHandler;
    /**
     * One-based page last requested; load-more raises it before the request, and a failed or
     * rejected load lowers it again, never below 1.
     */
    private int mPageNum = 1;
    /**
     * Page length sent to the server; a reply shorter than this is taken as the last page.
     */
    private int mPageSize = 20;
    /**
     * Taps not yet confirmed by the server for the row in mChangeBean. Goes up by one per "+" tap
     * and down by one per "-" tap; the reply to a quantity update, success or failure, takes off
     * the taps it sent.
     */
    private int mChangeNum;
    /**
     * The row whose taps mChangeNum counts.
     */
    private ShopBgItemDetailBean mChangeBean;
    /**
     * Goes up each time mChangeBean changes, so a late reply to a count sent before leaves
     * mChangeNum alone.
     */
    private int mChangeRound;
    /**
     * Loaded cart rows in display order, handed to the adapter at creation; changes to it are
     * followed by a notify call on the adapter.
     */
    private ArrayList<ShopBgItemDetailBean> mCarList = new ArrayList<>();
    /**
     * Rows ticked for checkout in common mode; getUploadPriceData and the settle button read it,
     * and every reload from page 1 clears it.
     */
    public List<ShopBgItemDetailBean> mSelectBeanList = new ArrayList<>();
    private ShopCarNewAdapter mShopCarAdapter;
    /**
     * Subscriptions that onDestroy ends, so requests added here deliver nothing to a destroyed
     * screen.
     */
    private List<Subscription> mSubList = new ArrayList<>();
    private String mType;
    private static final int MODE_COMMON = 0;
    private static final int MODE_EDIT = 1;
    /**
     * MODE_COMMON shows the price bar and the checkout ticks; MODE_EDIT shows the delete button
     * and the delete ticks.
     */
    private int mEditMode = MODE_COMMON;
    /**
     * Rows ticked for deletion in edit mode; it is emptied only after the server confirms a
     * delete.
     */
    private List<ShopBgItemDetailBean> mDeleteBeanList = new ArrayList<>();
    /**
     * Time of the latest +/- tap; each posted callback compares it with the current time to learn
     * whether a newer tap came after its own.
     */
    private long mLastClickBtnTime = 0;
    /**
     * Print flag handed to the preview screen; it is set from a fresh reply or from mPrintFlagMap
     * just before intentDiaryReview reads it.
     */
    private String mPrintFlag;
    /**
     * Print flag fetched with each cached diary list, keyed by cart code.
     */
    private Map<String, String> mPrintFlagMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_bag);
        // Fields must be bound before initView and initRecyclerView touch them.
        ButterKnife.bind(this);
        if(getIntent() != null){
            mType = getIntent().getStringExtra("type");
        }
        // Whatever the intent carried, mType is "all" from here on, and that value goes to
        // CommitOrderActivity at checkout.
        mType = "all";
        initView();
        initRecyclerView();
        initRxBus();
        // The first page loads while the empty layout still shows the loading state set in
        // initView.
        getData();
    }

    private void initRxBus() {
        // A posted CompleteOrderEvent closes this screen; both subscriptions go into mSubList so
        // onDestroy can end them.
        mSubList.add(RxBus.getInstance().toObserverable(CompleteOrderEvent.class).subscribeOn(AndroidSchedulers.mainThread()).subscribe(this::completeOrder));
        // A refresh event reloads from page 1 and drops the checkout selection, like pull to refresh.
        mSubList.add(RxBus.getInstance().toObserverable(RefreshEvent.class).subscribeOn(AndroidSchedulers.mainThread()).subscribe(this::refresh));
    }

    private void refresh(RefreshEvent event) {
        mSelectBeanList.clear();
        mIvChecked.setSelected(false);
        setDefaultPrice();
        mPageNum = 1;
        getData();
    }

    private void completeOrder(CompleteOrderEvent event) {
        finish();
    }

    private void initView() {
        mHandler = new Handler();
        mTitle.setText(getString(R.string.shop_car));
        mTvEdit.setVisibility(View.VISIBLE);
        mTvEdit.setText(getString(R.string.edit));
        // The total starts at zero because nothing is selected yet.
        mTvTotalPrice.setText(String.format(getString(R.string.total_price_ext), NumberUtils.getPrice(0)));

        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty or error layout without a network only shows a toast; with
                // one, it shows loading and calls autoRefresh, which fires the refresh listener
                // below and reloads page 1.
                if (!Utils.isNetworkAvailable()) {
                    CustomToask.showToast(getString(R.string.net_useless));
                } else {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                    mRefreshLayout.autoRefresh();
                }
            }
        });

        // Pull to refresh drops the checkout selection and the total, because page 1 replaces the
        // rows the selection points to.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            mSelectBeanList.clear();
            mIvChecked.setSelected(false);
            mTvTotalPrice.setText(String.format(getString(R.string.total_price_ext), NumberUtils.getPrice(0)));
            mPageNum = 1;
            getData();
        }).setOnLoadMoreListener(refreshLayout -> {
            // The page number goes up before the request; getData and loadFail step it back if the
            // page does not arrive.
            mPageNum++;
            getData();
        });
    }

    private void initRecyclerView() {
        mShopCarAdapter = new ShopCarNewAdapter(R.layout.shop_car_new_item, mCarList);
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        // With change animations off, rows updated by notifyItemChanged after +/- taps redraw in
        // place without a cross-fade.
        if (mRecyclerView.getItemAnimator() != null && mRecyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        mRecyclerView.setAdapter(mShopCarAdapter);
        // Only rows whose goods type is "print" or "material" react. Print rows take the first
        // switch, material rows the else branch, and any other type returns at once.
        mShopCarAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            ShopBgItemDetailBean shopBgItemDetailBean = (ShopBgItemDetailBean) adapter.getItem(position);
            if (shopBgItemDetailBean == null || !shopBgItemDetailBean.getGoodsType().equals("material")) {
                if (shopBgItemDetailBean == null || !shopBgItemDetailBean.getGoodsType().equals("print")) {
                    return;
                }
                switch (view.getId()) {
                    case R.id.item_layout:
                        // In common mode, tapping a print row opens its diary preview; in edit
                        // mode it toggles the row's delete tick, the same as iv_select.
                        if (mEditMode == MODE_COMMON) {
                            getDiaryList(shopBgItemDetailBean);
                        } else {
                            shopBgItemDetailBean.isDeleteSelected = !shopBgItemDetailBean.isDeleteSelected;
                            if (shopBgItemDetailBean.isDeleteSelected) {
                                mDeleteBeanList.add(shopBgItemDetailBean);
                            } else {
                                mDeleteBeanList.remove(shopBgItemDetailBean);
                            }
                            mShopCarAdapter.setEditMode(MODE_EDIT);
                        }
                        break;
                    case R.id.iv_remove:
                        // The +/- limits are checked against the confirmed count plus the pending
                        // taps, so the sent count stays within 1..999.
                        switchChangeBean(shopBgItemDetailBean);
                        // Lower floor: with a count of 2 and one pending "-", 2 + -1 = 1 blocks
                        // further "-" taps, and the confirmed count is held at 1 or more without a
                        // request.
                        if (shopBgItemDetailBean.getGoodsNum() + mChangeNum <= 1) {
                            shopBgItemDetailBean.setGoodsNum(Math.max(shopBgItemDetailBean.getGoodsNum(), 1));
                        } else {
                            mChangeNum--;
                            mShopCarAdapter.notifyItemChanged(position);
                            mLastClickBtnTime = System.currentTimeMillis();
                            // Every tap posts its own callback, but only one that finds no newer
                            // tap within INTERVAL_TIME, on a row still being tapped, sends. For
                            // example, a count of 3 and three quick taps on "+" give mChangeNum 3
                            // and one request with num 6.
                            mHandler.postDelayed(() -> {
                                if (mChangeBean == shopBgItemDetailBean && System.currentTimeMillis() -
                                        mLastClickBtnTime >= INTERVAL_TIME) {
                                    goodsNumCalculate(shopBgItemDetailBean);
                                }
                            }, INTERVAL_TIME);
                        }
                        break;
                    case R.id.iv_add:
                        switchChangeBean(shopBgItemDetailBean);
                        // Upper cap, checked the same way: a count of 998 with one pending "+"
                        // reaches 999, so later "+" taps send nothing.
                        if (shopBgItemDetailBean.getGoodsNum() + mChangeNum >= 999) {
                            shopBgItemDetailBean.setGoodsNum(Math.min(shopBgItemDetailBean.getGoodsNum(), 999));
                            mShopCarAdapter.notifyItemChanged(position);
                        } else {
                            mChangeNum++;
                            mLastClickBtnTime = System.currentTimeMillis();
                            mHandler.postDelayed(() -> {
                                if (mChangeBean == shopBgItemDetailBean && System.currentTimeMillis() -
                                        mLastClickBtnTime >= INTERVAL_TIME) {
                                    goodsNumCalculate(shopBgItemDetailBean);
                                }
                            }, INTERVAL_TIME);
                        }
                        break;
                    case R.id.iv_select:
                        if (mEditMode == MODE_COMMON) {
                            // In common mode the tick changes the checkout selection and asks for
                            // a new price; when the selection becomes empty, calculatePrice shows
                            // zero without a request.
                            shopBgItemDetailBean.isSelected = !shopBgItemDetailBean.isSelected;
                            if (shopBgItemDetailBean.isSelected) {
                                mSelectBeanList.add(shopBgItemDetailBean);
                            } else {
                                mSelectBeanList.remove(shopBgItemDetailBean);
                            }
                            calculatePrice(getUploadPriceData());
                        } else {
                            // In edit mode the tick only changes the delete selection; the price
                            // is left alone.
                            shopBgItemDetailBean.isDeleteSelected = !shopBgItemDetailBean.isDeleteSelected;
                            if (shopBgItemDetailBean.isDeleteSelected) {
                                mDeleteBeanList.add(shopBgItemDetailBean);
                            } else {
                                mDeleteBeanList.remove(shopBgItemDetailBean);
                            }
                        }
                        // The select-all box is checked only when the selection of the current mode
                        // is non-empty and covers every loaded row. An empty cart leaves it unchecked.
                        if ((mEditMode == MODE_COMMON && mSelectBeanList.size() > 0 && mSelectBeanList.size() == mCarList.size()) || (mEditMode == MODE_EDIT && mDeleteBeanList.size() > 0 && mDeleteBeanList.size() == mCarList.size())) {
                            mIvChecked.setSelected(true);
                        } else {
                            mIvChecked.setSelected(false);
                        }
                        mShopCarAdapter.setEditMode(mEditMode);
                        break;
                    default:
                        break;
                }
            } else {
                // Material rows use the same +/- and tick logic as print rows, add
                // rl_shop_content, and open a web page instead of a diary preview.
                switch (view.getId()) {
                    case R.id.item_layout:
                        if (mEditMode == MODE_COMMON) {
                            // The web page gets the row's link and goods code from mCarList at the
                            // tapped position.
                            Intent intent = new Intent(mContext, X5WebViewActivity.class);
                            intent.putExtra("html", mCarList.get(position).getLink());
                            intent.putExtra("goods_id", mCarList.get(position).getGoodsCode());
                            intent.putExtra("type", 1);
                            intent.putExtra("fullScreen", 1);
                            startActivity(intent);
                        } else {
                            shopBgItemDetailBean.isDeleteSelected = !shopBgItemDetailBean.isDeleteSelected;
                            if (shopBgItemDetailBean.isDeleteSelected) {
                                mDeleteBeanList.add(shopBgItemDetailBean);
                            } else {
                                mDeleteBeanList.remove(shopBgItemDetailBean);
                            }
                            mShopCarAdapter.setEditMode(MODE_EDIT);
                        }
                        break;
                    case R.id.iv_select:
                        if (mEditMode == MODE_COMMON) {
                            shopBgItemDetailBean.isSelected = !shopBgItemDetailBean.isSelected;
                            if (shopBgItemDetailBean.isSelected) {
                                mSelectBeanList.add(shopBgItemDetailBean);
                            } else {
                                mSelectBeanList.remove(shopBgItemDetailBean);
                            }
                            calculatePrice(getUploadPriceData());
                        } else {
                            shopBgItemDetailBean.isDeleteSelected = !shopBgItemDetailBean.isDeleteSelected;
                            if (shopBgItemDetailBean.isDeleteSelected) {
                                mDeleteBeanList.add(shopBgItemDetailBean);
                            } else {
                                mDeleteBeanList.remove(shopBgItemDetailBean);
                            }
                        }
                        if ((mEditMode == MODE_COMMON && mSelectBeanList.size() > 0 && mSelectBeanList.size() == mCarList.size()) || (mEditMode == MODE_EDIT && mDeleteBeanList.size() > 0 && mDeleteBeanList.size() == mCarList.size())) {
                            mIvChecked.setSelected(true);
                        } else {
                            mIvChecked.setSelected(false);
                        }
                        mShopCarAdapter.setEditMode(mEditMode);
                        break;
                    case R.id.iv_remove:
                        switchChangeBean(shopBgItemDetailBean);
                        if (shopBgItemDetailBean.getGoodsNum() + mChangeNum <= 1) {
                            shopBgItemDetailBean.setGoodsNum(Math.max(shopBgItemDetailBean.getGoodsNum(), 1));
                        } else {
                            mChangeNum--;
                            mShopCarAdapter.notifyItemChanged(position);
                            mLastClickBtnTime = System.currentTimeMillis();
                            mHandler.postDelayed(() -> {
                                if (mChangeBean == shopBgItemDetailBean && System.currentTimeMillis() -
                                        mLastClickBtnTime >= INTERVAL_TIME) {
                                    goodsNumCalculate(shopBgItemDetailBean);
                                }
                            }, INTERVAL_TIME);
                        }
                        break;
                    case R.id.iv_add:
                        switchChangeBean(shopBgItemDetailBean);
                        if (shopBgItemDetailBean.getGoodsNum() + mChangeNum >= 999) {
                            shopBgItemDetailBean.setGoodsNum(Math.min(shopBgItemDetailBean.getGoodsNum(), 999));
                            mShopCarAdapter.notifyItemChanged(position);
                        } else {
                            mChangeNum++;
                            mLastClickBtnTime = System.currentTimeMillis();
                            mHandler.postDelayed(() -> {
                                if (mChangeBean == shopBgItemDetailBean && System.currentTimeMillis() -
                                        mLastClickBtnTime >= INTERVAL_TIME) {
                                    goodsNumCalculate(shopBgItemDetailBean);
                                }
                            }, INTERVAL_TIME);
                        }
                        break;
                    case R.id.rl_shop_content:
                        // The specification dialog is built for this row's goods and cart codes,
                        // and its quantity and specs are filled in only after show.
                        ShopSpecificationDialog dialog = new ShopSpecificationDialog(mContext, shopBgItemDetailBean.getGoodsCode(), shopBgItemDetailBean.getCartCode(), 2);
                        dialog.show();
                        dialog.setNum(shopBgItemDetailBean.getGoodsNum());
                        dialog.setSpecs(shopBgItemDetailBean.getPageCode());
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void getDiaryList(ShopBgItemDetailBean shopBgItemDetailBean) {
        if (shopBgItemDetailBean == null) {
            CustomToask.showToast(getResources().getString(R.string.choose_goods_error_tip));
            return;
        }
        // A row's diary list is fetched once and kept on the bean; later taps reuse it and take
        // the print flag stored with it in mPrintFlagMap.
        if (shopBgItemDetailBean.diarylist == null) {
            requestDiaryList(shopBgItemDetailBean);
        } else {
            mPrintFlag = mPrintFlagMap.get(shopBgItemDetailBean.getCartCode());
            intentDiaryReview(shopBgItemDetailBean);
        }
    }

    private void requestDiaryList(ShopBgItemDetailBean shopBgItemDetailBean) {
        Map<String, String> params = new HashMap<>();
        params.put("carid", shopBgItemDetailBean.getCartCode());
        // The pending dialog stays up until the reply or the error closes it.
        AlertDialog pendingDialog = DialogShower.showPending(this);
        mSubList.add(RetrofitHelper.getShopApi().getCarDiaryList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseEntity -> {
                    pendingDialog.dismiss();
                    // A reCode other than "0" only closes the dialog, with no message and no
                    // navigation.
                    if ("0".equals(baseEntity.reCode)) {
                        if(baseEntity.data != null){
                            // Keeping the list on the bean lets getDiaryList skip the request next
                            // time, and the flag is stored by cart code for that later preview.
                            shopBgItemDetailBean.diarylist = baseEntity.data;
                            mPrintFlag = baseEntity.printFlag;
                            mPrintFlagMap.put(shopBgItemDetailBean.getCartCode(), baseEntity.printFlag);
                            intentDiaryReview(shopBgItemDetailBean);
                        } else {
                            CustomToask.showToast(getString(R.string.no_data));
                        }
                    }
                }, throwable -> {
                    pendingDialog.dismiss();
                    CustomToask.showNotNetworkToast();
                    com.evrovex.diary.utils.Utils.sendUmengError(throwable);
                }));
    }


    private void intentDiaryReview(ShopBgItemDetailBean shopBgItemDetailBean) {
        Intent intent = new Intent(mContext, PrintDiaryPreviewActivity.class);
        intent.putExtra("shop_bag", shopBgItemDetailBean);
        intent.putExtra("bag", true);
        intent.putExtra("print_flag", mPrintFlag);
        // Started for a result so onActivityResult can put the edited row back into mCarList.
        startActivityForResult(intent, REQUEST_CODE_PREVIEW);
    }

    /**
     * Builds the order data for the selected cart items, or null if none is selected.
     */
    private CommitOrder getUploadPriceData() {
        if (mSelectBeanList == null || mSelectBeanList.size() == 0) {
            return null;
        }
        List<CommitOrder.Cart> uploadCarts = new ArrayList<>();
        // Each selected row becomes one cart entry of its cart code and confirmed count; pending
        // taps in mChangeNum are not included. For example, two selected rows with counts 2 and 5
        // give entries of 2 and 5.
        for (ShopBgItemDetailBean shopDetail : mSelectBeanList) {
            CommitOrder.Cart cart = new CommitOrder.Cart(shopDetail.getCartCode(),
                    shopDetail.getGoodsNum());
            uploadCarts.add(cart);
        }

        return new CommitOrder(uploadCarts, "no");
    }

    /**
     * Sends the pending taps of another row before the counter is used for this one.
     */
    private void switchChangeBean(ShopBgItemDetailBean shopBgItemDetailBean) {
        if (mChangeBean != shopBgItemDetailBean) {
            if (mChangeBean != null && mChangeNum != 0) {
                // The old row is sent before the reset because goodsNumCalculate reads mChangeNum
                // and mChangeRound when it is called. Its request therefore carries the old round,
                // and its reply will not touch the new row's counter.
                goodsNumCalculate(mChangeBean);
            }
            mChangeNum = 0;
            mChangeRound++;
            mChangeBean = shopBgItemDetailBean;
        }
    }

    /**
     * Sends the accumulated quantity change of a cart item to the server.
     */
    private void goodsNumCalculate(ShopBgItemDetailBean shopBgItemDetailBean) {
        Map<String, Object> params = new HashMap<>();
        params.put("carCode", shopBgItemDetailBean.getCartCode());
        // The sent count is the confirmed count plus the pending taps. For example, 5 with two
        // "-" taps sends 3.
        final int num = shopBgItemDetailBean.getGoodsNum() + mChangeNum;
        // The round is captured now, so a reply that arrives after the user has moved to another
        // row is recognised as stale.
        final int round = mChangeRound;
        params.put("num", num);
        RequestBody body = JSONUtils.getEncryptRequestBody(params);
        RetrofitHelperNew.getShopApi().updateGoodsNum(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // dropSentTaps must run before setGoodsNum(num) below, because it measures the
                    // sent taps as num minus the count still confirmed; after the update the
                    // difference would be 0. For example, a count of 3 with 3 pending taps sends
                    // num 6, one more "+" during the request makes mChangeNum 4, and the reply
                    // leaves 4 - (6 - 3) = 1 pending.
                    dropSentTaps(shopBgItemDetailBean, num, round);
                    // Success needs both an available reCode and busCode "0". Only then does the
                    // local count change, to the count that was sent.
                    if (com.evrovex.diary.utils.Utils.isServerAvailable(result.getReCode())) {
                        if ("0".equals(result.getBusCode())) {
                            shopBgItemDetailBean.setGoodsNum(num);
                            // The selected rows' quantities may have changed, so the total is
                            // requested again.
                            calculatePrice(getUploadPriceData());
                            mShopCarAdapter.notifyDataSetChanged();
                        } else {
                            // A rejected change keeps the old confirmed count, and dropSentTaps
                            // has already taken away the taps that were sent.
                            CustomToask.showToast(result.getBusMsg());
                        }
                    } else {
                        CustomToask.showToast(result.getReMsg());
                    }
                }, throwable -> {
                    dropSentTaps(shopBgItemDetailBean, num, round);
                    // The error path also stops any refresh or load-more animation before showing
                    // the network toast.
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                    CustomToask.showNotNetworkToast();
                    com.evrovex.diary.utils.Utils.sendUmengError(throwable);
                });
    }

    /**
     * The taps that the count sent for this row covers stop being pending, whether the server
     * took it or not; taps made while it was on its way stay pending.
     */
    private void dropSentTaps(ShopBgItemDetailBean shopBgItemDetailBean, int num, int round) {
        if (round == mChangeRound) {
            // On failure the confirmed count is unchanged. For example, a count of 5 that sent num
            // 3 takes 3 - 5 = -2 off mChangeNum, so the two "-" taps are no longer pending.
            mChangeNum -= num - shopBgItemDetailBean.getGoodsNum();
        }
    }

    /**
     * Removes the given cart entries (comma separated codes).
     */
    private void requestDelete(String carID) {
        AlertDialog pendingDialog = DialogShower.showPending(this);
        Map<String, Object> params = new HashMap<>();
        params.put("carCode", carID);

        RequestBody body = JSONUtils.getEncryptRequestBody(params);
        mSubList.add(RetrofitHelperNew.getShopApi().removeGoodShopCar(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    pendingDialog.dismiss();
                    // Only busCode "0" removes rows locally. The deleted rows also leave the
                    // checkout selection, and the price is recomputed for what stays selected. Any
                    // other busCode only closes the dialog and leaves mDeleteBeanList as it was.
                    if ("0".equals(result.getBusCode())) {
                        mCarList.removeAll(mDeleteBeanList);
                        mSelectBeanList.removeAll(mDeleteBeanList);
                        mDeleteBeanList.clear();
                        calculatePrice(getUploadPriceData());
                        // checkData shows the empty layout once the last row is gone and redraws
                        // the list.
                        checkData();
                        CustomToask.showToast(getString(R.string.delete_success));
                    }
                }, throwable -> {
                    pendingDialog.dismiss();
                    CustomToask.showNotNetworkToast();
                    throwable.printStackTrace();
                }));
    }

    private void getData() {
        Map<String, Object> params = new HashMap<>();
        // The type sent is the fixed string "all"; mType is not read here.
        params.put("type", "all");
        params.put("page", mPageNum);
        params.put("pageSize", mPageSize);
        RequestBody body = JSONUtils.getEncryptRequestBody(params);
        mSubList.add(RetrofitHelperNew.getShopApi().getGoodShopBgList(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // Every reply stops the refresh animation and hides the empty layout;
                    // load-more is finished inside loadSuccess or in the branch below.
                    mRefreshLayout.finishRefresh();
                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                    if ("0".equals(result.getBusCode())) {
                        loadSuccess(result);
                    } else {
                        mRefreshLayout.finishLoadMore();
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                        // A rejected later page steps mPageNum back, so the next load-more asks
                        // for the same page again.
                        if (mPageNum > 1) {
                            mPageNum--;
                        }
                    }
                }, throwable -> {
                    loadFail();
                    throwable.printStackTrace();
                }));
    }


    private void loadSuccess(ShopBgNewEntity data) {
        if (data.getCartList() != null && data.getCartList().size() > 0) {
            // Page 1 replaces the list; later pages are appended.
            if (mPageNum == 1) {
                mCarList.clear();
            }
            mCarList.addAll(data.getCartList());
            // With mPageSize 20, a page of 7 rows is the last one. A page of exactly 20 leaves
            // load-more on, and an empty next page then ends it.
            if (data.getCartList().size() < mPageSize) {
                mRefreshLayout.finishLoadMoreWithNoMoreData();
                mIvChecked.setSelected(false);
            } else {
                mRefreshLayout.finishLoadMore();
                mIvChecked.setSelected(false);
            }
        } else {
            // An empty first page empties the list; an empty later page leaves the rows already
            // loaded in place.
            if (mPageNum == 1) {
                mCarList.clear();
            }
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        }
        checkData();
    }

    private void checkData() {
        if (mCarList.size() == 0) {
            showEmptyUI();
        } else if (mCarList.size() == 1 && mCarList.get(0) == null) {
            showEmptyUI();
        } else {
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        }
        mShopCarAdapter.notifyDataSetChanged();
    }

    private void calculatePrice(CommitOrder commitOrder) {
        // A null order, which means nothing is selected, skips the request and shows zero.
        if (commitOrder != null) {
            Map<String, Object> params = null;
            try {
                // If the order cannot be turned into a map, an empty parameter map is still sent.
                params = ObjectUtils.objectToMap(commitOrder);
            } catch (Exception e) {
                params = new HashMap<>();
                e.printStackTrace();
            }

            RequestBody body = JSONUtils.getEncryptRequestBody(params);

            mSubList.add(RetrofitHelperNew.getShopApi().calculateOrderPrice(body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                        if (com.evrovex.diary.utils.Utils.isServerAvailable(result.getReCode())) {
                            if ("0".equals(result.getBusCode())) {
                                // Only a reply with an available reCode and busCode "0" changes
                                // the total; any other reply shows the server's message and keeps
                                // the old total.
                                mTvTotalPrice.setText(String.format(getString(R.string.total_price_ext), NumberUtils.getPrice(result.getTotalPrice())));
                            } else {
                                CustomToask.showToast(result.getBusMsg());
                            }
                        } else {
                            CustomToask.showToast(result.getReMsg());
                        }
                    }, throwable -> {
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                        CustomToask.showNotNetworkToast();
                        com.evrovex.diary.utils.Utils.sendUmengError(throwable);
                    }));
        } else {
            setDefaultPrice();
        }
    }

    private void setDefaultPrice() {
        mTvTotalPrice.setText(String.format(getString(R.string.total_price_ext), NumberUtils.getPrice(0)));
    }

    private void showEmptyUI() {
        mEmptyLayout.setErrorType(EmptyLayout.NODATA);
        mEmptyLayout.setErorText(getString(R.string.empty_bag));
        // The empty-cart view hides its refresh text.
        mEmptyLayout.setRefreshTextVisibility(false);
    }

    private void loadFail() {
        // Same page rollback as in getData, so a failed load-more can be retried; on page 1 the
        // number stays 1.
        if (mPageNum > 1) {
            mPageNum--;
        }
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        CustomToask.showNotNetworkToast();
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
    }

    /**
     * The binder puts a listener on each of these ids, and each one calls this method; the case is
     * picked by the clicked view's id.
     */
    @OnClick({R.id.back, R.id.right_text, R.id.tv_settle, R.id.iv_checked, R.id.tv_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.right_text:
                updateEditMode();
                break;
            case R.id.iv_checked:
                setSelectedUI();
                break;
            case R.id.tv_delete:
                if (mDeleteBeanList != null && mDeleteBeanList.size() > 0) {
                    // Cart codes are joined with commas and no trailing comma, so codes 11, 12 and
                    // 13 give "11,12,13".
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < mDeleteBeanList.size(); i++) {
                        if (i == mDeleteBeanList.size() - 1) {
                            builder.append(mDeleteBeanList.get(i).getCartCode());
                        } else {
                            builder.append(mDeleteBeanList.get(i).getCartCode());
                            builder.append(",");
                        }
                    }
                    String message = getResources().getString(R.string.delete_goods_msg);
                    // The delete request goes out only from the dialog's confirm callback, with
                    // the codes collected when delete was tapped.
                    new DialogHint(ShopBagNewActivity.this, message, null, new DialogHint.ConfirmListener() {
                        @Override
                        public void confirm() {
                            requestDelete(builder.toString());
                        }
                    });
                } else {
                    CustomToask.showToast(getString(R.string.choose_goods_remove_tip));
                }
                break;
            case R.id.tv_settle:
                // Checkout passes the CommitOrder built from the selection; the selection is
                // non-empty here, so that data is never null.
                if (mSelectBeanList != null && mSelectBeanList.size() > 0) {
                    Intent intent = new Intent(mContext, CommitOrderActivity.class);
                    intent.putExtra("key_type", CommitOrderActivity.INTENT_TYPE_SHOPBAG);
                    intent.putExtra("data", getUploadPriceData());
                    intent.putExtra("type", mType);
                    startActivity(intent);
                } else {
                    CustomToask.showToast(getString(R.string.choose_goods_tip));
                }
                break;
            default:
                break;
        }
    }

    private void setSelectedUI() {
        // The box is flipped first, and then every row and the current mode's list are set to
        // match its new state; the other mode's selection is left as it was.
        mIvChecked.setSelected(!mIvChecked.isSelected());
        if (mEditMode == MODE_COMMON) {
            if (mCarList != null && mCarList.size() > 0) {
                for (int i = 0; i < mCarList.size(); i++) {
                    mCarList.get(i).isSelected = mIvChecked.isSelected();
                }
            }
            if (mIvChecked.isSelected()) {
                mSelectBeanList.clear();
                mSelectBeanList.addAll(mCarList);
            } else {
                mSelectBeanList.clear();
            }
            // Only common mode re-prices, and a cleared selection shows the zero total without a
            // request.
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
     * 切换模式
     */
    private void updateEditMode() {
        if (mEditMode == MODE_COMMON) {
            mEditMode = MODE_EDIT;
            mPriceLayout.setVisibility(View.GONE);
            mTvDelete.setVisibility(View.VISIBLE);
            mTvEdit.setText(getString(R.string.finish));
            // Refresh and load-more are off in edit mode, so mCarList stays fixed while a delete
            // selection is built.
            mRefreshLayout.setEnableRefresh(false);
            mRefreshLayout.setEnableLoadMore(false);
            // Each mode keeps its own selection, so the box is recomputed from the list of the
            // mode being entered; an empty cart leaves it unchecked.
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
            mRefreshLayout.setEnableRefresh(true);
            mRefreshLayout.setEnableLoadMore(true);
            if (mSelectBeanList.size() > 0 && mSelectBeanList.size() == mCarList.size()) {
                mIvChecked.setSelected(true);
            } else {
                mIvChecked.setSelected(false);
            }
        }
        mShopCarAdapter.setEditMode(mEditMode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode && REQUEST_CODE_PREVIEW == requestCode) {
            if (data != null) {
                // The preview returns the edited row. It replaces each loaded row with the same
                // cart code at the same index, so the list's order and size stay unchanged.
                ShopBgItemDetailBean shopBgItemDetailBean = (ShopBgItemDetailBean) data.getSerializableExtra("shop_bag");
                if (mCarList != null && mCarList.size() > 0) {
                    for (int i = 0; i < mCarList.size(); i++) {
                        if (TextUtils.equals(mCarList.get(i).getCartCode(), shopBgItemDetailBean.getCartCode())) {
                            mCarList.remove(i);
                            mCarList.add(i, shopBgItemDetailBean);
                            mShopCarAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the RxBus and network subscriptions so neither events nor replies reach this screen
        // after it is destroyed.
        for (Subscription sub : mSubList) {
            if (sub != null && !sub.isUnsubscribed()) {
                sub.unsubscribe();
            }
        }
        if (mHandler != null) {
            // Passing null removes every pending quantity callback, so no send starts after the
            // screen is gone.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start here and page end in onPause are paired by class name for analytics page
        // tracking.
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
    }
}
