/*
 * Shows a three-column grid of brand entries and loads them from the diary API 15 at a time.
 * initViews builds the adapter over dataBeanList and wires pull-to-refresh and load-more, which
 * set mPageNum and then call requestPrepare; onResume also reloads from page 1. On the main
 * thread, requestPrepare's callbacks merge each page into the shared list that the adapter reads.
 * They also switch the empty layout, turn load-more on or off and roll mPageNum back when a page
 * fails. mPageNum always holds the page of the last request, so a refresh and a load-more must not
 * overlap or the counter drifts.
 */
package com.evrovex.diary.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.evrovex.diary.R;
import com.evrovex.diary.adapter.MarketBrandAdapter;
import com.evrovex.diary.bean.BrandDetailBean;
import com.evrovex.diary.network.RetrofitHelperNew;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DiaryResTempUtil;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.widget.EmptyLayout;
import com.evrovex.diary.widget.WrapContentGridLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MarketBrandFragment extends LazyFragment {
    @Bind(R.id.recyclerView)
    XRecyclerView mRecyclerView;
    @Bind(R.id.empty_layout)
    EmptyLayout mEmptyLayout;
    /**
     * Backing list that the adapter is given in initViews; it is changed in place and never
     * replaced, so the adapter keeps seeing the current data.
     */
    private ArrayList<BrandDetailBean> dataBeanList = new ArrayList<>();
    private MarketBrandAdapter mContentAdapter;
    /**
     * One-based page of the request in flight; the response handlers read it to decide whether to
     * clear the list or roll back.
     */
    private int mPageNum = 1;
    /**
     * Page size sent to the server, also used to detect the last page.
     */
    private final int mCount = 15;

    public static MarketBrandFragment newInstance(){
        MarketBrandFragment fragment = new MarketBrandFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_market_brand, container, false);
        ButterKnife.bind(this, view);
        // The adapter shares dataBeanList by reference, so requestPrepare only has to call
        // notifyDataSetChanged after it changes the list.
        mContentAdapter = new MarketBrandAdapter(getActivity(), dataBeanList, false);
        mContentAdapter.setHasStableIds(true);
        mRecyclerView.setAdapter(mContentAdapter);
        mRecyclerView.setLayoutManager(new WrapContentGridLayoutManager(getActivity(), 3));
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                mPageNum = 1;
                requestPrepare();
            }

            @Override
            public void onLoadMore() {
                // Incremented before the request; both failure paths undo it so that the same page
                // is asked for again.
                mPageNum++;
                requestPrepare();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from page 1 on every resume, so the response replaces the list as a refresh does.
        mPageNum = 1;
        requestPrepare();
    }

    /**
     * Sends page and pageSize, then handles the reply on the main thread. On bus code "0", page 1
     * clears the list before appending, so refresh and resume replace the list while later pages
     * extend it. A page shorter than 15 turns load-more off. For example, 40 items arrive as 15,
     * 15 and 10, and the third page stops paging. With exactly 45 items, a fourth page of 0 items
     * stops paging and leaves the list unchanged.
     */
    private void requestPrepare() {
        Map<String, Object> map = new HashMap<>();
        map.put("page", mPageNum);
        map.put("pageSize", mCount);
        RequestBody body = JSONUtils.getEncryptRequestBody(map);

        RetrofitHelperNew.getDiaryApi().getBrandList(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(brandListEntity -> {
                    // The view updates are skipped when the bound view field is null, but the list
                    // and the adapter notification below still run.
                    if(mRecyclerView != null){
                        // Both spinners are stopped whichever action started the request, because
                        // this path does not track whether it was a refresh or a load-more.
                        mRecyclerView.loadMoreComplete();
                        mRecyclerView.refreshComplete();

                        if(TextUtils.equals("0", brandListEntity.getBusCode())){
                            if(mPageNum == 1) dataBeanList.clear();
                            dataBeanList.addAll(brandListEntity.getResList());

                            // Publishes the whole accumulated list through DiaryResTempUtil after
                            // every successful page, not just the new items.
                            DiaryResTempUtil.setMarketBrandStickerList(dataBeanList);

                            // The empty state depends on the accumulated list, so a short later
                            // page never shows the no-data view once earlier pages have items.
                            if(dataBeanList.size() != 0) mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                            else mEmptyLayout.setErrorType(EmptyLayout.NODATA);

                            if(brandListEntity.getResList().size() < mCount) mRecyclerView.setLoadingMoreEnabled(false);
                            else mRecyclerView.setLoadingMoreEnabled(true);
                        } else if (mPageNum > 1) {
                            // A refused page is asked for again by the next load-more, as after an error.
                            mPageNum--;
                        }
                    }
                    mContentAdapter.notifyDataSetChanged();
                }, throwable -> {
                    // Page 1 is never decremented, so mPageNum stays at least 1.
                    if (mPageNum > 1) {
                        mPageNum--;
                    }
                    if (mRecyclerView != null) {
                        mRecyclerView.loadMoreComplete();
                        mRecyclerView.refreshComplete();
                        // Shows the network-error state even when earlier pages are already
                        // listed.
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    }
                    CustomToask.showNotNetworkToast();
                    throwable.printStackTrace();
                });
    }
}
