/*
 * Shows the paged two-column grid of the user's liked diaries ("zan" entries) and keeps it in step
 * with login, network and diary events. onCreateView builds the views through initView and then
 * either loads page 1 or shows a not-logged-in placeholder. After that it subscribes to three
 * RxBus event streams. loadData is the single fetch path, shared by pull-to-refresh, load-more,
 * empty-layout taps and the bus events. It fills mDatas, and the adapter reads that same list. The
 * bus subscriptions last from onCreateView until onDestroyView.
 */
package com.evrovex.diary.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.HomeTabActivity;
import com.evrovex.diary.activity.SquareDiaryActivity;
import com.evrovex.diary.adapter.RecyTempleteAdapter;
import com.evrovex.diary.adapter.RecyZanAdapter;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.entity.MyZanListEntity;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.rx.CommonEvent;
import com.evrovex.diary.utils.rx.LoginEvent;
import com.evrovex.diary.utils.rx.NetworkConnectionSuccessEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.widget.EmptyLayout;
import com.evrovex.diary.widget.GridItemDecoration;
import com.evrovex.diary.widget.WrapContentGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyZanFragment extends Fragment {
    /**
     * Page size sent to the server. A reply shorter than this marks the last page.
     */
    protected final int count = 10;
    /**
     * 1-based page index. Refresh and reload events reset it to 1 so that loadData clears mDatas
     * before adding.
     */
    protected int page = 1;
    private EmptyLayout mEmptyLayout;
    private Context mContext;
    private NestedScrollView mNestedScrollView;
    private XRecyclerView mRecyclerview;
    private RecyZanAdapter mAdapter;
    /**
     * The adapter is built on this same list instance, so changes here appear after
     * notifyDataSetChanged.
     */
    private List<MyZanListEntity.DataBean> mDatas = new ArrayList<>();
    private LayoutInflater mInflater;
    private View mView;
    /**
     * Starts as the "userid" argument. When hosted in HomeTabActivity it is replaced by the stored
     * logged-in id.
     */
    private String mUserid;
    private Subscription mLoginSub;
    private Subscription mCommentSub;
    private Subscription mNetworkConnectionSuccessSub;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView runs before the login check because that check toggles mNestedScrollView and
        // mEmptyLayout, which initView looks up.
        mContext = getContext();
        mInflater = LayoutInflater.from(mContext);
        mView = mInflater.inflate(R.layout.fragment_my_zan, container, false);
        initView();
        // Inside HomeTabActivity the list belongs to the logged-in user, so an empty stored id
        // shows the NO_LOGIN placeholder instead of making a request.
        if (mContext instanceof HomeTabActivity) {
            mUserid = SPUtils.getUserId();
            if (TextUtils.isEmpty(mUserid)) {
                mNestedScrollView.setVisibility(View.VISIBLE);
                mEmptyLayout.setErrorType(EmptyLayout.NO_LOGIN);
            } else {
                mNestedScrollView.setVisibility(View.GONE);
                loadData();
            }
        } else {
            loadData();
        }
        initRxBus();
        return mView;
    }

    /**
     * Subscriptions are kept in fields so onDestroyView can end them. Otherwise events would keep
     * reaching a destroyed view.
     */
    private void initRxBus() {
        mLoginSub = RxBus.getInstance().toObserverable(LoginEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::getLoginMessage);

        mNetworkConnectionSuccessSub = RxBus.getInstance().toObserverable(NetworkConnectionSuccessEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onNetworkConnection);

        mCommentSub = RxBus.getInstance().toObserverable(CommonEvent.class)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(this::refresh);
    }

    private void refresh(CommonEvent commonEvent) {
        // Only event code 3 is handled: para3 true reloads the list from page 1, otherwise
        // entries whose diaryId equals para1 are dropped locally.
        if (3 == commonEvent.eventCode) {
            if (commonEvent.para3) {
                page = 1;
                loadData();
            } else {
                // Decrementing i after a removal re-checks the index the next element moved into.
                // For example, in [A, B, B] with para1 = B, B is removed at index 1 and i goes
                // back to 0. The loop then reaches 1 again and removes the second B.
                for (int i = 0; i < mDatas.size(); i++) {
                    if (commonEvent.para1.equals(mDatas.get(i).diaryId)) {
                        mDatas.remove(i--);
                    }
                }
                mAdapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * Retries only when a user is logged in and nothing has been shown yet, so a list that is
     * already filled is not reloaded on reconnect.
     */
    private void onNetworkConnection(NetworkConnectionSuccessEvent networkConnectionSuccessEvent) {
        if (!Utils.isNotLogin() && mDatas.size() == 0) {
            page = 1;
            loadData();
        }
    }

    /**
     * Repeats the login check from onCreateView when a login event arrives, loading with the newly
     * stored user id.
     */
    private void getLoginMessage(LoginEvent loginEvent) {
        if (mContext instanceof HomeTabActivity) {
            mUserid = SPUtils.getUserId();
            if (TextUtils.isEmpty(mUserid)) {
                mNestedScrollView.setVisibility(View.VISIBLE);
                mEmptyLayout.setErrorType(EmptyLayout.NO_LOGIN);
            } else {
                loadData();
            }
        } else {
            loadData();
        }
    }

    private void loadData() {
        RetrofitHelper.getUserApi().getZanlist(page, count, mUserid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // Page 1 replaces the list, while later pages append to it.
                    if (page == 1) {
                        mDatas.clear();
                    }
                    // A short page ends paging. For example, 7 items with count 10 turn load-more
                    // off and show the footer. Exactly 10 keeps load-more on, so the next request
                    // may come back empty.
                    if (entity.data.size() < count) {
                        mRecyclerview.setLoadingMoreEnabled(false);
                        mAdapter.setFootViewVisiable(true);
                    } else {
                        mRecyclerview.setLoadingMoreEnabled(true);
                        mAdapter.setFootViewVisiable(false);
                    }
                    mDatas.addAll(entity.data);
                    onLoadSuccess();
                }, e -> onLoadFailure());
    }

    /**
     * The network-error layout can be tapped, and its click listener in initView retries the
     * request. Both XRecyclerView indicators are stopped because the failing request may have come
     * from either refresh or load-more.
     */
    private void onLoadFailure() {
        mNestedScrollView.setVisibility(View.VISIBLE);
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        mRecyclerview.refreshComplete();
        mRecyclerview.loadMoreComplete();
        // getString needs the fragment to be attached, and the response may arrive after it has
        // been detached.
        if (isAdded()) {
            CustomToask.showToast(getString(R.string.load_fail));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each onCreateView creates new subscriptions, so they are ended here to match the view's
        // lifetime.
        if (mLoginSub != null && !mLoginSub.isUnsubscribed()) {
            mLoginSub.unsubscribe();
        }

        if (mNetworkConnectionSuccessSub != null && !mNetworkConnectionSuccessSub.isUnsubscribed()) {
            mNetworkConnectionSuccessSub.unsubscribe();
        }
        if (mCommentSub != null && !mCommentSub.isUnsubscribed()) {
            mCommentSub.unsubscribe();
        }
    }

    private void onLoadSuccess() {
        // An empty result shows the clickable no-data layout, which runs loadData again when
        // tapped.
        if (mDatas.size() > 0) {
            mNestedScrollView.setVisibility(View.GONE);
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        } else {
            mNestedScrollView.setVisibility(View.VISIBLE);
            mEmptyLayout.setErrorType(EmptyLayout.NODATA_ENABLE_CLICK);
        }
        mRecyclerview.refreshComplete();
        mRecyclerview.loadMoreComplete();
        mAdapter.notifyDataSetChanged();
    }

    private void initView() {
        // Requires the fragment to have been created with an arguments Bundle, or this call fails.
        mUserid = getArguments().getString("userid");
        mRecyclerview = (XRecyclerView) mView.findViewById(R.id.recyclerview);
        mNestedScrollView = (NestedScrollView) mView.findViewById(R.id.nestedScrollView);
        mEmptyLayout = (EmptyLayout) mView.findViewById(R.id.empty_layout);
        Drawable drawable = getResources().getDrawable(R.drawable.recycler_zan);
        mRecyclerview.addItemDecoration(new GridItemDecoration(mContext, true, drawable));
        mRecyclerview.setLayoutManager(new WrapContentGridLayoutManager(mContext, 2));
        mAdapter = new RecyZanAdapter(mContext, mDatas, mUserid);
        mRecyclerview.setAdapter(mAdapter);
        // Pull-to-refresh restarts at page 1. Load-more advances the page before fetching.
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

        mAdapter.setOnItemClickListener(new RecyTempleteAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // The position indexes mDatas directly because the adapter displays that list.
                MyZanListEntity.DataBean databean = mDatas.get(pos);
                Intent intent = new Intent(mContext, SquareDiaryActivity.class);
                intent.putExtra("tag", databean.tag);
                intent.putExtra("diaryid", databean.diaryId);
                startActivity(intent);
            }
        });

        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        // When the network is unavailable, a tap on the placeholder only shows a toast. Otherwise
        // it shows the loading state and fetches the current page.
        mEmptyLayout.setOnLayoutClickListener(v -> {
            if (!com.evrovex.diary.lib.Utils.isNetworkAvailable(mContext)) {
                if (isAdded()) {
                    CustomToask.showToast(getString(R.string.net_useless));
                }
                return;
            }
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            loadData();
        });
    }
}
