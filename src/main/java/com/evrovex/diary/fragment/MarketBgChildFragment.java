/*
 * Shows one tag's backgrounds from the market API in a three-column grid, with pull-to-refresh and
 * paged loading. initViews reads the tag key, name and edit flag from the arguments and wires the
 * adapter and refresh callbacks. initData runs the first request and subscribes to download
 * events. Each response is merged into one list that the adapter, the download check and the event
 * handler share, and tapping an item opens the purchase screen for it. The event subscription is
 * released in onDestroy.
 */
package com.evrovex.diary.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.activity.MaterialPayActivity;
import com.evrovex.diary.adapter.MarketBackContentAdapter;
import com.evrovex.diary.db.DatabaseBusiness;
import com.evrovex.diary.db.DiaryBgTable;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.entity.MarketBackgroundEntity;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.rx.BgDownLoadEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.widget.EmptyLayout;
import com.evrovex.diary.widget.WrapContentGridLayoutManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MarketBgChildFragment extends LazyFragment {

    @Bind(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @Bind(R.id.empty_layout)
    EmptyLayout mEmptyLayout;

    private MarketBackContentAdapter mContentAdapter;

    private int mPageNum = 1; //请求的页码
    /**
     * Page size; a page shorter than this ends paged loading.
     */
    private int mCount = 30;
    private String source = "1";
    private String mType, mTypeName;
    private boolean mIsFromEdit;

    /**
     * The adapter is built over this same list, so each change here needs a notifyDataSetChanged
     * before it shows.
     */
    private ArrayList<MarketBackgroundEntity.DataBean> dataBeanList = new ArrayList<>();

    /**
     * Held so onDestroy can release the download-event subscription.
     */
    private Subscription mBgSub;

    public static MarketBgChildFragment newInstance(String key, String value, boolean isFromEdit) {
        MarketBgChildFragment fragment = new MarketBgChildFragment();
        Bundle args = new Bundle();
        args.putString("key", key);
        args.putString("value", value);
        args.putBoolean("from_edit", isFromEdit);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_market_bg_child, container, false);
        ButterKnife.bind(this, view);
        mType = getArguments().getString("key");
        mTypeName = getArguments().getString("value");
        mIsFromEdit = getArguments().getBoolean("from_edit");
        // The click callback gets an adapter position and opens MaterialPayActivity for the
        // matching item, with request code 3.
        mContentAdapter = new MarketBackContentAdapter(getActivity(), dataBeanList, mType, mTypeName, position -> {
            Intent intent = new Intent(getActivity(), MaterialPayActivity.class);
            intent.putExtra("type", "background");
            intent.putExtra("background", dataBeanList.get(position));
            startActivityForResult(intent, 3);
        }, mIsFromEdit);
        mContentAdapter.setHasStableIds(true);
        mRecyclerView.setLayoutManager(new WrapContentGridLayoutManager(getActivity(), 3));
        mRecyclerView.setAdapter(mContentAdapter);

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh restarts at page 1, which makes the response replace the list rather
                // than add to it.
                mPageNum = 1;
                requestContent();
            }
        }).setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is raised before the request; a failed or rejected response lowers it
                // again.
                mPageNum++;
                requestContent();
            }
        });

        return view;
    }

    @Override
    protected void initData() {
        requestContent();
        initRxBus();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBgSub != null && !mBgSub.isUnsubscribed()) {
            mBgSub.unsubscribe();
        }
    }

    private void requestContent(){
        // The key is read from the arguments each time, so every page asks for the tag given to
        // newInstance.
        String key = getArguments().getString("key");
        mIsFromEdit = getArguments().getBoolean("from_edit");
        RetrofitHelper.getMarketApi().getBackgroundList(SPUtils.getUserId(), key, "yes", source, mPageNum, mCount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(backgroundListEntity -> {
                    // A null list view means the views are unbound, so a late response is dropped
                    // without touching them.
                    if (mRecyclerView == null) {
                        return;
                    }
                    // Both finish calls run on every response, so whichever of refresh or
                    // load-more is in progress stops.
                    mRefreshLayout.finishLoadMore();
                    mRefreshLayout.finishRefresh();
                    // Only the result code "0" counts as success; any other code shows the server
                    // message.
                    if (TextUtils.equals("0", backgroundListEntity.getReCode())) {
                        // Page 1 replaces the list; later pages append to it.
                        if(mPageNum == 1){
                            dataBeanList.clear();
                        }
                        dataBeanList.addAll(backgroundListEntity.getData());
                        // The cover is only ever hidden here; an empty list leaves it as it was.
                        if (dataBeanList.size() != 0) {
                            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                        }
                        checkData(dataBeanList);
                        // Decided on this page alone. With mCount 30, a page of 18 items ends
                        // loading even if the list already holds 48.
                        if(backgroundListEntity.getData().size() < mCount){
                            mRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
                            mRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        // Reset to 0, then set to 1 if any item in the whole list has a price
                        // above 0, so a list of only free items keeps 0.
                        mContentAdapter.setALL_FREE(0);
                        for (MarketBackgroundEntity.DataBean bean : dataBeanList) {
                            if(bean.price > 0) {
                                mContentAdapter.setALL_FREE(1);
                            }
                        }
                        mContentAdapter.notifyDataSetChanged();
                    } else {
                        // Undoes the increment so the next load-more asks for the same page again;
                        // for example, a rejected page 3 leaves mPageNum at 2. Page 1 is never
                        // lowered.
                        if (mPageNum > 1) {
                            mPageNum--;
                        }
                        CustomToask.showToast(backgroundListEntity.getReMsg());
                    }
                }, throwable -> {
                    // The same rollback as a rejected response, so a failed page is requested
                    // again on the next load-more.
                    if (mPageNum > 1) {
                        mPageNum--;
                    }
                    mRefreshLayout.finishLoadMore();
                    mRefreshLayout.finishRefresh();
                    CustomToask.showNotNetworkToast();
                    throwable.printStackTrace();
                });
    }

    private void initRxBus() {
        mBgSub = RxBus.getInstance().toObserverable(BgDownLoadEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bgDownLoadEvent -> {
                    // Only type 1 events mark items. The position indexes this fragment's list,
                    // and positions past its end are ignored.
                    if (bgDownLoadEvent.type == 1) {
                        if (bgDownLoadEvent.position < dataBeanList.size()) {
                            dataBeanList.get(bgDownLoadEvent.position).isDownload = true;
                            mContentAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    //检测当前数据是否已下载过
    private void checkData(ArrayList<MarketBackgroundEntity.DataBean> dataBeanList) {
        // Compares every stored row with every item and marks items whose resid equals a row's id.
        // This only ever sets the flag, never clears it, and a row with a null id matches nothing.
        List<DiaryBgTable> myBgList = DatabaseBusiness.getMyBgList();
        for (int i = 0; i < myBgList.size(); i++) {
            DiaryBgTable table = myBgList.get(i);
            for (int j = 0; j < dataBeanList.size(); j++) {
                MarketBackgroundEntity.DataBean bean = dataBeanList.get(j);
                if(table.id != null && table.id.equals(bean.getResid())){
                    bean.isDownload = true;
                }

            }
        }
    }

}
