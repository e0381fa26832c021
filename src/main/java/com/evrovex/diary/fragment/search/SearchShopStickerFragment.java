/*
 * Shows shop sticker search results in a three-column grid, 15 items per page, with the hot-labels
 * view hidden. The search text first comes from the stored preference, and later from RxBus
 * search-text events subscribed in initData. requestPrepare records the text it sends in
 * mRequestedText. When a reply or an error arrives, requestPendingSearch compares that text with
 * the latest mSearchText and starts again from page 1 if the two differ. Each page's items are
 * converted to BrandDetailBean and added to the list, which is cleared for page 1, and the whole
 * list is also passed to DiaryResTempUtil.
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
import com.evrovex.diary.adapter.MarketBrandAdapter;
import com.evrovex.diary.bean.BrandDetailBean;
import com.evrovex.diary.bean.HandpickDetailBean;
import com.evrovex.diary.fragment.LazyFragment;
import com.evrovex.diary.network.RetrofitHelperNew;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.DiaryResTempUtil;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.TransformDataUtils;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.utils.rx.SearchTextChangeEvent;
import com.evrovex.diary.widget.EmptyLayout;
import com.evrovex.diary.widget.WrapContentGridLayoutManager;
import com.evrovex.diary.widget.decoration.MyDiaryGridDecoration1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 *
 * 搜索店铺贴纸
 */
public class SearchShopStickerFragment extends LazyFragment {

  @Bind(R.id.recyclerView)
  XRecyclerView mRecyclerView;

  @Bind(R.id.empty_layout)
  EmptyLayout mEmptyLayout;

  @Bind(R.id.labels_sticker_hot)
  LabelsView mLabelsView;

  /**
   * 1-based page to request; it goes back to 1 for new text or refresh, rises on load-more and
   * drops back if that load fails.
   */
  private int mPageNum = 1;
  private final int mCount = 15;
  private MarketBrandAdapter mContentAdapter;
  /**
   * Results from all pages so far, cleared for page 1; it is given to the adapter and passed whole
   * to DiaryResTempUtil after each non-empty page.
   */
  private ArrayList<BrandDetailBean> dataBeanList = new ArrayList<>();
  boolean isRequestFinished = true;
  private Subscription mSearchTextSub;
  private String mSearchText;
  /**
   * Text sent by the latest requestPrepare; when that request ends it is compared with mSearchText
   * to catch text typed in the meantime.
   */
  private String mRequestedText;

  public SearchShopStickerFragment() {

  }

  public static SearchShopStickerFragment newInstance() {
    Bundle args = new Bundle();
    SearchShopStickerFragment fragment = new SearchShopStickerFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View contentView = inflater.inflate(R.layout.fragment_search_shop_sticker, container, false);
    ButterKnife.bind(this, contentView);

    // The hot-labels view is bound but hidden here.
    mLabelsView.setVisibility(View.GONE);
    mContentAdapter = new MarketBrandAdapter(getActivity(), dataBeanList, false);
    // Stable ids are set before setAdapter, because RecyclerView.Adapter rejects this change once
    // an observer is registered.
    mContentAdapter.setHasStableIds(true);
    mRecyclerView.setAdapter(mContentAdapter);
    mRecyclerView.setLayoutManager(new WrapContentGridLayoutManager(getActivity(), 3));
    mRecyclerView.addItemDecoration(new MyDiaryGridDecoration1(DensityUtil.dip2px(3), 0, DensityUtil.dip2px(3), 0));

    mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
      @Override
      public void onRefresh() {
        mPageNum = 1;
        requestPrepare();
      }
      @Override
      public void onLoadMore() {
        mPageNum++;
        requestPrepare();
      }
    });

    // Starts with the text stored under search_text so the first page matches the search already
    // typed.
    String search = SPUtils.getString("search_text", "");
    mPageNum = 1;
    mSearchText = search;
    if(isRequestFinished) {
      requestPrepare();
    }

    mRecyclerView.setFootTextPadding(DensityUtil.dip2px(70));
    return contentView;
  }

  @Override
  protected void initData() {
    initRxBus();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (mSearchTextSub != null && !mSearchTextSub.isUnsubscribed()) {
      mSearchTextSub.unsubscribe();
    }
  }

  /**
   * 订阅搜索框输入事件
   */
  private void initRxBus() {
    mSearchTextSub = RxBus.getInstance()
            .toObserverable(SearchTextChangeEvent.class)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::onSearchChange);
  }

  /**
   * If a request is running, only the text is stored, and it is requested from page 1 when that
   * request ends.
   */
  private void onSearchChange(SearchTextChangeEvent event) {
    Log.e("gxy","shop sticker onSearchChange = "+event.search);
    mSearchText = event.search;
    // While a request runs, only mSearchText changes and mPageNum is left alone;
    // requestPendingSearch resets the page once that request ends.
    if(isRequestFinished) {
      mPageNum = 1;
      requestPrepare();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  private void requestPrepare() {
    isRequestFinished = false;
    Map<String, Object> param = new HashMap<>();
    param.put("page", mPageNum);
    param.put("pageSize", mCount);
    param.put("cate", "paster");
    param.put("content", mSearchText);//搜索内容
    // Recorded when the request is sent, so that requestPendingSearch can compare it with
    // mSearchText after the reply.
    mRequestedText = mSearchText;
    param.put("hot", SPUtils.getBoolean("key_hot", false));
    RequestBody body = JSONUtils.getEncryptRequestBody(param);
    RetrofitHelperNew.getShopApi().getSearchList(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(response -> {
              isRequestFinished = true;
              // This check covers views that were unbound before the reply arrived; the flag above
              // is cleared in either case.
              if (mRecyclerView != null) {
                mRecyclerView.loadMoreComplete();
                mRecyclerView.refreshComplete();
                if(TextUtils.equals("0", response.getBusCode())){
                  if (mPageNum == 1) {
                    dataBeanList.clear();
                  }
                  if(response.getResList() != null && response.getResList().size() > 0) {
                    for(HandpickDetailBean bean : response.getResList()){
                      BrandDetailBean data = TransformDataUtils.transformToBrandDetaiBean(bean);
                      dataBeanList.add(data);
                    }

                    // Passes the whole accumulated list, not just this page.
                    DiaryResTempUtil.setMarketBrandStickerList(dataBeanList);
                    if (dataBeanList.size() != 0) {
                      mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                    } else {
                      mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                    }
                    // Load-more stays on after any non-empty page; for example, a page of 5 after
                    // a page of 15 still leaves it on, and only an empty page after page 1 calls
                    // setNoMore.
                    mRecyclerView.setLoadingMoreEnabled(true);
                  } else {
                    if(mPageNum == 1) {
                      mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                    } else {
                      mRecyclerView.setNoMore(true);
                    }
                  }
                } else {
                  mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                }
              }
              // This runs for every successful reply, so an empty page 1 that cleared the list
              // also empties the grid.
              mContentAdapter.notifyDataSetChanged();
              // The reply for the old text has already been applied above before the newer text is
              // requested from page 1.
              requestPendingSearch();
            }, (Throwable e) -> {
              // Undoes the load-more increase, so the same page is asked for next time.
              if (mPageNum > 1) {
                mPageNum--;
              }
              isRequestFinished = true;
              mRecyclerView.loadMoreComplete();
              mRecyclerView.refreshComplete();
              mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
              CustomToask.showNotNetworkToast();
              e.printStackTrace();
              // Text typed while the failed request was running is still sent.
              requestPendingSearch();
            });
  }

  /**
   * Example: a request goes out for "ca" and the user then types "cat"; the reply for "ca" is
   * shown, "ca" differs from "cat", and so page 1 of "cat" is requested. Equal texts, including
   * two nulls, send nothing.
   */
  private void requestPendingSearch() {
    if (!TextUtils.equals(mRequestedText, mSearchText)) {
      mPageNum = 1;
      requestPrepare();
    }
  }

}
