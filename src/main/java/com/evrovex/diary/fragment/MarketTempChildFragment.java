/*
 * Shows one tag's market templates in a three-column grid with pull-to-refresh and paging.
 * initViews builds a request helper keyed by the tag, the adapter and the refresh listeners;
 * initData sends the first page request and subscribes to purchase events. Every page result lands
 * in dataBeanList, which the adapter shares, and checkData then marks entries already stored
 * locally. mPageNum advances before each load-more request and steps back on failure, so a retry
 * asks for the same page.
 */
package com.evrovex.diary.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.adapter.MarketTemplateContentAdapter;
import com.evrovex.diary.db.DatabaseBusiness;
import com.evrovex.diary.network.entity.MarketTemplateEntity;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DiaryResUtils;
import com.evrovex.diary.utils.ThreadPoolUtils;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.utils.rx.TemplateBuyEvent;
import com.evrovex.diary.widget.EmptyLayout;
import com.evrovex.diary.widget.WrapContentGridLayoutManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class MarketTempChildFragment extends LazyFragment {
    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @Bind(R.id.empty_layout)
    EmptyLayout mEmptyLayout;
    @Bind(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;

    private MarketTemplateContentAdapter mContentAdapter;
    /**
     * 1-based index of the last requested page: reset to 1 on refresh, incremented on load-more,
     * decremented on failure while above 1.
     */
    private int mPageNum = 1;
    /**
     * Page size for every request; a reply with fewer items than this is treated as the last page.
     */
    private final int mCount = 60;

    private DiaryResUtils mDiaryResUtils;
    private int restype = 0;

    private String mKey;

    private final String needTag = "yes";
    private final String source = "1";
    private final String noNeedTag = "no";
    private boolean mIsFromEdit;

    /**
     * Handed to the adapter by reference, so changes show after notifyDataSetChanged;
     * TemplateBuyEvent positions index into this list.
     */
    private ArrayList<MarketTemplateEntity.DataBean.TempListBean> dataBeanList= new ArrayList<>();

    /**
     * Kept so onDestroy can end the bus subscription.
     */
    private Subscription templateBuySub;

    /**
     * Packs the tag key, its display value and the edit flag as arguments; initViews reads back
     * key and from_edit.
     */
    public static MarketTempChildFragment newInstance(String key, String value, boolean isFromEdit) {
        MarketTempChildFragment contentFragment = new MarketTempChildFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        bundle.putString("value", value);
        bundle.putBoolean("from_edit",isFromEdit);
        contentFragment.setArguments(bundle);
        return contentFragment;
    }

    /**
     * Every template request carries these base params: slot 1 is this page's tag key, slot 2 the
     * "no" tag flag, slot 3 the source. mKey is read here, so initViews sets it first. The helper
     * is built only once.
     */
    private void requestPrepare() {
        SparseArray<Object> baseParams = new SparseArray<>();
        baseParams.put(1, mKey);
        baseParams.put(2, noNeedTag);
        baseParams.put(3, source);
        if (mDiaryResUtils == null) {
            mDiaryResUtils = new DiaryResUtils.Builder()
                    .setContext(getContext())
                    .setBaseParams(baseParams)
                    .build();
        }
    }

    /**
     * Marks the bought template with status "1" on the main thread. A position at or past the list
     * size is ignored, e.g. position 5 with 5 entries changes nothing.
     */
    private void initRxBus() {
        templateBuySub = RxBus.getInstance().toObserverable(TemplateBuyEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(eventBean -> {
                            if (eventBean.position < dataBeanList.size()) {
                                dataBeanList.get(eventBean.position).setStatus("1");
                                mContentAdapter.notifyDataSetChanged();
                            }
                        },
                        Throwable::printStackTrace);
    }

    /**
     * Flags each template that already has a local database record as downloaded. The lookups run
     * on a pool thread over a copy of the list, then the grid is redrawn on the main thread.
     */
    private void checkData(final List<MarketTemplateEntity.DataBean.TempListBean> dataBeanList) {
        // The copy shares the same bean objects, so setting isDownload on it updates dataBeanList
        // too. Only the list is copied, which keeps a clear or addAll on the main thread from
        // changing the size under this loop.
        final List<MarketTemplateEntity.DataBean.TempListBean> snapshot = new ArrayList<>(dataBeanList);
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < snapshot.size(); i++) {
                    // Any non-empty result counts as downloaded; this loop never sets a flag back
                    // to false.
                    List list = DatabaseBusiness.getTemplate(snapshot.get(i).getId());
                    if (list.size() > 0) {
                        snapshot.get(i).isDownload = true;
                    }
                }
                // Posts back to the view's thread because the adapter must be notified on the main
                // thread.
                mRecyclerView.post(() -> mContentAdapter.notifyDataSetChanged());
            }
        });
    }

    @Override
    protected View initViews(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View rootView = layoutInflater.inflate(R.layout.fragment_market_temp_child, viewGroup, false);
        ButterKnife.bind(this, rootView);

        // Falls back to an empty key when the argument is absent.
        mKey = getArguments().getString("key", "");
        mIsFromEdit = getArguments().getBoolean("from_edit",false);

        // Built here so the refresh listeners and callback below have a helper to use.
        requestPrepare();

        mContentAdapter = new MarketTemplateContentAdapter(getActivity(), dataBeanList,mIsFromEdit);
        mContentAdapter.setHasStableIds(true);
        mRecyclerView.setAdapter(mContentAdapter);
        // Three templates per row.
        WrapContentGridLayoutManager gridLayoutManager = new WrapContentGridLayoutManager(getActivity(), 3);
        mRecyclerView.setLayoutManager(gridLayoutManager);

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh always reloads page 1; onSuccess then clears the old entries before
                // adding the new ones.
                mPageNum = 1;
                mDiaryResUtils.requestTemplate(4, mPageNum, mCount);
            }
        }).setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page advances before the request is sent; onFailed and onError step it back.
                mPageNum++;
                mDiaryResUtils.requestTemplate(4, mPageNum, mCount);
            }
        });

        mDiaryResUtils.setRequestCallbackListener(new DiaryResUtils.RequestCallbackListener<MarketTemplateEntity.DataBean.TempListBean>() {
            @Override
            public void onSuccess(int requestCode, int pageNum, List<MarketTemplateEntity.DataBean.TempListBean> dataBeans, boolean ishas) {
                // Every request in this fragment uses code 4, and only that code is handled.
                if (requestCode == 4) {
                    mRefreshLayout.finishLoadMore();
                    mRefreshLayout.finishRefresh();

                    // The fragment's own mPageNum, not the callback's pageNum, decides whether to
                    // replace the list or append to it.
                    if (mPageNum == 1) {
                        dataBeanList.clear();
                    }
                    dataBeanList.addAll(dataBeans);
                    if (dataBeanList.size() != 0) {
                        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                    }
                    // Rechecks the whole list, not just the new page, against the local database.
                    checkData(dataBeanList);
                    // A short page, e.g. 45 items when 60 were asked for, means there are no
                    // further pages. The footer then shows the no-more-data state and load-more
                    // stops.
                    if (dataBeans.size() < mCount) {
                        mRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
                        mRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                    mContentAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onSuccess(int requestCode, int pageNum, MarketTemplateEntity.DataBean.TempListBean dataBeans, boolean ishas) {

            }

            @Override
            public void onFailed(int requestCode, String response) {
                // Steps the page back so the next load-more asks for the same page again; page 1
                // stays 1.
                if (mPageNum > 1) {
                    mPageNum--;
                }
                mRefreshLayout.finishLoadMore();
                mRefreshLayout.finishRefresh();
            }

            @Override
            public void onError(int requestCode, Throwable t) {
                if (mPageNum > 1) {
                    mPageNum--;
                }
                mRefreshLayout.finishLoadMore();
                mRefreshLayout.finishRefresh();
                // Unlike onFailed, an exception also shows the network-error layout and a toast.
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                CustomToask.showNotNetworkToast();
            }
        });

        return rootView;
    }

    @Override
    protected void initData() {
        // Covers the case where the helper is missing when data loading starts.
        if (mDiaryResUtils == null) {
            requestPrepare();
        }
        // Requests the current page, which is 1 on the first load.
        mDiaryResUtils.requestTemplate(4, mPageNum, mCount);

        // Subscribes after the first request; onDestroy removes the subscription.
        initRxBus();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Guards against initData never having run or the subscription already being ended.
        if (templateBuySub != null && !templateBuySub.isUnsubscribed()) {
            templateBuySub.unsubscribe();
        }
    }
}
