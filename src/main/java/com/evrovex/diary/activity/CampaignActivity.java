/*
 * Lists the diaries of one campaign, named by the "campaign" intent extra, in a two-column
 * staggered grid loaded 20 per page. Tapping an item opens SquareDiaryActivity for that diary.
 * loadData fetches the current page, which refresh and load-more set first, and onLoadSuccess
 * refreshes the adapter and picks the empty layout state. The latest request's Subscription is
 * kept so onDestroy can stop a pending response.
 */
package com.evrovex.diary.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.evrovex.diary.R;
import com.evrovex.diary.adapter.SquareAdapter;
import com.evrovex.diary.lib.Utils;
import com.evrovex.diary.lib.app.SwipeBackActivity;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.entity.HotListEntity;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.widget.EmptyLayout;
import com.evrovex.diary.widget.GridItemDecoration;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CampaignActivity extends SwipeBackActivity {

    /**
     * Page size. A response with fewer items than this turns load-more off.
     */
    protected final int count = 20;
    /**
     * The page number starts at 1. Refresh resets it and load-more increments it before loading.
     */
    protected int page = 1;

    @Bind(R.id.square_recyclerview)
    XRecyclerView mRecyclerview;
    @Bind(R.id.empty_layout)
    EmptyLayout mEmptyLayout;

    private SquareAdapter mAdapter;
    private List<HotListEntity.DataBean> mDatas = new ArrayList<>();
    /**
     * Stays an empty string until onCreate reads the extra, which is null if the intent lacks it.
     */
    private String mCampaign = "";
    private Subscription mSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_campaign);
        ButterKnife.bind(this);
        mCampaign = getIntent().getStringExtra("campaign");
        initView();
        loadData();
    }

    private void initView() {
        ButterKnife.bind(this);
        mRecyclerview = (XRecyclerView) findViewById(R.id.square_recyclerview);
        mRecyclerview.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        Drawable divider = getResources().getDrawable(R.drawable.recycler_decoration_square);
        mRecyclerview.addItemDecoration(new GridItemDecoration(this, true, divider));
        mAdapter = new SquareAdapter(CampaignActivity.this, mDatas);
        mAdapter.setMyItemClickListener(new SquareAdapter.MyItemClickListener() {
            @Override
            public void onItemClickListener(int position) {
                Intent intent = new Intent(CampaignActivity.this, SquareDiaryActivity.class);
                // The reported position is one past the index in mDatas, so position 1 opens the
                // first diary.
                intent.putExtra("tag", mDatas.get(position - 1).tag);
                intent.putExtra("diaryid", mDatas.get(position - 1).diaryId);
                startActivity(intent);
            }

            @Override
            public void onLikeClickListener() {
            }
        });

        mRecyclerview.setAdapter(mAdapter);

        mRecyclerview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadData();
            }

            @Override
            public void onLoadMore() {
                page++;
                loadData();
            }
        });
        // The loading state stays visible until the first response or error replaces it.
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the empty layout retries only when a network is available. Otherwise it
                // shows a toast and leaves the layout as it is.
                if (!Utils.isNetworkAvailable(CampaignActivity.this)) {
                    CustomToask.showToast(getString(R.string.net_useless));
                    return;
                }
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                loadData();
            }
        });
    }

    private void loadData() {
        // Only the most recent request's Subscription is stored, so onDestroy can unsubscribe just
        // that one.
        mSubscription = RetrofitHelper.getCampainApi().getCampaignDiary(mCampaign, page, count)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(hotListEntity -> {
                    // The first page clears old items so a refresh replaces the list. Later pages
                    // are appended.
                    if (page == 1) {
                        mDatas.clear();
                    }
                    mDatas.addAll(hotListEntity.data);
                    // For example, 13 items is fewer than 20, so this is treated as the last page.
                    if (hotListEntity.data.size() < count) {
                        mRecyclerview.setLoadingMoreEnabled(false);
                    } else {
                        mRecyclerview.setLoadingMoreEnabled(true);
                    }
                    onLoadSuccess();

                }, (throwable) -> {
                    // Items already loaded stay in mDatas. The empty layout shows a network error
                    // and both loading indicators stop.
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    CustomToask.showToast(getString(R.string.load_fail));
                    mRecyclerview.refreshComplete();
                    mRecyclerview.loadMoreComplete();
                });
    }

    @OnClick(R.id.back)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * Ends both loading indicators and then picks the empty layout state from the item count. For
     * example, a refresh that returns 0 items leaves mDatas empty, which shows NODATA.
     */
    private void onLoadSuccess() {
        mAdapter.notifyDataSetChanged();
        mRecyclerview.refreshComplete();
        mRecyclerview.loadMoreComplete();
        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        if (mDatas.size() > 0) {
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        } else {
            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing stops a response that arrives later from being delivered to this destroyed
        // activity's views.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        super.onDestroy();
    }
}
