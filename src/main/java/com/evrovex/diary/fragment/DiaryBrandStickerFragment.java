/*
 * Shows one brand's stickers in a four-column grid with pull-to-refresh, load-more and an empty or
 * error state. Arguments from newInstance give the type key and brand resCode. The host calls
 * setStatus before the view is built so the value reaches the view binder. requestContent fetches
 * the brand's stickers and marks those already in the local sticker tables as downloaded. It
 * converts the stickers to DiaryStickerCache items, writes them to the database on a pool thread,
 * and appends them to the adapter's item list.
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
import com.evrovex.diary.adapter.vip.BrandStickerViewBinder;
import com.evrovex.diary.adapter.vip.Category;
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

public class DiaryBrandStickerFragment extends LazyFragment {

    private static final String TAG = "DiaryBrandStickerFragment";
    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @Bind(R.id.empty_layout)
    EmptyLayout mEmptyLayout;
    @Bind(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    /**
     * Reset to 1 by refresh and incremented by load-more. requestContent does not send it and uses
     * it only to decide whether the lists are cleared first.
     */
    private int mPageNum = 1;
    /**
     * Page-size threshold: a response with fewer than 1000 stickers ends load-more. For example,
     * 40 stickers leads to finishLoadMoreWithNoMoreData.
     */
    private int mCount = 1000;
    /**
     * Holds the raw beans and is used only to choose between the empty and the hidden state.
     * mItems holds the converted items that the adapter shows.
     */
    private ArrayList<StickerDataBean> dataBeanList = new ArrayList<StickerDataBean>();
    private MultiTypeAdapter mMultiTypeAdapter;
    private Items mItems = new Items();
    private String mIntentType;
    private String mValue;
    private String mStatus;
    private int mPosition;

    public DiaryBrandStickerFragment() {
    }

    public static DiaryBrandStickerFragment newInstance(String key, String value, int position) {
        DiaryBrandStickerFragment fragment = new DiaryBrandStickerFragment();
        Bundle args = new Bundle();
        args.putString("key", key);
        args.putString("value", value);
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_child_vip_sticker, container, false);
        ButterKnife.bind(this, rootView);
        mIntentType = getArguments().getString("key");
        mValue = getArguments().getString("value");
        mPosition = getArguments().getInt("position");

        final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Category items span all 4 columns as a header row; every other item takes one
                // cell.
                return mItems.get(position) instanceof Category ? layoutManager.getSpanCount() : 1;
            }
        });

        mRecyclerView.addItemDecoration(new MyDiaryGridDecoration1(
                DensityUtil.dip2px(6), DensityUtil.dip2px(6), DensityUtil.dip2px(6), DensityUtil.dip2px(6)));
        mRecyclerView.setLayoutManager(layoutManager);

        // mStatus has to be set through setStatus before this line runs, or the binder receives
        // null.
        BrandStickerViewBinder stickerViewBinder = new BrandStickerViewBinder(getContext(), mIntentType, mStatus);
        stickerViewBinder.setResCode(mValue);
        mMultiTypeAdapter = new MultiTypeAdapter();
        mMultiTypeAdapter.register(DiaryStickerCache.class, stickerViewBinder);
        mRecyclerView.setAdapter(mMultiTypeAdapter);

        // Refresh restarts at page 1, so the next response replaces the items instead of appending
        // to them.
        mRefreshLayout.setOnRefreshListener((refreshLayout) -> {
            mPageNum = 1;
            requestContent();
        }).setOnLoadMoreListener((refreshLayout) -> {
            mPageNum++;
            requestContent();
        });

        mEmptyLayout = (EmptyLayout) rootView.findViewById(R.id.empty_layout);
        // Tapping the empty or error layout retries the request and shows the loading state.
        mEmptyLayout.setOnLayoutClickListener((view) -> {
            requestContent();
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        });

        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);

        requestContent();
        return rootView;
    }

    @Override
    protected void initData() {
        requestContent();
    }

    private void requestContent() {
        // Nested scrolling is turned off before every request so the grid does not take scroll
        // events from an enclosing scroller.
        mRecyclerView.setNestedScrollingEnabled(false);

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("resCode", mValue);
        RequestBody body = JSONUtils.getEncryptRequestBody(map);

        RetrofitHelperNew.getDiaryApi()
                .getBrandListById(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((result) -> {
                    if (null == mRecyclerView) {
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                        return;
                    }

                    // A null resList counts as failure here, but an empty one is accepted and
                    // leads to the NODATA state.
                    if ("0".equals(result.getBusCode()) && result.getResList() != null) {
                        if (mPageNum == 1) {
                            mItems.clear();
                            dataBeanList.clear();
                        }
                        dataBeanList.addAll(result.getResList());

                        if (result.getResList().size() < mCount) {
                            mRefreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            mRefreshLayout.finishLoadMore();
                        }

                        mRefreshLayout.finishRefresh();

                        // Runs before the conversion, so the isDownload flags are already on the
                        // beans when they are turned into cache items.
                        checkData(result.getResList());
                        List<DiaryStickerCache> list = TransformDataUtils.transformToDiaryStickerCacheList(result.getResList(), mValue);
                        // The insert runs on a pool thread, while the same list is added to the
                        // adapter on the main thread straight away.
                        ThreadPoolUtils.execute(() -> DatabaseBusiness.insertDiaryStickerCacheList(list, false));
                        mItems.addAll(list);
                        mMultiTypeAdapter.setItems(mItems);
                        mMultiTypeAdapter.notifyDataSetChanged();
                        if (dataBeanList.size() != 0) {
                            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                        } else {
                            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                        }
                    } else {
                        // A non-"0" busCode keeps the items already shown. The empty layout
                        // appears only when nothing has been loaded yet.
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                        mEmptyLayout.setErrorType(dataBeanList.size() != 0 ? EmptyLayout.HIDE_LAYOUT : EmptyLayout.NODATA);
                    }
                }, (throwable) -> {
                    // Network errors always switch to NETWORK_ERROR, even when items are already
                    // listed.
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    CustomToask.showNotNetworkToast();
                    throwable.printStackTrace();
                });
    }

    /**
     * Marks the stickers that are already in the user's sticker list as downloaded.
     * @param day stickers to check
     */
    private void checkData(List<StickerDataBean> day) {
        // Compares every item of every stored sticker table with every bean, so the cost is tables
        // × items × beans. Beans with an empty resid are never marked, and a flag that is already
        // set is never cleared.
        List<DiaryStickerTable> diaryList = DatabaseBusiness.getMyStickerList();
        for (int i = 0; i < diaryList.size(); i++) {
            ArrayList<DiaryStickerItem> list = diaryList.get(i).diaryStickerItemArrayList;
            for (int j = 0; j < list.size(); j++) {
                for (int m = 0; m < day.size(); m++) {
                    StickerDataBean dataBean = day.get(m);
                    if (!TextUtils.isEmpty(dataBean.resid)
                            && dataBean.resid.equals(list.get(j).id)) {
                        dataBean.isDownload = true;
                    }
                }
            }
        }
    }

    /**
     * Must be called before initViews, as DiaryBrandFragment does before committing, because the
     * value is read when the view binder is built.
     */
    public void setStatus(String status) {
        this.mStatus = status;
    }
}
