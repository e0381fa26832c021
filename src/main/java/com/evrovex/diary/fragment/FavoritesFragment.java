/*
 * Shows the current user's favorited entries in a two-column staggered grid, loading them page by
 * page from the favorites endpoint and showing an empty-list or not-logged-in placeholder when
 * there is nothing to show. Each load path (resume, login event, network-reconnect event, refresh
 * event, load-more, placeholder tap) sets the shared page counter and then calls loadData.
 * loadData merges its result into mDatas, which the adapter renders. Like taps go from the adapter
 * to ZanUtils, whose success callback flips the item's like flag and count and plays the like
 * animation. The three RxBus subscriptions made in onCreateView are released in onDestroyView.
 */
package com.evrovex.diary.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.HomeTabActivity;
import com.evrovex.diary.adapter.FavAdapter;
import com.evrovex.diary.listener.OnZanListener;
import com.evrovex.diary.network.RetrofitHelperNew;
import com.evrovex.diary.network.entity.FavListEntity;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.ZanUtils;
import com.evrovex.diary.utils.rx.CommonEvent;
import com.evrovex.diary.utils.rx.LoginEvent;
import com.evrovex.diary.utils.rx.NetworkConnectionSuccessEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.widget.EmptyLayout;
import com.evrovex.diary.widget.LikeAnimView;
import com.evrovex.diary.widget.decoration.StaggeredGridItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 收藏
 *
 */
public class FavoritesFragment extends Fragment  {

    private Context mContext;
    private View mView;
    private XRecyclerView mRecyclerview;

    private NestedScrollView mNestedScrollView;
    private EmptyLayout mEmptyLayout;
    /**
     * Page size sent with every request; page is 1-based and is reset to 1 before any full reload.
     */
    protected final int count = 10;
    protected int page = 1;
    private String mUserid;
    /**
     * List handed to FavAdapter when it is built; each change made here is followed by
     * notifyDataSetChanged so the grid redraws.
     */
    private List<FavListEntity.DiaryListBean> mDatas = new ArrayList<>();
    private FavAdapter mAdapter;
    private ZanUtils mZanUtils;
    private Subscription mLoginSub;
    private Subscription mNetworkConnectionSuccessSub;
    private Subscription mCommentSub;

    private LikeAnimView mLikeAnimView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getContext();
        mView = inflater.inflate(R.layout.fragment_favorites, container, false);
        initView();
        initRxBus();
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume starts again at the first page, so coming back to the screen reloads the
        // whole list instead of appending to it.
        page = 1;
        // Inside the home tabs the user may be logged out, so the placeholder shows the
        // not-logged-in state instead of sending a request; from any other host the list loads
        // straight away.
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
    }


    /**
     * The subscriptions are kept in fields so onDestroyView can release them; a new set is made on
     * each onCreateView.
     */
    private void initRxBus() {
        /* 登录 */
        mLoginSub = RxBus.getInstance().toObserverable(LoginEvent.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(this::getLoginMessage);
        /* 无线 */
        mNetworkConnectionSuccessSub = RxBus.getInstance().toObserverable(NetworkConnectionSuccessEvent.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(this::onNetworkConnection);
        mCommentSub = RxBus.getInstance().toObserverable(CommonEvent.class).subscribeOn
                (AndroidSchedulers.mainThread()).subscribe(this::refresh);
    }

    /**
     * 收藏、评论刷新
     */
    private void refresh(CommonEvent event) {

        // Only event code 3 is handled: para3 true reloads from page 1, and false removes every
        // entry whose relaCode equals para1.
        if (3 == event.eventCode) {
            if (event.para3) {//刷新
                page = 1;
                loadData();
            } else {
                for (int i = 0; i < mDatas.size(); i++) {
                    if (event.para1.equals(mDatas.get(i).getRelaCode())) {
                        // Stepping i back after a removal keeps the index on the element that
                        // shifted into this slot, so neighbouring matches are also removed; codes
                        // [A, A, B] with para1 A leave [B].
                        mDatas.remove(i--);
                    }
                }
                mAdapter.notifyDataSetChanged();
            }

        }
    }

    private void onNetworkConnection(NetworkConnectionSuccessEvent event) {
        // Reloads after reconnecting only when the user is logged in and nothing is shown yet, so
        // a list that already has items is not reset.
        if (!Utils.isNotLogin() && mDatas.size() == 0) {
            page =1;
            loadData();
        }
    }

    private void getLoginMessage(LoginEvent event) {
        page = 1;
        if (mContext instanceof HomeTabActivity) {//如果是通过tab切换到该页面
            mUserid = SPUtils.getUserId();
            if (TextUtils.isEmpty(mUserid)) {
                mNestedScrollView.setVisibility(View.VISIBLE);
                mEmptyLayout.setErrorType(EmptyLayout.NO_LOGIN);
            } else {
                loadData();
            }
        } else {//详情页过来
            loadData();
        }
    }


    /**
     * Requests the current page, count items long, for the stored user id as an encrypted body; on
     * success page 1 replaces the list and later pages are appended.
     */
    private void loadData() {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", SPUtils.getUserId());
        map.put("page", page);
        map.put("count", count);
        RequestBody body = JSONUtils.getEncryptRequestBody(map);

        RetrofitHelperNew.getNoteApi().getFavList(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(favListEntity -> {
                    // A response that fails the server check, or whose business code is not 0,
                    // runs neither onLoadSuccess nor onLoadFailure.
                    if (Utils.isServerAvailable(favListEntity.getReCode()) && TextUtils.equals("0", favListEntity.getBusCode())) {
                        if (page == 1) {
                            mDatas.clear();
                        }
                        // An empty or missing page turns load-more off, so the grid stops asking
                        // for more pages; any non-empty page turns it back on.
                        if (favListEntity.getDiaryList() == null || favListEntity.getDiaryList().size() == 0) {
                            mRecyclerview.setLoadingMoreEnabled(false);
                        } else {
                            mRecyclerview.setLoadingMoreEnabled(true);
                        }
                        if (favListEntity.getDiaryList() != null) {
                            mDatas.addAll(favListEntity.getDiaryList());
                        }
                        onLoadSuccess();
                    }
                }, e -> {
                    // Undoes the increment from onLoadMore so the next attempt asks for the same
                    // page; if page 3 fails, page drops back to 2 and the next load-more asks for
                    // 3 again. Page 1 is never lowered.
                    if (page > 1) {
                        page--;
                    }
                    onLoadFailure();
                });
    }

    /**
     * Stops both the refresh and the load-more indicators and leaves the list and the placeholder
     * as they are.
     */
    private void onLoadFailure() {
        mRecyclerview.refreshComplete();
        mRecyclerview.loadMoreComplete();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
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

    /**
     * Shows the grid when there is at least one item and the clickable no-data placeholder
     * otherwise, then ends both loading indicators and redraws.
     */
    private void onLoadSuccess() {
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
        // Arguments must be set when the fragment is created, since getArguments() returns null
        // otherwise; under HomeTabActivity this value is replaced from SPUtils on resume and on
        // login.
        mUserid = getArguments().getString("userid");

        mZanUtils = new ZanUtils(mContext);

        mRecyclerview = (XRecyclerView) mView.findViewById(R.id.recyclerview);
        mNestedScrollView = (NestedScrollView) mView.findViewById(R.id.nestedScrollView);
        mEmptyLayout = (EmptyLayout) mView.findViewById(R.id.empty_layout);
        mLikeAnimView = (LikeAnimView) mView.findViewById(R.id.like_view);

        mRecyclerview.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        mRecyclerview.addItemDecoration(new StaggeredGridItemDecoration(DensityUtil.dip2px(12), true));
        mAdapter = new FavAdapter(mContext, mDatas);

        mZanUtils.setZanListener(new OnZanListener() {
            @Override
            public void success(int position) {
                // The like request succeeded, so the local flag is toggled and the count moves one
                // step the same way; an unliked item with 4 likes becomes liked with 5 and plays
                // the animation.
                mDatas.get(position).setIszan(!mDatas.get(position).isIszan());
                if (mDatas.get(position).isIszan()) {
                    mDatas.get(position).setZan(mDatas.get(position).getZan() + 1);
                    showAnim();
                } else {
                    mDatas.get(position).setZan(mDatas.get(position).getZan() - 1);
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void fail(String msg) {
            }
        });
        // Sends type 2 for items whose showCate is diary and 1 for all others, along with the
        // current like state and the position, so the success callback updates the same item.
        mAdapter.setZanLinstener(position -> {
            /* 云笔记　1 日记 2 */
            mZanUtils.requestZan(
                    TextUtils.equals("diary", mDatas.get(position).getShowCate()) ? 2 : 1,
                    mDatas.get(position).getRelaCode(), mDatas.get(position).isIszan(),
                    position);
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
                // The page is advanced before loading; the error path in loadData steps it back.
                page++;
                loadData();
            }
        });

        // With pull-to-refresh off, onRefresh is not started by pulling; full reloads come from
        // resume, the events and the placeholder tap.
        mRecyclerview.setPullRefreshEnabled(false);

        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network only a toast is shown, and only while the fragment is
                // attached, because getString needs its resources; the placeholder stays as it is.
                if (!com.evrovex.diary.lib.Utils.isNetworkAvailable(mContext)) {
                    if(isAdded()){
                        CustomToask.showToast(getString(R.string.net_useless));
                    }
                    return;
                }
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                loadData();
            }
        });
    }

    /**
     * Makes the like view visible if it was INVISIBLE, and starts its animation unless one is
     * already running, so quick repeated likes do not restart it.
     */
    public void showAnim() {
        if (mLikeAnimView.getVisibility() == View.INVISIBLE) {
            mLikeAnimView.setVisibility(View.VISIBLE);
        }

        if (mLikeAnimView.isAnimRunning()) {
            return;
        }
        mLikeAnimView.startAnim();
    }
}
