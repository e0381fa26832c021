/*
 * Shows a paged, vertical list of VIP colour resources loaded from an encrypted network request.
 * initViews binds the views and connects pull-to-refresh and load-more to requestContent through
 * the shared mPageNum counter, and initData makes the first request. Each response is handled on
 * the main thread. Page 1 replaces dataBeanList and later pages append to it, then the adapter and
 * the empty and load-more states are updated. A failed request steps the counter back, so the next
 * load-more asks for the same page again.
 */
package com.evrovex.diary.fragment.market;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.evrovex.diary.R;
import com.evrovex.diary.adapter.VipExclusiveColorAdapter;
import com.evrovex.diary.fragment.LazyFragment;
import com.evrovex.diary.network.RetrofitHelperNew;
import com.evrovex.diary.network.entity.VipResDetailEntity;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.widget.EmptyLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ShopColorFragment extends LazyFragment {
    @Bind(R.id.empty_layout)
    EmptyLayout mEmptyLayout;
    @Bind(R.id.recyclerView)
    XRecyclerView mRecyclerView;

    private VipExclusiveColorAdapter mVipExclusiveColorAdapter;

    private static final String TAG = "ShopColorFragment";
    /**
     * Page sent with the next request, starting at 1. onRefresh resets it, onLoadMore advances it
     * before requesting, and the error path steps it back but never below 1.
     */
    private int mPageNum = 1;
    /**
     * Page size sent to the server, and also the end-of-list threshold: a page with fewer than 32
     * items, such as 20, turns load-more off.
     */
    private final int mCount = 32;
    /**
     * Holds every page loaded since the last successful page-1 response; the adapter is refreshed
     * from it after each success.
     */
    private List<VipResDetailEntity> dataBeanList = new ArrayList<>();


    public static ShopColorFragment newInstance() {
        Bundle bundle = new Bundle();
        ShopColorFragment fragment = new ShopColorFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop_color, container, false);
        ButterKnife.bind(this, view);
        mVipExclusiveColorAdapter = new VipExclusiveColorAdapter();
        mVipExclusiveColorAdapter.setHasStableIds(true);
        mRecyclerView.setAdapter(mVipExclusiveColorAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                mPageNum = 1;
                requestContent();
            }

            @Override
            public void onLoadMore() {
                mPageNum++;
                requestContent();
            }
        });
        mRecyclerView.setFootTextPadding(DensityUtil.dip2px(70));
        return view;
    }

    @Override
    protected void initData() {
        requestContent();
    }

    /**
     * Sends page and pageSize as an encrypted JSON body on the io scheduler and handles the result
     * on the main thread. It reads mPageNum when called, so callers must set the page first.
     */
    private void requestContent() {
        Map<String, Object> params = new HashMap<>();
        params.put("page", mPageNum);
        params.put("pageSize", mCount);
        RequestBody body = JSONUtils.getEncryptRequestBody(params);
        RetrofitHelperNew.getVipApi().getVipExclusiveColorList(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(vipColorResEntity -> {
                    // The views are null after unbind, so a late response skips all view updates
                    // and only reaches the adapter notification below.
                    if (mRecyclerView != null) {
                        // Both loading indicators stop whatever the business code is, so a
                        // rejected response does not leave a spinner running.
                        mRecyclerView.loadMoreComplete();
                        mRecyclerView.refreshComplete();
                        // Only business code "0" changes the list; any other code leaves the data
                        // and the empty layout as they were.
                        if (TextUtils.equals("0", vipColorResEntity.getBusCode())) {
                            if (mPageNum == 1) {
                                dataBeanList.clear();
                            }
                            dataBeanList.addAll(vipColorResEntity.getResList());
                            mVipExclusiveColorAdapter.refreshItems(dataBeanList);
                            if (dataBeanList.size() != 0) {
                                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                            } else {
                                mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                            }
                            // A short page means there is nothing more to load. A full page of 32
                            // turns load-more back on, because an earlier short page may have
                            // switched it off.
                            if (vipColorResEntity.getResList().size() < mCount) {
                                mRecyclerView.setNoMore(true);
                            } else {
                                mRecyclerView.setLoadingMoreEnabled(true);
                            }
                        }
                    }
                    mVipExclusiveColorAdapter.notifyDataSetChanged();
                }, throwable -> {
                    // Undoes the increment from onLoadMore so that a retry requests the same page;
                    // on page 1 the counter stays unchanged.
                    if (mPageNum > 1) {
                        mPageNum--;
                    }
                    if (mRecyclerView != null) {
                        mRecyclerView.loadMoreComplete();
                        mRecyclerView.refreshComplete();
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    }
                    CustomToask.showNotNetworkToast();
                    throwable.printStackTrace();
                });
    }
}
