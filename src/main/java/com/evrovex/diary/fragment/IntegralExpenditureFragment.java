/*
 * Shows a pull-to-refresh, load-more list of points spending records, ten per page. initViews
 * inflates the layout and initUI wires the LRecyclerView, its wrapping adapter and the empty
 * layout, after which initData makes the first request. Refresh resets mPageNum to 1 and load-more
 * advances it, and both go through requestData. Its results land on the main thread in
 * onLoadSuccess or in the error handler. Both paths end the refresh or load-more spinner, and a
 * failed later page is rolled back so that the same page is asked for again next time.
 */
package com.evrovex.diary.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.evrovex.diary.R;
import com.evrovex.diary.adapter.IntegralConsumeAdapter;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.entity.IntegralConsumeEntity;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.widget.EmptyLayout;
import com.evrovex.diary.widget.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class IntegralExpenditureFragment extends LazyFragment {
    private LRecyclerView mRecyclerView;

    private IntegralConsumeAdapter mAdapter;
    /**
     * Next page to request, starting at 1; mPageSize is also the count passed to refreshComplete
     * and the limit that marks the last page.
     */
    private int mPageNum = 1;
    private int mPageSize = 10;
    /**
     * Rows gathered across pages; cleared only when page 1 succeeds, and handed whole to the
     * adapter after each load.
     */
    private List<IntegralConsumeEntity.DataBean> mListData = new ArrayList<>();

    private EmptyLayout mEmptyLayout;

    public static IntegralExpenditureFragment newInstance() {
        Bundle args = new Bundle();
        IntegralExpenditureFragment fragment = new IntegralExpenditureFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_integral_income, container, false);
        initUI(view);
        return view;
    }

    @Override
    protected void initData() {
        requestData();
    }

    private void initUI(View view) {
        mRecyclerView = (LRecyclerView) view.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));
        mAdapter = new IntegralConsumeAdapter(getActivity());

        LRecyclerViewAdapter LAdapter = new LRecyclerViewAdapter(mAdapter);
        mRecyclerView.setAdapter(LAdapter);
        mRecyclerView.setRefreshProgressStyle(23);
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        mRecyclerView.setLoadingMoreProgressStyle(22);
        mRecyclerView.setFooterViewColor(R.color.item_des_font_color, R.color.item_des_font_color, R.color.white);

        mRecyclerView.setOnRefreshListener(() -> {
            mPageNum = 1;
            requestData();
        });
        // Advances the page before requesting; the error handler or onLoadSuccess takes it back if
        // that page fails.
        mRecyclerView.setOnLoadMoreListener(() -> {
            mPageNum++;
            requestData();
        });

        mEmptyLayout = (EmptyLayout) view.findViewById(R.id.empty_layout);
        // Tapping the empty or error view hides it and asks the list to refresh, which starts
        // loading again.
        mEmptyLayout.setOnLayoutClickListener(v -> {
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            mRecyclerView.refresh();
        });
    }

    /**
     * 请求积分消费列表
     */
    private void requestData() {
        Map<String, String> map = new HashMap<>();
        // Page number and size are sent as strings, for example page "2" and count "10".
        map.put("page", "" + mPageNum);
        map.put("count", "" + mPageSize);
        RetrofitHelper.getCenterServiceApi().integralConsume(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onLoadSuccess, throwable -> {
                    // Roll back a failed load-more so that it is retried: a failure on page 3
                    // leaves mPageNum at 2, and the next load-more asks for 3 again; page 1 is
                    // never decremented.
                    if (mPageNum > 1) {
                        mPageNum--;
                    }
                    mRecyclerView.refreshComplete(mPageSize);
                    CustomToask.showNotNetworkToast();
                    Utils.sendUmengError(throwable);
                    // The error view is shown only when nothing is listed; with rows present, the
                    // toast alone reports the failure.
                    if (mAdapter.getItemCount() == 0) {
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    }
                });
    }

    private void onLoadSuccess(IntegralConsumeEntity doc) {
        mRecyclerView.refreshComplete(mPageSize);
        if ("0".equals(doc.reCode)) {
            if (doc.data != null) {
                if (mPageNum == 1) {
                    mListData.clear();
                }
                mListData.addAll(doc.data);
                mAdapter.setDataList(mListData);
                if (mListData.isEmpty()) {
                    mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                }
                // A short page marks the end: 7 rows with a page size of 10 turns off load-more,
                // while exactly 10 rows still allows one more request.
                if (doc.data.size() < mPageSize) {
                    mRecyclerView.setNoMore(true);
                }
            } else if (mAdapter.getItemCount() == 0) {
                mEmptyLayout.setErrorType(EmptyLayout.NODATA);
            }
        } else {
            // 加载失败时不再加载下一页
            if (mPageNum > 1) {
                mPageNum--;
            }
            CustomToask.showToast(doc.reMsg);
            if (mAdapter.getItemCount() == 0) {
                mEmptyLayout.setErrorType(EmptyLayout.NODATA);
            }
        }
    }
}
