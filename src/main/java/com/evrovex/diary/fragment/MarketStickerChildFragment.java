/*
 * Shows one sticker category as a paged four-column grid fetched from the market API. initViews
 * reads the category key and name from the arguments set by newInstance, and wires the adapter and
 * the pull-to-refresh and load-more callbacks; initData then triggers the first fetch. Every fetch
 * goes through requestContent, which uses the shared mPageNum and fills dataBeanList, the list the
 * adapter displays. Tapping buy opens the payment screen for the tapped sticker.
 */
package com.evrovex.diary.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.MaterialPayActivity;
import com.evrovex.diary.adapter.DiaryStickerItem;
import com.evrovex.diary.adapter.MarketStickerContentAdapter;
import com.evrovex.diary.bean.StickerDataBean;
import com.evrovex.diary.db.DatabaseBusiness;
import com.evrovex.diary.db.DiaryStickerTable;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.widget.EmptyLayout;
import com.evrovex.diary.widget.WrapContentGridLayoutManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MarketStickerChildFragment extends LazyFragment {
    private static final String TAG = MarketStickerChildFragment.class.getSimpleName();
    private MarketStickerContentAdapter mStickerContentAdapter;
    @Bind(R.id.empty_layout)
    EmptyLayout mEmptyLayout;

    /**
     * Page to request next, starting at 1; refresh resets it and load more advances it before the
     * fetch, and a failed fetch moves it back.
     */
    private int mPageNum = 1;
    /**
     * Page size sent to the server, and also the threshold for deciding whether a further page
     * exists.
     */
    private int mCount = 32;
    private final String needTag = "yes";
    private final String noNeedTag = "no";
    private String source = "0";
    /**
     * Backing list passed to the adapter; requestContent changes it in place rather than replacing
     * it, and buy() indexes it by adapter position.
     */
    private ArrayList<StickerDataBean> dataBeanList = new ArrayList<>();
    private String mType;
    private String mTypeName;

    /**
     * The category key and display name travel as the "key" and "value" arguments, which initViews
     * and requestContent read back.
     */
    public static MarketStickerChildFragment newInstance(String type, String typeName) {
        MarketStickerChildFragment fragment = new MarketStickerChildFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key", type);
        bundle.putString("value", typeName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Bind(R.id.recyclerView)
    XRecyclerView mRecyclerView;

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_market_sticker_child, container, false);
        ButterKnife.bind(this, view);
        mType = getArguments().getString("key");
        mTypeName = getArguments().getString("value");
        mStickerContentAdapter = new MarketStickerContentAdapter(getActivity(), dataBeanList, mType, mTypeName, new MarketStickerContentAdapter.BuyListener() {
            @Override
            public void buy(int position) {
                Intent intent = new Intent(getActivity(), MaterialPayActivity.class);
                intent.putExtra("type", "sticker");
                intent.putExtra("sticker", (Serializable) dataBeanList.get(position));
                // Request code 2 tags the result of the payment screen; the serialized bean is the
                // one at the tapped position in dataBeanList.
                startActivityForResult(intent, 2);
            }
        });
        mStickerContentAdapter.setHasStableIds(true);
        mRecyclerView.setAdapter(mStickerContentAdapter);
        mRecyclerView.setLayoutManager(new WrapContentGridLayoutManager(getActivity(), 4));
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                mPageNum = 1;
                requestContent();
            }

            @Override
            public void onLoadMore() {
                mPageNum++;
                requestContent();
            }
        });
        return view;
    }

    @Override
    protected void initData() {
        requestContent();
    }

    /**
     * Re-reads the category key from the arguments instead of using mType, and requests page
     * mPageNum with mCount items on an IO thread, handling the result on the main thread.
     */
    private void requestContent () {
        String type = getArguments().getString("key");
        RetrofitHelper.getMarketApi()
                .getStickerList(SPUtils.getUserId(), type, noNeedTag, source, mPageNum, mCount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mStickerListEntity -> {
                    // A null recycler view means the views were unbound before the response
                    // arrived, so all view updates are skipped.
                    if (mRecyclerView != null) {
                        mRecyclerView.loadMoreComplete();
                        mRecyclerView.refreshComplete();
                        if (TextUtils.equals("0", mStickerListEntity.getReCode())) {
                            // Page 1 replaces the list, both on the first load and on a refresh;
                            // later pages append.
                            if (mPageNum == 1) {
                                dataBeanList.clear();
                            }
                            dataBeanList.addAll(mStickerListEntity.getData());
                            // 设置界面的状态
                            if (dataBeanList.size() != 0) {
                                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                            } else {
                                mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                            }
                            // A short page means the end was reached: with mCount at 32, a page of
                            // 20 items turns load-more off, while a full page of 32 keeps it on.
                            if (mStickerListEntity.data.size() < mCount) {
                                mRecyclerView.setLoadingMoreEnabled(false);
                            } else {
                                mRecyclerView.setLoadingMoreEnabled(true);
                            }
                        } else if (mPageNum > 1) {
                            // A non-success code undoes the increment from onLoadMore, so the next
                            // attempt requests the same page again.
                            mPageNum--;
                        }
                    }
                    mStickerContentAdapter.notifyDataSetChanged();
                }, throwable -> {
                    // Same rollback on a network error; page 1 is never decremented, so the
                    // counter stays at least 1.
                    if (mPageNum > 1) {
                        mPageNum--;
                    }
                    if (mRecyclerView != null) {
                        mRecyclerView.loadMoreComplete();
                        mRecyclerView.refreshComplete();
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    }
                    CustomToask.showNotNetworkToast();
                    throwable.printStackTrace();
                });
    }


    private void checkData(ArrayList<StickerDataBean> list) {
        List<DiaryStickerTable> diaryStickerTableList = DatabaseBusiness.getMyStickerList();
        for (int i = 0; i < diaryStickerTableList.size(); i++) {
            ArrayList<DiaryStickerItem> diaryStickerItemArrayList = diaryStickerTableList.get(i).diaryStickerItemArrayList;
            for (int j = 0; j < diaryStickerItemArrayList.size(); j++) {
                for (int k = 0; k < list.size(); k++) {
                    StickerDataBean stickerDataBean = list.get(k);
                    if (!TextUtils.isEmpty(stickerDataBean.resid) &&
                            stickerDataBean.resid.equals(diaryStickerItemArrayList.get(j).id)) {
                        stickerDataBean.isDownload = true;
                    }
                }
            }
        }
        mStickerContentAdapter.notifyDataSetChanged();
    }
}
