/*
 * Shows a paged list of star entries for one tag type, fetched from the center service, and lets
 * the user open a user's page or follow and unfollow them. newInstance stores the type in the
 * arguments, and initViews reads it back and builds the list, refresh and empty-state views.
 * initData starts the first load and subscribes to care events. Refresh resets page to 1 and
 * load-more advances it before loadData, which replaces or appends rows in mDatas and sets the
 * empty layout. Follow changes made here are posted on RxBus and come back through careMessage,
 * which updates every matching row; onDestroy drops that subscription.
 */
package com.evrovex.diary.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrovex.diary.R;
import com.evrovex.diary.activity.UserCenterActivityNew;
import com.evrovex.diary.adapter.StarAdapter;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.lib.Utils;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.entity.DiaryStarEntity;
import com.evrovex.diary.utils.CareUtils;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.LoginUtils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.UIUtils;
import com.evrovex.diary.utils.rx.CareEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.widget.EmptyLayout;
import com.evrovex.diary.widget.WrapContentLinearLayoutManager;
import com.evrovex.diary.widget.decoration.LinearLayoutDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DiaryStarFragment extends LazyFragment {

    /**
     * Backing list shared with StarAdapter; loadData changes it in place, and the adapter only
     * shows those changes after notifyDataSetChanged.
     */
    private List<DiaryStarEntity.DataBean> mDatas = new ArrayList<>();
    /**
     * One-based page number sent with each request; load-more raises it before requesting and the
     * error handler lowers it again.
     */
    private int page = 1;
    /**
     * Page size for each request; a response with fewer rows marks the last page, e.g. 7 rows back
     * for a count of 10 calls finishLoadMoreWithNoMoreData.
     */
    private static final int count = 10;

    private RecyclerView mRecyclerview;
    private String mTagType;
    private StarAdapter mAdapter;

    private EmptyLayout mEmptyLayout;
    private SmartRefreshLayout mRefreshLayout;
    private Subscription mCareSub;

    /**
     * Keeps the type in the arguments Bundle under "type", which initViews reads, so the value
     * survives the fragment being re-created by the system.
     */
    public static DiaryStarFragment newInstance(String type) {

        Bundle args = new Bundle();
        args.putString("type", type);
        DiaryStarFragment fragment = new DiaryStarFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_star, container, false);
        // Needs the fragment to come from newInstance; without arguments getArguments() returns
        // null and this line throws.
        mTagType = getArguments().getString("type");
        initView(view);
        return view;
    }

    @Override
    protected void initData() {
        loadData();
        initRxBus();
    }

    private void initView(View view) {
        mEmptyLayout = view.findViewById(R.id.empty_layout);

        mRefreshLayout = view.findViewById(R.id.refresh_layout);
        mRecyclerview = view.findViewById(R.id.recyclerview);
        mRecyclerview.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
        mRecyclerview.addItemDecoration(new LinearLayoutDecoration(DensityUtil.dip2px(16)));
        // The "art" type gets the artist row layout; any other type, including null, gets the star
        // row layout.
        mAdapter = new StarAdapter(TextUtils.equals("art", mTagType) ? R.layout.diary_artist_item : R.layout.diary_star_item, mDatas, mTagType);
        mRecyclerview.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener((adapter, view1, position) -> {
            // Clicks whose item is null are ignored.
            DiaryStarEntity.DataBean item = (DiaryStarEntity.DataBean) adapter.getItem(position);
            if (item != null) {
                switch (view1.getId()) {
                    case R.id.userimg:
                    case R.id.user_layout:
                        Intent intent = new Intent(getContext(), UserCenterActivityNew.class);
                        intent.putExtra("userid", item.userid);
                        startActivity(intent);
                        break;
                    case R.id.care:
                        // With no stored user id the care button starts login instead of sending a
                        // follow request.
                        if (TextUtils.isEmpty(SPUtils.getUserId())) {
                            LoginUtils loginUtils = new LoginUtils(mContext);
                            loginUtils.login(mContext);
                        } else {
                            final CareUtils careUtils = new CareUtils(getContext());
                            careUtils.setUserCareListener(new CareUtils.OnUserCareListener() {
                                @Override
                                public void onSuccess(boolean b) {
                                    // The flag is flipped only after the server reports success,
                                    // so the toast, the event and the button all show the new
                                    // state.
                                    item.iscare = !item.iscare;
                                    CustomToask.showToast(item.iscare ? getString(R.string.care_success) : getString(R.string.cancel_care_success));
                                    // Posting the event lets careMessage, and any other
                                    // subscriber, update rows for the same user.
                                    RxBus.getInstance().post(new CareEvent(item.userid, item.iscare));

                                    // Only the tapped row's button is redrawn here; other rows for
                                    // the same user are refreshed through careMessage.
                                    TextView careView = (TextView) adapter.getViewByPosition(mRecyclerview, position, R.id.care);
                                    UIUtils.setCareUI(item.iscare, careView);
                                }

                                @Override
                                public void onFail(String s) {
                                    if (TextUtils.isEmpty(s)) {
                                        // On failure iscare was not flipped, so true here means an
                                        // unfollow failed and false means a follow failed.
                                        CustomToask.showToast(item.iscare ? getString(R.string.cancel_care_fail) : getString(R.string.care_fail));
                                    } else {
                                        CustomToask.showToast(s);
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    CustomToask.showToast(item.iscare ? getString(R.string.cancel_care_fail) : getString(R.string.care_fail));

                                }
                            });
                            // Passes the current state, not the wanted one, together with the
                            // target user id.
                            careUtils.requestCare(getContext(), item.userid, item.iscare);
                        }
                        break;
                }
            }
        });

        // Page 1 makes loadData clear mDatas before adding, so refresh replaces the list.
        mRefreshLayout.setOnRefreshListener(refreshlayout -> {
            page = 1;
            loadData();
        }).setOnLoadMoreListener(refreshlayout -> {
            // The page is advanced before the request; if the request fails, the error handler
            // steps it back.
            page++;
            loadData();
        });

        // Shows the loading state until the first response arrives.
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        mEmptyLayout.setOnLayoutClickListener(v -> {
            // The retry tap reloads only when the network is available; otherwise it shows a
            // toast, guarded by isAdded because getString needs an attached fragment.
            if (Utils.isNetworkAvailable(DiaryApplication.getContext())) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                loadData();
            } else {
                if (isAdded()) {
                    CustomToask.showToast(getString(R.string.net_useless));
                }
            }
        });

    }

    /**
     * Events are moved to the main thread because careMessage changes row data and notifies the
     * adapter.
     */
    private void initRxBus() {
        mCareSub = RxBus.getInstance()
                .toObserverable(CareEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::careMessage);
    }

    /**
     * Checks every row because one user can appear in several; an event with an empty user id
     * matches nothing.
     */
    private void careMessage(CareEvent careEvent) {
        for (DiaryStarEntity.DataBean data : mDatas) {
            if (!TextUtils.isEmpty(careEvent.userid) && careEvent.userid.equals(data.userid)) {
                data.iscare = careEvent.isCared;
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Runs the request on the io scheduler and handles the result on the main thread; a reCode of
     * "0" means success.
     */
    private void loadData() {
        RetrofitHelper.getCenterServiceApi().getStarList(mTagType, page, count)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if ("0".equals(entity.reCode)) {
                        mRefreshLayout.finishRefresh();
                        if (entity.data != null && entity.data.size() > 0) {
                            // The first page replaces the list and later pages are appended.
                            if (page == 1) {
                                mDatas.clear();
                            }
                            mDatas.addAll(entity.data);
                            if (entity.data.size() < count) {
                                mRefreshLayout.finishLoadMoreWithNoMoreData();
                            } else {
                                mRefreshLayout.finishLoadMore();
                            }
                            onLoadSuccess();
                        } else {
                            // An empty first page clears the list and shows NODATA; an empty later
                            // page only hides the empty layout, and in both cases load-more stops.
                            if (page == 1) {
                                mDatas.clear();
                                mAdapter.notifyDataSetChanged();
                                mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                            } else {
                                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                            }
                            mRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    } else {
                        // A non-zero code shows the network error state and ends both refresh and
                        // load-more, whatever page was asked for.
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                    }
                }, error -> {
                    // Undoes the load-more step so the next attempt asks for the same page, e.g.
                    // page 3 fails, page goes back to 2 and the next load-more asks for 3 again;
                    // page 1 stays 1.
                    if (page > 1) {
                        page--;
                    }
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    if (isAdded()) {
                        CustomToask.showToast(getString(R.string.load_fail));
                    }
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();

                });
    }

    /**
     * Called after rows were added, so it redraws and hides the empty layout whenever the list has
     * rows.
     */
    private void onLoadSuccess() {
        mAdapter.notifyDataSetChanged();
        if (mDatas.size() > 0) {
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        } else {
            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops RxBus from delivering care events to a destroyed fragment.
        if (mCareSub != null && !mCareSub.isUnsubscribed()) {
            mCareSub.unsubscribe();
        }
    }
}
