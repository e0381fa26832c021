/*
 * Lists shop goods of type material in a pull-to-refresh grid or list, fetched 120 at a time from
 * the shop API with an encrypted request body. initViews reads the order, condition and sort
 * arguments, wires refresh, load-more and retry into getGoodsList, starts in a two-column grid and
 * subscribes to ShopEvent. Every adapter is built on the one mGoodsList, so switching between grid
 * and vertical list keeps the loaded goods, and click positions index that list. A ShopEvent
 * either switches the display mode or replaces the filters and reloads from page 1.
 */
package com.evrovex.diary.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evrovex.diary.R;
import com.evrovex.diary.adapter.ShopGoodsNewAdapter;
import com.evrovex.diary.lib.Utils;
import com.evrovex.diary.network.RetrofitHelperNew;
import com.evrovex.diary.network.newentity.ShopGoodsDetailBean;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.utils.rx.ShopEvent;
import com.evrovex.diary.widget.EmptyLayout;
import com.evrovex.diary.widget.WrapContentLinearLayoutManager;
import com.evrovex.diary.widget.decoration.GridItemDecorationExt;
import com.evrovex.diary.widget.webview.X5WebViewActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GoodsFragment extends LazyFragment {
    /**
     * Page size; a response with fewer items than this is treated as the last page.
     */
    private static int COUNT = 120;
    @Bind(R.id.gridView)
    RecyclerView mRecyclerView;
    @Bind(R.id.no_more)
    TextView mNoMore;
    @Bind(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @Bind(R.id.empty_layout)
    EmptyLayout mEmptyLayout;
    private ArrayList<ShopGoodsDetailBean> mGoodsList = new ArrayList<>();
    private int page = 1;
    /**
     * mOrderType is sent as order, mConditionText as condition and mSortType as orderType; each
     * starts from the argument of the same key and is replaced by ShopEvent filters.
     */
    private String mOrderType;
    private String mConditionText;
    private String mSortType;
    /**
     * Replaced on each display-mode switch; getGoodsList notifies whichever adapter is current.
     */
    private ShopGoodsNewAdapter mShopGoodsAdapter;
    // Both display modes' adapters open a product's page with this.
    private final BaseQuickAdapter.OnItemClickListener mOnGoodsClick = (adapter, view1, position) -> {
        Intent intent = new Intent(mContext, X5WebViewActivity.class);
        intent.putExtra("html",mGoodsList.get(position).getLink());
        intent.putExtra("goods_id",mGoodsList.get(position).getGoodsCode());
        intent.putExtra("type", 1);
        intent.putExtra("fullScreen", 1);
        startActivity(intent);
    };
    /**
     * Kept so the same decoration instance can be removed in list mode and added again in grid
     * mode.
     */
    private GridItemDecorationExt mGridItemDecorationExt;
    /**
     * The ShopEvent subscription, ended in onDestroy.
     */
    private Subscription mSubscription;

    /**
     * The sort value is stored under orderType and the order type under order, matching the
     * request keys getGoodsList sends.
     */
    public static GoodsFragment newInstance(String orderType, String condition, String sort) {
        Bundle bundle = new Bundle();
        GoodsFragment goodsFragment = new GoodsFragment();
        bundle.putString("order", orderType);
        bundle.putString("condition", condition);
        bundle.putString("orderType", sort);
        goodsFragment.setArguments(bundle);
        return goodsFragment;
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_goods, container, false);
        ButterKnife.bind(this, view);
        mOrderType = getArguments().getString("order");
        mConditionText = getArguments().getString("condition");
        mSortType = getArguments().getString("orderType");
        // Load-more advances page so the response is appended; refresh resets to page 1 so the
        // response replaces the list.
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            page++;
            getGoodsList();
        });
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            page = 1;
            getGoodsList();
        });

        // Retry refetches only when no goods are loaded, and keeps the current page.
        mEmptyLayout.setOnLayoutClickListener(view1 -> {
            if (!Utils.isNetworkAvailable(mContext)) {
                CustomToask.showToast(getString(R.string.net_useless));
                return;
            }
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            if (mGoodsList.size() == 0) {
                getGoodsList();
            }
        });

        mShopGoodsAdapter = new ShopGoodsNewAdapter(R.layout.goods_item_main_shop, mGoodsList);
        mShopGoodsAdapter.setOnItemClickListener(mOnGoodsClick);
        // 16dp spacing between cells of the two-column grid.
        mGridItemDecorationExt = new GridItemDecorationExt(DensityUtil.dip2px(16), true);
        mRecyclerView.addItemDecoration(mGridItemDecorationExt);
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        mRecyclerView.setAdapter(mShopGoodsAdapter);
        // The first fetch is sent before the bus subscription exists.
        getGoodsList();
        initRxBus();
        return view;
    }

    @Override
    protected void initData() {
        // Requests the current page again with the stored filters.
        getGoodsList();
    }

    private void initRxBus() {
        mSubscription = RxBus.getInstance().toObserverable(ShopEvent.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(shopEvent -> {
                    // An event whose condition, order type and sort type are all empty only
                    // changes the display mode; any non-empty value makes it a filter change. The
                    // mode switch returns early while mRecyclerView is null, as after unbind.
                    if (TextUtils.isEmpty(shopEvent.getCondition()) && TextUtils.isEmpty(shopEvent.getOrderType())
                            && TextUtils.isEmpty(shopEvent.getSortType())) {
                        //切换显示类型
                        if (mRecyclerView == null)
                            return;
                        // Grid mode rebuilds the adapter on the shared list with the grid item
                        // layout, adds the spacing decoration and two columns; list mode removes
                        // the decoration and uses the vertical item layout.
                        if (shopEvent.isGridView()) {
                            mShopGoodsAdapter = new ShopGoodsNewAdapter(R.layout.goods_item_main_shop, mGoodsList);
                            mRecyclerView.addItemDecoration(mGridItemDecorationExt);
                            mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));

                        } else {
                            //竖视图
                            mRecyclerView.removeItemDecoration(mGridItemDecorationExt);
                            mShopGoodsAdapter = new ShopGoodsNewAdapter(R.layout.goods_item_main_shop_vertical, mGoodsList);
                            mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mContext));
                        }
                        // The new adapter needs the click listener again before it is attached.
                        mShopGoodsAdapter.setOnItemClickListener(mOnGoodsClick);
                        mRecyclerView.setAdapter(mShopGoodsAdapter);
                    } else {
                        // All three filters are replaced, empty ones included, and the list
                        // restarts at page 1.
                        mOrderType = shopEvent.getOrderType();
                        mConditionText = shopEvent.getCondition();
                        mSortType = shopEvent.getSortType();
                        page = 1;
                        getGoodsList();
                    }
                });
    }

    /**
     * Sends the current page and filters as an encrypted body; results are handled on the main
     * thread.
     */
    private void getGoodsList() {
        Map<String, Object> params = new HashMap<>();
        params.put("type", "material");
        params.put("page", page);
        params.put("pageSize", COUNT);
        params.put("order", mOrderType);
        params.put("condition", mConditionText);
        params.put("orderType", mSortType);
        RequestBody body = JSONUtils.getEncryptRequestBody(params);
        RetrofitHelperNew.getShopApi().getGoodsList(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // A non-empty page hides the empty layout; page 1 clears the list first so a
                    // refresh replaces it.
                    if (entity.getGoodsList() != null && entity.getGoodsList().size() > 0) {
                        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                        if (page == 1) {
                            mGoodsList.clear();
                        }
                        // With COUNT at 120, a page of 80 goods ends load-more with no more data,
                        // while a full page of 120 leaves load-more available.
                        if (entity.getGoodsList().size() < COUNT) {
                            mRefreshLayout.finishRefresh();
                            mRefreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            mRefreshLayout.finishRefresh();
                            mRefreshLayout.finishLoadMore();
                        }
                        // Goods are appended after the paging state is set, then the current
                        // adapter redraws.
                        mGoodsList.addAll(entity.getGoodsList());
                        mShopGoodsAdapter.notifyDataSetChanged();
                    } else {
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                        // An empty first page shows a clickable no-data state; an empty later page
                        // only stops the indicators.
                        if (page == 1) {
                            mEmptyLayout.setErrorType(EmptyLayout.NODATA_ENABLE_CLICK);
                        }
                    }

                }, throwable -> {
                    // On failure both indicators stop, the error state shows and the throwable is
                    // reported to Umeng analytics.
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    MobclickAgent.reportError(mContext, throwable);
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops ShopEvent handling for this fragment once it is destroyed.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
