/*
 * Shows the members-only colour list as a vertical, paged list that loads 32 items per request.
 * initData fetches the first page. Pull-to-refresh resets mPageNum to 1 and load-more increments
 * it, and both then call requestContent, which posts an encrypted page request and handles the
 * reply on the main thread. A successful first page replaces dataBeanList and later pages append
 * to it; the empty layout and the load-more switch are then set from the result. When a request
 * fails, the page counter is rolled back so the next load-more asks for the same page again.
 */
package com.evrovex.diary.fragment;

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
import com.evrovex.diary.network.RetrofitHelperNew;
import com.evrovex.diary.network.entity.VipResDetailEntity;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.widget.EmptyLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MarketVipColorFragment extends LazyFragment {
    private static final String TAG = "MarketVipColorFragment";

    @Bind(R.id.recyclerView)
    XRecyclerView mRecyclerView;
    @Bind(R.id.empty_layout)
    EmptyLayout mEmptyLayout;

    private VipExclusiveColorAdapter mVipExclusiveColorAdapter;
    private List<VipResDetailEntity> dataBeanList = new ArrayList();
    /**
     * Page number starting at 1, sent as "page"; the loading listener changes it and
     * requestContent rolls it back on failure.
     */
    private int mPageNum = 1;
    /**
     * Page size sent as "pageSize", and also the full-page threshold: a reply with fewer items
     * means there are no further pages.
     */
    private int mCount = 32;

    public static MarketVipColorFragment newInstance() {
        MarketVipColorFragment fragment = new MarketVipColorFragment();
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
                .getVipApi()
                .getVipExclusiveColorList(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(vipColorResEntity -> {
                            // The reply can arrive after the views are unbound, when mRecyclerView
                            // is null; then no bound view is touched.
                            if (mRecyclerView != null) {
                                // Both spinners are stopped, whichever of refresh or load-more
                                // started this request.
                                mRecyclerView.loadMoreComplete();
                                mRecyclerView.refreshComplete();
                                // Only a busCode of "0" is treated as success; any other value
                                // leaves the list unchanged.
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

                                    // For example, a reply of 20 items is below 32, so load-more
                                    // is switched off; exactly 32 keeps it on, and the next page
                                    // may then turn out empty.
                                    if (vipColorResEntity.getResList().size() < mCount) {
                                        mRecyclerView.setLoadingMoreEnabled(false);
                                    } else {
                                        mRecyclerView.setLoadingMoreEnabled(true);
                                    }
                                } else if (mPageNum > 1) {
                                    // Undo the increment made in onLoadMore so a retry requests
                                    // the same page; page 1 is never decremented.
                                    mPageNum--;
                                }
                            }

                            mVipExclusiveColorAdapter.notifyDataSetChanged();
                        }
                        , throwable -> {
                            // Request error: roll back the page as in the non-zero busCode case,
                            // then show the network-error state if the views are still bound.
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
        mVipExclusiveColorAdapter = new VipExclusiveColorAdapter();
        // setHasStableIds must run before the adapter is attached, because RecyclerView rejects
        // the change once the adapter has observers; that is why it precedes setAdapter.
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

        return view;
    }

    @Override
    protected void initData() {
        // First load: mPageNum starts at 1, so the reply replaces the list.
        requestContent();
    }
}
