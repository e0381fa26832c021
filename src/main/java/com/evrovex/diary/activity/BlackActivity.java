/*
 * Shows the user's blacklist as a paged list and removes an entry when it is tapped. getData
 * fetches page `page` with COUNT rows, clears the shared mDatas list when loading page 1, appends
 * the rows, and sets mHasMore from the reported total. The scroll listener advances page and calls
 * getData again when the last row shows. delBlack removes a row from mDatas after the server
 * confirms it. Both paths end in onLoadSuccess, which chooses between the list and the empty state
 * and refreshes the adapter, and the empty layout doubles as a retry button.
 */
package com.evrovex.diary.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.adapter.BlackAdapter;
import com.evrovex.diary.lib.Utils;
import com.evrovex.diary.lib.app.SwipeBackActivity;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.entity.BlackEntity;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.widget.EmptyLayout;
import com.evrovex.diary.widget.WrapContentLinearLayoutManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BlackActivity extends SwipeBackActivity implements View.OnClickListener {

    @Bind(R.id.back)
    ImageView mBack;
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @Bind(R.id.empty_layout)
    EmptyLayout mEmptyLayout;

    /**
     * Built over mDatas itself, so changes to that list appear after notifyDataSetChanged.
     */
    private BlackAdapter mBlackAdapter;
    private Context mContext;
    /**
     * 1-based page number; only page 1 replaces the list, and later pages append to it.
     */
    private int page = 1;
    /**
     * Page size sent with every request and used to compute how many rows have been requested so
     * far.
     */
    private final int COUNT = 20;
    private ArrayList<BlackEntity.DataBean> mDatas = new ArrayList<>();
    /**
     * Stays false until a response shows more rows than have been loaded, so scrolling never
     * requests past the end, and is false again while a next page is on its way.
     */
    private boolean mHasMore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_black);
        // Must run after setContentView and before initView, which uses the @Bind fields.
        ButterKnife.bind(this);

        mContext = this;
        initView();
        getData();
    }

    private void initView() {
        mTitle.setText(getString(R.string.black_manage));
        mBack.setOnClickListener(this);

        mBlackAdapter = new BlackAdapter(mContext, mDatas);

        // The scroll listener casts this to LinearLayoutManager to find the last visible row.
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mBlackAdapter);

        mBlackAdapter.setOnItemClickListener(new BlackAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                delBlack(position);
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager mLinearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();

                // Fires once the last row is visible and mHasMore is set. mHasMore is cleared until
                // the reply comes, and page is advanced before the request so getData() asks for
                // the next page.
                if ((lastVisibleItem + 1) == mBlackAdapter.getItemCount() && mHasMore) {
                    mHasMore = false;
                    page++;
                    getData();
                }
            }
        });

        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utils.isNetworkAvailable(mContext)) {
                    CustomToask.showToast(getString(R.string.net_useless));
                } else {
                    // Retries with the current page value, so after a failed next page it asks for
                    // that same page again.
                    getData();
                }
            }
        });
    }

    /**
     * 解除黑名单
     */
    private void delBlack(final int position) {
        // The position comes from the adapter click. The row is removed locally only after reCode
        // "0"; a non-zero code or an error leaves the list unchanged.
        RetrofitHelper.getCenterServiceApi().delBlack(mDatas.get(position).userid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(een -> {
                    if ("0".equals(een.reCode)) {
                        // remove(int) shifts later rows up; onLoadSuccess then redraws the whole
                        // list and shows the empty state if this was the last row.
                        mDatas.remove(position);
                        onLoadSuccess();
                        CustomToask.showToast(getString(R.string.remove_black_success));
                    } else {
                        CustomToask.showToast(getString(R.string.remove_black_fail));
                    }
                }, throwable -> {
                    CustomToask.showToast(getString(R.string.remove_black_fail));
                });
    }

    private void getData() {
        RetrofitHelper.getCenterServiceApi().getBlackList(page, COUNT)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(een -> {
                    if ("0".equals(een.reCode)) {
                        // A null or empty data list shows the "empty_black" no-data text, whatever
                        // the page.
                        if (een.data != null && een.data.size() > 0) {
                            if (page == 1) {
                                mDatas.clear();
                            }

                            // Example with COUNT 20 and total 45: on page 2, 45 <= 40 is false, so
                            // mHasMore becomes true and the footer stays hidden; on page 3, 45 <=
                            // 60 holds, so paging stops and the footer is shown.
                            if (een.total > 0) {
                                if (een.total <= page * COUNT) {
                                    mHasMore = false;
                                    mBlackAdapter.setFootViewVisiable(true);
                                } else {
                                    mHasMore = true;
                                    mBlackAdapter.setFootViewVisiable(false);
                                }
                                mDatas.addAll(een.data);
                                onLoadSuccess();
                            } else {
                                // Rows arrived but total is not positive; the rows are not added,
                                // and the no-data state is shown without setting its text here.
                                mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                            }
                        } else {
                            mEmptyLayout.setNoDataContent(getString(R.string.empty_black));
                            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                        }
                    } else {
                        // A non-zero reCode and a thrown error are handled the same way, with the
                        // network-error state and a toast.
                        onLoadFailure();
                    }

                }, throwable -> {
                    onLoadFailure();
                });
    }

    private void onLoadSuccess() {
        if (mDatas.size() > 0) {
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        } else {
            mEmptyLayout.setNoDataContent(getString(R.string.empty_black));
            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
        }
        // Called last so the adapter redraws after mDatas and the empty state are settled.
        mBlackAdapter.notifyDataSetChanged();
    }

    private void onLoadFailure() {
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        CustomToask.showToast(getString(R.string.load_fail));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back: {
                finish();
                break;
            }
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
}
