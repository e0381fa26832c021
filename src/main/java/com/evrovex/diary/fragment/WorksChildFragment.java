/*
 * Shows a paged, two-column grid of one user's works, filtered by a type string and fetched from a
 * remote list API. Pull-down refresh sets mPage to 1 and pull-up load-more increments it. Both
 * then call loadData, whose callback either replaces or appends to mData, the list the adapter
 * renders directly. Three RxBus subscriptions keep mData in step with removals and logins made
 * elsewhere, and onDestroy releases them together with the latest list request. On the current
 * user's own page the queried id comes from stored login state instead of the argument, and a
 * missing login shows a login prompt instead of loading.
 */
package com.evrovex.diary.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evrovex.diary.R;
import com.evrovex.diary.activity.HomeTabActivity;
import com.evrovex.diary.adapter.WorksAdapter;
import com.evrovex.diary.listener.OnChildDragListener;
import com.evrovex.diary.listener.OnZanListener;
import com.evrovex.diary.network.RetrofitHelperNew;
import com.evrovex.diary.network.newentity.WorksListEntity;
import com.evrovex.diary.ui.view.BlankLoadMoreView;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.utils.LoginUtils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.ZanUtils;
import com.evrovex.diary.utils.rx.DelAttentionDiaryEvent;
import com.evrovex.diary.utils.rx.LoginEvent;
import com.evrovex.diary.utils.rx.RefreshAttentionEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.widget.EmptyLayout;
import com.evrovex.diary.widget.decoration.GridItemDecorationExt;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 作品子页面(全部/游记/笔记)
 */

public class WorksChildFragment extends LazyFragment {
    private static final String TAG = "WorksChildFragment";
    private static final String USERID_KEY = "userid_key";
    private static final String TYPE_KEY = "type_key";
    public static final String TYPE_ALL_WORKS = "all";
    public static final String TYPE_DIARY = "diary";
    public static final String TYPE_NOTE = "note";
    /**
     * Sent as pageSize; any page that returns fewer items than this is treated as the last one.
     */
    private static final int mCount = 20;
    /**
     * Overwritten from the arguments in initViews; if the bundle has no TYPE_KEY entry, getString
     * gives null and mType becomes null.
     */
    private String mType = TYPE_ALL_WORKS; //all:全部，diary游记，note:笔记
    private String mQueryUserId;
    private EmptyLayout mEmptyLayout;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private WorksAdapter mAdapter;
    /**
     * The one list behind the adapter, changed in place by the load callback, the zan callback and
     * the RxBus handlers, each of which notifies the adapter afterwards.
     */
    private List<WorksListEntity.DiaryBean> mData = new ArrayList<>();
    /**
     * Page number starting at 1; the value 1 means the next response replaces mData and no
     * createTime is sent.
     */
    private int mPage = 1;
    /**
     * The most recent response, kept so that its createTime can be sent with the request for the
     * next page.
     */
    private WorksListEntity mWorksEntity;
    private Subscription mDelNoteSub;
    private Subscription mLoginSub; //登录成功
    private Subscription mDelDiarySub;
    /**
     * Reassigned on every loadData, so onDestroy can cancel only the most recent request.
     */
    private Subscription mListSub;
    private ZanUtils mZanUtils;
    private boolean mIsUser;//是否是“我”的页面

    /**
     * Optional; when set, it receives the refresh header's drag offsets.
     */
    private OnChildDragListener mDragListener;

    /**
     * Packs the arguments that initViews reads back; the "is_user" key is a literal on both sides,
     * so both must change together.
     */
    public static WorksChildFragment newInstance(String userId, String type, boolean isUser) {
        Bundle args = new Bundle();
        args.putString(USERID_KEY, userId);
        args.putString(TYPE_KEY, type);
        args.putBoolean("is_user", isUser);
        WorksChildFragment fragment = new WorksChildFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_works_child, container, false);
        if (getArguments() != null) {
            mQueryUserId = getArguments().getString(USERID_KEY);
            mType = getArguments().getString(TYPE_KEY);
            mIsUser = getArguments().getBoolean("is_user", false);
        }

        mZanUtils = new ZanUtils(getContext());
        mEmptyLayout = view.findViewById(R.id.empty_layout);
        mRefreshLayout = view.findViewById(R.id.refresh_layout);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        // Two columns stacked vertically, with items of uneven height.
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        mRecyclerView.addItemDecoration(new GridItemDecorationExt(DensityUtil.dip2px(12f), true));
        mAdapter = new WorksAdapter(R.layout.item_fav, mData);
        // Stable ids let the full notifyDataSetChanged calls used throughout match existing item
        // views by id.
        mAdapter.setHasStableIds(true);
        mZanUtils.setZanListener(new OnZanListener() {
            @Override
            public void fail(String content) {
            }

            @Override
            public void success(int position) {
                // The list can shrink between the request and this callback through a refresh or
                // an RxBus removal, so a stale position is ignored.
                if (position >= mData.size()) {
                    return;
                }
                // Flips the flag, then moves the count one step toward the new state; for example
                // iszan false with zan 5 becomes true with zan 6.
                mData.get(position).setIszan(!mData.get(position).isIszan());
                if (mData.get(position).isIszan()) {
                    mData.get(position).setZan(mData.get(position).getZan() + 1);
                    if (getActivity() instanceof HomeTabActivity) {
                        ((HomeTabActivity) getActivity()).showAnim();
                    }
                } else {
                    mData.get(position).setZan(mData.get(position).getZan() - 1);
                }
                mAdapter.notifyDataSetChanged();
            }
        });
        mAdapter.setZanLinstener(position -> {
            // Category 2 is used when the item's showCate equals the diary type and 1 otherwise;
            // the current flag and the position go along so that success can find the item again.
            int category = TextUtils.equals(TYPE_DIARY, mData.get(position).getShowCate()) ? 2 : 1;
            mZanUtils.requestZan(category, mData.get(position).getRelaCode(), mData.get(position).isIszan(), position);
        });

        mRecyclerView.setAdapter(mAdapter);
        mRefreshLayout.setOnMultiPurposeListener(new OnMultiPurposeListener() {
            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
                // Passes the header's offset and its maximum drag height on to the parent.
                if (mDragListener != null) {
                    mDragListener.listener(offset, maxDragHeight);
                }
            }

            @Override
            public void onHeaderReleased(RefreshHeader refreshHeader, int i, int i1) {
            }

            @Override
            public void onHeaderStartAnimator(RefreshHeader refreshHeader, int i, int i1) {
            }

            @Override
            public void onHeaderFinish(RefreshHeader refreshHeader, boolean b) {
            }

            @Override
            public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight) {
            }

            @Override
            public void onFooterReleased(RefreshFooter footer, int offset, int footerHeight) {
            }

            @Override
            public void onFooterStartAnimator(RefreshFooter footer, int offset, int footerHeight) {
            }

            @Override
            public void onFooterFinish(RefreshFooter footer, boolean success) {
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is incremented before loading, so the request asks for the following
                // page.
                mPage++;
                loadData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Going back to page 1 makes the callback clear mData and leaves the createTime
                // cursor out.
                mPage = 1;
                loadData();
            }

            @Override
            public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {

            }
        });

        // Tapping the empty layout starts login when no user id is stored; otherwise it retries
        // loadData with the current mPage.
        mEmptyLayout.setOnLayoutClickListener(v -> {
            if (TextUtils.isEmpty(SPUtils.getUserId())) {
                new LoginUtils(mContext).login(mContext);
            } else {
                loadData();
            }
        });

        // Needs mAdapter attached to mRecyclerView first, because the load-more setup is given the
        // RecyclerView.
        addBlankFootView();
        initRxBus();
        mEmptyLayout.setOnScrollViewMargin(2, DensityUtil.dip2px(210));
        return view;
    }

    private void initRxBus() {
        // Removes every item whose relaCode matches the event's mDiaryId; an empty id matches
        // nothing.
        mDelDiarySub = RxBus.getInstance().toObserverable(RefreshAttentionEvent.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(refreshAttentionEvent -> {
                    for (int i = 0; i < mData.size(); i++) {
                        if (!TextUtils.isEmpty(refreshAttentionEvent.mDiaryId) && TextUtils.equals(refreshAttentionEvent.mDiaryId, mData.get(i).getRelaCode())) {
                            mData.remove(mData.get(i));
                            // Steps back after a removal so the item that moved into index i is
                            // checked too; otherwise the second of two adjacent matches would be
                            // skipped.
                            i--;
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }, Throwable::printStackTrace);

        // Same removal as above, keyed on the event's nid.
        mDelNoteSub = RxBus.getInstance().toObserverable(DelAttentionDiaryEvent.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(delAttentionDiaryEvent -> {
                    for (int i = 0; i < mData.size(); i++) {
                        if (!TextUtils.isEmpty(delAttentionDiaryEvent.nid) && TextUtils.equals(delAttentionDiaryEvent.nid, mData.get(i).getRelaCode())) {
                            mData.remove(mData.get(i));
                            i--;
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }, Throwable::printStackTrace);

        mLoginSub = RxBus.getInstance().toObserverable(LoginEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(loginEvent -> {
            // Only the own-user page reloads after a login, starting again at page 1 so that
            // loadData picks up the new stored user id.
            if (mIsUser) {
                mPage = 1;
                loadData();
            }
        }, Throwable::printStackTrace);
    }

    @Override
    protected void initData() {
        // The first load; mPage is still 1 at this point.
        loadData();
    }

    private void addBlankFootView() {
        // A blank footer, a no-op listener and loadMoreEnd turn off the adapter's own load-more,
        // leaving paging to SmartRefreshLayout.
        mAdapter.setLoadMoreView(new BlankLoadMoreView());
        mAdapter.setOnLoadMoreListener(() -> {

        }, mRecyclerView);
        mAdapter.loadMoreEnd();
    }

    private void loadData() {
        // On the own-user page the stored id replaces whatever id the arguments supplied.
        if (mIsUser) {
            if (TextUtils.isEmpty(SPUtils.getUserId())) {
                //跳转登录
                mEmptyLayout.setErrorType(EmptyLayout.NO_LOGIN);
                return;
            } else {
                mQueryUserId = SPUtils.getUserId();
            }
        }
        Map<String, Object> map = new HashMap<>();
        map.put("page", mPage);//页码
        map.put("pageSize", mCount);//每页大小
        map.put("reqType", mType);
        map.put("queryUser", mQueryUserId);
        // The createTime cursor is sent only for pages after the first in the all type, and it
        // comes from the previous response; other types page by number alone.
        if (mWorksEntity != null && mPage != 1) {
            if (TYPE_ALL_WORKS.equals(mType)) {
                map.put("createTime", mWorksEntity.getCreateTime());//时间戳
            }
        }

        // The parameter map is turned into an encrypted request body by JSONUtils.
        RequestBody requestBody = JSONUtils.getEncryptRequestBody(map);
        mListSub = RetrofitHelperNew.getDiaryApi().getWorksList(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(worksListEntity -> {
                            // Stored whatever the result codes, so the next page's createTime
                            // always comes from the latest response.
                            mWorksEntity = worksListEntity;
                            mRefreshLayout.finishRefresh();
                            // Checked in two stages: reCode must pass isServerAvailable, then
                            // busCode "0" marks business success; any other value shows the
                            // matching message and a network error.
                            if (Utils.isServerAvailable(worksListEntity.getReCode())) {
                                if ("0".equals(worksListEntity.getBusCode())) {
                                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                                    if (worksListEntity.getDiaryList() != null && worksListEntity.getDiaryList().size() > 0) {
                                        // Page 1 replaces the old items; later pages append to
                                        // them.
                                        if (mPage == 1) {
                                            mData.clear();
                                        }
                                        mData.addAll(worksListEntity.getDiaryList());
                                        // For example, 20 returned items mean more may exist,
                                        // while 13 end paging.
                                        if (worksListEntity.getDiaryList().size() < mCount) {//本次没有更多内容
                                            mRefreshLayout.finishLoadMoreWithNoMoreData();
                                        } else {
                                            mRefreshLayout.finishLoadMore();
                                        }
                                        mAdapter.notifyDataSetChanged();
                                    } else {
                                        // An empty first page shows NODATA; an empty later page
                                        // keeps the items already shown and only stops load-more.
                                        if (mPage == 1) {
                                            mData.clear();
                                            mAdapter.notifyDataSetChanged();
                                            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                                        }
                                        mRefreshLayout.finishLoadMoreWithNoMoreData();
                                    }
                                } else {
                                    CustomToask.showToast(worksListEntity.getBusMsg());
                                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                                    mRefreshLayout.finishLoadMore();
                                }
                            } else {
                                CustomToask.showToast(worksListEntity.getReMsg());
                                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                                mRefreshLayout.finishLoadMore();
                            }
                        },
                        e -> {
                            // On error both indicators stop, further load-more is turned off and a
                            // network error shows, while mData keeps its items.
                            e.printStackTrace();
                            mRefreshLayout.finishRefresh();
                            mRefreshLayout.finishLoadMoreWithNoMoreData();
                            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                        }
                );
    }

    public void setOnChildDragListener(OnChildDragListener dragListener) {
        mDragListener = dragListener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels each subscription that is set and still active, so no RxBus handler or pending
        // list callback touches the views after destruction.
        if (null != mDelNoteSub && !mDelNoteSub.isUnsubscribed()) {
            mDelNoteSub.unsubscribe();
        }

        if (null != mDelDiarySub && !mDelDiarySub.isUnsubscribed()) {
            mDelDiarySub.unsubscribe();
        }

        if (null != mLoginSub && !mLoginSub.isUnsubscribed()) {
            mLoginSub.unsubscribe();
        }

        if (null != mListSub && !mListSub.isUnsubscribed()) {
            mListSub.unsubscribe();
        }
    }
}
