/*
 * Shows a paged vertical list of discover cards, loaded ten at a time through an encrypted request
 * that carries the user id. initViews wires the list, the card tap that opens a jump target,
 * load-more paging and the empty-layout retry, and subscribes to a home-button event that scrolls
 * back to the top; initData fetches the first page. loadData, onLoadSuccess and onLoadFail share
 * mPage and mTasteData, and the adapter is built over mTasteData. The bus subscription is kept in
 * a list until onDestroy.
 */
package com.evrovex.diary.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evrovex.diary.R;
import com.evrovex.diary.adapter.DiscoverCardAdapter;
import com.evrovex.diary.network.RetrofitHelperNew;
import com.evrovex.diary.network.entity.JumpItem;
import com.evrovex.diary.network.entity.TastenEntity;
import com.evrovex.diary.ui.view.CustomLoadMoreView95;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.rx.HomeBtnSecondEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.widget.EmptyLayout;
import com.evrovex.diary.widget.WrapContentLinearLayoutManager;
import com.evrovex.diary.widget.decoration.LinearLayoutDecoration;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DiscoverFragment extends LazyFragment {
    /**
     * Ten dp converted to pixels once when the class loads, used as the gap between cards.
     */
    private static final int ITEM_DECORATION_SPACE = DensityUtil.dip2px(10);
    /**
     * Page size; a returned page shorter than this is taken as the last one.
     */
    private static final int COUNT = 10;

    /**
     * One-based page index; load-more increments it before requesting, and onLoadFail steps it
     * back after a failed later page.
     */
    private int mPage = 1;
    private List<TastenEntity.TasteListBean> mTasteData = new ArrayList<>();
    private DiscoverCardAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private EmptyLayout mEmptyLayout;
    /**
     * Collected so onDestroy can unsubscribe every bus listener in one loop.
     */
    private List<Subscription> mSubscriptionList = new ArrayList<>();

    public static DiscoverFragment newInstance() {
        Bundle args = new Bundle();
        DiscoverFragment fragment = new DiscoverFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_discover, container, false);
        initView(rootView);
        initRxBus();
        return rootView;
    }

    private void initRxBus() {
        mSubscriptionList.add(RxBus.getInstance().toObserverable(HomeBtnSecondEvent.class)
                .subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<HomeBtnSecondEvent>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(HomeBtnSecondEvent homeBtnEvent) {
                        // Only events with index 2 are handled, and the scroll is skipped when the
                        // first attached child's top is already 0, as when the list has not been
                        // moved.
                        if (homeBtnEvent.index == 2) {
                            if (mRecyclerView != null && mRecyclerView.getChildCount() > 0
                                    && mRecyclerView.getChildAt(0).getTop() != 0) {
                                mRecyclerView.smoothScrollToPosition(0);
                            }
                        }
                    }
                }));
    }

    @Override
    protected void initData() {
        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        for (Subscription subscription : mSubscriptionList) {
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
        mSubscriptionList.clear();
    }

    private void initView(View rootView) {
        mRecyclerView = rootView.findViewById(R.id.rv_card);
        mEmptyLayout = rootView.findViewById(R.id.empty_layout);
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new DiscoverCardAdapter(R.layout.discover_card_item, mTasteData);
        mRecyclerView.addItemDecoration(new LinearLayoutDecoration(ITEM_DECORATION_SPACE));
        mRecyclerView.setAdapter(mAdapter);
        // A tap on a card's root layout builds a JumpItem from the card's short title, show type,
        // category and taste id, with web type "0" and full screen off, and passes it to
        // Utils.jumpActivity; taps on other child views do nothing.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            TastenEntity.TasteListBean itemData = (TastenEntity.TasteListBean) adapter.getItem(position);
            if (itemData != null) {
                switch (view.getId()) {
                    case R.id.root_layout:
                        JumpItem jumpItem = new JumpItem();
                        jumpItem.setTitle(itemData.getShortTitle());
                        jumpItem.setShowtype(itemData.getShowType());
                        jumpItem.setCate(itemData.getShowCate());
                        jumpItem.setJumpid(itemData.getTasteId());
                        jumpItem.setWebtype("0");
                        jumpItem.setFullScreen(0);
                        Utils.jumpActivity(getContext(), jumpItem);
                        break;
                }
            }
        });
        mAdapter.setUpFetchEnable(false);
        // Requests the next page; if it fails, onLoadFail decrements mPage so the same page is
        // asked for again on the next attempt.
        mAdapter.setOnLoadMoreListener(() -> {
            mPage++;
            loadData();
        }, mRecyclerView);

        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        // The retry tap checks connectivity first and, when offline, only shows a toast and leaves
        // the error layout in place; isAdded keeps getString from running on a detached fragment.
        mEmptyLayout.setOnLayoutClickListener(v -> {
            if (!com.evrovex.diary.lib.Utils.isNetworkAvailable(getContext())) {
                if (isAdded()) {
                    CustomToask.showToast(getString(R.string.net_useless));
                }
                return;
            }
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            loadData();
        });
        mAdapter.setLoadMoreView(new CustomLoadMoreView95());
    }

    private void loadData() {
        Map<String, Object> params = new HashMap<>();
        params.put("page", mPage);
        params.put("pageSize", COUNT);
        params.put("userid", SPUtils.getUserId());

        RequestBody requestBody = JSONUtils.getEncryptRequestBody(params);
        RetrofitHelperNew.getTasteApi().getDataBeanList(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((response) -> {
                    // A response must pass the server check on reCode and carry a business code of
                    // "0"; failing either is handled like a network error, except that no toast is
                    // shown.
                    if (Utils.isServerAvailable(response.getReCode())) {
                        if ("0".equals(response.getBusCode())) {
                            if (response.getTasteList() != null && response.getTasteList().size() > 0) {
                                // The first page replaces the list so a reload does not duplicate
                                // cards; later pages append.
                                if (mPage == 1) {
                                    mTasteData.clear();
                                }
                                // With COUNT at 10, a page of 7 cards ends paging and hides
                                // further load-more, while a page of exactly 10 keeps load-more on
                                // even if nothing follows.
                                if (response.getTasteList().size() < COUNT) {
                                    mAdapter.loadMoreEnd();
                                } else {
                                    mAdapter.loadMoreComplete();
                                }
                                // URLs are rewritten before the cards join mTasteData, so the
                                // adapter only ever sees adjusted URLs.
                                transformImageUrl(response.getTasteList());
                                mTasteData.addAll(response.getTasteList());
                                onLoadSuccess();
                            } else {
                                // An empty page counts as success: paging ends, and the empty
                                // layout then depends on whether any cards were loaded before.
                                mAdapter.loadMoreEnd();
                                onLoadSuccess();
                            }
                        } else {
                            onLoadFail();
                        }
                    } else {
                        onLoadFail();
                    }
                }, throwable -> {
                    onLoadFail();
                    if (isAdded()) {
                        CustomToask.showToast(getString(R.string.load_fail));
                    }
                });

    }

    private void transformImageUrl(List<TastenEntity.TasteListBean> datas) {
        if (datas != null && datas.size() != 0) {
            for (TastenEntity.TasteListBean itemData : datas) {
                if (itemData.getDiaryList() != null && itemData.getDiaryList().size() != 0) {
                    for (TastenEntity.TasteListBean.DiaryListBean diaryListBean : itemData.getDiaryList()) {
                        // Every entry whose category is not "video" is rewritten, empty categories
                        // included; video entries keep their URL unchanged.
                        if (TextUtils.isEmpty(diaryListBean.getCate()) || !TextUtils.equals("video", diaryListBean.getCate())) {
                            // Without both page dimensions the URL is requested with 0 by 0;
                            // otherwise the height is the width scaled by 110/96.5, so a width of
                            // 965 gives 965 × 110 / 96.5 = 1100.
                            if (diaryListBean.getPageWidth() == 0 || diaryListBean.getPageHeight() == 0) {
                                diaryListBean.setImg(Utils.getCorrectDiaryImageUrl(diaryListBean.img, 0, 0, true));
                            } else {
                                diaryListBean.setImg(Utils.getCorrectDiaryImageUrl(diaryListBean.img, diaryListBean.getPageWidth(),
                                        (int) ((double) (diaryListBean.getPageWidth() * 110) / 96.5), true));
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * A failed first page shows the error layout. A later page steps the page back and fails just
     * the load-more footer, so cards already loaded stay.
     */
    private void onLoadFail() {
        if (mPage == 1) {
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        } else {
            mPage--;
        }
        mAdapter.loadMoreFail();
    }

    private void onLoadSuccess() {
        // Leaves the empty layout hidden when cards exist and shows the no-data state when the
        // list is still empty.
        mAdapter.notifyDataSetChanged();
        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        if (mTasteData.size() > 0) {
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        } else {
            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
        }
    }

    /**
     * 页面统计
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("DiscoverFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onPageStart in onResume under the same page name, so the analytics page
        // session for this screen closes when it leaves the foreground.
        MobclickAgent.onPageEnd("DiscoverFragment");
    }
}
