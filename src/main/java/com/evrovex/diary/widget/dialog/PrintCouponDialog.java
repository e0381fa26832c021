/*
 * Lets the user pick a valid coupon for an order from a paged list shown at the bottom of the
 * screen. newInstance stores the order and its total price in the arguments. convertView reads
 * them, sets up the adapter over a shared coupon list, and requests page 1. Each load-more raises
 * mPageNum and requests the next page; the response handler replaces or appends coupons and rolls
 * the page back on failure. A selection pushed in through setSelectBean goes to the adapter, and
 * the confirm button reports the adapter's selection to the listener.
 */
package com.evrovex.diary.widget.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import com.evrovex.diary.R;
import com.evrovex.diary.adapter.ValidCouponAdapter;
import com.evrovex.diary.network.RetrofitHelperNew;
import com.evrovex.diary.network.newentity.CouponBean;
import com.evrovex.diary.network.newentity.OrderPriceCalculateEntity;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.widget.WrapContentLinearLayoutManager;
import com.evrovex.diary.widget.dialog.base.BaseDialog;
import com.evrovex.diary.widget.dialog.base.ViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PrintCouponDialog extends BaseDialog {
    private static final String TAG = PrintCouponDialog.class.getSimpleName();

    private ConstraintLayout mRootLayout;
    /**
     * True when any goods item has type "print"; left at its previous value when the goods list is
     * null or empty.
     */
    private boolean isCommonType;
    private OrderPriceCalculateEntity mCommitOrderData;

    /**
     * data must not be null, since its total price is read here.
     */
    public static PrintCouponDialog newInstance(OrderPriceCalculateEntity data) {
        PrintCouponDialog dialog = new PrintCouponDialog();
        Bundle args = new Bundle();
        args.putSerializable("order_data", data);
        args.putInt("goods_price", data.getTotalPrice());
        dialog.setArguments(args);
        return dialog;
    }

    private SmartRefreshLayout mRefreshLayout;
    private Group mDataLayout;
    private Group mEmptyLayout;
    private ValidCouponAdapter mAdapter;
    private OnConfirmClickListener mListener;
    /**
     * Pages are 1-based; mPageSize also decides when the last page has been reached.
     */
    private int                    mPageNum      = 1;
    private int                    mPageSize     = 10;
    /**
     * Shared with the adapter, so changing the list and then notifying refreshes what is shown.
     */
    private List<CouponBean>       mValidCouponList = new ArrayList<>();
    /**
     * Selection set from outside; it is copied into the adapter when page 1 arrives.
     */
    public CouponBean mSelectBean;

    @Override
    public int intLayoutId() {
        return R.layout.dialog_print_coupon;
    }

    @Override
    public void convertView(ViewHolder holder, BaseDialog dialog) {
        // Without arguments nothing is set up and no request is made.
        if (getArguments() == null) {
            return;
        }

        int goodsPrice = getArguments().getInt("goods_price");
        mCommitOrderData = (OrderPriceCalculateEntity) getArguments().getSerializable("order_data");
        if (mCommitOrderData.getGoodsList() != null && mCommitOrderData.getGoodsList().size() > 0) {
            List<String> goodsTypes = new ArrayList<>();
            for (int i = 0; i < mCommitOrderData.getGoodsList().size(); i++) {
                goodsTypes.add(mCommitOrderData.getGoodsList().get(i).getGoodsType());
            }
            if (goodsTypes.contains("print")) {
                isCommonType = true;
            } else {
                isCommonType = false;
            }
        }

        mRootLayout = (ConstraintLayout) holder.getView(R.id.dialog_root_layout);
        mRefreshLayout = (SmartRefreshLayout) holder.getView(R.id.refresh_layout);
        mDataLayout = (Group) holder.getView(R.id.data_layout);
        RecyclerView mRecyclerView = (RecyclerView) holder.getView(R.id.recycler_view);
        mEmptyLayout = (Group) holder.getView(R.id.empty_layout);
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(dialog.getContext()));
        // The adapter gets the shared list and the goods price, then the print flag.
        mAdapter = new ValidCouponAdapter(R.layout.item_valid_coupon, mValidCouponList, goodsPrice);
        mAdapter.setCommonType(isCommonType);
        mRecyclerView.setAdapter(mAdapter);

        // Pull-to-refresh is off. Load-more raises the page before requesting, and a failed
        // request moves it back.
        mRefreshLayout.setEnableRefresh(false).setOnLoadMoreListener(refreshLayout -> {
            mPageNum++;
            requestValidCoupon();
        });

        setHeight(394);
        setPosition(Gravity.BOTTOM);
        setOutCancel(true);

        // The first request uses page 1, also when the dialog is shown again. Pages are 1-based.
        mPageNum = 1;
        requestValidCoupon();

        // Reports the adapter's mSelectBean, not this dialog's field, and that value may be null.
        holder.getView(R.id.tv_confirm).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClick(mAdapter.mSelectBean);
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        Log.d(TAG, "onDismiss: ");
    }

    /**
     * 请求有效优惠券
     */
    private void requestValidCoupon() {
        // The page number and page size are sent as strings, then the map goes through
        // JSONUtils.getEncryptRequestBody.
        Map<String, String> map = new HashMap<>();
        map.put("page", "" + mPageNum);
        map.put("pageSize", "" + mPageSize);

        RequestBody body = JSONUtils.getEncryptRequestBody(map);
        // The request runs on the IO scheduler and the handlers run on the main thread, where they
        // touch the views.
        RetrofitHelperNew.getShopApi().getValidCoupon(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(couponNewEntity -> {
                    // A bus code of "0" counts as success; any other code goes to the server-error
                    // branch.
                    if ("0".equals(couponNewEntity.getBusCode())) {
                        if (couponNewEntity.getCouponList() != null && couponNewEntity.getCouponList().size() > 0) {
                            setEmptyUI(false);
                            // Page 1 replaces the list, and later pages append to it.
                            if (mPageNum == 1) {
                                mValidCouponList.clear();
                            }
                            mValidCouponList.addAll(couponNewEntity.getCouponList());

                            // The stored selection is applied with the first page; later pages
                            // keep the coupon the user picked in the list.
                            if (mPageNum == 1) {
                                mAdapter.mSelectBean = mSelectBean;
                            }
                            mAdapter.notifyDataSetChanged();

                            // A short page ends paging. With a page size of 10, 7 coupons stop
                            // load-more, while exactly 10 allow another request.
                            if (couponNewEntity.getCouponList().size() < mPageSize) {
                                mRefreshLayout.finishLoadMoreWithNoMoreData();
                            } else {
                                mRefreshLayout.finishLoadMore();
                            }
                        } else {
                            // An empty page 1 shows the empty view; an empty later page only ends
                            // the load and keeps the coupons already listed.
                            if (mPageNum == 1) {
                                setEmptyUI(true);
                            }
                            mRefreshLayout.finishLoadMore();
                        }
                    } else {
                        // Moves the page back so the next load-more asks for the same page again;
                        // a failed page 3, for example, leaves mPageNum at 2. The server message
                        // is shown as a toast.
                        if (mPageNum > 1) {
                            mPageNum--;
                        }
                        setEmptyUI(false);
                        mRefreshLayout.finishLoadMore();
                        CustomToask.showToast(couponNewEntity.getReMsg());
                    }
                }, throwable -> {
                    // A thrown error moves the page back the same way, shows the empty view and a
                    // no-network toast, and passes the error to Utils.sendUmengError.
                    if (mPageNum > 1) {
                        mPageNum--;
                    }
                    setEmptyUI(true);
                    mRefreshLayout.finishLoadMore();
                    CustomToask.showNotNetworkToast();
                    Utils.sendUmengError(throwable);
                });
    }

    /**
     * Switches between the coupon group and the empty group, with a white background for the empty
     * state.
     */
    private void setEmptyUI(boolean empty) {
        if (empty) {
            mRootLayout.setBackgroundColor(Color.WHITE);
            mDataLayout.setVisibility(View.GONE);
            mEmptyLayout.setVisibility(View.VISIBLE);
        } else {
            // The root view's context serves the colour lookup, also once the dialog is closed.
            mRootLayout.setBackgroundColor(ContextCompat.getColor(mRootLayout.getContext(), R.color.reply_bg));
            mDataLayout.setVisibility(View.VISIBLE);
            mEmptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Can be called before or after the view exists; the adapter is updated only once it has been
     * created.
     */
    public void setSelectBean(CouponBean bean) {
        mSelectBean = bean;
        if (mAdapter != null) {
            mAdapter.mSelectBean = bean;
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The listener is optional, and confirm does nothing without one.
     */
    public void setOnConfirmClickListener(OnConfirmClickListener listener) {
        mListener = listener;
    }

    public interface OnConfirmClickListener {
        void onClick(CouponBean bean);
    }
}
