/*
 * Lists the user's purchased fonts in a four-column pull-to-refresh grid, fetched one page at a
 * time from the market API. initViews binds the views and sets up the adapter and listeners, and
 * initData then requests page one. Refresh, load-more and a tap on the empty layout all call
 * requestData with the shared mPageNum. Each response replaces or extends mListData, which the
 * adapter reads directly, and turns load-more on or off depending on whether a full page arrived.
 * Each new request cancels the previous subscription, so only one request is pending at a time.
 */
package com.evrovex.diary.fragment.purchased;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.evrovex.diary.R;
import com.evrovex.diary.fragment.LazyFragment;
import com.evrovex.diary.network.RetrofitHelperNew;
import com.evrovex.diary.network.entity.PurchasedTemplateEntity;
import com.evrovex.diary.utils.CommonUtils;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.widget.EmptyLayout;
import com.evrovex.diary.widget.WrapContentGridLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PurchasedFontFragment extends LazyFragment {
    private static final String TAG = "PurchasedFontFragment";
    @Bind(R.id.recyclerView)
    XRecyclerView mRecyclerView;
    @Bind(R.id.empty_layout)
    EmptyLayout mEmptyLayout;
    private PurchasedFontAdapter mAdapter;
    /**
     * Backing list shared with the adapter; it is changed here and then signalled with
     * notifyDataSetChanged.
     */
    private ArrayList<PurchasedTemplateEntity.DataChildBean> mListData = new ArrayList<>();

    private int mPageNum = 1;
    /**
     * A page shorter than this size is taken as the last page.
     */
    private int mPageSize = 15;
    private Subscription mSubscription;

    public static PurchasedFontFragment newInstance() {
        PurchasedFontFragment fragment = new PurchasedFontFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_purchased_template, container, false);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    protected void initData() {
        requestData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    private void initView() {
        mAdapter = new PurchasedFontAdapter(mContext, mListData);
        mAdapter.setHasStableIds(true);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new WrapContentGridLayoutManager(mContext, 4));
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                mPageNum = 1;
                requestData();
            }

            @Override
            public void onLoadMore() {
                mPageNum++;
                requestData();
            }
        });

        // Retries with the current mPageNum and shows the loading state while the request runs.
        mEmptyLayout.setOnLayoutClickListener(v -> {
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            requestData();
        });
    }

    /**
     * Requests page mPageNum of the user's purchases of goods type "font", mPageSize per page, and
     * cancels any request still running.
     */
    private void requestData() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", SPUtils.getUserId());
        params.put("page", mPageNum);
        params.put("pageSize", mPageSize);
        params.put("goodsType", "font");
        RequestBody requestBody = JSONUtils.getEncryptRequestBody(params);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        mSubscription = RetrofitHelperNew.getMarketApi().getPurchasedTemplateList(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // Both indicators are stopped before any branch, so a spinner never stays up
                    // whatever the response holds.
                    mRecyclerView.loadMoreComplete();
                    mRecyclerView.refreshComplete();
                    if (entity != null) {
                        if (TextUtils.equals("0", entity.busCode)) {
                            if (!CommonUtils.isEmptyCollection(entity.purchaseList)) {
                                if (mPageNum == 1) {
                                    mListData.clear();
                                }
                                mListData.addAll(entity.purchaseList);
                                mAdapter.notifyDataSetChanged();

                                // With a page size of 15, a page of 15 keeps load-more on, while a
                                // page of 9 turns it off.
                                if (entity.purchaseList.size() < mPageSize) {
                                    mRecyclerView.setLoadingMoreEnabled(false);
                                } else {
                                    mRecyclerView.setLoadingMoreEnabled(true);
                                }
                            } else {
                                // Empty page 1 shows no-data; an empty later page only stops
                                // paging, and mPageNum keeps that page's number.
                                if (mPageNum == 1) {
                                    mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                                } else {
                                    mRecyclerView.setLoadingMoreEnabled(false);
                                }
                            }
                        } else {
                            // A server error on page 1 shows the server's message in the error
                            // view. On a later page it undoes the increment and shows the message
                            // as a toast.
                            if (mPageNum == 1) {
                                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR, entity.busMsg);
                            } else {
                                mPageNum--;
                                CustomToask.showToast(entity.busMsg);
                            }
                        }
                    } else {
                        // A null response is handled like an empty page.
                        if (mPageNum == 1) {
                            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                        } else {
                            mRecyclerView.setLoadingMoreEnabled(false);
                        }
                    }
                }, throwable -> {
                    // Any thrown error shows the network error view, whichever page was being
                    // loaded.
                    throwable.printStackTrace();
                    mRecyclerView.loadMoreComplete();
                    mRecyclerView.refreshComplete();
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                });
    }
}
