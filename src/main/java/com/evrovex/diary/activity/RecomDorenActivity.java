/*
 * Shows a list of recommended users fetched from the server, lets the user tick or untick them,
 * and on complete follows all ticked users in one request before closing. onCreate starts the
 * fetch and then builds the views, and the result fills mData and preselects every row by putting
 * its user id into map. Item clicks keep each row's isSelected flag and map in step, and onClick
 * reads map to build the comma-separated id list passed to CareUtils.careAll. The subscription
 * kept in mSubscription is cancelled in onDestroy.
 */
package com.evrovex.diary.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.evrovex.diary.R;
import com.evrovex.diary.adapter.RecomDorenAdapter;
import com.evrovex.diary.lib.Utils;
import com.evrovex.diary.lib.app.SwipeBackActivity;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.entity.RecommendDorenEntity;
import com.evrovex.diary.utils.CareUtils;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.LoginUtils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.widget.EmptyLayout;
import com.evrovex.diary.widget.WrapContentLinearLayoutManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscription;
import rx.schedulers.Schedulers;

/**
 * 推荐订阅的达人
 */
public class RecomDorenActivity extends SwipeBackActivity implements View.OnClickListener {

    private static final String TAG = "RecomDorenActivity";

    @Bind(R.id.back)
    ImageView mBack;
    @Bind(R.id.right_text)
    TextView mRightText;
    @Bind(R.id.recyclerview)
    XRecyclerView mRecyclerview;
    @Bind(R.id.empty_layout)
    EmptyLayout mEmptyLayout;
    @Bind(R.id.iv_complete)
    ImageView mIvComplete;
    @Bind(R.id.tv_complete)
    TextView mTvComplete;
    @Bind(R.id.divider)
    ImageView mDivider;
    private Context mContext;
    private RecomDorenAdapter mRecomDorenAdapter;
    private List<RecommendDorenEntity.DataBean> mData = new ArrayList<>();
    /**
     * Selected rows, keyed by list position and valued by that row's user id; after a load every
     * position is present, and clicks remove or re-add single entries.
     */
    private HashMap<Integer, String> map = new HashMap<>();
    private CareUtils mCareUtils;
    /**
     * Kept so onDestroy can cancel a fetch that is still in flight.
     */
    private Subscription mSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recom_doren);
        ButterKnife.bind(this);
        mContext = this;

        // Fetching before initView works because results are delivered through the main-thread
        // scheduler, so they arrive only after onCreate returns and the adapter exists.
        getData();

        initView();
    }

    private void initView() {
        mBack.setVisibility(View.GONE);
        mRightText.setVisibility(View.VISIBLE);
        mRightText.setTextColor(getResources().getColor(R.color.diary_text57));
        mDivider.setVisibility(View.GONE);
        mRightText.setText(R.string.skip);
        mRightText.setOnClickListener(this);
        mTvComplete.setOnClickListener(this);

        mRecyclerview.setLayoutManager(new WrapContentLinearLayoutManager(mContext));
        // Only pull-to-refresh is turned off; the loading state is shown by the empty layout
        // instead.
        mRecyclerview.setPullRefreshEnabled(false); // 禁用下拉刷新

        mRecomDorenAdapter = new RecomDorenAdapter(mContext, mData);
        mRecyclerview.setAdapter(mRecomDorenAdapter);
        mRecomDorenAdapter.notifyDataSetChanged();
        mCareUtils = new CareUtils(mContext);
        mRecomDorenAdapter.setItemClickListener(new RecomDorenAdapter.ItemClickListener() {
            @Override
            public void onItemClickListener(int position, boolean isCared) {
                // A user who is not signed in is sent to login, and the tap changes no selection.
                if (TextUtils.isEmpty(SPUtils.getUserId())) {
                    new LoginUtils(mContext).login(mContext);
                } else {
                    // Tapping one's own entry only shows a toast; that row can't be toggled.
                    if (mData.get(position).userid.equals(SPUtils.getUserId())) {
                        CustomToask.showToast(getString(R.string.cannot_careself));
                    } else {
                        // isCared is the row's current state as reported by the adapter: true
                        // means untick, so the flag is cleared and the position dropped from map;
                        // otherwise the flag is set and the user id stored.
                        if (isCared) {
                            mData.get(position).isSelected = false;
                            map.remove(position);
                            Log.d(TAG, "未选择该用户");
                            mRecomDorenAdapter.notifyDataSetChanged();
                        } else {
                            mData.get(position).isSelected = true;
                            Log.d(TAG, "选择了该用户");
                            map.put(position, mData.get(position).userid);
                            mRecomDorenAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
        // Shows the loading state until getData replaces it with the list, an empty state or an
        // error.
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the empty or error layout retries only when the network is available;
                // the retry appends to mData just like the first load.
                if (Utils.isNetworkAvailable(mContext)) {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                    getData();
                } else {
                    CustomToask.showToast(getString(R.string.net_useless));
                }
            }
        });

    }

    private void getData() {
        mSubscription = RetrofitHelper.getUserApi().getRecommendDoren()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(recommendDorenEntity -> {
                    // A reCode of "0" means success; any other code, and any thrown error, ends in
                    // the network error state.
                    if ("0".equals(recommendDorenEntity.reCode)) {
                        if (recommendDorenEntity.data != null && recommendDorenEntity.data.size() > 0) {
                            mData.addAll(recommendDorenEntity.data);
                            // Every loaded row is preselected: with three rows, map becomes {0:
                            // id0, 1: id1, 2: id2}.
                            for (int i = 0; i < mData.size(); i++) {
                                map.put(i, mData.get(i).userid);
                            }
                            onLoadSuccess();
                        } else {
                            // The click-enabled empty state lets the layout listener set in
                            // initView retry the fetch.
                            mEmptyLayout.setErrorType(EmptyLayout.NODATA_ENABLE_CLICK);

                        }
                    } else {
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    }
                }, throwable -> {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    throwable.printStackTrace();
                });
    }

    private void onLoadSuccess() {
        mRecomDorenAdapter.notifyDataSetChanged();
        // Ends the list's refresh and load-more indicators, then hides the empty layout only if
        // rows exist.
        mRecyclerview.refreshComplete();
        mRecyclerview.loadMoreComplete();
        if (mData.size() > 0) {
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        } else {
            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Skip closes the screen without following anyone.
            case R.id.right_text:
                finish();
                break;
            case R.id.tv_complete:
                String careIds = "";
                if (!map.isEmpty()) {
                    // Ids are joined in HashMap iteration order, which need not match list order,
                    // and each is followed by a comma.
                    for (Map.Entry<Integer, String> entry : map.entrySet()) {
                        Log.d(TAG, entry.getKey() + ":" + entry.getValue());
                        careIds += entry.getValue() + ",";
                    }
                    // Drops the trailing comma: map {0: "a", 2: "c"} builds "a,c," and becomes
                    // "a,c".
                    careIds = careIds.substring(0, careIds.length() - 1);
                    // The request goes out only when splitting yields one piece per map entry;
                    // "a,c" gives 2 pieces for 2 entries.
                    if (careIds.split(",").length == map.size()) {
                        if (mCareUtils != null) {
                            // Only a failure or an error reaches the user. Success results are
                            // ignored.
                            mCareUtils.setUserCareListener(new CareUtils.OnUserCareListener() {
                                @Override
                                public void onSuccess(boolean isCared) {

                                }

                                @Override
                                public void onFail(String msg) {
                                    CustomToask.showToast(msg);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    CustomToask.showToast(getString(R.string.care_fail));

                                }
                            });
                            // The screen closes right after this call, without waiting for the
                            // request's result.
                            mCareUtils.careAll(careIds, false);
                        }
                    }
                }
                // Reached whether or not anything was selected, so complete always closes the
                // screen.
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page timing for analytics is reported under the class name between onResume and onPause.
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing stops the result callbacks from touching views of a destroyed activity.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        super.onDestroy();
    }
}
