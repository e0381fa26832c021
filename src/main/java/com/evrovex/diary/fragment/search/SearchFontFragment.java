/*
 * Shows shop fonts matching a search text in a four-column grid with pull-to-refresh and paging.
 * initViews binds the views, reads the saved search text and starts a request. requestPrepare
 * posts an encrypted body to the shop search API on the IO scheduler and handles the reply on the
 * main thread, converting results into dataBeanList, the list FontAdapter displays.
 * isRequestFinished, mPageNum and mSearchText are shared by the request, the loading listener and
 * search events, and onDestroy cancels every subscription made.
 */
package com.evrovex.diary.fragment.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.donkingliang.labels.LabelsView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.evrovex.diary.R;
import com.evrovex.diary.adapter.FontAdapter;
import com.evrovex.diary.bean.HandpickDetailBean;
import com.evrovex.diary.fragment.LazyFragment;
import com.evrovex.diary.lib.Utils;
import com.evrovex.diary.network.RetrofitHelperNew;
import com.evrovex.diary.network.entity.FontListEntity;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.utils.rx.SearchTextChangeEvent;
import com.evrovex.diary.widget.EmptyLayout;
import com.evrovex.diary.widget.WrapContentGridLayoutManager;
import com.evrovex.diary.widget.decoration.MyDiaryGridDecoration1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchFontFragment extends LazyFragment {

    /**
     * 来自商店
     */
    public static final int TYPE_FROM_MARKET = 0;

    /**
     * 来自字体切换
     */
    public static final int TYPE_FROM_EDIT = 1;

    @Bind(R.id.font_recyclerView)
    XRecyclerView mRecyclerView;

    @Bind(R.id.empty_layout)
    EmptyLayout mEmptyLayout;

    @Bind(R.id.labels_font_hot)
    LabelsView mLabelsView;

    private FontAdapter mAdapter;

    // 翻页的页码数
    private int mPageNum = 1;

    // 单页显示数量
    private final int mCount = 100;

    /**
     * Owned here and handed to FontAdapter by reference, so replies edit it in place and then call
     * notifyDataSetChanged; page 1 clears it, later pages append.
     */
    private List<FontListEntity.DataBean> dataBeanList = new ArrayList<>();

    /**
     * False while a search request is in flight; both the success and the error callback set it
     * back to true. initViews and onSearchChange start a request only while it is true.
     */
    boolean isRequestFinished = true;

    /**
     * Every request subscription is added here so onDestroy can cancel those still pending; it
     * gains one entry per request.
     */
    protected List<Subscription> mListSub = new ArrayList<>();

    private Subscription mSearchTextSub;

    private String mSearchText;

    public SearchFontFragment() {
    }

    /**
     * The Bundle is empty, so getInt("type") in initViews returns 0 and the TYPE_FROM_EDIT branch
     * runs only if a caller stores type 1 in the arguments.
     */
    public static SearchFontFragment newInstance( ) {
        SearchFontFragment fragment = new SearchFontFragment();

        Bundle bundle = new Bundle();

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_shop_font, container, false);
        ButterKnife.bind(this, root);
        mLabelsView.setVisibility(View.GONE);
        // An empty default means the first request searches with empty content when nothing has
        // been saved under search_text.
        mSearchText = SPUtils.getString("search_text", "");
        Log.e("gxy", "shop font = " + mSearchText);

        // The request starts before the adapter and listeners exist; this holds because its reply
        // is delivered on the main thread only after initViews has returned and mAdapter is set.
        if (isRequestFinished) {
            requestPrepare();
        }

        mRecyclerView.setLayoutManager(new WrapContentGridLayoutManager(mContext, 4));
        mRecyclerView.addItemDecoration(new MyDiaryGridDecoration1(
                DensityUtil.dip2px(3), DensityUtil.dip2px(5),
                DensityUtil.dip2px(3), DensityUtil.dip2px(5)));
        mAdapter = new FontAdapter(mContext, dataBeanList);
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                mPageNum = 1;
                requestPrepare();
            }

            @Override
            public void onLoadMore() {
                // Load-more asks for the next page: after page 1 holds 100 fonts, the next request
                // sends page 2 and its fonts are appended.
                mPageNum++;
                requestPrepare();
            }
        });

        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        mEmptyLayout.setOnLayoutClickListener((v) -> {
            // Tapping the empty layout retries only when a network is available; otherwise a toast
            // is shown, guarded by isAdded because getString needs an attached fragment.
            if (!Utils.isNetworkAvailable(mContext)) {
                if (isAdded()) {
                    CustomToask.showToast(getString(R.string.net_useless));
                }
            } else {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                requestPrepare();
            }
        });

        if (getArguments() != null) {
            int type = getArguments().getInt("type");
            // 点击字体的类型
            if (type == TYPE_FROM_EDIT) {
                initData();
                initRxBus();
            }
        }

        mRecyclerView.setFootTextPadding(DensityUtil.dip2px(70));
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onDestroy() {
        // Cancels the search-event subscription and every request still pending, so their
        // callbacks stop being delivered once the fragment is destroyed.
        if (mSearchTextSub != null && !mSearchTextSub.isUnsubscribed()) {
            mSearchTextSub.unsubscribe();
        }
        for (Subscription sub : mListSub) {
            if (sub != null && !sub.isUnsubscribed()) {
                sub.unsubscribe();
            }
        }
        mListSub.clear();

        super.onDestroy();
    }

    private void initRxBus() {
        mSearchTextSub = RxBus.getInstance()
                .toObserverable(SearchTextChangeEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSearchChange);

    }

    /**
     * An event that arrives while a request is pending only updates mSearchText; no request is
     * started for it until a later refresh, load-more or event.
     */
    private void onSearchChange(SearchTextChangeEvent searchTextChangeEvent) {
        Log.e("gxy", "font onSearchChange= " + searchTextChangeEvent.search);
        mSearchText = searchTextChangeEvent.search;
        if (isRequestFinished) {
            mPageNum = 1;
            requestPrepare();
        }
    }

    private void requestPrepare() {
        isRequestFinished = false;

        // Request fields: category font, the page number, page size 100, the saved hot flag and
        // the search text.
        Map<String, Object> map = new HashMap<>();
        map.put("cate", "font");
        map.put("page", mPageNum);
        map.put("pageSize", mCount);
        map.put("hot", SPUtils.getBoolean("key_hot", false));
        map.put("content", mSearchText);
        RequestBody requestBody = JSONUtils.getEncryptRequestBody(map);

        Subscription subscription = RetrofitHelperNew.getShopApi()
                .getSearchList(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(searchShopEntity -> {

                    isRequestFinished = true;

                    // mRecyclerView is null before binding or after the ViewBinder's unbind; the
                    // reply is then dropped.
                    if (mRecyclerView == null) {
                        return;
                    }

                    mRecyclerView.loadMoreComplete();
                    mRecyclerView.refreshComplete();

                    // busCode "0" means success; TextUtils.equals also handles a null code, which
                    // falls to the error branch.
                    if (TextUtils.equals("0", searchShopEntity.getBusCode())) {
                        if (searchShopEntity.getResList() == null || searchShopEntity.getResList().size() <= 0) {
                            mEmptyLayout.setErrorType(EmptyLayout.NODATA);

                        } else {
                            if (mPageNum == 1) {
                                dataBeanList.clear();
                            }

                            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);

                            List<HandpickDetailBean> detailBeanList = searchShopEntity.getResList();
                            for (int i = 0; i < detailBeanList.size(); i++) {
                                HandpickDetailBean detailBean = detailBeanList.get(i);
                                FontListEntity.DataBean bean = new FontListEntity.DataBean();

                                bean.fid = detailBean.getResId();
                                bean.fmd5 = detailBean.getMd5();
                                bean.desc = detailBean.getDes();
                                bean.name = detailBean.getName();
                                bean.img = detailBean.getImage();
                                bean.rimg = detailBean.getPreviewImg();
                                bean.price = detailBean.getPrice();
                                bean.tips = detailBean.getTips();
                                bean.payPrice = detailBean.getPayPrice();
                                bean.vipPrice = detailBean.getVipPrice();
                                bean.coin = detailBean.getCoin();
                                bean.comp = detailBean.getCopyright();

                                // Status "1" marks the font as bought; any other value, null
                                // included, marks it not bought.
                                if ("1".equals(detailBean.getStatus())) {
                                    bean.isbuy = true;
                                } else {
                                    bean.isbuy = false;
                                }

                                dataBeanList.add(bean);
                            }

                            // A short page means the end: with mCount 100, a reply of 37 fonts
                            // sets no-more, while exactly 100 keeps loading more enabled.
                            if (searchShopEntity.getResList().size() < mCount) {
                                mRecyclerView.setNoMore(true);
                            } else {
                                mRecyclerView.setLoadingMoreEnabled(true);
                            }
                        }
                    } else {
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    }
                    mAdapter.notifyDataSetChanged();

                }, throwable -> {
                    // A failed call shows the error layout and a no-network toast; dataBeanList
                    // keeps its previous contents.
                    isRequestFinished = true;

                    mRecyclerView.loadMoreComplete();
                    mRecyclerView.refreshComplete();
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);

                    CustomToask.showNotNetworkToast();
                    throwable.printStackTrace();
                });
        mListSub.add(subscription);
    }

}
