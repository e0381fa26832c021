/*
 * Shows color search results in a vertical list, paging through the shop search endpoint with cate
 * set to "color". initViews binds the views, wires refresh and load-more, reads the stored search
 * text and requests the first page. initData subscribes to search-text changes, and onDestroy
 * unsubscribes before the base teardown. Each reply turns search hits into VipResDetailEntity
 * items, and the whole accumulated list is handed to the adapter.
 */
package com.evrovex.diary.fragment.search;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.evrovex.diary.R;
import com.evrovex.diary.adapter.VipExclusiveColorAdapter;
import com.evrovex.diary.bean.HandpickDetailBean;
import com.evrovex.diary.fragment.LazyFragment;
import com.evrovex.diary.network.RetrofitHelperNew;
import com.evrovex.diary.network.entity.VipResDetailEntity;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.utils.rx.SearchTextChangeEvent;
import com.evrovex.diary.widget.EmptyLayout;
import com.evrovex.diary.widget.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchMarketVipColorFragment extends LazyFragment {
    private static final String TAG = "SearchMarketVipColorFragment";
    @Bind(R.id.recyclerView)
    XRecyclerView mRecyclerView;
    @Bind(R.id.empty_layout)
    EmptyLayout  mEmptyLayout;

    private int  mPageNum    = 1;
	/**
	 * Page size sent as "pageSize"; a page with fewer than 32 hits disables further load-more.
	 */
	private int  mCount      = 32;

	private VipExclusiveColorAdapter mVipExclusiveColorAdapter;
	private List<VipResDetailEntity> dataBeanList = new ArrayList<>();
	/**
	 * Set false while a request runs. Only the initial request in initViews checks it; search
	 * changes, refresh and load-more always send a request.
	 */
	boolean isRequestFinished = true;

	private String mSearchText;
	private Subscription mSearchTextSub;

	public static SearchMarketVipColorFragment newInstance() {
		SearchMarketVipColorFragment fragment = new SearchMarketVipColorFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_market_sticker_child, container, false);
		ButterKnife.bind(this, rootView);
		mVipExclusiveColorAdapter = new VipExclusiveColorAdapter();
		mVipExclusiveColorAdapter.setHasStableIds(true);
		mRecyclerView.setAdapter(mVipExclusiveColorAdapter);
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
		mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
			@Override
			public void onRefresh() {
				mPageNum = 1;
				requestContent();
			}

			@Override
			public void onLoadMore() {
				mPageNum++;
				requestContent();
			}
		});
		mSearchText = SPUtils.getString("search_text", "");
		Log.e("gxy", "shop color = " + mSearchText);

		if (isRequestFinished) {
			requestContent();
		}

		mRecyclerView.setFootTextPadding(DensityUtil.dip2px(70));

		return rootView;
	}

	private void initRxBus() {
		if (mSearchTextSub != null && !mSearchTextSub.isUnsubscribed()) {
			mSearchTextSub.unsubscribe();
		}
		mSearchTextSub = RxBus.getInstance()
				.toObserverable(SearchTextChangeEvent.class)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(event -> {
					onSearchChange(event);
				});
	}

	/**
	 * Unlike the initial load, a search change always restarts at page 1, even while a request is
	 * still running.
	 */
	private void onSearchChange(SearchTextChangeEvent event) {
		Log.e("gxy", "color onSearchChange= " + event.search);
		mSearchText = event.search;
		mPageNum = 1;
		requestContent();
	}

	@Override
	protected void initData() {
		initRxBus();
	}

	@Override
	public void onDestroy() {
		if (mSearchTextSub != null && !mSearchTextSub.isUnsubscribed()) {
			mSearchTextSub.unsubscribe();
		}
		super.onDestroy();
	}

	/**
	 * Builds the page query from mPageNum, mSearchText and the stored hot flag, encrypts it and
	 * handles the reply on the main thread.
	 */
	private void requestContent() {
		isRequestFinished = false;

		Map<String, Object> params = new HashMap<>();
		params.put("page", mPageNum);
		params.put("pageSize", mCount);
		params.put("cate", "color");
		params.put("content", mSearchText);
		params.put("hot", SPUtils.getBoolean("key_hot", false));
		RequestBody requestBody =  JSONUtils.getEncryptRequestBody(params);
		RetrofitHelperNew.getShopApi().getSearchList(requestBody).subscribeOn(Schedulers
				.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
				entity -> {

					isRequestFinished = true;
					// View updates are skipped when the bound recycler view field is null; the
					// adapter notify below still runs either way.
					if (null != mRecyclerView) {
						mRecyclerView.loadMoreComplete();
						mRecyclerView.refreshComplete();

						//检验busCode是否正确
						if (TextUtils.equals("0", entity.getBusCode())) {

							// The list is cleared before the emptiness check, so an empty first
							// page leaves dataBeanList empty and shows the no-data state.
							if (1 == mPageNum) {
								dataBeanList.clear();
							}

							if (null == entity.getResList() || entity.getResList().size() <= 0) {

								if (1 == mPageNum) {
									mEmptyLayout.setErrorType(EmptyLayout.NODATA);
								}

							} else {

								for (HandpickDetailBean item : entity.getResList()) {
									VipResDetailEntity vipEntity = new VipResDetailEntity();
									vipEntity.setTitle(item.getName());
									vipEntity.setBrief(item.getDes());
									vipEntity.setLimitFactor(item.getLimitFactor());
									vipEntity.setColor(item.getColor());
									vipEntity.setImg(item.getImage());
									dataBeanList.add(vipEntity);
								}

								// The whole accumulated list, not just the new page, is passed to
								// the adapter.
								mVipExclusiveColorAdapter.refreshItems(dataBeanList);

								mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
								if (entity.getResList().size() < mCount) {
									mRecyclerView.setNoMore(true);
								} else {
									mRecyclerView.setLoadingMoreEnabled(true);
								}
							}

						} else {
							mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
						}
					}
					mVipExclusiveColorAdapter.notifyDataSetChanged();
				}, throwable -> {
					// A failed page beyond the first is rolled back so the next load-more retries
					// it; for example, a failed page 2 leaves mPageNum at 1.
					if (mPageNum > 1) {
						mPageNum--;
					}
					isRequestFinished = true;
					if (null != mRecyclerView) {
						mRecyclerView.loadMoreComplete();
						mRecyclerView.refreshComplete();
						mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
					}
					CustomToask.showNotNetworkToast();
					throwable.printStackTrace();
				});
	}
}
