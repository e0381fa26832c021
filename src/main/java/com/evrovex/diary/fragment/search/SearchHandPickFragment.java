/*
 * Lists shop search results grouped by category in a single vertical list with no paging or
 * pull-to-refresh. initData and search-text events both store the text in mSearchText and call
 * getListData, which posts one encrypted request on the IO scheduler and handles the reply on the
 * main thread. Only one request runs at a time: isRequestFinished blocks new ones, and a reply
 * whose text no longer matches mSearchText is dropped and the request repeated with the latest
 * text. onDestroy cancels the search-event subscription.
 */
package com.evrovex.diary.fragment.search;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.evrovex.diary.R;
import com.evrovex.diary.adapter.HandpickAdapter;
import com.evrovex.diary.bean.HandpickBean;
import com.evrovex.diary.fragment.LazyFragment;
import com.evrovex.diary.network.RetrofitHelperNew;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.utils.rx.SearchTextChangeEvent;
import com.evrovex.diary.widget.EmptyLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchHandPickFragment extends LazyFragment {

    @Bind(R.id.recycler_vip_exclusive)
    XRecyclerView mVipExclusiveRecycler;

    @Bind(R.id.empty_layout)
    EmptyLayout mEmptyLayout;

    private HandpickAdapter mHandpickAdapter;

    /**
     * Handed to HandpickAdapter through refreshItems; each successful reply replaces its contents.
     */
    private List<HandpickBean> mHandpickBeanList = new ArrayList<>();

    /**
     * False while a request is in flight; both callbacks set it true before anything else.
     */
    boolean isRequestFinished = true;

    private Subscription mSearchTextSub;

    private String mSearchText;

    public static SearchHandPickFragment newInstance( ) {
        Bundle args = new Bundle();

        SearchHandPickFragment fragment = new SearchHandPickFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_handpick, container, false);
        ButterKnife.bind(this, root);
        // Both are off because getListData fetches its results in one request.
        mVipExclusiveRecycler.setLoadingMoreEnabled(false);
        mVipExclusiveRecycler.setPullRefreshEnabled(false);

        initRxBus();
        setExclusiveAdapter(mVipExclusiveRecycler);

        mVipExclusiveRecycler.setFootTextPadding(DensityUtil.dip2px(70));
        return root;
    }

    @Override
    protected void initData() {

        String searchText = SPUtils.getString("search_text", "");
        Log.e("gxy", "hand pick getArguments = " + searchText);

        mSearchText = searchText;
        if (isRequestFinished) {
            getListData();
        }
    }


    private void initRxBus() {
        // Drops any earlier subscription first, so calling initRxBus again never leaves two
        // handlers for the same event.
        if (mSearchTextSub != null && !mSearchTextSub.isUnsubscribed()) {
            mSearchTextSub.unsubscribe();
        }
        mSearchTextSub = RxBus.getInstance()
                .toObserverable(SearchTextChangeEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSearchChange);

    }

    @Override
    public void onDestroy() {
        if (mSearchTextSub != null && !mSearchTextSub.isUnsubscribed()) {
            mSearchTextSub.unsubscribe();
        }

        super.onDestroy();
    }

    /**
     * While a request is pending, the new text is only stored; it is fetched when that request
     * ends.
     */
    private void onSearchChange(SearchTextChangeEvent searchTextChangeEvent) {
        Log.e("gxy", "hand pick onSearchChange= " + searchTextChangeEvent.search);
        mSearchText = searchTextChangeEvent.search;
        if (isRequestFinished) {
            getListData();
        }
    }

    private void getListData() {
        isRequestFinished = false;
        // Captured so each callback can tell whether the text changed while this request was in
        // flight.
        final String requestedText = mSearchText;

        // Asks for up to 1000 results on page 1 in category all, with the saved hot flag and the
        // current text.
        Map<String, Object> map = new HashMap<>();
        map.put("cate", "all");
        map.put("content", mSearchText);
        map.put("page", "1");
        map.put("hot", SPUtils.getBoolean("key_hot", false));
        map.put("pageSize", "1000");

        RequestBody requestBody = JSONUtils.getEncryptRequestBody(map);

        RetrofitHelperNew.getShopApi().getSearchList(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(searchShopEntity -> {

                    isRequestFinished = true;
                    // A reply for text that has since changed is discarded and the newest text
                    // fetched: with "ca" pending and "cat" typed, the "ca" reply triggers a
                    // request for "cat" instead of being shown.
                    if (!TextUtils.equals(requestedText, mSearchText)) {
                        getListData();
                        return;
                    }

                    // busCode "0" is success; any other code, like an empty result list, shows the
                    // no-data state and leaves the adapter's previous items in place.
                    if ("0".equals(searchShopEntity.getBusCode())) {

                        List<HandpickBean> handpickBeanList = searchShopEntity.getResCate();
                        if (handpickBeanList != null && handpickBeanList.size() > 0) {
                            // The list is replaced, not appended, and one default-constructed
                            // HandpickBean is added after the results as the last entry.
                            mHandpickBeanList.clear();
                            mHandpickBeanList.addAll(searchShopEntity.getResCate());
                            mHandpickBeanList.add(new HandpickBean());

                            mHandpickAdapter.refreshItems(mHandpickBeanList);
                            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                            mVipExclusiveRecycler.setNoMore(true);

                        } else {
                            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                        }

                    } else {
                        mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                    }


                }, throwable -> {
                    isRequestFinished = true;
                    // A failure for an outdated text is also ignored in favour of a new request
                    // with the current text.
                    if (!TextUtils.equals(requestedText, mSearchText)) {
                        getListData();
                        return;
                    }
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);

                    throwable.getMessage();
                });
    }

    private void setExclusiveAdapter(RecyclerView storyRecycler) {

        // Vertical list whose layout manager reports vertical scrolling as always allowed.
        LinearLayoutManager linearLayoutManager =
                new LinearLayoutManager(getActivity(),
                        LinearLayoutManager.VERTICAL, false) {
                    @Override
                    public boolean canScrollVertically() {
                        return true;
                    }
                };

        linearLayoutManager.setSmoothScrollbarEnabled(true);

        storyRecycler.setLayoutManager(linearLayoutManager);

        // Adapter is created empty; items arrive only through refreshItems in the success
        // callback.
        mHandpickAdapter = new HandpickAdapter(true);
        storyRecycler.setAdapter(mHandpickAdapter);
    }


}
