/*
 * Shows the works of an interest-group ranking in a two-column staggered grid, with refresh,
 * paging, likes and, for the "hot" type, a three-way hot/day/week selector. initViews binds the
 * views and reads "type" and "tid" from the arguments. onResume and every refresh, page change,
 * selector tap or retry go through getViewLoadData, which posts an encrypted request and merges
 * the works into mDiaryList, the list the adapter also shows. Like taps go to ZanUtils, whose
 * success callback flips the item's like state and count. Changes in scroll direction are posted
 * on RxBus as TasteScrollEvent.
 */
package com.evrovex.diary.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.activity.NoteDetailActivity;
import com.evrovex.diary.activity.SquareDiaryActivity;
import com.evrovex.diary.activity.UserCenterActivityNew;
import com.evrovex.diary.adapter.TasteDetailImageAdapter;
import com.evrovex.diary.bean.discover.InterestRankWorkBean;
import com.evrovex.diary.fragment.discover.SpeedAdapter;
import com.evrovex.diary.lib.Utils;
import com.evrovex.diary.listener.OnZanListener;
import com.evrovex.diary.network.RetrofitHelperNew;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.ZanUtils;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.utils.rx.TasteDiaryLikeEvent;
import com.evrovex.diary.utils.rx.TasteScrollEvent;
import com.evrovex.diary.widget.EmptyLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TasteDetailImageFragment extends LazyFragment {
    private Context mContext;
    /**
     * Filled by ButterKnife.bind in initViews and cleared by the generated binder's unbind.
     */
    @Bind(R.id.speed_recycleview)
    RecyclerView mSpeedRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private EmptyLayout mEmptyLayout;
    private TasteDetailImageAdapter mImageAdapter;
    /**
     * The adapter holds this same list; only in-place edits followed by a notify call keep the
     * grid in sync.
     */
    private List<InterestRankWorkBean> mDiaryList = new ArrayList<>();
    private ZanUtils mZanUtils;
    /**
     * The scroll direction last posted, so that only changes of direction send an event.
     */
    private boolean mIsUp = false;
    private int mPage = 1;
    /**
     * Sent as pageSize; a reply shorter than this marks the end of paging.
     */
    private int mCount = 20;
    /**
     * Sent as "type". It starts from the "type" argument and is replaced by "hot", "day" or "week"
     * when the selector is tapped.
     */
    private String mTagType;
    /**
     * Group id from the "tid" argument, sent as groupId.
     */
    private String tid;


    /**
     * The bundle is empty, but initViews reads "type" and "tid" from the arguments, and initView
     * calls equals on type, so a non-null "type" must be present before the views are created.
     */
    public static TasteDetailImageFragment newInstance() {
        Bundle bundle = new Bundle();
        TasteDetailImageFragment fragment = new TasteDetailImageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_taste_detail_image, container, false);
        // Must come before initView, which uses mSpeedRecyclerView straight away.
        ButterKnife.bind(this, view);
        mTagType = getArguments().getString("type");
        tid = getArguments().getString("tid");
        initView(view);
        return view;
    }

    /**
     * Left empty: loading is started from onResume rather than here.
     */
    @Override
    protected void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads page 1, and the page-1 reply replaces the list, so like states and
        // counts are fetched again.
        mPage = 1;
        getViewLoadData();
    }

    private void initSpeed() {
        // The names fill a three-column grid. Position 0 selects hot, 1 selects day and any other
        // position selects week, and each choice reloads from page 1.
        String[] manus = getResources().getStringArray(R.array.rank_array);
        SpeedAdapter adapter = new SpeedAdapter(mContext, manus);
        mSpeedRecyclerView.setAdapter(adapter);

        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
        mSpeedRecyclerView.setLayoutManager(layoutManager);

        adapter.setOnItemClickListener((position) -> {
            mPage = 1;
            if (position == 0) {
                mTagType = "hot";
                getViewLoadData();
            } else if (position == 1) {
                mTagType = "day";
                getViewLoadData();
            } else {
                mTagType = "week";
                getViewLoadData();
            }
        });
    }

    private void initView(View view) {
        // Only the "hot" type shows the selector; the other types hide it and never build its
        // adapter.
        if (mTagType.equals("hot")) {
            mSpeedRecyclerView.setVisibility(View.VISIBLE);
            initSpeed();
        } else {
            mSpeedRecyclerView.setVisibility(View.GONE);
        }
        mRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh_layout);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_taste_detail);
        mEmptyLayout = (EmptyLayout) view.findViewById(R.id.empty_layout);

        mZanUtils = new ZanUtils(mContext);
        mZanUtils.setZanListener(new OnZanListener() {
            @Override
            public void success(int position) {
                // Runs after ZanUtils reports success: it flips the stored like state and moves
                // the count by one. For example, 5 and unliked becomes 6 and liked. The
                // TasteDiaryLikeEvent is posted only when an item becomes liked.
                if (position >= 0) {
                    InterestRankWorkBean bean = mDiaryList.get(position);
                    if (bean != null) {
                        bean.iszan = !bean.iszan;
                        if (bean.iszan) {
                            bean.setZanNum(bean.getZanNum() + 1);
                            RxBus.getInstance().post(new TasteDiaryLikeEvent(true));
                        } else {
                            bean.setZanNum(bean.getZanNum() - 1);
                        }
                        mImageAdapter.notifyItemChanged(position);
                    }
                }
            }

            @Override
            public void fail(String error) {
            }
        });

        mImageAdapter = new TasteDetailImageAdapter(R.layout.item_taste_detail_image, mDiaryList);
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        // Zeroes the add, remove and change durations when the animator is a DefaultItemAnimator,
        // so redraws such as the notifyItemChanged after a like happen without animation.
        if (null != mRecyclerView.getItemAnimator() && (mRecyclerView.getItemAnimator() instanceof DefaultItemAnimator)) {
            mRecyclerView.getItemAnimator().setAddDuration(0);
            mRecyclerView.getItemAnimator().setRemoveDuration(0);
            mRecyclerView.getItemAnimator().setChangeDuration(0);
        }
        mRecyclerView.setAdapter(mImageAdapter);
        mImageAdapter.setOnItemChildClickListener((adapter,view1,position) -> {
                InterestRankWorkBean bean = (InterestRankWorkBean) adapter.getItem(position);
                if (bean != null) {
                    Intent intent;
                    switch (view1.getId()) {
                        case R.id.root_layout:
                            // Works of type "diary" open SquareDiaryActivity with "diaryid"; every
                            // other type opens NoteDetailActivity with "nid".
                            if (!TextUtils.isEmpty(bean.getType()) && TextUtils.equals("diary", bean.getType())) {
                                intent = new Intent(mContext, SquareDiaryActivity.class);
                                intent.putExtra("diaryid", bean.getWorksId());
                            } else {
                                intent = new Intent(mContext, NoteDetailActivity.class);
                                intent.putExtra("nid", bean.getWorksId());
                            }
                            mContext.startActivity(intent);
                            break;
                        case R.id.square_item_avatar:
                            intent = new Intent(mContext, UserCenterActivityNew.class);
                            intent.putExtra("userid", bean.getUserId());
                            mContext.startActivity(intent);
                            break;
                        case R.id.zan_layout:
                            if (mZanUtils == null) {
                                mZanUtils = new ZanUtils(mContext);
                            }
                            // Passes 2 for diaries and 1 for everything else, together with the
                            // current like state and the position that the success callback
                            // receives back.
                            mZanUtils.requestZan(TextUtils.equals("diary", bean.getType()) ? 2 : 1, bean.getWorksId(), bean.iszan, position);
                            break;
                        default:
                            break;
                    }

                }
        });

        // A refresh always starts again from page 1.
        mRefreshLayout.setOnRefreshListener((refreshLayout) -> {
            mPage = 1;
            getViewLoadData();
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Asks for the next page; mPage is not stepped back if that request fails.
                mPage++;
                getViewLoadData();
            }
        });
        mEmptyLayout.setOnLayoutClickListener(v -> {
            // The retry tap reloads the current mPage, or only shows a toast when offline.
            if (!Utils.isNetworkAvailable(mContext)) {
                if (isAdded()) {
                    CustomToask.showToast(getString(R.string.net_useless));
                }
            } else {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                getViewLoadData();
            }
        });
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Posts one event per change of direction, with the sign of dy carrying it. For
                // example, dy 12 while mIsUp is false posts an event and sets mIsUp; further
                // positive dy posts nothing until a negative dy arrives.
                if (dy > 0) {
                    if (!mIsUp) {
                        mIsUp = true;
                        //上滑
                        RxBus.getInstance().post(new TasteScrollEvent(dy));
                    }
                } else if (dy < 0) {
                    if (mIsUp) {
                        mIsUp = false;
                        //下滑
                        RxBus.getInstance().post(new TasteScrollEvent(dy));
                    }
                }
            }
        });
    }

    private void getViewLoadData() {
        // Values stay typed objects here; JSONUtils turns the map into the encrypted request body.
        Map<String, Object> map = new HashMap<>();
        map.put("page", mPage);
        map.put("pageSize", mCount);
        map.put("groupId", tid);
        map.put("type", mTagType);
        map.put("userid", SPUtils.getUserId());
        RequestBody body = JSONUtils.getEncryptRequestBody(map);

        // The subscription is kept in the inherited mSubscriptionList.
        mSubscriptionList.add(RetrofitHelperNew.getDiscoverApi().getInterestGroupRankWorks(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // Both are finished on every reply, whether a refresh or a load-more started
                    // it.
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                    if ("0".equals(response.getBusCode())) {
                        if (response.getWorksList() != null) {
                            // A non-empty list replaces the data on page 1 and is appended on
                            // later pages. A short page, such as 13 against 20, marks that there
                            // is no more data.
                            if (response.getWorksList().size() > 0) {
                                if (mPage == 1) {
                                    mDiaryList.clear();
                                }
                                mDiaryList.addAll(response.getWorksList());

                                if (response.getWorksList().size() < mCount) {
                                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                                }
                                onLoadSuccess();
                            } else {
                                // An empty page 1 clears the grid and shows the clickable empty
                                // state with the topic tip; an empty later page only ends paging.
                                if (mPage == 1) {
                                    mDiaryList.clear();
                                    mImageAdapter.notifyDataSetChanged();
                                    mEmptyLayout.setErrorType(EmptyLayout.NODATA_ENABLE_CLICK);
                                    mEmptyLayout.setErorText(mContext.getString(R.string.empty_topic_tip));
                                } else {
                                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                                }
                            }
                        } else {
                            // A null list changes only the empty layout, and only on page 1; the
                            // data already shown stays.
                            if (mPage == 1) {
                                mEmptyLayout.setErrorType(EmptyLayout.NODATA_ENABLE_CLICK);
                                mEmptyLayout.setErorText(mContext.getString(R.string.empty_topic_tip));
                            }
                        }
                    } else {
                        // Any busCode other than "0" shows the network error layout without
                        // touching the list.
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    }
                }, (Throwable e) -> {
                    // On a transport failure it shows the error layout and a toast, but only while
                    // the fragment is attached, and it stops both refresh indicators.
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    if (isAdded()) {
                        CustomToask.showToast(getString(R.string.load_fail));
                    }
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                }));
    }


    /**
     * Called after new works are added; it redraws the grid and shows the empty state only if the
     * list is still empty.
     */
    private void onLoadSuccess() {
        mImageAdapter.notifyDataSetChanged();
        if (mDiaryList.size() > 0) {
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        } else {
            mEmptyLayout.setErrorType(EmptyLayout.NODATA_ENABLE_CLICK);
            mEmptyLayout.setErorText(mContext.getString(R.string.empty_topic_tip));
        }
    }
}
