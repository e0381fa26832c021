/*
 * Shows a paged list of `IntegralIncomeEntity.DataBean` rows, fetched with `integralIncome`, in a
 * pull-to-refresh `LRecyclerView`. Refresh resets `mPageNum` to 1 and load-more raises it, and
 * both then call `requestData`. `requestData` sends page and count on an IO thread and handles the
 * reply on the main thread. A reply with code "0" goes to `onLoadSuccess`, which clears
 * `mListData` for page 1 or appends to it, then hands the list to the adapter. Any other code, or
 * a thrown error, steps the page back and shows the empty layout only while the adapter has no
 * items.
 */
package com.evrovex.diary.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.evrovex.diary.R;
import com.evrovex.diary.adapter.IntegralIncomeAdapter;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.entity.IntegralIncomeEntity;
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

public class IntegralIncomeFragment extends LazyFragment {

    private LRecyclerView mRecyclerView;
    private IntegralIncomeAdapter mAdapter;
    private EmptyLayout mEmptyLayout;
    /**
     * One-based page to request next; raised before a load-more request and stepped back when that
     * request fails.
     */
    private int mPageNum = 1;
    /**
     * Sent as "count"; a reply with fewer rows than this marks the end of the list.
     */
    private int mPageSize = 10;
    /**
     * Rows gathered across all loaded pages; cleared only when a page-1 reply succeeds.
     */
    private List<IntegralIncomeEntity.DataBean> mListData = new ArrayList<>();

    public static IntegralIncomeFragment newInstance() {
        Bundle bundle = new Bundle();
        IntegralIncomeFragment fragment = new IntegralIncomeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_integral_income, container, false);
        initUI(view);
        return view;
    }

    /**
     * Starts with page 1, since `mPageNum` begins at 1.
     */
    @Override
    protected void initData() {
        requestData();
    }

    private void initUI(View view) {
        mRecyclerView = (LRecyclerView) view.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));

        mAdapter = new IntegralIncomeAdapter(getActivity());
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(mAdapter);
        mRecyclerView.setAdapter(lRecyclerViewAdapter);
        //setting样式
        mRecyclerView.setRefreshProgressStyle(23);
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        mRecyclerView.setLoadingMoreProgressStyle(22);
        mRecyclerView.setFooterViewColor(R.color.item_des_font_color, R.color.item_des_font_color, R.color.white);
        //刷新
        mRecyclerView.setOnRefreshListener(() -> {
            // Going back to page 1 makes `onLoadSuccess` clear the old rows instead of appending.
            mPageNum = 1;
            requestData();
        });

        // 加载
        mRecyclerView.setOnLoadMoreListener(() -> {
            // The increment happens before the request, so the failure handlers roll it back and a
            // retry asks for the same page again.
            mPageNum++;
            requestData();
        });

        mEmptyLayout = (EmptyLayout) view.findViewById(R.id.empty_layout);
        mEmptyLayout.setOnLayoutClickListener(v -> {
            // Hides the empty layout first so the list is visible while `refresh()` reloads it.
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            mRecyclerView.refresh();
        });
    }

    private void requestData() {
        Map<String, String> map = new HashMap<>();
        // Both values go as strings, e.g. page 3 with size 10 sends "3" and "10".
        map.put("page", mPageNum + "");
        map.put("count", mPageSize + "");
        RetrofitHelper.getCenterServiceApi().integralIncome(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    // Ends the refresh or load-more indicator for every reply, whatever its code.
                    mRecyclerView.refreshComplete(mPageSize);
                    if ("0".equals(res.reCode)) {
                        onLoadSuccess(res);
                    } else {
                        // Undoes the load-more increment, e.g. 3 back to 2, so the next load-more
                        // retries page 3; page 1 is never lowered.
                        if (mPageNum > 1) {
                            mPageNum--;
                        }
                        CustomToask.showToast(res.reMsg);
                        // The empty layout replaces the list only when nothing is shown, so rows
                        // from earlier pages stay visible after a failed load-more.
                        if (mAdapter.getItemCount() == 0) {
                            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                        }
                    }
                }, throwable -> {
                    // Same rollback as for a non-"0" code, because the failed page was never
                    // added.
                    if (mPageNum > 1) {
                        mPageNum--;
                    }
                    mRecyclerView.refreshComplete(mPageSize);
                    CustomToask.showNotNetworkToast();
                    // Reports the throwable through the analytics helper in addition to the toast.
                    Utils.sendUmengError(throwable);
                    if (mAdapter.getItemCount() == 0) {
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    }
                });
    }

    /**
     * Null data leaves the current rows untouched and only shows the no-data layout when the
     * adapter is empty.
     */
    private void onLoadSuccess(IntegralIncomeEntity entity) {
        if (entity.data != null) {
            if (mPageNum == 1) {
                mListData.clear();
            }
            mListData.addAll(entity.data);
            // The adapter gets the same accumulated list, with every page appended so far.
            mAdapter.setDataList(mListData);
            if (mListData.isEmpty()) {
                mEmptyLayout.setErrorType(EmptyLayout.NODATA);
            }
            // With a page size of 10, a reply of 7 rows sets no-more and stops further load-more;
            // a reply of exactly 10 allows another page.
            if (entity.data.size() < mPageSize) {
                mRecyclerView.setNoMore(true);
            }
        } else {
            if (mAdapter.getItemCount() == 0) {
                mEmptyLayout.setErrorType(EmptyLayout.NODATA);
            }
        }
    }
}
