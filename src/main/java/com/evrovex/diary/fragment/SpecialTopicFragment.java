/*
 * Shows a paged list of topics in an XRecyclerView, loaded from the home API. newInstance stores
 * the needChoice flag in the arguments, and onCreateView reads it back, wires the list and retry
 * listeners, and then sends the first request. Pull-to-refresh resets the page to 1 and load-more
 * moves it forward. requestData sends page, count and an optional featured flag, then merges the
 * reply on the main thread into mListData, which the adapter also holds. A failure steps the page
 * back, and tapping the empty layout starts a new refresh when the network is up.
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
import com.evrovex.diary.adapter.SpecialTopicAdapter;
import com.evrovex.diary.lib.Utils;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.entity.HuodongEntity;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.widget.EmptyLayout;
import com.evrovex.diary.widget.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

//话题列表
public class SpecialTopicFragment extends Fragment {
    private XRecyclerView mRecyclerView;
    private SpecialTopicAdapter mAdapter;
    /**
     * The adapter holds this same list object. requestData edits it in place and then calls
     * notifyDataSetChanged, so it must never be replaced with a new list.
     */
    private List<HuodongEntity.DataBean> mListData = new ArrayList<>();
    private EmptyLayout mEmptyLayout;
    /**
     * The 1-based page to request next. onRefresh sets it to 1, onLoadMore adds one, and a failed
     * request steps it back by one.
     */
    private int mPageNum = 1;
    /**
     * Sent as "count" and also used to spot the last page: a reply with fewer items than this ends
     * load-more.
     */
    private int mPageSize = 10;
    private boolean mNeedChoice;//是否需要精选

    /**
     * The flag is stored under the "needChoice" key that onCreateView reads back.
     */
    public static SpecialTopicFragment newInstance(boolean needChoice) {
        Bundle arg = new Bundle();
        arg.putBoolean("needChoice", needChoice);
        SpecialTopicFragment fragment = new SpecialTopicFragment();
        fragment.setArguments(arg);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View specialTopicView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_special_topic, container, false);
        // Without arguments, mNeedChoice stays false and requests carry no featured parameter.
        if (getArguments() != null) {
            mNeedChoice = getArguments().getBoolean("needChoice");
        }

        mRecyclerView = (XRecyclerView) specialTopicView.findViewById(R.id.recyclerView);
        mEmptyLayout = (EmptyLayout) specialTopicView.findViewById(R.id.empty_layout);

        // Must run before requestData, which uses the adapter and the views that initListener sets
        // up.
        initListener();

        requestData();

        return specialTopicView;
    }

    private void initListener() {
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));
        mAdapter = new SpecialTopicAdapter(getActivity(), mListData);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                mPageNum = 1;
                requestData();
            }

            @Override
            public void onLoadMore() {
                mPageNum++;
                requestData();
            }
        });
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When offline, the tap only shows a toast, and only while the fragment is
                // attached. Otherwise it shows the loading state and starts the list's refresh,
                // which reloads page 1 through onRefresh.
                if (!Utils.isNetworkAvailable(getActivity())) {
                    if (isAdded()) {
                        CustomToask.showToast(getString(R.string.net_useless));
                    }
                } else {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                    mRecyclerView.refresh();
                }
            }
        });
    }

    private void requestData() {
        // Hides any earlier error or empty state while the new request is in flight.
        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        Map<String, String> map = new HashMap<>();
        if (mNeedChoice) {
            map.put("featured", "1");
        }
        map.put("page", mPageNum + "");
        map.put("count", mPageSize + "");
        RetrofitHelper.getHomeApi().getSpecialTopicList(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(homeBean -> {
                            // Both calls are made whichever gesture started the request, so
                            // neither the header nor the footer stays spinning.
                            mRecyclerView.refreshComplete();
                            mRecyclerView.loadMoreComplete();
                            if ("0".equals(homeBean.reCode)) {
                                // Page 1 replaces the list and later pages append to it.
                                if (mPageNum == 1) {
                                    mListData.clear();
                                }
                                mListData.addAll(homeBean.data);
                                // A short page ends paging: with a page size of 10, a reply of 7
                                // turns load-more off. It also adds a null entry after the data,
                                // but only if the list is not empty.
                                if (homeBean.data.size() < mPageSize) {
                                    mRecyclerView.setLoadingMoreEnabled(false);
                                    if (mListData.size() > 0) {
                                        mListData.add(null);
                                    }
                                } else {
                                    mRecyclerView.setLoadingMoreEnabled(true);
                                }
                                mAdapter.notifyDataSetChanged();
                            } else {
                                // A non-"0" code keeps the list as it is and undoes the page step,
                                // so the next load-more asks for the same page again. For example,
                                // a failed page 3 returns to 2, and the next onLoadMore asks for
                                // 3.
                                if (mPageNum > 1) {
                                    mPageNum--;
                                }
                            }
                        }
                        ,
                        e -> {
                            // Same page rollback as above, plus the network error layout and a
                            // toast.
                            if (mPageNum > 1) {
                                mPageNum--;
                            }
                            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                            CustomToask.showNotNetworkToast();
                            mRecyclerView.refreshComplete();
                            mRecyclerView.loadMoreComplete();
                        });
    }
}
