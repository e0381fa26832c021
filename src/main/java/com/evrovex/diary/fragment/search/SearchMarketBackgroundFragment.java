/*
 * Shows a paged three-column grid of backgrounds that match the current search text, fetched from
 * the shop search API. The text comes first from the saved "search_text" preference and later from
 * SearchTextChangeEvent on the RxBus. Each search change, refresh or load-more runs requestData,
 * which turns every HandpickDetailBean result into a MarketBackgroundEntity.DataBean in
 * dataBeanList, the same list the adapter reads. An item's downloaded flag is set both from the
 * local background table through checkData and from BgDownLoadEvent messages. isRequestFinished is
 * shared by these paths and gates the initial and search-triggered requests.
 */
package com.evrovex.diary.fragment.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.MaterialPayActivity;
import com.evrovex.diary.bean.HandpickDetailBean;
import com.evrovex.diary.db.DatabaseBusiness;
import com.evrovex.diary.db.DiaryBgTable;
import com.evrovex.diary.fragment.LazyFragment;
import com.evrovex.diary.network.RetrofitHelperNew;
import com.evrovex.diary.network.entity.MarketBackgroundEntity;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.rx.BgDownLoadEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.utils.rx.SearchTextChangeEvent;
import com.evrovex.diary.widget.EmptyLayout;
import com.evrovex.diary.widget.WrapContentGridLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchMarketBackgroundFragment extends LazyFragment {
    private static final String TAG = SearchMarketBackgroundFragment.class.getSimpleName();
    @Bind(R.id.recyclerView)
    XRecyclerView mRecyclerView;
    @Bind(R.id.empty_layout)
    EmptyLayout mEmptyLayout;
    private String mIntentChildKey;
    /**
     * 1-based page index sent to the server. It is reset to 1 for refresh and for a new search,
     * incremented for load-more, and stepped back when a later page fails.
     */
    private int mPageNum =  1;
    /**
     * Page size sent with each request; a response shorter than this marks the list as having no
     * more pages.
     */
    private int mCount =  24;
    private SearchMarketBackContentAdapter mContentAdapter;
    private boolean mIsFromEdit;
    public static SearchMarketBackgroundFragment newInstance() {
        Bundle bundle = new Bundle();
        SearchMarketBackgroundFragment fragment = new SearchMarketBackgroundFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private Subscription mBgSub, mSearchTextSub;
    private String mSearchText;
    
    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_market_search_bg_child, container, false);
        ButterKnife.bind(this, view);

        String search = SPUtils.getString("search_text", "");
        Log.e("gxy", "shop bg init = "+ search);
        mPageNum = 1;
        mSearchText = search;
        // The flag starts true, so a newly created fragment loads page 1 here; while a request is
        // outstanding, none is started.
        if (isRequestFinished) {
            requestData();
        }
        mRecyclerView.setLayoutManager(new WrapContentGridLayoutManager(getActivity(), 3));
        // The click callback opens MaterialPayActivity with the tapped item under request code 3.
        // The adapter is given dataBeanList itself, so later changes to that list show once
        // notifyDataSetChanged runs.
        mContentAdapter = new SearchMarketBackContentAdapter(getActivity(), dataBeanList, mType, mTypeName, position -> {
            Intent intent = new Intent(getActivity(), MaterialPayActivity.class);
            intent.putExtra("type", "background");
            intent.putExtra("background", dataBeanList.get(position));
            startActivityForResult(intent, 3);
        }, mIsFromEdit);

        mContentAdapter.setHasStableIds(true);
        mRecyclerView.setAdapter(mContentAdapter);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {
                mPageNum = 1;
                requestData();
            }

            @Override
            public void onLoadMore() {
                // The page is advanced before the request; if that request fails, both handlers
                // step it back so the next load-more asks for the same page again.
                mPageNum++;
                requestData();
            }
        });

        mRecyclerView.setFootTextPadding(DensityUtil.dip2px(70));

        return view;
    }

    @Override
    protected void initData() {
        initRxBus();
    }
    /**
     * Both bus subscriptions live from initData until here; unsubscribing stops events from
     * reaching the destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBgSub != null && !mBgSub.isUnsubscribed()) {
            mBgSub.unsubscribe();;
        }
        if (mSearchTextSub != null && !mSearchTextSub.isUnsubscribed()) {
            mSearchTextSub.unsubscribe();
        }
    }

    /**
     * Both event streams are observed on the main thread, so the handlers can change dataBeanList
     * and the adapter directly.
     */
    private void initRxBus() {
        mSearchTextSub = RxBus.getInstance().toObserverable(SearchTextChangeEvent.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(this::onSearchChange);
        mBgSub = RxBus.getInstance().toObserverable(BgDownLoadEvent.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(bgDownLoadEvent -> {
            // Only type 1 events mark an item as downloaded. The position indexes dataBeanList,
            // and a position past the end, such as 30 when the list holds 24 items, is ignored
            // rather than throwing.
            if (bgDownLoadEvent.type == 1) {
                if (bgDownLoadEvent.position >= dataBeanList.size()) {
                    return;
                }
                dataBeanList.get(bgDownLoadEvent.position).isDownload = true;
                mContentAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * A search change that arrives while a request is outstanding only stores the text; the next
     * refresh or load-more sends it.
     */
    private void onSearchChange(SearchTextChangeEvent event) {
        Log.e("gxy", "shop background search= "+ event.search);
        mSearchText = event.search;
        if (isRequestFinished) {
            // a new search starts again from the first page
            mPageNum = 1;
            requestData();
        }
    }
    private ArrayList<MarketBackgroundEntity.DataBean> dataBeanList = new ArrayList<>();
    private String source = "1";
    private String mType;
    private String mTypeName;
    /**
     * Set to false at the start of requestData and back to true in either handler; initViews and
     * onSearchChange read it so they do not start a second request.
     */
    boolean isRequestFinished = true;
    /**
     * Builds the page request from the current fields and turns it into a body with
     * JSONUtils.getEncryptRequestBody. It sends the body to getSearchList on the IO scheduler and
     * handles the result on the main thread.
     */
    private void requestData() {
        isRequestFinished = false;
        // Captures the page this request was for, so the response decides between replacing and
        // appending even if mPageNum changes in the meantime.
        final int page = mPageNum;
        Map<String, Object> params = new HashMap<>();
        params.put("page", mPageNum);
        params.put("pageSize", mCount);
        params.put("cate", "bg");
        params.put("content", mSearchText);
        // The hot flag comes from the saved "key_hot" preference and defaults to false.
        params.put("hot", SPUtils.getBoolean("key_hot", false));
        RequestBody body = JSONUtils.getEncryptRequestBody(params);
        RetrofitHelperNew.getShopApi().getSearchList(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    isRequestFinished = true;
                    // If the bound views are null, the response is ignored apart from the flag
                    // reset above.
                    if (mRecyclerView != null) {
                        mRecyclerView.refreshComplete();
                        mRecyclerView.loadMoreComplete();

                        // A business code of "0" counts as success; any other code shows the
                        // server's message and the network-error state.
                        if (TextUtils.equals("0", entity.getBusCode())) {
                            // Page 1 replaces the list and later pages append to it.
                            if (page == 1) {
                                dataBeanList.clear();
                            }
                            if (entity.getResList() != null && entity.getResList().size() > 0) {
                                for (HandpickDetailBean gridBean: entity.getResList()) {
                                    MarketBackgroundEntity.DataBean dataBean = new MarketBackgroundEntity.DataBean();
                                    dataBean.setBodyimg(gridBean.getBodyImg());
                                    dataBean.setDownload(gridBean.getDownloadUrl());
                                    dataBean.setFootimg(gridBean.getFootImg());
                                    dataBean.setHeadimg(gridBean.getHeadImg());
                                    dataBean.setPrice(gridBean.getPrice());
                                    dataBean.setResid(gridBean.getResId());
                                    dataBean.setResimg(gridBean.getImage());
                                    dataBean.setStatus(gridBean.getStatus());
                                    // Only a type of exactly "vip" marks the item as VIP; a null
                                    // or any other type gives false.
                                    if ("vip".equals(gridBean.getType())) {
                                        dataBean.isVip = true;

                                    } else {
                                        dataBean.isVip = false;
                                    }

                                    dataBeanList.add(dataBean);
                                }
                                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                                // Marks items already stored locally as downloaded before the
                                // adapter redraws.
                                checkData(dataBeanList);
                                // Example: with mCount at 24, a page of 24 items keeps load-more
                                // on, while a page of 10 items marks the end of the list.
                                if (entity.getResList().size() < mCount) {
                                    mRecyclerView.setNoMore(true);
                                } else {
                                    mRecyclerView.setLoadingMoreEnabled(true);
                                }

                                // ALL_FREE is reset to 0 and then set to 1 if any item in the
                                // whole list, not only in the new page, has a price above zero.
                                mContentAdapter.setALL_FREE(0);
                                for (MarketBackgroundEntity.DataBean dataBean : dataBeanList) {
                                    if (dataBean.price > 0) {
                                        mContentAdapter.setALL_FREE(1);
                                    }
                                }
                                mContentAdapter.notifyDataSetChanged();
                            } else {
                                // An empty later page leaves the list as it was and ends paging.
                                if (page == 1) {
                                    mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                                    mContentAdapter.notifyDataSetChanged();
                                } else {
                                    mRecyclerView.setNoMore(true);
                                }
                            }
                        } else {
                            // Example: a failed load-more for page 3 leaves mPageNum at 2, so the
                            // next load-more asks for page 3 again; page 1 is never stepped below
                            // 1.
                            if (mPageNum > 1) {
                                mPageNum--;
                            }
                            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                            CustomToask.showToast(entity.getBusMsg());
                        }
                    }

                }, throwable -> {
                    // This is the same rollback as the business-error branch. The flag is cleared
                    // here too, so later searches can start a request.
                    if (mPageNum > 1) {
                        mPageNum--;
                    }
                    isRequestFinished = true;
                    if (mRecyclerView != null) {
                        mRecyclerView.loadMoreComplete();
                        mRecyclerView.refreshComplete();
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    }
                    // The no-network toast shows even when the views are no longer bound.
                    CustomToask.showNotNetworkToast();
                    throwable.printStackTrace();
                });
    }
    /**
     * Compares every locally stored background id with every item's resource id and sets
     * isDownload on each match. It only ever sets flags to true and never clears them, and table
     * rows with a null id never match.
     */
    private void checkData(ArrayList<MarketBackgroundEntity.DataBean> dataBeanList) {
        List<DiaryBgTable> list = DatabaseBusiness.getMyBgList();
        for (int i = 0; i < list.size(); i++) {
            DiaryBgTable table = list.get(i);
            for (int j = 0; j < dataBeanList.size(); j++) {
                MarketBackgroundEntity.DataBean gridBean = dataBeanList.get(j);
                if (table.id != null && table.id.equals(gridBean.getResid())) {
                    gridBean.isDownload = true;
                }
            }
        }
    }
}
