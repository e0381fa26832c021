/*
 * Shows shop lace search results in a four-column grid, 15 items per page. The search text first
 * comes from the stored preference when the views are built, and later from RxBus search-text
 * events once initData subscribes. Every search, refresh or load-more goes through requestPrepare,
 * which sends the page, size, category, text and hot flag, then on the main thread replaces the
 * list for page 1 or appends to it for later pages. isRequestFinished and mSearchPending work
 * together: text that changes while a request runs is held, the reply to that request is dropped,
 * and the new text is then requested.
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

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.evrovex.diary.R;
import com.evrovex.diary.adapter.NiteWriterPenAdapter;
import com.evrovex.diary.bean.HandpickDetailBean;
import com.evrovex.diary.db.cache.common.DiaryLaceCache;
import com.evrovex.diary.fragment.LazyFragment;
import com.evrovex.diary.network.RetrofitHelperNew;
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
import java.util.Map;

import okhttp3.RequestBody;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 *
 * 搜索店铺花边
 */
public class SearchShopLaceFragment extends LazyFragment {

  @Bind(R.id.recyclerView)
  XRecyclerView mRecyclerView;
  @Bind(R.id.empty_layout)
  EmptyLayout mEmptyLayout;

  private NiteWriterPenAdapter mAdapter;
  /**
   * Results from every page loaded so far; page 1 clears it and later pages append to it, and it
   * is the list given to the adapter in initViews.
   */
  private ArrayList<DiaryLaceCache> mDiaryLaceList = new ArrayList<>();
  /**
   * False from the moment requestPrepare starts until its reply or error arrives; initViews and
   * onSearchChange check it before sending a request.
   */
  boolean isRequestFinished = true;
  /**
   * 1-based page to request; it goes back to 1 on new text or refresh, rises on load-more and
   * drops back if that load fails.
   */
  private int mPageNum = 1;
  /**
   * Page size sent to the server; a reply shorter than this marks the end of the results.
   */
  private final int mCount = 15;
  private Subscription mSearchTextSub;
  private String mSearchText;
  /**
   * Set when the text changes during a request; the reply handlers then drop that reply and send a
   * new request instead.
   */
  private boolean mSearchPending;

  public SearchShopLaceFragment() {
  }

  public static SearchShopLaceFragment newInstance() {
    Bundle args = new Bundle();
    SearchShopLaceFragment fragment = new SearchShopLaceFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View contentView = inflater.inflate(R.layout.fragment_nite_writer_pen, container, false);
    ButterKnife.bind(this, contentView);

    // Four columns; pull-to-refresh and load-more start off, and load-more is only turned on after
    // a full page arrives.
    mRecyclerView.setLayoutManager(new WrapContentGridLayoutManager(getActivity(), 4));
    mRecyclerView.setPullRefreshEnabled(false);
    mRecyclerView.setLoadingMoreEnabled(false);
    mRecyclerView.addItemDecoration(new MyDiaryGridDecoration1(DensityUtil.dip2px(3), DensityUtil.dip2px(5), DensityUtil.dip2px(3), DensityUtil.dip2px(5)));
    mAdapter = new NiteWriterPenAdapter(getActivity(), mDiaryLaceList, true);
    mRecyclerView.setAdapter(mAdapter);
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

    // Picks up the text stored under search_text so the first request matches the search already
    // typed.
    String search = SPUtils.getString("search_text", "");
    Log.e("gxy", "shop lace init = " + search);
    mPageNum = 1;
    mSearchText = search;
    // Skips the first request if one from an earlier view of this fragment is still running.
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
   * If a request is running, the text is stored and a new request is sent when it finishes.
   * mPageNum goes back to 1 here.
   */
  private void onSearchChange(SearchTextChangeEvent event) {
    Log.e("gxy","shop lace search= "+event.search);
    mSearchText = event.search;
    mPageNum = 1;
    if(isRequestFinished) {
      requestPrepare();
    } else {
      mSearchPending = true;
    }
  }

  /**
   * Sends the current page for mSearchText, so callers must set mPageNum first; the reply is
   * handled on the main thread.
   */
  private void requestPrepare() {
    isRequestFinished = false;
    Map<String, Object> param = new HashMap<>();
    param.put("page", mPageNum);
    param.put("pageSize", mCount);
    param.put("cate", "lace");
    param.put("content", mSearchText);//搜索内容
    // The hot flag is read from preferences on every request, so a change there applies from the
    // next page onward.
    param.put("hot", SPUtils.getBoolean("key_hot", false));
    RequestBody body = JSONUtils.getEncryptRequestBody(param);
    RetrofitHelperNew.getShopApi().getSearchList(body)
    .subscribeOn(Schedulers.io())
    .observeOn(AndroidSchedulers.mainThread())
    .subscribe(response -> {
      // The flag is cleared before the null check, so a reply that arrives after the views are
      // unbound still lets the next search be sent.
      isRequestFinished = true;
      if (mRecyclerView == null) return;
      mRecyclerView.loadMoreComplete();
      mRecyclerView.refreshComplete();
      // The text changed during the request, so this reply belongs to the old text; onSearchChange
      // has already set mPageNum to 1, so the new request starts the list over.
      if (mSearchPending) {
        mSearchPending = false;
        requestPrepare();
        return;
      }
      // A busCode of "0" is the only success value; any other code shows the network-error layout
      // and leaves the list as it was.
      if(TextUtils.equals("0", response.getBusCode())){
        if (mPageNum == 1) {
          mDiaryLaceList.clear();
        }
        if(response.getResList() != null && response.getResList().size() > 0) {
          ArrayList<DiaryLaceCache> dataList = new ArrayList<>();
          for (HandpickDetailBean bean : response.getResList()) {
            DiaryLaceCache diaryLace = new DiaryLaceCache();
            diaryLace.name = bean.getName();
            diaryLace.imageSign = bean.getImage();
            diaryLace.download = bean.getDownloadUrl();
            // Only items of type "vip" get vipFlag set, and the others keep DiaryLaceCache's
            // default; squareImg reuses the same image as imageSign.
            if (bean.getType().equals("vip")){
              diaryLace.vipFlag = "true";
            }
            diaryLace.squareImg = bean.getImage();
            dataList.add(diaryLace);
          }
          if (dataList.size() < mPageNum) {
            mRecyclerView.refreshComplete();
            mRecyclerView.loadMoreComplete();
          }
          mDiaryLaceList.addAll(dataList);
          mAdapter.notifyDataSetChanged();
          if (mDiaryLaceList.size() != 0) {
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
          } else {
            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
          }
          // Example: with mCount at 15, a reply of 15 items turns load-more on, while a reply of 9
          // marks that there are no more pages.
          if (response.getResList().size() < mCount) {
            mRecyclerView.setNoMore(true);
          } else {
            mRecyclerView.setLoadingMoreEnabled(true);
          }
        } else {
          // An empty page 1 shows the no-data layout; an empty later page leaves the list and the
          // layout as they were.
          if(mPageNum == 1) {
            mAdapter.notifyDataSetChanged();
            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
          }
        }
      } else {
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
      }
    }, (Throwable e) -> {
      // Rolls back the page that onLoadMore raised; for example, a failed page 3 leaves mPageNum
      // at 2, so the next load-more asks for page 3 again.
      if (mPageNum > 1) {
        mPageNum--;
      }
      isRequestFinished = true;
      if (mRecyclerView == null) return;
      mRecyclerView.loadMoreComplete();
      mRecyclerView.refreshComplete();
      if (mSearchPending) {
        mSearchPending = false;
        requestPrepare();
        return;
      }
      mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
      CustomToask.showNotNetworkToast();
      e.printStackTrace();
    });
  }

}
