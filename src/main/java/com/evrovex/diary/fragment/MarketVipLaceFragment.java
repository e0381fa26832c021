/*
 * Shows the members-only lace items in a four-column grid, loaded 32 per page. initData fetches
 * the first page. Pull-to-refresh resets mPageNum to 1 and load-more increments it, and both then
 * call requestContent, which sends an encrypted page request and handles the reply on the main
 * thread. The adapter receives dataBeanList at construction; the reply handler changes that list
 * and calls notifyDataSetChanged without passing the list again. A failed request rolls the page
 * counter back so the next load-more retries the same page.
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
import com.evrovex.diary.adapter.MarketLaceAdapter;
import com.evrovex.diary.network.RetrofitHelperNew;
import com.evrovex.diary.network.newentity.LaceVipDetailEntity;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.widget.EmptyLayout;
import com.evrovex.diary.widget.WrapContentGridLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 会员专区的蕾丝列表
 */
public class MarketVipLaceFragment extends LazyFragment {

    private static final String TAG = "MarketVipLaceFragment";
    @Bind(R.id.recyclerView)
    XRecyclerView mRecyclerView;
    @Bind(R.id.empty_layout)
    EmptyLayout mEmptyLayout;

    /**
     * Passed to MarketLaceAdapter in initViews; requestContent clears it on page 1 and appends
     * later pages, and never replaces the list object.
     */
    private ArrayList<LaceVipDetailEntity> dataBeanList = new ArrayList<>();
    private MarketLaceAdapter mStickerContentAdapter;
    private int mPageNum = 1;
    /**
     * Page size, and also the full-page test: a reply shorter than 32 switches load-more off.
     */
    private int mCount = 32;

    public static MarketVipLaceFragment newInstance() {
        MarketVipLaceFragment fragment = new MarketVipLaceFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }


    private void requestContent() {
        Map<String, Object> maps = new HashMap<>();
        maps.put("page", mPageNum);
        maps.put("pageSize", mCount);

        RequestBody body = JSONUtils.getEncryptRequestBody(maps);

        RetrofitHelperNew
                .getDiaryApi()
                .getVipLaceList(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(laceVipListEntity -> {
                            // Skips view updates when the reply arrives after the views are
                            // unbound and mRecyclerView is null.
                            if (mRecyclerView != null) {
                                mRecyclerView.loadMoreComplete();
                                mRecyclerView.refreshComplete();
                                // Only busCode "0" counts as success; otherwise a load-more page
                                // is given back by decrementing mPageNum.
                                if (TextUtils.equals("0", laceVipListEntity.getBusCode())) {
                                    if (mPageNum == 1) {
                                        dataBeanList.clear();
                                    }
                                    dataBeanList.addAll(laceVipListEntity.getData());

                                    if (dataBeanList.size() != 0) {
                                        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                                    } else {
                                        mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                                    }

                                    // For example, 32 items keep load-more on, while 10 items mark
                                    // the last page and turn it off.
                                    if (laceVipListEntity.getData().size() < mCount) {
                                        mRecyclerView.setLoadingMoreEnabled(false);
                                    } else {
                                        mRecyclerView.setLoadingMoreEnabled(true);
                                    }
                                } else if (mPageNum > 1) {
                                    mPageNum--;
                                }
                            }

                            mStickerContentAdapter.notifyDataSetChanged();
                        }
                        , throwable -> {
                            // Request error: undo a load-more increment, stop both spinners and
                            // show the network-error state if the views are still bound, then show
                            // a toast.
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

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_market_sticker_child, container, false);
        ButterKnife.bind(this, view);
        mStickerContentAdapter = new MarketLaceAdapter(getActivity(), dataBeanList);
        // Must precede setAdapter, since RecyclerView rejects a stable-ids change once the adapter
        // has observers.
        mStickerContentAdapter.setHasStableIds(true);
        mRecyclerView.setAdapter(mStickerContentAdapter);
        // Lays the items out four per row.
        WrapContentGridLayoutManager layoutManager = new WrapContentGridLayoutManager(getActivity(), 4);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                mPageNum = 1;
                requestContent();
            }

            @Override
            public void onLoadMore() {
                // Increments before the request; requestContent decrements it again if the page
                // fails.
                mPageNum++;
                requestContent();
            }
        });
        return view;
    }

    @Override
    protected void initData() {
        // First load, with mPageNum at its initial 1, so the list starts from the first page.
        requestContent();
    }
}
