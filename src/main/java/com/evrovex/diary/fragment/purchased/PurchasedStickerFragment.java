/*
 * Loads the current user's purchased stickers from the market API page by page and shows them in a
 * three-column pull-to-refresh grid. initViews inflates and binds the layout and wires the adapter
 * and listeners, and initData starts the first fetch. mPageNum is shared state: refresh resets it
 * to 1, load-more raises it before requesting, and the response handler reads it to choose between
 * replacing and appending and between the full-screen empty or error state and a quieter load-more
 * change. Each new request cancels the one still pending, so only the latest response reaches the
 * list.
 */
package com.evrovex.diary.fragment.purchased;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.evrovex.diary.R;
import com.evrovex.diary.fragment.LazyFragment;
import com.evrovex.diary.network.RetrofitHelperNew;
import com.evrovex.diary.network.entity.PurchasedTemplateEntity;
import com.evrovex.diary.utils.CommonUtils;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.widget.EmptyLayout;
import com.evrovex.diary.widget.WrapContentGridLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PurchasedStickerFragment extends LazyFragment {
    private static final String TAG = PurchasedStickerFragment.class.getSimpleName();
    @Bind(R.id.recyclerView)
    XRecyclerView mRecyclerView;
    @Bind(R.id.empty_layout)
    EmptyLayout mEmptyLayout;
    /**
     * The adapter is given this same list, so the response handler changes it in place and then
     * notifies the adapter.
     */
    private ArrayList<PurchasedTemplateEntity.DataChildBean> mListData = new ArrayList<>();
    private PurchasedStickerAdapter mAdapter;
    private Subscription mSubscription;
    /**
     * Pages are counted from 1, and page 1 means a fresh list.
     */
    private int mPageNum = 1;
    /**
     * A returned page shorter than this is taken as the last one.
     */
    private int mPageSize = 15;

    public static PurchasedStickerFragment newInstance() {
        PurchasedStickerFragment fragment = new PurchasedStickerFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_purchased_template,container,false);
        ButterKnife.bind(this, view);
        initView();

        return view;
    }

    @Override
    protected void initData() {
        requestData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancelling the pending request stops its callbacks from touching views after the
        // fragment is gone.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    private void initView() {
        mAdapter = new PurchasedStickerAdapter(mContext, mListData,false);
        mAdapter.setHasStableIds(true);
        mRecyclerView.setAdapter(mAdapter);
        // Three columns match the adapter's cell width of a third of the screen.
        mRecyclerView.setLayoutManager(new WrapContentGridLayoutManager(mContext, 3));
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                mPageNum = 1;
                requestData();
            }

            @Override
            public void onLoadMore() {
                // The page number is raised before the request, and a business error on a later
                // page lowers it again.
                mPageNum ++;
                requestData();
            }
        });

        // Tapping the empty or error layout shows loading and asks again for the current page.
        mEmptyLayout.setOnLayoutClickListener(v -> {
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            requestData();
        });
    }

    private void requestData() {

            // The earlier request is dropped so a slow older response cannot overwrite a newer
            // page.
            if (mSubscription != null && !mSubscription.isUnsubscribed()) {
                mSubscription.unsubscribe();
            }

            Map<String, Object> map = new HashMap<>();
            map.put("uid", SPUtils.getUserId());
            map.put("page", mPageNum);
            map.put("pageSize", mPageSize);
            // Unlike the template list, this request also sends goodsType "paster".
            map.put("goodsType","paster");

            RequestBody body = JSONUtils.getEncryptRequestBody(map);
            mSubscription = RetrofitHelperNew.getMarketApi()
                    .getPurchasedTemplateList(body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(entity -> {
                        // Both indicators are stopped, whichever one started this request.
                        mRecyclerView.loadMoreComplete();
                        mRecyclerView.refreshComplete();

                        if (entity != null) {
                            // A busCode of "0" is taken as success, and any other code as a
                            // business error with busMsg.
                            if (TextUtils.equals("0", entity.busCode)) {
                                if (!CommonUtils.isEmptyCollection(entity.purchaseList)) {
                                    if (mPageNum == 1) {
                                        mListData.clear();
                                    }

                                    mListData.addAll(entity.purchaseList);
                                    mAdapter.notifyDataSetChanged();

                                    // With a page size of 15, a full page of 15 keeps load-more
                                    // on, while 9 items turn it off.
                                    if (entity.purchaseList.size() < mPageSize) {
                                        mRecyclerView.setLoadingMoreEnabled(false);
                                    } else {
                                        mRecyclerView.setLoadingMoreEnabled(true);
                                    }
                                } else {
                                    // An empty first page shows the no-data state, while an empty
                                    // later page only turns off load-more.
                                    if (mPageNum == 1) {
                                        mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                                    } else {
                                        mRecyclerView.setLoadingMoreEnabled(false);
                                    }
                                }
                            } else {
                                if (mPageNum == 1) {
                                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR, entity.busMsg);
                                } else {
                                    // Stepping back lets the next load-more ask for the same page
                                    // again: if page 3 fails, mPageNum returns to 2 and the next
                                    // load-more requests 3.
                                    mPageNum--;
                                    CustomToask.showToast(entity.busMsg);
                                }
                            }
                        } else {
                            // A null response is handled like an empty page.
                            if (mPageNum == 1) {
                                mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                            } else {
                                mRecyclerView.setLoadingMoreEnabled(false);
                            }
                        }
                    }, throwable -> {
                        throwable.printStackTrace();
                        mRecyclerView.loadMoreComplete();
                        mRecyclerView.refreshComplete();

                        // A network failure shows the full error layout on any page, and mPageNum
                        // keeps its value.
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    });

    }
}
