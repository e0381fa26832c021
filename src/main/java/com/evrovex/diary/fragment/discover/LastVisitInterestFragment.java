/*
 * Shows a paged, pull-to-refresh grid of recently visited interest groups, four per row and thirty
 * per page, reusing the find-interest layout. initViews binds the views and sets up the adapter
 * and listeners in initUI, and the first load, refresh and load-more all call getInterestGroupData
 * with the current mPageNum. Refresh resets mPageNum to 1 and load-more raises it first, while any
 * failed or empty load-more lowers it back, keeping it at the last page actually shown. Replies
 * fill mLastVisitGroupBeans, and tapping a cell opens TasteDetailActivity for that group.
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
import com.evrovex.diary.adapter.discover.LastVisitInterestGroupAllAdapter;
import com.evrovex.diary.bean.discover.InterestGroupBean;
import com.evrovex.diary.fragment.LazyFragment;
import com.evrovex.diary.network.RetrofitHelperNew;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.widget.EmptyLayout;
import com.evrovex.diary.widget.WrapContentGridLayoutManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LastVisitInterestFragment extends LazyFragment {

	@Bind(R.id.recycler_find_interest_group)
	RecyclerView mFindInterestRecycler;

	@Bind(R.id.empty_layout)
	EmptyLayout mEmptyLayout;

	@Bind(R.id.refresh_layout)
	SmartRefreshLayout mRefreshLayout;


	private LastVisitInterestGroupAllAdapter mLastVisitInterestGroupAdapter;
	private ArrayList<InterestGroupBean> mLastVisitGroupBeans = new ArrayList<>();
	private int mPageNum = 1;
	/**
	 * A reply with fewer groups than this ends paging; for example 7 groups on page 1 shows the
	 * no-more-data footer at once.
	 */
	private int mPageSize = 30;

	public static Fragment newInstance() {
		Bundle bundle = new Bundle();
		LastVisitInterestFragment fragment = new LastVisitInterestFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		// The fragment_find_interest layout is shared with FindInterestFragment, so only the
		// adapter, the item layout and the layout manager differ.
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_find_interest, container, false);
		ButterKnife.bind(this, view);
		initUI();
		return view;
	}

	private void initUI() {
		mRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
		mLastVisitInterestGroupAdapter = new LastVisitInterestGroupAllAdapter(R.layout.item_last_visit_interest_group_all,
				mLastVisitGroupBeans);
		// Four columns: thirty groups fill seven full rows plus a row of two.
		mFindInterestRecycler.setLayoutManager(new WrapContentGridLayoutManager(mContext, 4));
		mFindInterestRecycler.setAdapter(mLastVisitInterestGroupAdapter);
		mLastVisitInterestGroupAdapter.setOnItemClickListener((adapter, view, position) -> {
			Intent intent = new Intent(mContext, TasteDetailActivity.class);
			// The click position indexes mLastVisitGroupBeans, the same list the adapter was built
			// with.
			intent.putExtra("tid", mLastVisitGroupBeans.get(position).getGroupId());
			mContext.startActivity(intent);
		});
		mRefreshLayout.setOnRefreshListener(refreshLayout -> {
					mPageNum = 1;
					getInterestGroupData();
				}
		).setOnLoadMoreListener(refreshLayout -> {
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
		// Unlike the find-interest request, there is no type key, only the page and page size.
		data.put("page", mPageNum);
		data.put("pageSize", mPageSize);
		RequestBody request = JSONUtils.getEncryptRequestBody(data);
		RetrofitHelperNew.getDiscoverApi().getLastVisitInterestGroupList(request)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(entity -> {
					if ("0".equals(entity.getBusCode())) {
						mRefreshLayout.finishLoadMore();
						mRefreshLayout.finishRefresh();
						if (null != entity.getGroupList() && entity.getGroupList().size() > 0) {
							mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
							// The list is replaced only when page 1 returns groups; later pages
							// append.
							if (mPageNum == 1) {
								mLastVisitGroupBeans.clear();
							}
							if (entity.getGroupList().size() < mPageSize) {
								mRefreshLayout.finishLoadMoreWithNoMoreData();
							}
							mLastVisitGroupBeans.addAll(entity.getGroupList());
							mLastVisitInterestGroupAdapter.notifyDataSetChanged();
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
						mRefreshLayout.finishLoadMore();
						mRefreshLayout.finishRefresh();
						// A non-zero bus code rolls back a load-more the same way a thrown error
						// does, but it never takes mPageNum below 1.
						if (mPageNum > 1) {
							mPageNum--;
						}
						mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
					}
				}, e -> {
					// Both finish calls run on every path, so whichever spinner started the
					// request is stopped.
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
