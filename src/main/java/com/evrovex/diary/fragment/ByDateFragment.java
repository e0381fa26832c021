/*
 * Shows a paged list of income records for request type 0 in a pull-to-refresh list, and reports
 * the income total and record count to other screens through RxBus. initViews binds the views and
 * wires refresh to reload page 1 and load-more to fetch the next page, while initData makes the
 * first request. Every request goes through requestData, which shares mPage and dataBeanList with
 * those callbacks. Page 1 replaces the list, later pages append to it, and a failed later page
 * rolls mPage back.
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
import com.evrovex.diary.adapter.ByDataAdapter;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.entity.ProfitDetailEntity;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.NumberUtils;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.utils.rx.UpdateArtistInComeEvent;
import com.evrovex.diary.widget.EmptyLayout;
import com.evrovex.diary.widget.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ByDateFragment extends LazyFragment {

    private static final String TAG = "ByDateFragment";

    @Bind(R.id.recyclerview)
    XRecyclerView mRecyclerview;
    @Bind(R.id.empty_layout)
    EmptyLayout mEmptyLayout;

    /**
     * Sent as getProfitDetail's type argument; ByTemplateFragment sends 1 here instead.
     */
    private int TYPE_DATE = 0;

    private ByDataAdapter mAdapter;
    private List<ProfitDetailEntity.DataBean.IncomeListBean> dataBeanList = new ArrayList<>();

    /**
     * Page counter starting at 1. The loading callbacks move it before each request and the
     * failure paths undo that move. mCount asks for 25 rows per page.
     */
    private int mPage = 1;
    private int mCount = 25;


    public static ByDateFragment newInstance() {
        return new ByDateFragment();
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_by_date, container, false);
        ButterKnife.bind(this, view);

        WrapContentLinearLayoutManager manager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerview.setLayoutManager(manager);
        // dataBeanList is passed here once. requestData then changes that list in place and
        // notifies the adapter.
        mAdapter = new ByDataAdapter(getContext(), dataBeanList);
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
                .getProfitDetail(TYPE_DATE, mPage, mCount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(profitDetailEntity -> {
                    // The views may be null by the time the response arrives on the main thread,
                    // for example after unbind clears them. In that case all handling, including
                    // the list changes, is skipped.
                    if (mRecyclerview != null) {
                        // Both indicators are stopped whichever gesture started the request, since
                        // one handler serves refresh and load-more.
                        mRecyclerview.loadMoreComplete();
                        mRecyclerview.refreshComplete();
                        if ("0".equals(profitDetailEntity.getData().getBusCode())) {
                            if (mPage == 1) {
                                dataBeanList.clear();
                            }

                            // A null income is shown as "0.00". Otherwise the string is parsed
                            // with Integer.parseInt, which throws NumberFormatException for a
                            // non-integer value, and the result is formatted by
                            // NumberUtils.getPrice. Event code 1 carries the income text and code
                            // 2 below carries the count.
                            if (null == profitDetailEntity.getData().getIncomeDetail().getIncome()) {
                                RxBus.getInstance().post(new UpdateArtistInComeEvent(1, "0.00"));
                            } else {
                                RxBus.getInstance().post(new UpdateArtistInComeEvent(1,
                                        NumberUtils.getPrice(Integer.parseInt(profitDetailEntity.getData().getIncomeDetail().getIncome()))));
                            }
                            if (null == profitDetailEntity.getData().getIncomeDetail().getCount()) {
                                RxBus.getInstance().post(new UpdateArtistInComeEvent(2, "0"));
                            } else {
                                RxBus.getInstance().post(new UpdateArtistInComeEvent(2,
                                        profitDetailEntity.getData().getIncomeDetail().getCount()));
                            }


                            // An empty first page shows the NODATA state over the already cleared
                            // list. An empty later page just appends nothing.
                            if (profitDetailEntity.getData().getIncomeList().size() == 0 && mPage == 1) {
                                mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                                mAdapter.notifyDataSetChanged();
                            } else {
                                dataBeanList.addAll(profitDetailEntity.getData().getIncomeList());
                                mAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // A business failure on page 2 or later steps mPage back. For example,
                            // if page 3 fails, mPage returns to 2 and the next load-more asks for
                            // page 3 again.
                            if (mPage > 1) {
                                mPage -= 1;
                            }
                            CustomToask.showToast(profitDetailEntity.getData().getBusMsg());
                        }
                    }
                }, throwable -> {
                    // Network and parse errors roll the page back the same way. Here the rollback
                    // runs even when the views are gone, while the view calls are skipped.
                    if (mPage > 1) {
                        mPage -= 1;
                    }
                    if (mRecyclerview != null) {
                        mRecyclerview.loadMoreComplete();
                        mRecyclerview.refreshComplete();
                        CustomToask.showNotNetworkToast();
                        throwable.printStackTrace();
                    }
                });
    }
}
