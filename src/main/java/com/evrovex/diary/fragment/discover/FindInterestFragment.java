/*
 * Shows a paged, pull-to-refresh list of interest groups from the discover API, thirty groups per
 * page, with an empty or error layout over it. initViews binds the views and wires the listeners
 * in initUI, and the first load, each refresh and each load-more all go through
 * getInterestGroupData, which requests page mPageNum. mPageNum and mFindGroupBeans are shared by
 * those callbacks: refresh resets the page to 1, load-more raises it before the request, and a
 * failed or empty load-more lowers it again. Tapping a row opens TasteDetailActivity for that
 * group.
 */
package com.evrovex.diary.fragment.discover;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.activity.TasteDetailActivity;
import com.evrovex.diary.adapter.discover.FindInterestGroupAdapter;
import com.evrovex.diary.bean.discover.InterestGroupBean;
import com.evrovex.diary.fragment.LazyFragment;
import com.evrovex.diary.network.RetrofitHelperNew;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.widget.EmptyLayout;
import com.evrovex.diary.widget.WrapContentLinearLayoutManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FindInterestFragment extends LazyFragment {

	@Bind(R.id.recycler_find_interest_group)
	RecyclerView mFindInterestRecycler;

	@Bind(R.id.empty_layout)
	EmptyLayout mEmptyLayout;

	@Bind(R.id.refresh_layout)
	SmartRefreshLayout mRefreshLayout;


	private FindInterestGroupAdapter mInterestGroupAdapter;
	private ArrayList<InterestGroupBean> mFindGroupBeans = new ArrayList<>();
	/**
	 * Pages start at 1, and mPageNum == 1 is what makes a reply replace the list instead of being
	 * appended to it.
	 */
	private int mPageNum = 1;
	/**
	 * A reply shorter than this is taken as the last page: with 30, a reply of 12 groups ends
	 * paging, while a reply of exactly 30 leaves load-more on.
	 */
	private int mPageSize = 30;

	public static Fragment newInstance() {
		Bundle bundle = new Bundle();
		FindInterestFragment fragment = new FindInterestFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_find_interest, container, false);
		// Binding has to come before initUI, which uses all three bound views.
		ButterKnife.bind(this, view);
		initUI();
		return view;
	}

	private void initUI() {
		// Set before any load, so the footer that finishLoadMoreWithNoMoreData shows follows the
		// list content.
		mRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
		mInterestGroupAdapter = new FindInterestGroupAdapter(R.layout.item_find_interest_group, mFindGroupBeans);
		mFindInterestRecycler.setLayoutManager(new WrapContentLinearLayoutManager(mContext));
		mFindInterestRecycler.setAdapter(mInterestGroupAdapter);
		mInterestGroupAdapter.setOnItemClickListener((adapter, view, position) -> {
			Intent intent = new Intent(mContext, TasteDetailActivity.class);
			// The position indexes mFindGroupBeans, the list the adapter was built with, and that
			// group's id is sent as the tid extra.
			intent.putExtra("tid", mFindGroupBeans.get(position).getGroupId());
			mContext.startActivity(intent);
		});
		mRefreshLayout.setOnRefreshListener(refreshLayout -> {
					mPageNum = 1;
					getInterestGroupData();
				}
		).setOnLoadMoreListener(refreshLayout -> {
					// The page is raised before the request, so every failure path below has to
					// lower it again.
					mPageNum++;
					getInterestGroupData();
				}
		);
	}

	@Override
	protected void initData() {
		getInterestGroupData();
	}

	private void getInterestGroupData() {
		Map<String, Object> data = new HashMap<>();
		// Always asks for all groups, together with the current page and page size.
		data.put("type", "all");
		data.put("page", mPageNum);
		data.put("pageSize", mPageSize);
		RequestBody request = JSONUtils.getEncryptRequestBody(data);
		// The request runs on the io scheduler and results come back on the main thread, since
		// every callback below touches views.
		RetrofitHelperNew.getDiscoverApi().getFindInterestGroupList(request)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(entity -> {
					if ("0".equals(entity.getBusCode())) {
						mRefreshLayout.finishLoadMore();
						mRefreshLayout.finishRefresh();
						if (null != entity.getGroupList() && entity.getGroupList().size() > 0) {
							mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
							// On a refresh the old items are cleared only once a non-empty reply
							// arrives, so a failed refresh keeps the list on screen.
							if (mPageNum == 1) {
								mFindGroupBeans.clear();
							}
							if (entity.getGroupList().size() < mPageSize) {
								mRefreshLayout.finishLoadMoreWithNoMoreData();
							}
							mFindGroupBeans.addAll(entity.getGroupList());
							mInterestGroupAdapter.notifyDataSetChanged();
						} else {
							// A null or empty list keeps the current items. On load-more it steps
							// mPageNum back and ends paging.
							if (mPageNum > 1) {
								mPageNum--;
								mRefreshLayout.finishLoadMoreWithNoMoreData();
							} else {
								mEmptyLayout.setErrorType(EmptyLayout.NODATA);
							}
						}
					} else {
						// A non-zero bus code is handled like a network error; a failed load-more
						// of page 3 leaves mPageNum at 2, so the next load-more asks for page 3
						// again.
						mRefreshLayout.finishLoadMore();
						mRefreshLayout.finishRefresh();
						if (mPageNum > 1) {
							mPageNum--;
						}
						mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
					}

				}, e -> {
					mRefreshLayout.finishLoadMore();
					mRefreshLayout.finishRefresh();
					if (mPageNum > 1) {
						mPageNum--;
					}
					mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
					e.printStackTrace();
				});
	}

}
