/*
 * Lists the users who liked an item identified by the "relaCode" and "cate" extras, twenty per
 * page, with pull-to-refresh, load-more and an empty-state layout. initView reads the extras and
 * sets up the list, then getData fetches the page held in the page field. Refresh resets page to
 * 1, and load-more advances it only when the previous page came back full. The reply decides
 * whether rows replace or extend mDatas, whether more pages are offered and which state the empty
 * layout shows; tapping that layout retries the fetch when the network is available.
 */
package com.evrovex.diary.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.evrovex.diary.R;
import com.evrovex.diary.adapter.LikeDiaryAdapter;
import com.evrovex.diary.lib.Utils;
import com.evrovex.diary.lib.app.SwipeBackActivity;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.entity.DiaryLikeEntity;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.widget.EmptyLayout;
import com.evrovex.diary.widget.WrapContentLinearLayoutManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LikeActivity extends SwipeBackActivity {
    private String mRelaCode, mShowCate;
    @Bind(R.id.title)
    TextView mTitle;

    @Bind(R.id.back)
    ImageView mBack;

    @Bind(R.id.recyclerview)
    XRecyclerView mXRecyclerView;
    private Context mContext;
    private LikeDiaryAdapter mAdapter;
    /**
     * The 1-based page that getData requests; refresh resets it and load-more increments it.
     */
    private int page = 1;
    /**
     * Page size; a reply shorter than this marks the last page.
     */
    private final int COUNT = 20;
    private ArrayList<DiaryLikeEntity.DataBean> mDatas = new ArrayList<>();

    /**
     * Set true only after a full page arrives; load-more clears it before requesting, so a second
     * trigger while a request is running does not skip a page.
     */
    private boolean mHasMore = false;
    @Bind(R.id.empty_layout)
    EmptyLayout mEmptyLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_like);
        ButterKnife.bind(this);
        mContext = this;
        initView();
        getData();
    }

    private void initView() {
        mRelaCode = getIntent().getStringExtra("relaCode");
        mShowCate = getIntent().getStringExtra("cate");
        mTitle.setText(getString(R.string.likes_list));

        mAdapter = new LikeDiaryAdapter(mContext, mDatas);
        mXRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        mXRecyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getData();
            }

            @Override
            public void onLoadMore() {
                if (mHasMore) {
                    mHasMore = false;
                    page++;
                    getData();
                } else {
                    // With no more pages, the footer's loading state is stopped at once.
                    mXRecyclerView.loadMoreComplete();
                }
            }
        });

        // A retry happens only when the device is online; otherwise a toast appears and the empty
        // layout stays unchanged.
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utils.isNetworkAvailable(mContext)) {
                    CustomToask.showToast(getString(R.string.net_useless));
                    return;
                }
                // show loading state while retrying
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                getData();
            }
        });
    }

    /**
     * Runs the request off the main thread and updates views on it. Both the refresh and load-more
     * indicators are stopped first in each branch, because either kind of request may have started
     * this call.
     */
    private void getData() {
        RetrofitHelper.getDiaryApi().getLikeList(mRelaCode, mShowCate, page, COUNT)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    mXRecyclerView.refreshComplete();
                    mXRecyclerView.loadMoreComplete();
                    if ("0".equals(entity.reCode)) {
                        if (entity.data != null && entity.data.size() > 0) {
                            // Page 1 replaces the rows; later pages append to them.
                            if (page == 1) {
                                mDatas.clear();
                            }
                            mDatas.addAll(entity.data);
                            mAdapter.notifyDataSetChanged();

                            // hide the empty layout
                            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);

                            // E.g. 20 rows enable load-more and hide the footer, while 7 rows
                            // disable load-more and show the footer that marks the end.
                            if (entity.data.size() < COUNT) {
                                mHasMore = false;
                                mXRecyclerView.setLoadingMoreEnabled(false);
                                mAdapter.setFootViewVisiable(true);
                            } else {
                                mHasMore = true;
                                mXRecyclerView.setLoadingMoreEnabled(true);
                                mAdapter.setFootViewVisiable(false);
                            }
                        } else {
                            // An empty later page changes nothing on screen, and because mHasMore
                            // stays false, no further pages are requested.
                            if (page == 1) {
                                //还没有喜欢列表
                                mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                            }
                        }
                    } else {
                        // A non-zero reCode shows the network error state even when rows are
                        // already listed.
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    }
                }, throwable -> {
                    mXRecyclerView.refreshComplete();
                    mXRecyclerView.loadMoreComplete();
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    throwable.printStackTrace();
                });
    }

    /**
     * Back closes the screen.
     */
    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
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
}
