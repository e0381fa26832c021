/*
 * Shows the stickers of one pack in a four-column grid, marks those already in the user's sticker
 * list as downloaded and caches the converted items in the database. newInstance stores key, value
 * and position, and initViews reads them, binds the views, sets up the grid, adapter and refresh
 * listeners and sends a request; initData also calls requestContent. requestContent pages with
 * mPageNum and mCount: page 1 replaces mItems and dataBeanList, later pages append. mItems feeds
 * the MultiTypeAdapter, while dataBeanList holds the raw beans that decide whether the empty
 * layout shows.
 */
package com.evrovex.diary.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.adapter.DiaryStickerItem;
import com.evrovex.diary.adapter.vip.Category;
import com.evrovex.diary.adapter.vip.VipStickerViewBinder;
import com.evrovex.diary.bean.StickerDataBean;
import com.evrovex.diary.db.DatabaseBusiness;
import com.evrovex.diary.db.DiaryStickerTable;
import com.evrovex.diary.db.cache.common.DiaryStickerCache;
import com.evrovex.diary.network.RetrofitHelperNew;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.utils.ThreadPoolUtils;
import com.evrovex.diary.utils.TransformDataUtils;
import com.evrovex.diary.widget.EmptyLayout;
import com.evrovex.diary.widget.decoration.MyDiaryGridDecoration1;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DiaryVipStickerFragment extends LazyFragment {
    private static final String TAG = "DiaryVipStickerFragment";

    private String mIntentType;
    private String mValue;
    /**
     * One-based page number; load-more raises it and a failed request lowers it again.
     */
    private int mPageNum = 1;
    /**
     * Page size of 1000; a shorter response ends load-more, so a pack under 1000 stickers fits on
     * the first page.
     */
    private int mCount = 1000;
    private String mStatus;
    private int mPosition;

    private MultiTypeAdapter mMultiTypeAdapter;

    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @Bind(R.id.empty_layout)
    EmptyLayout mEmptyLayout;
    @Bind(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;

    private ArrayList<StickerDataBean> dataBeanList = new ArrayList<>();

    /**
     * List shown by the adapter; only DiaryStickerCache items have a binder registered.
     */
    private Items mItems = new Items();

    public static DiaryVipStickerFragment newInstance(String key, String value, int position) {
        DiaryVipStickerFragment fragment = new DiaryVipStickerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        bundle.putString("value", value);
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_child_vip_sticker, container, false);
        // Binding must run before the annotated fields are used below.
        ButterKnife.bind(this, view);
        mIntentType = getArguments().getString("key");
        mValue = getArguments().getString("value");
        mPosition = getArguments().getInt("position");

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Category items span all four columns as headers and every other item takes one
                // cell, e.g. a Category followed by 6 stickers gives a header row, a full row of 4
                // and a row of 2.
                return mItems.get(position) instanceof Category ? 4 : 1;
            }
        });

        mRecyclerView.addItemDecoration(new MyDiaryGridDecoration1(
                DensityUtil.dip2px(6), DensityUtil.dip2px(6),
                DensityUtil.dip2px(6), DensityUtil.dip2px(6)));

        mRecyclerView.setLayoutManager(gridLayoutManager);
        mMultiTypeAdapter = new MultiTypeAdapter();

        VipStickerViewBinder vipStickerViewBinder = new VipStickerViewBinder(getContext(), mIntentType,mValue);
        // The adapter has a binder only for DiaryStickerCache.
        mMultiTypeAdapter.register(DiaryStickerCache.class, vipStickerViewBinder);

        mRecyclerView.setAdapter(mMultiTypeAdapter);

        mRefreshLayout.setOnRefreshListener(refreshlayout -> {
            mPageNum = 1;
            requestContent();
        }).setOnLoadMoreListener(refreshlayout -> {
            mPageNum++;
            requestContent();
        });
        mEmptyLayout = (EmptyLayout) view.findViewById(R.id.empty_layout);
        // The retry tap resends the request with the current page number and shows the loading
        // state.
        mEmptyLayout.setOnLayoutClickListener(v -> {
            requestContent();
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        });
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);

        requestContent();
        return view;
    }

    @Override
    protected void initData() {
        requestContent();
    }

    // mRecyclerView内容获取
    private void requestContent() {
        mRecyclerView.setNestedScrollingEnabled(false);

        Map<String, Object> map = new HashMap<>();
        map.put("resCode", mValue);
        map.put("page", mPageNum);
        map.put("pageSize", mCount);
        // The map is converted into the request body by JSONUtils; page and pageSize are sent as
        // integers.
        RequestBody requestBody = JSONUtils.getEncryptRequestBody(map);
        RetrofitHelperNew.getDiaryApi()
                .getStickerListById(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    // A null mRecyclerView means the views were unbound before the response
                    // arrived, so only the refresh layout is finished, and only if it is still
                    // set.
                    if (mRecyclerView != null) {
                        if (TextUtils.equals("0", bean.getBusCode())) {
                            if (bean.getResList() != null) {
                                // Page 1 clears both the shown items and the raw beans so refresh
                                // does not duplicate rows.
                                if (mPageNum == 1) {
                                    mItems.clear();
                                    dataBeanList.clear();
                                }
                                dataBeanList.addAll(bean.getResList());
                                if (bean.getResList().size() < mCount) {
                                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                                } else {
                                    mRefreshLayout.finishLoadMore();
                                }
                                mRefreshLayout.finishRefresh();

                                // Runs before the conversion, so the beans already carry
                                // isDownload when turned into cache items.
                                checkData(bean.getResList());
                                List<DiaryStickerCache> list = TransformDataUtils.transformToDiaryStickerCacheList(bean.getResList(), mValue);
                                // The database insert runs on the thread pool so the main thread
                                // is not blocked; the list is not changed after this point.
                                ThreadPoolUtils.execute(() -> DatabaseBusiness.insertDiaryStickerCacheList(list, false));
                                mItems.addAll(list);
                                mMultiTypeAdapter.setItems(mItems);
                                mMultiTypeAdapter.notifyDataSetChanged();

                                if (dataBeanList.size() != 0) {
                                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                                } else {
                                    mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                                }
                            }
                        }
                        // Covers both a non-zero code and a null list; the argument passed to
                        // setErrorType depends on whether earlier rows exist.
                        if (!TextUtils.equals("0", bean.getBusCode()) || bean.getResList() == null) {
                            mRefreshLayout.finishRefresh();
                            mRefreshLayout.finishLoadMore();
                            mEmptyLayout.setErrorType(dataBeanList.size() != 0 ? 4 : 3);
                        }
                    } else if (mRefreshLayout != null) {
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                    }
                }, throwable -> {
                    // Steps back from a failed load-more so a retry asks for the same page; page 1
                    // stays 1.
                    if (mPageNum > 1) {
                        mPageNum--;
                    }
                    if (mRefreshLayout != null) {
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    }
                    CustomToask.showNotNetworkToast();
                    throwable.printStackTrace();
                });
    }

    /**
     * 判断已经下载的贴纸
     */
    private void checkData(List<StickerDataBean> resList) {
        // Compares every stored sticker item with every response bean, so the work grows with the
        // product of the two sizes; beans with an empty resid are never marked, and the flag is
        // only set, never cleared.
        List<DiaryStickerTable> myStickerList = DatabaseBusiness.getMyStickerList();
        for (int i = 0; i < myStickerList.size(); i++) {
            ArrayList<DiaryStickerItem> diaryStickerItemArrayList = myStickerList.get(i).diaryStickerItemArrayList;
            for (int j = 0; j < diaryStickerItemArrayList.size(); j++) {
                for (int k = 0; k < resList.size(); k++) {
                    StickerDataBean bean = resList.get(k);
                    if (!TextUtils.isEmpty(bean.resid)) {
                        if (bean.resid.equals(diaryStickerItemArrayList.get(j).id)) {
                            bean.isDownload = true;
                        }
                    }
                }

            }
        }
    }

    public void setStatus(String status) {
        mStatus = status;
    }

}
