/*
 * Lists the user's coupons page by page and loads more as the list is scrolled. onCreate binds
 * views, then initView attaches the adapter over mDatas, a scroll listener and a retry handler on
 * the empty layout, and getData loads the first page. getData asks for a page of 20 items. It
 * replaces the list on page 1 and appends on later pages, then sets mHasMore and the footer from
 * the server's total. mLoading and mHasMore together let the scroll listener fetch the next page
 * only when the end is reached, more exist and no request is running.
 */
package com.evrovex.diary.activity.shop;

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
import com.evrovex.diary.adapter.CouponsAdapter;
import com.evrovex.diary.lib.Utils;
import com.evrovex.diary.lib.app.SwipeBackActivity;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.entity.CouponsEntity;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.widget.EmptyLayout;
import com.evrovex.diary.widget.WrapContentLinearLayoutManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyCouponsActivity extends SwipeBackActivity implements View.OnClickListener {

    @Bind(R.id.back)
    ImageView mBack;
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @Bind(R.id.empty_layout)
    EmptyLayout mEmptyLayout;

    /**
     * One-based page number sent to the server; retry resets it to 1 and the scroll listener
     * increments it.
     */
    private int page = 1;
    private final int count = 20;
    /**
     * Set from each non-empty reply; it starts false, so scrolling requests nothing before the
     * first page has arrived.
     */
    private boolean mHasMore = false;
    /**
     * True from the request until either callback runs, which blocks further page requests
     * meanwhile.
     */
    private boolean mLoading = false;

    private CouponsAdapter mCouponsAdapter;
    /**
     * The same list instance is handed to the adapter, so items added here appear after
     * notifyDataSetChanged.
     */
    private ArrayList<CouponsEntity.DataBean> mDatas = new ArrayList<>();

    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupons);
        ButterKnife.bind(this);
        mContext = this;
        initView();
        getData();
    }

    private void initView() {

        mBack.setOnClickListener(this);
        mTitle.setText(getString(R.string.youhuiquan));
        mCouponsAdapter = new CouponsAdapter(mContext, mDatas);
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mCouponsAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager manger = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Loads the next page once the last item is visible and the server reported more, unless
                // a page is still on its way.
                if (manger.findLastVisibleItemPosition() + 1 == mCouponsAdapter.getItemCount() && mHasMore && !mLoading) {
                   page++;
                    getData();
                }
            }
        });
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When offline, retry only shows a toast and leaves the empty layout as it is.
                if(!Utils.isNetworkAvailable(mContext)) {
                    CustomToask.showToast(getString(R.string.net_useless));
                    return;
                }
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                // Retry restarts at page 1, so the reply replaces the old items instead of
                // appending.
                page = 1;
                getData();
            }
        });
    }

    private void getData() {
        mLoading = true;
        RetrofitHelper.getShopApi()
                .getCoupons(page, 20)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(couponsEntity -> {
                    mLoading = false;
                    if ("0".equals(couponsEntity.reCode)) {
                        if (couponsEntity.data != null && couponsEntity.data.size() > 0) {
                            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                            if (page == 1) {
                                // Only the first page clears the list; later pages are appended
                                // after it.
                                mDatas.clear();
                            }
                            mDatas.addAll(couponsEntity.data);
                            mCouponsAdapter.notifyDataSetChanged();
                            // Example with total 45: page 1 covers 20 and page 2 covers 40, both
                            // below 45, so more remain; page 3 covers 60, which is at least 45, so
                            // mHasMore turns false and the footer is shown.
                            if (couponsEntity.total <= 20 * page) {
                                mHasMore = false;
                                mCouponsAdapter.setFootViewVisiable(true);
                            } else {
                                mHasMore = true;
                                mCouponsAdapter.setFootViewVisiable(false);
                            }
                        } else {
                            // An empty later page leaves the current list unchanged; only an empty
                            // first page shows the no-coupons state.
                            if(page == 1) {
                                mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                                mEmptyLayout.setErorText(getString(R.string.no_coupons));
                            }
                        }
                    } else {
                        // A non-"0" code shows the network error state even when earlier pages are
                        // already listed.
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    }
                }, throwable -> {
                    mLoading = false;
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    throwable.printStackTrace();
                });
    }

    @Override
    public void onClick(View view) {

        // Only the back button is routed here, through the listener set in initView.
        switch (view.getId()) {

            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start is keyed by the class name and matched by onPageEnd in onPause.
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
    }
}
