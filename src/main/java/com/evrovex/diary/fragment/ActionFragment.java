/*
 * Shows a paged list of activity entries in an XRecyclerView, fetching count (10) items per page.
 * Pull-to-refresh resets page to 1 and load-more advances it; both run loadData, whose reply
 * replaces or extends mDatas, the list handed to the adapter. A short page turns off load-more and
 * appends a null entry to mark the end, and onLoadSuccess then picks the empty-layout state from
 * the first entry. Failed loads move page back, so the same page is requested again next time.
 */
package com.evrovex.diary.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.evrovex.diary.R;
import com.evrovex.diary.adapter.HuodongAdapter;
import com.evrovex.diary.lib.Utils;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.entity.HuodongEntity;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.widget.EmptyLayout;
import com.evrovex.diary.widget.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 活动中心
 */

public class ActionFragment extends Fragment {
    private List<HuodongEntity.DataBean> mDatas = new ArrayList<>();
    private HuodongAdapter mAdapter;
    private XRecyclerView mRecyclerView;
    private EmptyLayout mEmptyLayout;
    protected final int count = 10;
    /**
     * The 1-based page of the current request; loadData's failure paths only step it back while it
     * is above 1, so it stays at 1 or more.
     */
    protected int page = 1;

    public static ActionFragment newInstance() {
        Bundle args = new Bundle();
        ActionFragment fragment = new ActionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_action, container, false);
        mEmptyLayout = (EmptyLayout) view.findViewById(R.id.empty_layout);
        mRecyclerView = (XRecyclerView) view.findViewById(R.id.recyclerView);
        initListener();
        // Called after initListener, so the loading listener is in place before the first refresh
        // loads page 1.
        mRecyclerView.refresh();
        return view;
    }

    private void initListener() {
        mAdapter = new HuodongAdapter(getActivity(), mDatas);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadData();
            }

            @Override
            public void onLoadMore() {
                page++;
                loadData();
            }
        });

        // Shows the loading state until the first response replaces it.
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utils.isNetworkAvailable(getActivity())) {
                    // isAdded guards getString, which needs the fragment to be attached.
                    if (isAdded()) {
                        CustomToask.showToast(getString(R.string.net_useless));
                    }
                } else {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                    // The retry reloads the list from page 1.
                    page = 1;
                    loadData();
                }
            }
        });
    }

    private void loadData() {
        RetrofitHelper.getHomeApi().getHuodongList(page, count)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // Both completion calls run before the code check, so the refresh and
                    // load-more indicators stop whatever the outcome.
                    mRecyclerView.refreshComplete();
                    mRecyclerView.loadMoreComplete();

                    if ("0".equals(entity.reCode)) {
                        if (page == 1) {
                            mDatas.clear();
                        }

                        mDatas.addAll(entity.data);

                        // Fewer than count items means the last page: 4 items on page 2 disable
                        // load-more and add a null end marker after them, while a full page of 10
                        // keeps load-more enabled.
                        if (entity.data.size() < count) {
                            mRecyclerView.setLoadingMoreEnabled(false);
                            mDatas.add(null);
                        } else {
                            mRecyclerView.setLoadingMoreEnabled(true);
                        }
                        onLoadSuccess();
                    } else {
                        // A rejected reply undoes the page++ from onLoadMore: a failed request for
                        // page 3 leaves page at 2, so the next load-more asks for 3 again. The
                        // empty layout is not changed on this path.
                        if (page > 1) {
                            page--;
                        }
                    }
                }, e -> {
                    if (page > 1) {
                        page--;
                    }
                    // Network errors also show the error layout, whose click handler retries from
                    // page 1.
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    if (isAdded()) {
                        CustomToask.showToast(getString(R.string.load_fail));
                    }
                    mRecyclerView.refreshComplete();
                    mRecyclerView.loadMoreComplete();
                });
    }

    private void onLoadSuccess() {
        mAdapter.notifyDataSetChanged();
        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        // A null first entry means page 1 came back empty and holds only the end marker, so the
        // no-data layout is shown.
        if (mDatas.size() > 0 && mDatas.get(0) != null) {
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        } else {
            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
        }
    }
}
