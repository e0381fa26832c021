/*
 * Shows a paged grid of VIP sticker groups fetched from the network, where each group becomes a
 * full-width heading followed by its stickers, four to a row. Refresh sets mPageNum to 1 and
 * load-more raises it before the same requestContent call runs. A page-1 success clears what is
 * held, and a failed reply on a later page moves the number back. dataBeanList keeps the raw
 * groups across pages, and mItems keeps the flat list the adapter shows. An EmptyLayout shows the
 * loading, empty and network-error states, and tapping it retries.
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
import com.evrovex.diary.adapter.vip.CategoryViewBinder;
import com.evrovex.diary.adapter.vip.VipStickerViewBinder;
import com.evrovex.diary.bean.StickerDataBean;
import com.evrovex.diary.db.DatabaseBusiness;
import com.evrovex.diary.db.DiaryStickerTable;
import com.evrovex.diary.db.cache.common.DiaryStickerCache;
import com.evrovex.diary.network.RetrofitHelperNew;
import com.evrovex.diary.network.newentity.VipExclusivePasterEntity;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.utils.TransformDataUtils;
import com.evrovex.diary.widget.EmptyLayout;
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

public class MarketVipStickerFragment extends LazyFragment {

    private static final String TAG = "MarketVipStickerFragment";

    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @Bind(R.id.empty_layout)
    EmptyLayout mEmptyLayout;
    @Bind(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;

    private String mIntentType;
    private MultiTypeAdapter mMultiTypeAdapter;
    /**
     * Page numbers start at 1, and requestContent treats page 1 as a fresh load that replaces
     * everything held.
     */
    private int mPageNum = 1;
    /**
     * This is the page size sent to the server; a reply with fewer groups than this ends
     * load-more.
     */
    private int mCount = 32;

    /**
     * Raw groups from every page loaded so far, appended in page order.
     */
    private ArrayList<VipExclusivePasterEntity.VipExclusivePasterDetailEntity> dataBeanList = new ArrayList<>();
    /**
     * Holds Category headings and DiaryStickerCache stickers in display order; the span lookup
     * reads it by adapter position, so it must be the list the adapter shows.
     */
    private Items mItems = new Items();

    /**
     * Only "key" is read back, in initViews, so a fragment built without these arguments fails
     * there on getArguments.
     */
    public static MarketVipStickerFragment newInstance(String key, String value) {
        MarketVipStickerFragment fragment = new MarketVipStickerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        bundle.putString("value", value);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_child_vip_sticker, container, false);
        ButterKnife.bind(this, view);

        mIntentType = getArguments().getString("key");

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A heading fills all 4 columns and a sticker takes 1, so a group of 6 stickers
                // shows as a heading row, a row of 4 and a row of 2.
                return mItems.get(position) instanceof Category ? 4 : 1;
            }
        });
        mRecyclerView.setLayoutManager(layoutManager);
        mMultiTypeAdapter = new MultiTypeAdapter();
        // Every item added to mItems must be a Category or a DiaryStickerCache, because these are
        // the only classes registered with the adapter.
        mMultiTypeAdapter.register(Category.class, new CategoryViewBinder(0));
        mMultiTypeAdapter.register(DiaryStickerCache.class, new VipStickerViewBinder(getContext(), mIntentType, ""));

        mRecyclerView.setAdapter(mMultiTypeAdapter);
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            mPageNum = 1;
            requestContent();
        }).setOnLoadMoreListener(refreshLayout -> {
            // The page is raised before the request; a non-success reply lowers it again so that
            // the next load-more asks for the same page.
            mPageNum = mPageNum + 1;
            requestContent();
        });

        // This repeats the lookup that ButterKnife already bound; both refer to the same view in
        // this layout.
        mEmptyLayout = (EmptyLayout) view.findViewById(R.id.empty_layout);
        // The retry uses the current mPageNum, so after an error on page 1 it reloads and clears
        // as a fresh load.
        mEmptyLayout.setOnLayoutClickListener(v -> {
            requestContent();
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        });

        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);

        return view;
    }

    @Override
    protected void initData() {
        requestContent();
    }

    private void requestContent() {
        mRecyclerView.setNestedScrollingEnabled(false);

        Map<String, Object> params = new HashMap<>();
        params.put("page", mPageNum);
        params.put("pageSize", mCount);

        RequestBody body = JSONUtils.getEncryptRequestBody(params);
        // The subscription is kept in mSubscriptionList; the call runs on the io scheduler and the
        // result is handled on the main thread, where the views are touched.
        mSubscriptionList.add(RetrofitHelperNew.getVipApi().getVipExclusivePasterList(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // A null mRecyclerView means the views were unbound while the request was
                    // running, so only the refresh indicators are stopped.
                    if (mRecyclerView != null) {
                        // Success needs busCode "0" and a non-null group list; anything else goes
                        // to the rollback branch.
                        if (TextUtils.equals("0", result.getBusCode()) && result.getResList() != null) {
                            if (mPageNum == 1) {
                                dataBeanList.clear();
                                mItems.clear();
                            }
                            dataBeanList.addAll(result.getResList());
                            // For example, 20 groups back on a page of 32 ends load-more, while
                            // exactly 32 keeps it open even if the next page comes back empty.
                            if (result.getResList().size() < mCount) {
                                mRefreshLayout.finishLoadMoreWithNoMoreData();
                            } else {
                                mRefreshLayout.finishLoadMore();
                            }
                            mRefreshLayout.finishRefresh();

                            // Download flags are checked only for the first group's stickers,
                            // before they are converted into shown items.
                            if (dataBeanList.size() != 0) {
                                // Index 0 is the first group of the whole accumulated list, so on
                                // later pages that same group is checked again.
                                checkData(dataBeanList.get(0).getResList());
                            }
                            for (VipExclusivePasterEntity.VipExclusivePasterDetailEntity entity : result.getResList()) {
                                // Each group adds one heading with its brief, then its stickers
                                // converted to cache items, so earlier pages stay in place and
                                // this page is appended.
                                mItems.add(new Category(entity.getBrief()));
                                ArrayList<DiaryStickerCache> mStickerList = TransformDataUtils.transformToDiaryStickerCacheList(entity.getResList(), "");

                                mItems.addAll(mStickerList);
                            }

                            // The adapter gets the whole accumulated list and is fully redrawn,
                            // not updated by range.
                            mMultiTypeAdapter.setItems(mItems);
                            mMultiTypeAdapter.notifyDataSetChanged();

                            // The empty state follows whether any group has been loaded across all
                            // pages, not just this reply.
                            if (dataBeanList.size() != 0) {
                                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                            } else {
                                mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                            }
                        } else {
                            // Example: a failed page 3 leaves mPageNum at 2, and the next
                            // load-more asks for 3 again; page 1 never drops below 1.
                            if (mPageNum > 1) {
                                mPageNum = mPageNum - 1;
                            }
                            mRefreshLayout.finishRefresh();
                            mRefreshLayout.finishLoadMore();
                        }
                    } else {
                        if (mRefreshLayout != null) {
                            mRefreshLayout.finishRefresh();
                            mRefreshLayout.finishLoadMore();
                        }
                    }
                }, e -> {
                    // A null mRefreshLayout means the views are unbound; the toast and stack trace
                    // still run in either case.
                    if (mRefreshLayout != null) {
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    }
                    CustomToask.showNotNetworkToast();
                    e.printStackTrace();
                }));
    }

    /**
     * Sets isDownload on each given sticker whose non-empty resid equals the id of any item in any
     * locally stored sticker table. It never clears the flag, and the work grows with tables times
     * items times stickers.
     */
    private void checkData(List<StickerDataBean> entityList) {
        List<DiaryStickerTable> stickerList = DatabaseBusiness.getMyStickerList();

        for (int i = 0; i < stickerList.size(); i++) {
            ArrayList<DiaryStickerItem> list = stickerList.get(i).diaryStickerItemArrayList;

            for (int j = 0; j < list.size(); j++) {
                for (int k = 0; k < entityList.size(); k++) {
                    StickerDataBean sticker = entityList.get(k);
                    if (!TextUtils.isEmpty(sticker.resid)) {
                        if (sticker.resid.equals(list.get(j).id)) {
                            sticker.isDownload = true;
                        }
                    }
                }
            }
        }
    }
}
