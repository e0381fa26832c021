/*
 * Shows template search results in a three-column grid, paging through a shop search endpoint.
 * initViews binds the views, starts the first request and wires pull-to-refresh and load-more to
 * requestPrepare. requestPrepare posts an encrypted page query and copies each hit into
 * dataBeanList, which feeds the adapter. isRequestFinished lets initViews and onSearchChange skip
 * starting a request while one is in flight, and mPageNum is rolled back on failure. initData
 * subscribes to purchase and search-text bus events, and onDestroy unsubscribes both.
 */
package com.evrovex.diary.fragment.search;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.evrovex.diary.R;
import com.evrovex.diary.adapter.MarketTemplateContentAdapter;
import com.evrovex.diary.bean.HandpickDetailBean;
import com.evrovex.diary.db.DatabaseBusiness;
import com.evrovex.diary.fragment.LazyFragment;
import com.evrovex.diary.network.RetrofitHelperNew;
import com.evrovex.diary.network.entity.MarketTemplateEntity.DataBean.TempListBean;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.ThreadPoolUtils;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.utils.rx.SearchTextChangeEvent;
import com.evrovex.diary.utils.rx.TemplateBuyEvent;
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

public class SearchMarketTemplateFragment extends LazyFragment {
    @Bind(R.id.recyclerView)
    XRecyclerView                             mRecyclerView;
    @Bind(R.id.empty_layout)
    EmptyLayout                               mEmptyLayout;

    /**
     * One-based page index sent as "page". It is reset to 1 on refresh and on a new search,
     * incremented by load-more, and decremented after a failed page beyond the first.
     */
    private int                               mPageNum       = 1;
    /**
     * Page size sent as "pageSize"; a response shorter than this marks the end of the results.
     */
    private final int                         mCount         = 30;

    private MarketTemplateContentAdapter      mContentAdapter;
    /**
     * Accumulates results across pages and is handed to the adapter at construction; it is cleared
     * only when page 1 arrives with results.
     */
    private ArrayList<TempListBean>           dataBeanList   = new ArrayList<>();
    private boolean                           mIsFromEdit;
    private Subscription                      templateBuySub;
    private String                            mKey;
    private String                            mSearchText;
    private Subscription                      mSearchTextSub;
    /**
     * False from the start of requestPrepare until either callback runs. Only initViews and
     * onSearchChange check it; refresh and load-more do not.
     */
    boolean                                   isRequestFinished = true;

    public static SearchMarketTemplateFragment newInstance() {
        Bundle args = new Bundle();
        SearchMarketTemplateFragment fragment = new SearchMarketTemplateFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView   = inflater.inflate(R.layout.fragment_search_temp_child, container, false);
        ButterKnife.bind(this, rootView);

        // newInstance supplies an empty bundle, so child_key and from_edit fall back to null and
        // false unless other arguments are set.
        Bundle bundle = getArguments();
        if (null != bundle) {
            mPageNum = 1;
            mKey = bundle.getString("child_key");
            mIsFromEdit = bundle.getBoolean("from_edit", false);
            // The initial query comes from the stored search text, defaulting to an empty string;
            // later changes arrive through SearchTextChangeEvent.
            mSearchText = SPUtils.getString("search_text", "");
            Log.e("gxy", "shop template initData= " + mSearchText);

            if (isRequestFinished) {
                requestPrepare();
            }
        }

        // When the branch above already started a request, the flag is false and this call is
        // skipped, so only one initial request goes out.
        if (isRequestFinished) {
            requestPrepare();
        }

        // The response is delivered through the main-thread scheduler after initViews returns, so
        // the adapter is set by the time the callback uses it.
        mContentAdapter = new MarketTemplateContentAdapter(getActivity(), dataBeanList, mIsFromEdit);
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
                mPageNum++;
                requestPrepare();
            }
        });

        mRecyclerView.setFootTextPadding(DensityUtil.dip2px(70));

        return rootView;
    }

    /**
     * Sends the query for the current mPageNum and mSearchText, with the hot flag re-read from
     * preferences on each call. It runs on the io scheduler and handles the reply on the main
     * thread.
     */
    private void requestPrepare() {
        isRequestFinished = false;
        Map<String, Object> params = new HashMap<>();
        params.put("page", mPageNum);
        params.put("pageSize", mCount);
        params.put("cate", "template");
        params.put("content", mSearchText);
        params.put("hot", SPUtils.getBoolean("key_hot", false));
        RequestBody requestBody =  JSONUtils.getEncryptRequestBody(params);
        RetrofitHelperNew.getShopApi().getSearchList(requestBody).subscribeOn(Schedulers
                .io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                entity -> {
                    isRequestFinished = true;

                    //检验busCode是否正确
                    if ("0".equals(entity.getBusCode())) {

                        // A successful reply with a missing or empty list goes to the else branch.
                        // That branch shows the no-data state only on page 1; on a later page it
                        // just ends the loading indicators.
                        if (null != entity.getResList() && entity.getResList().size() > 0) {

                            mRecyclerView.loadMoreComplete();
                            mRecyclerView.refreshComplete();

                            // Page 1 means a refresh or new search, so earlier results are dropped
                            // before the new ones are appended.
                            if (1 == mPageNum) {
                                dataBeanList.clear();
                            }

                            for (HandpickDetailBean item : entity.getResList()) {
                                TempListBean tempEntity = new TempListBean();
                                tempEntity.setId(item.getResId());
                                tempEntity.setImageSign(item.getImage());
                                tempEntity.setName(item.getName());
                                tempEntity.setPrice(item.getPrice());
                                tempEntity.setStatus(item.getStatus());
                                tempEntity.setPayPrice(item.getPayPrice());
                                tempEntity.setCoin(item.getCoin());
                                dataBeanList.add(tempEntity);
                            }

                            if (dataBeanList.size() != 0) {
                                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                            }

                            // A snapshot is passed so the background check iterates its own list
                            // while dataBeanList keeps changing on the main thread. The items are
                            // the same objects, so isDownload set there still reaches the adapter.
                            checkData(new ArrayList<>(dataBeanList));

                            // Example: with a page size of 30, a page of 12 hits stops further
                            // load-more, while a full page of 30 keeps it enabled.
                            if (entity.getResList().size() < mCount) {
                                mRecyclerView.setNoMore(true);
                            } else {
                                mRecyclerView.setLoadingMoreEnabled(true);
                            }

                            mContentAdapter.notifyDataSetChanged();

                        } else {
                            mRecyclerView.loadMoreComplete();
                            mRecyclerView.refreshComplete();
                            if (1 == mPageNum) {
                                mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                            }
                        }
                    } else {
                        // Rolling the page back makes the next load-more ask for the same page
                        // again. For example, a failed page 3 leaves mPageNum at 2, and the next
                        // onLoadMore requests 3.
                        if (mPageNum > 1) {
                            mPageNum--;
                        }
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                        mRecyclerView.loadMoreComplete();
                        mRecyclerView.refreshComplete();
                    }
                }, throwable -> {
                    // Transport or parsing failures roll the page back the same way and also show
                    // the no-network toast.
                    if (mPageNum > 1) {
                        mPageNum--;
                    }
                    isRequestFinished = true;

                    mRecyclerView.loadMoreComplete();
                    mRecyclerView.refreshComplete();
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    CustomToask.showNotNetworkToast();
                });
    }

    /**
     * Both subscriptions deliver on the main thread. An existing search subscription is released
     * first, so repeated calls leave one live search listener.
     */
    private void initRxBus() {
        //使用rx
        templateBuySub = RxBus.getInstance()
                .toObserverable(TemplateBuyEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    // Positions outside the current list are ignored; otherwise the item's status
                    // becomes "1" and the grid is redrawn.
                    if (event.position < dataBeanList.size()) {
                        dataBeanList.get(event.position).setStatus("1");
                        mContentAdapter.notifyDataSetChanged();
                    }

                }, Throwable::printStackTrace);

        if (mSearchTextSub != null && !mSearchTextSub.isUnsubscribed()) {
            mSearchTextSub.unsubscribe();
        }
        mSearchTextSub = RxBus.getInstance()
                .toObserverable(SearchTextChangeEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    onSearchChange(event);
                });
    }

    /**
     * On a pool thread, marks each item downloaded when a local template lookup by its id returns
     * any rows. The adapter refresh is then posted back to the main thread, since views must not
     * be touched from the pool thread.
     */
    private void checkData(final List<TempListBean> dataBeanList) {
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < dataBeanList.size(); i++) {
                    if (DatabaseBusiness.getTemplate(dataBeanList.get(i).getId()).size() > 0) {
                        dataBeanList.get(i).isDownload = true;
                    }
                }
                mRecyclerView.post(() -> mContentAdapter.notifyDataSetChanged());
            }
        });
    }

    @Override
    protected void initData() {
        initRxBus();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != templateBuySub && !templateBuySub.isUnsubscribed()) {
            templateBuySub.unsubscribe();
        }
        if (null != mSearchTextSub && !mSearchTextSub.isUnsubscribed()) {
            mSearchTextSub.unsubscribe();
        }
    }

    /**
     * Always stores the new text, but restarts at page 1 only when no request is in flight.
     * Otherwise the next refresh or load-more uses the new text.
     */
    private void onSearchChange(SearchTextChangeEvent event) {
        Log.e("gxy", "shop template search= " + event.search);
        mSearchText = event.search;

        if (isRequestFinished) {
            mPageNum = 1;
            requestPrepare();
        }
    }
}
