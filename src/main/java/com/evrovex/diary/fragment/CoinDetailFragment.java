/*
 * Shows a page-by-page list of coin records, either income or expense, chosen by the "type"
 * argument given to newInstance. initViews reads and checks the type and builds the list, and
 * initData makes the first request. Refresh and load-more both go through requestData, which sends
 * mode, page and count and hands a successful response to onLoadSuccess. mPageNum and mListData
 * are shared by these steps: page 1 replaces the rows, later pages append, and a failed later page
 * is rolled back.
 */
package com.evrovex.diary.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.evrovex.diary.R;
import com.evrovex.diary.adapter.CoinIncomeAdapter;
import com.evrovex.diary.bean.CoinConsumeDetailBean;
import com.evrovex.diary.network.RetrofitHelperNew;
import com.evrovex.diary.network.newentity.CoinDetailEntity;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.widget.EmptyLayout;
import com.evrovex.diary.widget.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 我的灵币收入支出列表fragment
 */

public class CoinDetailFragment extends LazyFragment {

    /**
     * The two accepted values for the "type" argument, also sent as the request's mode parameter.
     */
    public static final String TYPE_INCOME = "1";
    public static final String TYPE_EXPEND = "2";

    private String mType;
    private int mPageNum = 1;
    private int mPageSize = 10;

    private LRecyclerView mRecyclerView;
    private EmptyLayout mEmptyLayout;
    private CoinIncomeAdapter mAdapter;

    private List<CoinConsumeDetailBean> mListData = new ArrayList<>();


    public static CoinDetailFragment newInstance(String mType) {
        Bundle args = new Bundle();
        CoinDetailFragment fragment = new CoinDetailFragment();
        args.putString("type", mType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mType = getArguments().getString("type");
        // Any other value, including a missing one that reads as null, falls back to TYPE_INCOME.
        if (!TextUtils.equals(mType, TYPE_INCOME) && !TextUtils.equals(mType, TYPE_EXPEND)) {
            mType = TYPE_INCOME;
        }
        View view = inflater.inflate(R.layout.fragment_integral_income, container, false);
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
        // The adapter receives mType and is wrapped in an LRecyclerViewAdapter before being set on
        // the list.
        mAdapter = new CoinIncomeAdapter(getActivity(), mType);
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(mAdapter);
        mRecyclerView.setAdapter(lRecyclerViewAdapter);
        mRecyclerView.setRefreshProgressStyle(23);
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        mRecyclerView.setLoadingMoreProgressStyle(22);
        mRecyclerView.setFooterViewColor(R.color.item_des_font_color, R.color.item_des_font_color, R.color.white);

        // Refresh resets to page 1. Load-more increments the page before requesting, and
        // requestData decrements it again if that page fails.
        mRecyclerView.setOnRefreshListener(() -> {
            mPageNum = 1;
            requestData();
        });

        mRecyclerView.setOnLoadMoreListener(() -> {
            mPageNum++;
            requestData();
        });

        mEmptyLayout = (EmptyLayout) view.findViewById(R.id.empty_layout);
        // Tapping the empty or error layout hides it and calls refresh on the list, so the load is
        // tried again.
        mEmptyLayout.setOnLayoutClickListener(v -> {
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            mRecyclerView.refresh();
        });
    }

    private void requestData() {
        Map<String, String> params = new HashMap<>();
        params.put("mode", mType);
        // Page and count are sent as strings, for example page "2" and count "10" for the second
        // load. JSONUtils.getEncryptRequestBody then turns the map into the body.
        params.put("page", "" + mPageNum);
        params.put("count", "" + mPageSize);

        RequestBody body = JSONUtils.getEncryptRequestBody(params);
        RetrofitHelperNew.getShopApi()
                .getCoinDetailList(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(coinDetailEntity -> {
                    // refreshComplete runs before the result is checked, so the indicator stops on
                    // both success and business failure.
                    mRecyclerView.refreshComplete(mPageSize);
                    if ("0".equals(coinDetailEntity.getBusCode())) {
                        onLoadSuccess(coinDetailEntity);
                    } else {
                        // For example, a failed page 3 returns mPageNum to 2, so the next
                        // load-more asks for page 3 again.
                        if (mPageNum > 1) {
                            mPageNum--;
                        }
                        CustomToask.showToast(coinDetailEntity.getBusMsg());
                        if (mAdapter.getItemCount() == 0) {
                            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                        }
                    }
                }, throwable -> {
                    if (mPageNum > 1) {
                        mPageNum--;
                    }
                    mRecyclerView.refreshComplete(mPageSize);
                    CustomToask.showNotNetworkToast();
                    Utils.sendUmengError(throwable);

                    // The error state is shown only when nothing is displayed, and existing rows
                    // are kept.
                    if (mAdapter.getItemCount() == 0) {
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    }
                });
    }

    private void onLoadSuccess(CoinDetailEntity coinDetailEntity) {
        // A null detail list leaves the current rows as they are, showing NODATA only when nothing
        // is displayed yet.
        if (coinDetailEntity.getDetailList() != null) {
            if (mPageNum == 1) {
                mListData.clear();
            }
            mListData.addAll(coinDetailEntity.getDetailList());
            // The full accumulated mListData is handed to the adapter after each page, not just
            // the new rows.
            mAdapter.setDataList(mListData);
            // A short page ends paging: with mPageSize 10, a response of 7 rows sets no-more,
            // while exactly 10 rows leaves load-more enabled.
            if (coinDetailEntity.getDetailList().size() < mPageSize) {
                mRecyclerView.setNoMore(true);
            }
        } else {
            if (mAdapter.getItemCount() == 0) {
                mEmptyLayout.setErrorType(EmptyLayout.NODATA);
            }
        }
    }
}
