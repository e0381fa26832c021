/*
 * Shows the comments for one goods item, page by page. onCreate reads "goods_id" and finishes at
 * once if it is empty. Otherwise initUI wires the list, pull-to-refresh, load-more and
 * tap-to-retry on the empty layout, and requestData loads page mPageNum. Load-more raises mPageNum
 * before the request, and the failure paths lower it again, never below 1.
 */
package com.evrovex.diary.activity.shop;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.evrovex.diary.R;
import com.evrovex.diary.adapter.ShopAllCommentAdapter;
import com.evrovex.diary.lib.app.SwipeBackActivity;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.entity.CommentListEntity;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.StatusBarUtil;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.widget.EmptyLayout;
import com.evrovex.diary.widget.WrapContentLinearLayoutManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ShopAllCommentActivity extends SwipeBackActivity {

    @Bind(R.id.title)
    TextView mTitleTV;
    @Bind(R.id.recyclerView)
    XRecyclerView mRecyclerView;
    @Bind(R.id.empty_layout)
    EmptyLayout mEmptyLayout;

    /**
     * Taken from the "goods_id" extra. It is non-empty whenever initUI and requestData run.
     */
    private String mGoodsId;
    private ShopAllCommentAdapter mAdapter;
    /**
     * 1-based page sent as "page"; refresh and retry reset it to 1.
     */
    private int mPageNum = 1;
    private int mPageSize = 10;
    private List<CommentListEntity.DataBean> mListData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_all_comment);
        ButterKnife.bind(this);
        // getExtras returns true when the id is missing. Finishing and returning here means the
        // list is never set up and no request is sent.
        if (getExtras()) {
            finish();
            return;
        }
        initUI();
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        requestData();
    }

    private void initUI() {
        mTitleTV.setText(getString(R.string.shop_all_comment));
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        mAdapter = new ShopAllCommentAdapter(this, mListData);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                mPageNum = 1;
                requestData();
            }

            @Override
            public void onLoadMore() {
                mPageNum++;
                requestData();
            }
        });

        // Tapping the empty layout retries from page 1 and shows the loading state until the
        // response arrives.
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPageNum = 1;
                requestData();
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            }
        });
    }

    private void requestData() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("goodsid", mGoodsId);
        map.put("page", mPageNum + "");
        map.put("count", mPageSize + "");
        RetrofitHelper.getShopApi().getCommentList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // Both completion calls run on every response, whichever gesture started the
                    // request.
                    mRecyclerView.refreshComplete();
                    mRecyclerView.loadMoreComplete();
                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                    if ("0".equals(entity.reCode)) {
                        // Page 1 replaces the list and later pages append to it.
                        if (mPageNum == 1) {
                            mListData.clear();
                        }

                        // Null data leaves the list and the load-more setting as they are.
                        if (entity.data != null) {
                            mListData.addAll(entity.data);
                            mAdapter.notifyDataSetChanged();
                            // With a page size of 10, a reply of 6 shows the adapter's no-more
                            // marker and turns load-more off. A reply of 10 keeps it on, and a
                            // later refresh turns it back on.
                            if (entity.data.size() < mPageSize) {
                                mAdapter.setNoMoreVisibility(true);
                                mRecyclerView.setLoadingMoreEnabled(false);
                            } else {
                                mAdapter.setNoMoreVisibility(false);
                                mRecyclerView.setLoadingMoreEnabled(true);
                            }
                        }
                        // NODATA_ENABLE_CLICK is the clickable empty state, so the retry listener
                        // above can reload.
                        if (mListData.size() == 0) {
                            mEmptyLayout.setErrorType(EmptyLayout.NODATA_ENABLE_CLICK);
                        }
                    } else if (mPageNum > 1) {
                        mPageNum--;
                    }
                }, e -> {
                    // Network or parsing failure: steps the page back, ends both spinners, shows
                    // the error layout and a toast, and reports the error.
                    if (mPageNum > 1) {
                        mPageNum--;
                    }
                    mRecyclerView.refreshComplete();
                    mRecyclerView.loadMoreComplete();
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    CustomToask.showNotNetworkToast();
                    Utils.sendUmengError(e);
                });
    }

    /**
     * Returns true on failure, after showing a data-error toast, so the caller can finish.
     */
    private boolean getExtras() {
        mGoodsId = getIntent().getStringExtra("goods_id");

        if (TextUtils.isEmpty(mGoodsId)) {
            CustomToask.showToast(getString(R.string.data_error));
            return true;
        }
        return false;
    }

    @OnClick(R.id.back)
    public void onViewClicked(View view) {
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
        // The status bar is made transparent, light-mode and white on every resume, after any
        // other screen may have changed it.
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        StatusBarUtil.setWindowStatusBarColor(this, R.color.white);
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }
}
