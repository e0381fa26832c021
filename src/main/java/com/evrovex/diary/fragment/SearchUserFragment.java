/*
 * Shows a paged list of users: the interest-user list while there is no search text, and search
 * results once there is. Two RxBus subscriptions feed it: text-change events only store the query
 * in mSearch, while a type-1 search event resets paging and reloads using the query saved in
 * SPUtils. Each trigger (pull, load-more, retry tap, search) sets mPageNum and mIsRefresh first
 * and then calls requestData. requestData picks the endpoint from mSearch and hands successful
 * pages to loadSuccess, which replaces or extends mListData before notifying the adapter.
 */
package com.evrovex.diary.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.evrovex.diary.R;
import com.evrovex.diary.adapter.SearchUserAdapter;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.entity.InterestUserEntity;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.SpaceItemDecoration;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.utils.rx.SearchEvent;
import com.evrovex.diary.utils.rx.SearchTextChangeEvent;
import com.evrovex.diary.widget.EmptyLayout;
import com.evrovex.diary.widget.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchUserFragment extends Fragment{
    private EmptyLayout mEmptyLayout;
    private RelativeLayout mNoUserLayout;
    private XRecyclerView mRecyclerView;
    private SearchUserAdapter mAdapter;
    private TextView mHeadView;
    private View header;

    /**
     * Sent as the "count" parameter of every request.
     */
    private int mPageSize = 20;
    private Subscription mSearchSub;
    private Subscription mSearchTextSub;
    /**
     * One-based page to request; load-more raises it before the call, and a failed call lowers it
     * again so the same page is asked for next time.
     */
    private int mPageNum = 1;

    /**
     * Filled in place by loadSuccess and never reassigned; it is the list given to the adapter at
     * construction.
     */
    private List<InterestUserEntity.DataBean> mListData = new ArrayList<>();
    /**
     * An empty string selects the interest-user endpoint in requestData, and any other text
     * selects the search endpoint.
     */
    private String mSearch = "";
    /**
     * When true, the next successful page replaces mListData; when false, it is appended.
     */
    private boolean mIsRefresh = true;

    /**
     * Starts at 0 and is set to 1 only by onSearch; loadSuccess uses it to choose between showing
     * the header and doing the empty or end-of-list checks.
     */
    private int mSearchType;

    public static Fragment newInstance() {
        Bundle bundle = new Bundle();
        Fragment fragment = new SearchUserFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_search_user, container, false);
        initUI(view);
        initRxBus();
        return view;
    }

    private void initRxBus() {
        // Both handlers run on the main thread because they touch views and fields that
        // requestData reads; onDestroyView releases both subscriptions.
        mSearchSub = RxBus.getInstance().toObserverable(SearchEvent.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSearch);
        mSearchTextSub = RxBus.getInstance().toObserverable(SearchTextChangeEvent.class).observeOn(AndroidSchedulers
                .mainThread()).subscribe(this::onSearchChange);
    }

    private void onSearchChange(SearchTextChangeEvent event) {
        // Only records the text and starts no request; the next refresh or load-more sends it.
        mSearch = event.search;
    }

    private void onSearch(SearchEvent event) {
        Log.d("gxy", "search user " + event.type);
        // Other event types are ignored; the getActivity check guards the getText call below.
        if (event.type == 1 && getActivity() != null) {
            mSearchType = 1;
            mPageNum = 1;
            mIsRefresh = true;
            // The query comes from preferences, not from the last text-change event, and
            // overwrites whatever mSearch held.
            mSearch = SPUtils.getString("value_main_search", "");
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            mHeadView.setText(getActivity().getText(R.string.search_result));
            requestData();
        }
    }

    private void initUI(View view) {
        mRecyclerView = (XRecyclerView) view.findViewById(R.id.recyclerView);
        mNoUserLayout = (RelativeLayout) view.findViewById(R.id.rl_no_user_layout);
        mEmptyLayout = (EmptyLayout) view.findViewById(R.id.empty_layout);

        header = LayoutInflater.from(getActivity()).inflate(R.layout.search_user_header, null, false);
        mHeadView = (TextView) header.findViewById(R.id.headerView);
        mHeadView.setText(getActivity().getText(R.string.interested_person));

        // Tapping the empty/error layout retries from page 1 and replaces the list.
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                mPageNum = 1;
                mIsRefresh = true;
                requestData();
            }
        });

        mAdapter = new SearchUserAdapter(getActivity(), mListData);
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.addItemDecoration(new SpaceItemDecoration(getActivity(), 33));
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // With search text, a refresh reloads the results from the first page.
                if (TextUtils.isEmpty(mSearch)) { // 没有搜索操作就自增
                    mPageNum++;
                } else {
                    mPageNum = 1;
                }
                mIsRefresh = true;
                requestData();
            }

            @Override
            public void onLoadMore() {
                mPageNum++;
                mIsRefresh = false;
                requestData();
            }
        });
        // Starts the first load through the listener's onRefresh.
        mRecyclerView.refresh();
    }

    private void requestData() {
        Map<String, String> map = new HashMap<>();
        // Numbers are sent as strings, e.g. page 3 with size 20 gives "3" and "20".
        map.put("page", "" + mPageNum);
        map.put("count", "" + mPageSize);
        map.put("searchname", mSearch);

        Observable<InterestUserEntity> ob;
        if (TextUtils.isEmpty(mSearch)) {
            ob = RetrofitHelper.getCenterServiceApi().getInterestUser(map);
            // Tells the adapter which of the two result kinds the list now holds.
            mAdapter.setType(0);
        } else {
            ob = RetrofitHelper.getCenterServiceApi().searchUser(map);
            mAdapter.setType(1);
        }

        // The request runs on the io scheduler, and its result is handled on the main thread so
        // views can be updated.
        ob.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
                    // Both indicators are stopped whichever gesture started the load.
                    mRecyclerView.refreshComplete();
                    mRecyclerView.loadMoreComplete();
                    if ("0".equals(response.reCode)) {
                        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                        if (response.data == null) {
                            // A null data field on page 1 means no users, so the no-user layout is
                            // shown; on a later page it means there are no more results, so
                            // load-more is switched off.
                            if (mPageNum == 1) {
                                mNoUserLayout.setVisibility(View.VISIBLE);
                            } else {
                                mRecyclerView.setLoadingMoreEnabled(false);
                            }
                        } else {
                            loadSuccess(response.data);
                            mNoUserLayout.setVisibility(View.GONE);
                        }
                    } else {
                        // A failed load-more steps back, e.g. page 3 failing returns mPageNum to
                        // 2, so the next load-more asks for page 3 again; page 1 is kept as the
                        // floor.
                        if (mPageNum > 1) {
                            mPageNum--;
                        }
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    }
                }, throwable -> {
                    // Thrown errors, such as network or parse failures, get the same page rollback
                    // as a non-zero reCode.
                    if (mPageNum > 1) {
                        mPageNum--;
                    }
                    mRecyclerView.refreshComplete();
                    mRecyclerView.loadMoreComplete();
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    throwable.printStackTrace();
                }
        );
    }

    private void loadSuccess(List<InterestUserEntity.DataBean> theList) {
        // Clearing happens before adding, so a refresh shows only the new page.
        if (mIsRefresh) {
            mListData.clear();
        }
        mListData.addAll(theList);

        // While mSearchType is 0, only the header is shown, and the no-user and end-of-list checks
        // are skipped.
        if (mSearchType == 0) {
            mHeadView.setVisibility(View.VISIBLE);
        } else if (mListData.size() == 0) {
            mNoUserLayout.setVisibility(View.VISIBLE);
        } else {
            mNoUserLayout.setVisibility(View.GONE);
            // An empty page after earlier results ends paging and appends a null element after the
            // real entries.
            if (theList.size() == 0) {
                mRecyclerView.setLoadingMoreEnabled(false);
                mListData.add(null);
            } else {
                mRecyclerView.setLoadingMoreEnabled(true);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Inflates a different header and rebinds mHeadView to its text view, so later setText and
     * setVisibility calls reach this header instead of the one from initUI.
     */
    public View getHeaderView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.header_search_user, null, false);
        mHeadView = (TextView) view.findViewById(R.id.tv);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the bus subscriptions, made with the view, are released here; requests started by
        // requestData are not tracked.
        if (mSearchSub != null && !mSearchSub.isUnsubscribed()) {
            mSearchSub.unsubscribe();
        }
        if (mSearchTextSub != null && !mSearchTextSub.isUnsubscribed()) {
            mSearchTextSub.unsubscribe();
        }
    }
}
