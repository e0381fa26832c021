/*
 * Shows the same paged income list as the by-date screen, but for request type 1 and without the
 * RxBus total and count events. initViews binds the views and maps pull-to-refresh to page 1 and
 * load-more to the next page, and initData triggers the first load. requestData shares mPage and
 * dataBeanList with those callbacks. Page 1 clears the list and notifies before new rows are
 * added, later pages append, and failures on later pages undo the page increment.
 */
package com.evrovex.diary.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.evrovex.diary.R;
import com.evrovex.diary.adapter.ByTemplateAdapter;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.entity.ProfitDetailEntity;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.widget.EmptyLayout;
import com.evrovex.diary.widget.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ByTemplateFragment extends LazyFragment {

    @Bind(R.id.recyclerview)
    XRecyclerView mRecyclerview;
    @Bind(R.id.empty_layout)
    EmptyLayout mEmptyLayout;

    /**
     * Sent as getProfitDetail's type argument; ByDateFragment sends 0 with the same page and count
     * arguments.
     */
    private int TYPE_TEMPLATE = 1;
    /**
     * Tracks the last page requested, starting at 1; mCount below asks for 25 rows per page.
     */
    private int mPage = 1;
    private int mCount = 25;

    private ByTemplateAdapter mAdapter;
    private List<ProfitDetailEntity.DataBean.IncomeListBean> dataBeanList = new ArrayList<>();

    public static ByTemplateFragment newInstance() {
        return new ByTemplateFragment();
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_by_template, container, false);
        ButterKnife.bind(this, view);

        WrapContentLinearLayoutManager manager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerview.setLayoutManager(manager);
        mAdapter = new ByTemplateAdapter(getContext(), dataBeanList);
        mRecyclerview.setAdapter(mAdapter);
        mRecyclerview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                mPage = 1;
                requestData();
            }

            @Override
            public void onLoadMore() {
                mPage += 1;
                requestData();
            }
        });

        mEmptyLayout.setOnScrollViewMargin(2, DensityUtil.dip2px(175.0F));

        return view;
    }

    @Override
    protected void initData() {
        requestData();
    }

    private void requestData() {
        RetrofitHelper.getMarketApi()
                .getProfitDetail(TYPE_TEMPLATE, mPage, mCount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(profitDetailEntity -> {
                    // Both refresh and load-more indicators end here, since one handler serves
                    // both gestures.
                    mRecyclerview.loadMoreComplete();
                    mRecyclerview.refreshComplete();
                    if ("0".equals(profitDetailEntity.getData().getBusCode())) {
                        // Clearing and notifying before the empty check means an empty first page
                        // shows the NODATA state over an empty list instead of over stale rows.
                        if (mPage == 1) {
                            dataBeanList.clear();
                            mAdapter.notifyDataSetChanged();
                        }
                        // An empty later page falls through to the else branch and adds nothing.
                        if (profitDetailEntity.getData().getIncomeList().size() == 0 && mPage == 1) {
                            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                        } else {
                            dataBeanList.addAll(profitDetailEntity.getData().getIncomeList());
                            mAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // On a business failure, page 2 or later is rolled back while page 1 stays
                        // at 1. For example, mPage 4 becomes 3, so the next load-more requests
                        // page 4 again.
                        if (mPage > 1) {
                            mPage -= 1;
                        }
                        CustomToask.showToast(profitDetailEntity.getData().getBusMsg());
                    }
                }, throwable -> {
                    mRecyclerview.loadMoreComplete();
                    mRecyclerview.refreshComplete();
                    // Network and parse errors roll the page back the same way and show the
                    // generic no-network toast.
                    if (mPage > 1) {
                        mPage -= 1;
                    }
                    CustomToask.showNotNetworkToast();
                    throwable.printStackTrace();
                });
    }
}
