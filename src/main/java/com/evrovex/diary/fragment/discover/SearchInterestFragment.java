/*
 * Runs an interest-group search screen: before a query it shows hot keywords fetched from the
 * server and locally stored history labels, and once a search starts it pages results into a
 * RecyclerView with pull-to-refresh and load-more. Query text arrives over RxBus: a text-change
 * event only records it, while a SearchEvent of type 2 reads the stored main-search value, saves
 * it to history and starts page 1. Every search path sets the shared mPageNum, mIsRefresh and
 * mSearch, then calls requestData, whose results reach loadSuccess to replace or append the list.
 * initViews binds views, configures them, then subscribes, and onDestroy cancels the bus
 * subscriptions.
 */
package com.evrovex.diary.fragment.discover;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.donkingliang.labels.LabelsView;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.MainSearchActivity;
import com.evrovex.diary.activity.TasteDetailActivity;
import com.evrovex.diary.adapter.discover.FindInterestGroupAdapter;
import com.evrovex.diary.bean.discover.InterestGroupBean;
import com.evrovex.diary.fragment.LazyFragment;
import com.evrovex.diary.network.RetrofitHelperNew;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.SearchUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.utils.rx.SearchEvent;
import com.evrovex.diary.utils.rx.SearchTextChangeEvent;
import com.evrovex.diary.widget.EmptyLayout;
import com.evrovex.diary.widget.WrapContentLinearLayoutManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchInterestFragment extends LazyFragment {

    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @Bind(R.id.ll_search_tips)
    View mSearchTipsView;
    @Bind(R.id.empty_layout)
    EmptyLayout mEmptyLayout;
    @Bind(R.id.rl_hot_search)
    View mHotSearchView;
    @Bind(R.id.rl_history_search)
    View mHistorySearchView;
    @Bind(R.id.labels_hot_search)
    LabelsView mLabelsView;
    @Bind(R.id.labels_history_search)
    LabelsView mHistoryLabelsView;
    @Bind(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;

    private FindInterestGroupAdapter mInterestGroupAdapter;

    /**
     * One-based page sent as "page"; load-more bumps it before the request and it is stepped back
     * when that page fails or comes back empty.
     */
    private int mPageNum = 1;
    /**
     * A response with fewer than this many groups marks the end of the results.
     */
    private int mPageSize = 30;
    /**
     * Same list instance the adapter was built with, so it is mutated in place, and item clicks
     * index straight into it.
     */
    private List<InterestGroupBean> mListData = new ArrayList<>();
    /**
     * Names the history store; initUI sets it before any history is read or written.
     */
    private String mSpName;
    /**
     * Current query text; while it is empty, initData fetches hot keywords.
     */
    private String mSearch = "";
    /**
     * When true, loadSuccess clears the list before adding the new page; when false, it appends.
     */
    private boolean mIsRefresh = true;

    /**
     * Held only so onDestroy can unsubscribe from the bus.
     */
    private Subscription mSearchSub;
    private Subscription mSearchTextSub;

    /**
     * Arguments bundle is empty; the fragment takes no parameters.
     */
    public static Fragment newInstance() {
        Bundle args = new Bundle();
        Fragment fragment = new SearchInterestFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding must come before initUI, because initUI and the bus handlers use the bound
        // fields.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_search_interest,
                container, false);
        ButterKnife.bind(this, view);
        initUI();
        initRxBus();
        return view;
    }

    @Override
    protected void initData() {
        // Hot keywords load only when no query is set; "sigs" is passed through as the "cate"
        // value.
        if (TextUtils.isEmpty(mSearch)) {
            getHotSearch("sigs");
        }
    }

    @OnClick(R.id.img_delete)
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.img_delete:
                // After clearing, history is re-read from the store so the labels match what it
                // now holds, and the section is hidden.
                SearchUtils.clearSearchHistory(mContext, mSpName);
                mHistoryLabelsView.setLabels(SearchUtils.getSearchHistory(mContext, mSpName));
                mHistorySearchView.setVisibility(View.GONE);
                break;
        }
    }

    private void initRxBus() {
        // Both streams deliver on the main thread because the handlers touch views and paging
        // state.
        mSearchSub = RxBus.getInstance()
                .toObserverable(SearchEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSearch);

        mSearchTextSub = RxBus.getInstance()
                .toObserverable(SearchTextChangeEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSearchChange);
    }

    private void onSearchChange(SearchTextChangeEvent event) {
        // Records the text only; no request is sent until a search event or a label tap.
        mSearch = event.search;
    }

    private void onSearch(SearchEvent event) {
        Log.d("gxy","search interest "+event.type);
        // The query comes from the stored "value_main_search" value, not from the event; this runs
        // for every event type, but only type 2 while attached to an activity starts a search.
        mSearch = SPUtils.getString("value_main_search", "");

        if (event.type == 2 && getActivity() != null) {
            mPageNum = 1;
            mIsRefresh = true;
            SearchUtils.saveSearchHistory(mContext, mSearch, mSpName);
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            requestData();
        }
    }

    private void initUI() {
        // Set first because the history lookup later in this method reads it.
        mSpName = "search_interest_group";
        mRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        // Tapping the empty or error layout retries from page 1 and replaces the list.
        mEmptyLayout.setOnLayoutClickListener(view -> {
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            mPageNum = 1;
            mIsRefresh = true;
            requestData();
        });
        mInterestGroupAdapter = new FindInterestGroupAdapter(R.layout.item_find_interest_group, mListData);
        mRecyclerView.setAdapter(mInterestGroupAdapter);
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));

        // Refresh restarts at page 1 and replaces the list; load-more advances the page and
        // appends.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            mIsRefresh = true;
            mPageNum = 1;
            requestData();
        }).setOnLoadMoreListener(refreshLayout -> {
            mPageNum++;
            mIsRefresh = false;
            requestData();
        });

        // The position indexes mListData, which the adapter shares, to get the group id passed as
        // "tid".
        mInterestGroupAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(mContext, TasteDetailActivity.class);
            intent.putExtra("tid", mListData.get(position).getGroupId());
            mContext.startActivity(intent);
        });

        List<String> list = SearchUtils.getSearchHistory(mContext, mSpName);
        // A null or empty history hides the section.
        if (list != null && list.size() > 0) {
            mHistorySearchView.setVisibility(View.VISIBLE);
            mHistoryLabelsView.setLabels(list);
        } else {
            mHistorySearchView.setVisibility(View.GONE);
        }

        mHistoryLabelsView.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(TextView label, Object data, int position) {
                // Searches with the label text, synced into MainSearchActivity's edit box when
                // hosted there; unlike hot labels, the term is not saved to history again.
                mPageNum = 1;
                mIsRefresh = true;
                mSearch = label.getText().toString().trim();
                mSearchTipsView.setVisibility(View.GONE);
                mRefreshLayout.setVisibility(View.VISIBLE);
                requestData();
                if (getActivity() instanceof MainSearchActivity) {
                    ((MainSearchActivity) getActivity()).setEditText(mSearch);
                }
            }
        });
    }

    private void requestData() {
        // Page, size and query go into the encrypted body as strings; the call runs on the io
        // scheduler and the results are handled on the main thread.
        Utils.hideKeybord(getActivity());
        Map<String, Object> map = new HashMap<>();
        map.put("page", mPageNum + "");
        map.put("pageSize", mPageSize + "");
        map.put("content", mSearch);

        RequestBody body = JSONUtils.getEncryptRequestBody(map);
        RetrofitHelperNew.getDiscoverApi().searchInterestGroup(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // A bus code of "0" is success; any other code is treated as a failure.
                    if ("0".equals(entity.getBusCode())) {
                        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                        mRefreshLayout.finishLoadMore();
                        mRefreshLayout.finishRefresh();
                        if (entity.getGroupList() != null && entity.getGroupList().size() > 0) {
                            // For example, page 2 returning 12 groups (fewer than 30) marks no
                            // more data, and the 12 are still appended.
                            if (entity.getGroupList().size() < mPageSize) {
                                mRefreshLayout.finishLoadMoreWithNoMoreData();
                            }
                            loadSuccess(entity.getGroupList());
                        } else {
                            // An empty first page shows the no-data state; an empty later page
                            // rolls the page back and stops load-more.
                            if (mPageNum == 1) {
                                mSearchTipsView.setVisibility(View.GONE);
                                mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                            } else {
                                // For example, a load-more for page 3 that returns nothing sets
                                // mPageNum back to 2, the last page actually shown.
                                mPageNum--;
                                mRefreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        }
                    } else {
                        mSearchTipsView.setVisibility(View.GONE);
                        mRefreshLayout.finishLoadMore();
                        mRefreshLayout.finishRefresh();
                        // Stepping back is guarded so the page never drops below 1.
                        if (mPageNum > 1) {
                            mPageNum--;
                        }
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    }
                }, e -> {
                    mRefreshLayout.finishLoadMore();
                    mRefreshLayout.finishRefresh();
                    if (mPageNum > 1) {
                        mPageNum--;
                    }
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    e.printStackTrace();
                });
    }

    /**
     * Hides the tips, then replaces or appends based on mIsRefresh and redraws the whole list.
     */
    private void loadSuccess(List<InterestGroupBean> list) {
        mSearchTipsView.setVisibility(View.GONE);
        if (mIsRefresh) {
            mListData.clear();
        }
        mListData.addAll(list);
        mInterestGroupAdapter.notifyDataSetChanged();
    }

    /**
     * Asks for hot words in the given category, shows them as labels, and hides the section when
     * the answer is not "0" or has no keywords. A network error only shows a toast and leaves the
     * section's visibility unchanged.
     */
    private void getHotSearch(String cate) {
        Map<String, Object> map = new HashMap<>();
        map.put("cate", cate);
        map.put("type", "hotword");

        RequestBody body = JSONUtils.getEncryptRequestBody(map);
        RetrofitHelperNew.getShopApi().getHotList(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if ("0".equals(entity.getBusCode()) && entity.getKeywordList() != null && entity.getKeywordList().size() > 0) {
                        List<String> list = new ArrayList<>();
                        for (int i = 0; i < entity.getKeywordList().size(); i++) {
                            list.add(entity.getKeywordList().get(i).getKeyword());
                        }
                        mHotSearchView.setVisibility(View.VISIBLE);
                        mLabelsView.setLabels(list);
                        // The listener is set inside the response handler so it can read this
                        // response's keyword list by label position.
                        mLabelsView.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
                            @Override
                            public void onLabelClick(TextView label, Object data, int position) {
                                mPageNum = 1;
                                mIsRefresh = true;
                                String keyword = label.getText().toString().trim();
                                // History stores the trimmed label text, while the search itself
                                // uses the keyword taken from the response.
                                SearchUtils.saveSearchHistory(mContext, keyword, mSpName);
                                mSearchTipsView.setVisibility(View.GONE);
                                mRefreshLayout.setVisibility(View.VISIBLE);
                                mSearch = entity.getKeywordList().get(position).getKeyword();
                                requestData();
                                if (getActivity() instanceof MainSearchActivity) {
                                    ((MainSearchActivity) getActivity()).setEditText(mSearch);
                                }
                            }
                        });
                    } else {
                        mHotSearchView.setVisibility(View.GONE);
                    }
                }, e ->{
                    CustomToask.showNotNetworkToast();
                    e.printStackTrace();
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the two bus subscriptions are held; the null and state checks avoid unsubscribing
        // twice.
        if (mSearchSub != null && !mSearchSub.isUnsubscribed()) {
            mSearchSub.unsubscribe();
        }
        if (mSearchTextSub != null && !mSearchTextSub.isUnsubscribed()) {
            mSearchTextSub.unsubscribe();
        }
    }
}
