/*
 * Shows a paged list of activity entries fetched from the diary API, with pull-to-refresh,
 * load-more and an empty/error layout that retries when tapped. initView sets up the adapter, the
 * item height and the listeners, and onCreate then calls loadData for page 1. mPage is the shared
 * page cursor: refresh resets it, load-more advances it, and a failed later page rolls it back.
 * Tapping an item's root layout builds a JumpItem from that entry and passes it to
 * Utils.jumpActivity.
 */
package com.evrovex.diary.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evrovex.diary.R;
import com.evrovex.diary.adapter.ActAdapter;
import com.evrovex.diary.lib.app.SwipeBackActivity;
import com.evrovex.diary.network.RetrofitHelperNew;
import com.evrovex.diary.network.entity.ActEntity;
import com.evrovex.diary.network.entity.JumpItem;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.widget.EmptyLayout;
import com.evrovex.diary.widget.WrapContentLinearLayoutManager;
import com.evrovex.diary.widget.decoration.LinearLayoutDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ActActivity extends SwipeBackActivity {
    private static final String TAG = "ActActivity";

    @Bind(R.id.iv_back)
    ImageView mIvBack;
    @Bind(R.id.tv_title)
    TextView mTvTitle;
    @Bind(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.empty_layout)
    EmptyLayout mEmptyLayout;

    private Context mContext;

    /**
     * The adapter holds this same list instance, so it is changed in place (cleared on page 1,
     * appended on later pages) and never replaced; the adapter is then notified.
     */
    private List<ActEntity.DataBean.ActBean> mDataList = new ArrayList<>();
    private ActAdapter mAdapter;

    /**
     * Spacing in pixels that LinearLayoutDecoration adds below each list item, converted from 30dp
     * once when the class loads.
     */
    private static final int DECORATION_HEIGHT = DensityUtil.dip2px(30f);

    /**
     * Multiplied by the usable row width in initView to get each item's height in pixels.
     */
    private static final float RATIO = 0.4347826F;//活动宽高比
    /**
     * One-based page number sent with each request. It is reset by refresh, incremented by
     * load-more and decremented when a later page fails.
     */
    private int mPage = 1;
    /**
     * Page size sent as pageSize. The response handler's check for fewer than 15 items relies on
     * the same number.
     */
    private static final int COUNT = 15;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act);
        ButterKnife.bind(this);
        mContext = this;
        initView();
        loadData();
    }

    private void initView() {
        Utils.setZHFont(this, mTvTitle);
        mAdapter = new ActAdapter(R.layout.item_act, mDataList);
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new LinearLayoutDecoration(DECORATION_HEIGHT, false, LinearLayoutDecoration.DIRECTION.BOTTOM));
        mRecyclerView.setAdapter(mAdapter);
        // The adapter can return null for a position that no longer has an item, and such clicks
        // are ignored.
        mAdapter.setOnItemChildClickListener((BaseQuickAdapter adapter, View view, int position) -> {
            ActEntity.DataBean.ActBean item = (ActEntity.DataBean.ActBean) adapter.getItem(position);
            if (item == null) {
                return;
            }
            switch (view.getId()) {
                case R.id.item_root_layout:
                    // campId is passed in two argument positions, and the empty string, 0 and true
                    // are fixed values.
                    JumpItem jumpItem = new JumpItem(item.getCampId(), item.getCate(),
                            item.getShowType(), item.getTitle(), item.getHtml(),
                            item.getComType(), item.getWebType(), "",
                            item.getCampId(), 0, true, item.getRelaCode());
                    Utils.jumpActivity(mContext, jumpItem);
                    break;
                default:
                    break;
            }
        });

        // Full screen width minus 15dp of margin on each side, scaled by RATIO and truncated. For
        // example, a 1080px screen at 3x density gives (1080 − 45·2) × 0.4347826 = 430.43, so each
        // item is 430px tall.
        int itemHeight = (int) (((Utils.getScreenWidth(ActActivity.this) - DensityUtil.dip2px(15f) * 2) * RATIO));

        mAdapter.setHeight(itemHeight);

        mRefreshLayout
                .setOnRefreshListener(refreshLayout -> {
                    mPage = 1;
                    loadData();
                })
                .setOnLoadMoreListener(refreshLayout -> {
                    mPage++;
                    loadData();
                });

        // Retries with whatever mPage currently holds, but only when the network is reported
        // available; otherwise it only shows a toast.
        mEmptyLayout.setOnLayoutClickListener(v -> {
            if (com.evrovex.diary.lib.Utils.isNetworkAvailable()) {
                loadData();
            } else {
                CustomToask.showToast(getString(R.string.net_useless));
            }
        });
    }

    //请求数据
    private void loadData() {
        // Request parameters: category "notify", plus the current page and page size. They are
        // turned into a RequestBody by JSONUtils.getEncryptRequestBody.
        Map<String, Object> params = new HashMap<>();
        params.put("campCate", "notify");
        params.put("page", mPage);
        params.put("pageSize", COUNT);
        RequestBody body = JSONUtils.getEncryptRequestBody(params);
        // The request runs on the IO scheduler and its result is delivered on the main thread,
        // because every branch below touches views.
        RetrofitHelperNew.getDiaryApi().getActList(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    // The refresh spinner is stopped on every response, whatever its status.
                    // Load-more is finished separately in each branch.
                    mRefreshLayout.finishRefresh();
                    // Success is checked at two levels: reCode is checked first, at the server
                    // level, and then the data's busCode must equal "0".
                    if (Utils.isServerAvailable(bean.getReCode())) {
                        Log.i(TAG, "loadData: entity:" + bean.getBusCode());
                        if ("0".equals(bean.getData().getBusCode())) {
                            // Error types used here are 4 on a successful response, 3 when the
                            // first page is empty, and 1 when the first page fails or the request
                            // errs. A later page that fails keeps its items and is asked for again.
                            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                            if (bean.getData().getBusCode() != null && bean.getData().getActivityList().size() > 0) {
                                if (mPage == 1) {
                                    mDataList.clear();
                                }
                                mDataList.addAll(bean.getData().getActivityList());
                                // A full page of 15 items leaves load-more enabled; a short page,
                                // such as 9 items, marks the list as having no more data.
                                if (bean.getData().getActivityList().size() < 15) {
                                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                                } else {
                                    mRefreshLayout.finishLoadMore();
                                }
                                mAdapter.notifyDataSetChanged();
                            } else {
                                // An empty later page keeps the items already shown and only
                                // disables load-more.
                                if (mPage == 1) {
                                    mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                                }
                                mRefreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        } else {
                            CustomToask.showToast(bean.getData().getBusMsg());
                            mRefreshLayout.finishLoadMore(false);
                            if (mPage == 1) {
                                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                            } else {
                                mPage--;
                            }
                        }

                    } else {
                        CustomToask.showToast(bean.getReMsg());
                        mRefreshLayout.finishLoadMore(false);
                        if (mPage == 1) {
                            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                        } else {
                            mPage--;
                        }
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                });
    }

    /**
     * Bound by the view binder to the back arrow only, so the default branch is not reached
     * through that binding.
     */
    @OnClick({R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }
}
