/*
 * Shows a paged, pull-to-refresh list of topics of the type passed in the intent, and opens a
 * detail screen when one is tapped. getData posts type, page and page size and appends the reply
 * to mDatas, the same list the adapter displays. onLoadSuccess and onLoadFailed then settle the
 * refresh indicators and the empty-layout state. page is shared state: refresh resets it to 1,
 * load-more increments it before the request, and a failure undoes the increment. The last
 * subscription is kept so onDestroy can cancel a pending request.
 */
package com.evrovex.diary.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.adapter.TopicAdapter;
import com.evrovex.diary.bean.discover.TopicBean;
import com.evrovex.diary.lib.Utils;
import com.evrovex.diary.lib.app.SwipeBackActivity;
import com.evrovex.diary.network.RetrofitHelperNew;
import com.evrovex.diary.network.newentity.TopicListEntity;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.utils.StatisticsUtils;
import com.evrovex.diary.utils.StatusBarUtil;
import com.evrovex.diary.widget.EmptyLayout;
import com.evrovex.diary.widget.WrapContentLinearLayoutManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class TopicActivity extends SwipeBackActivity implements View.OnClickListener {
    @Bind(R.id.back)
    ImageView mBack;
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @Bind(R.id.empty_layout)
    EmptyLayout mEmptyLayout;
    /**
     * The adapter holds this same list instance, so it must be cleared and refilled in place,
     * never reassigned.
     */
    private ArrayList<TopicBean> mDatas = new ArrayList<>();
    private TopicAdapter mTopicAdapter;
    private Context mContext;
    /**
     * Page size sent to the server, and also the threshold for deciding that no more pages exist.
     */
    private final int count = 20;
    private int page = 1;
    private String mType = "all";
    public static final String TYPE = "type";
    private Subscription mSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diary_topic);
        ButterKnife.bind(this);
        if (getIntent() != null) {
            mType = getIntent().getStringExtra(TYPE);
        }
        mContext = this;
        initView();
        getData();
    }

    private void initView() {
        mBack.setOnClickListener(this);
        mTitle.setText("全部话题");
        mTopicAdapter = new TopicAdapter(R.layout.topic_item, mDatas);
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mTopicAdapter);
        // Null items are ignored. Otherwise the topic's code, description, image and act count are
        // passed to the detail screen.
        mTopicAdapter.setOnItemClickListener((adapter, view, postition) -> {
            TopicBean bean = (TopicBean) adapter.getItem(postition);
            if (bean != null) {
                StatisticsUtils.StatisticsFour("topicdetclick", bean.getTribeCode(), 0);
                Intent intent = new Intent(mContext, TopicDetailActivity.class);
                intent.putExtra("tribeid", bean.getTribeCode());
                intent.putExtra("title", bean.getDesc());
                intent.putExtra("image", bean.getImg());
                intent.putExtra("actnum", bean.getActNum());
                startActivity(intent);
            }
        });
        // Refresh resets to page 1 so the response replaces the list. Load-more increments first,
        // and onLoadFailed steps back if that request fails.
        mRefreshLayout.setOnRefreshListener(refreshlayout -> {
            page = 1;
            getData();
        }).setOnLoadMoreListener(refreshlayout -> {
            page++;
            getData();
        });

        // Tapping the empty layout retries only when the network is available, and shows a toast
        // otherwise.
        mEmptyLayout.setOnLayoutClickListener(v -> {
            if (!Utils.isNetworkAvailable(mContext)) {
                CustomToask.showToast(getString(R.string.net_useless));
            } else {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                getData();
            }
        });
        // The screen starts in the loading state until the first response settles it.
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
    }

    private void getData() {
        Map<String, Object> params = new HashMap<>();
        params.put("reqType", mType);
        params.put("page", page);
        params.put("pageSize", count);
        RequestBody jsonBody = JSONUtils.getEncryptRequestBody(params);
        mSubscription = RetrofitHelperNew.getDiscoverApi()
                .getTribeList(jsonBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<TopicListEntity>() {
                    @Override
                    public void call(TopicListEntity response) {
                        if ("0".equals(response.getBusCode())) {
                            if (response.getTribeList() != null && response.getTribeList().size() > 0) {
                                if (page == 1) {
                                    mDatas.clear();
                                }
                                mDatas.addAll(response.getTribeList());
                                // A short page means the end. With count 20, a reply of 7 topics
                                // stops further load-more, while exactly 20 leaves it enabled.
                                if (response.getTribeList().size() < count) {
                                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                                } else {
                                    mRefreshLayout.finishLoadMore();
                                }
                                onLoadSuccess();
                            } else if (page == 1) {
                                mDatas.clear();
                                mTopicAdapter.notifyDataSetChanged();
                                mRefreshLayout.finishRefresh();
                                mRefreshLayout.finishLoadMore();
                                mEmptyLayout.setErrorType(EmptyLayout.NODATA_ENABLE_CLICK);
                            } else {
                                mRefreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        } else {
                            // A non-"0" busCode and a thrown error both end the indicators and lead
                            // to error type 1 when the list is empty.
                            onLoadFailed();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onLoadFailed();
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Refreshes the list, stops both indicators, and hides the empty layout whenever there are
     * items to show.
     */
    private void onLoadSuccess() {
        mTopicAdapter.notifyDataSetChanged();
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        if (mDatas.size() > 0) {
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        } else {
            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
        }
    }

    /**
     * Undoes a load-more increment so the same page is retried. For example, a failed page 3 sets
     * page back to 2, and the next load-more asks for 3 again. The error layout appears only if
     * nothing is on screen.
     */
    private void onLoadFailed() {
        if (page > 1) {
            page--;
        }
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        if (mDatas.isEmpty()) {
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The status bar is reapplied on every resume as transparent, with light-mode icons and a
        // white colour.
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        StatusBarUtil.setWindowStatusBarColor(this,R.color.white);
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }

    @Override
    protected void onDestroy() {
        // Cancels the last request so its callbacks cannot touch views after the activity is
        // destroyed.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        super.onDestroy();
    }
}
