/*
 * Shows a paged three-column grid of sticker goods filtered by one hot tag at a time. On first
 * data load, getHotWord fetches the tag list, fills the label row, picks the first tag and calls
 * requestPrepare for page one. A label click, a pull to refresh and a load-more each reset or
 * advance mPageNum and call requestPrepare again. Each response is converted into dataBeanList,
 * which the adapter displays and which is also handed to DiaryResTempUtil. mPageNum is shared by
 * the listeners and the response handlers, and setNetError rolls it back when a later page fails.
 */
package com.evrovex.diary.fragment.market;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.donkingliang.labels.LabelsView;
import com.evrovex.diary.R;
import com.evrovex.diary.adapter.shop.MarketBrandNewAdapter;
import com.evrovex.diary.bean.BrandDetailBean;
import com.evrovex.diary.bean.HandpickDetailBean;
import com.evrovex.diary.bean.KeyWordBean;
import com.evrovex.diary.fragment.LazyFragment;
import com.evrovex.diary.network.RetrofitHelperNew;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DiaryResTempUtil;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.utils.TransformDataUtils;
import com.evrovex.diary.widget.EmptyLayout;
import com.evrovex.diary.widget.WrapContentGridLayoutManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ShopStickerFragment extends LazyFragment {

    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @Bind(R.id.empty_layout)
    EmptyLayout mEmptyLayout;
    @Bind(R.id.labels_sticker_hot)
    LabelsView mLabelsView;
    @Bind(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;

    /**
     * Holds dataBeanList by reference; the response handlers change that list in place and then
     * call notifyDataSetChanged.
     */
    private MarketBrandNewAdapter mContentAdapter;
    /**
     * Kept in the same order as the label strings, so a clicked label's position is also its index
     * here.
     */
    private List<KeyWordBean> mKeyWordBeans;
    /**
     * Sent as the "content" filter; it stays null until the hot tags have loaded.
     */
    private String mTagId;
    private boolean isFromEdit;
    /**
     * 1-based page index; page 1 replaces the list, and any higher page appends to it.
     */
    private int mPageNum = 1;
    private final int mCount = 60;

    private ArrayList<BrandDetailBean> dataBeanList = new ArrayList<>();

    private Subscription mSearchSubscription;
    private Subscription mHotWordSubscription;

    public static ShopStickerFragment newInstance() {
        ShopStickerFragment fragment = new ShopStickerFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.fragment_shop_sticker, container, false);
        ButterKnife.bind(this, view);
        // newInstance puts no "from_edit" key, so this reads the Bundle default of false unless a
        // caller adds the key.
        isFromEdit = getArguments().getBoolean("from_edit");
        mContentAdapter = new MarketBrandNewAdapter(R.layout.market_branch_item, dataBeanList, isFromEdit);
        // Turns off change animations, so rows do not cross-fade each time notifyDataSetChanged
        // redraws the whole grid.
        if (mRecyclerView.getItemAnimator() != null && mRecyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
            mRecyclerView.getItemAnimator().setChangeDuration(0);
        }
        mContentAdapter.setHasStableIds(true);
        mRecyclerView.setAdapter(mContentAdapter);
        mRecyclerView.setLayoutManager(new WrapContentGridLayoutManager(getActivity(), 3));

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Restarting at page 1 makes the response replace the list instead of appending to
                // it.
                mPageNum = 1;
                requestPrepare();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page number rises before the request is sent; setNetError lowers it again if
                // that page fails.
                mPageNum++;
                requestPrepare();
            }
        });
        mRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);

        return view;
    }

    @Override
    protected void initData() {
        // No sticker request is made here; the first page is requested only after the hot tags
        // arrive.
        getHotWord();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Cancels both requests so their callbacks cannot run against views that have been torn down.
     */
    @Override
    public void onDestroy() {
        if (mSearchSubscription != null) {
            mSearchSubscription.unsubscribe();
        }
        if (mHotWordSubscription != null) {
            mHotWordSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * Requests page mPageNum of the "paster" goods for the current tag, 60 at a time. Any search
     * still in flight is cancelled first, so after quick label clicks only the latest tag's
     * response reaches the list.
     */
    private void requestPrepare() {
        Map<String, Object> params = new HashMap<>();
        params.put("cate", "paster");
        params.put("page", mPageNum);
        params.put("pageSize", mCount);
        params.put("content", mTagId);
        RequestBody requestBody = JSONUtils.getEncryptRequestBody(params);
        if (mSearchSubscription != null) {
            mSearchSubscription.unsubscribe();
        }
        mSearchSubscription = RetrofitHelperNew.getShopApi().getSearchList(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(searchShopEntity -> {
                    // A busCode other than "0" is treated the same way as a network failure.
                    if ("0".equals(searchShopEntity.getBusCode())) {
                        if (searchShopEntity.getResList() != null && searchShopEntity.getResList().size() > 0) {
                            if (mRecyclerView != null) {
                                mRefreshLayout.finishLoadMore();
                                mRefreshLayout.finishRefresh();
                                // For example, with page 1 already showing 60 items, page 2
                                // appends 60 more to reach 120; a page 1 response clears the list
                                // first.
                                if (mPageNum == 1) {
                                    dataBeanList.clear();
                                }
                                for (HandpickDetailBean dataBean : searchShopEntity.getResList()) {
                                    BrandDetailBean transformToBrandDetaiBean = TransformDataUtils.transformToBrandDetaiBean(dataBean);
                                    dataBeanList.add(transformToBrandDetaiBean);
                                }
                                // Publishes the whole accumulated list after every page, not only
                                // the page just received.
                                DiaryResTempUtil.setMarketBrandStickerList(dataBeanList);

                                if (dataBeanList.size() != 0) {
                                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                                } else {
                                    mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                                }
                                mContentAdapter.notifyDataSetChanged();
                                // Only a fresh first page jumps back to the top; appended pages
                                // keep the current scroll position.
                                if (mPageNum == 1) {
                                    mRecyclerView.scrollToPosition(0);
                                }
                            }
                        } else {
                            // An empty page 1 means the tag has no goods: the list is cleared, the
                            // empty list is published and the no-data view is shown. An empty
                            // later page only ends paging; mPageNum keeps that page's number until
                            // a refresh or a label click resets it.
                            if (mPageNum == 1) {
                                mRefreshLayout.finishLoadMore();
                                mRefreshLayout.finishRefresh();
                                dataBeanList.clear();
                                DiaryResTempUtil.setMarketBrandStickerList(dataBeanList);
                                mContentAdapter.notifyDataSetChanged();
                                mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                            } else {
                                mRefreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        }
                    } else {
                        setNetError();
                    }

                }, throwable -> {
                    setNetError();
                    CustomToask.showNotNetworkToast();
                    throwable.printStackTrace();
                });
    }

    /**
     * Stops both indicators. On page 1 it shows the network error view. On a later page it undoes
     * the increment, so the next load-more asks for the same page again; a failed page 3 drops
     * mPageNum to 2, and the next load-more requests 3.
     */
    private void setNetError() {
        mRefreshLayout.finishLoadMore();
        mRefreshLayout.finishRefresh();
        if (mPageNum == 1) {
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        } else {
            mPageNum--;
        }
    }

    /**
     * Fetches the hot tags for the "paster" category.
     */
    private void getHotWord() {
        Map<String, Object> params = new HashMap<>();
        params.put("cate", "paster");
        params.put("type", "tag");
        RequestBody requestBody = JSONUtils.getEncryptRequestBody(params);

        mHotWordSubscription = RetrofitHelperNew.getShopApi().getHotList(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(hotWordEntity -> {
                    // Unless the call succeeds with at least one keyword, no labels are set and no
                    // sticker request is made.
                    if ("0".equals(hotWordEntity.getBusCode()) &&
                            hotWordEntity.getKeywordList() != null &&
                            hotWordEntity.getKeywordList().size() > 0) {
                        mKeyWordBeans = hotWordEntity.getKeywordList();
                        List<String> strings = new ArrayList<>();
                        for (int i = 0; i < hotWordEntity.getKeywordList().size(); i++) {
                            strings.add(hotWordEntity.getKeywordList().get(i).getKeyword());
                        }
                        mLabelsView.setLabels(strings);
                        mLabelsView.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
                            @Override
                            public void onLabelClick(TextView label, Object data, int position) {
                                // Switching tags starts again at page 1, and the no-more-data
                                // state left by the previous tag is cleared.
                                mTagId = mKeyWordBeans.get(position).getId();
                                mPageNum = 1;
                                mRefreshLayout.resetNoMoreData();
                                mRefreshLayout.computeScroll();
                                mRecyclerView.scrollToPosition(0);
                                requestPrepare();
                            }
                        });

                        // load the first hot tag by default
                        mTagId = hotWordEntity.getKeywordList().get(0).getId();
                        requestPrepare();
                    }
                }, throwable -> {
                    // A hot-word failure only shows a toast; nothing retries it, and the grid
                    // stays empty.
                    CustomToask.showNotNetworkToast();
                    throwable.printStackTrace();
                });
    }
}
