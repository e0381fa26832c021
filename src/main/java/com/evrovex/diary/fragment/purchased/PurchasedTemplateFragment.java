/*
 * Loads the current user's purchased templates from the market API page by page into a
 * three-column pull-to-refresh grid, and opens a template's detail screen when one is tapped.
 * initViews binds the layout and wires PurchasedTemplateAdapter with a click callback, and
 * initData starts the first fetch. mPageNum is shared by the refresh and load-more listeners and
 * the response handler, which uses it to decide whether to replace or append and which state to
 * show. A tap puts a one-item template list into DiaryResTempUtil before starting
 * MarketTempDetailActivity, and that activity is pointed at position 0 of this list.
 */
package com.evrovex.diary.fragment.purchased;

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
import com.evrovex.diary.activity.MarketTempDetailActivity;
import com.evrovex.diary.adapter.PurchasedTemplateAdapter;
import com.evrovex.diary.fragment.LazyFragment;
import com.evrovex.diary.network.RetrofitHelperNew;
import com.evrovex.diary.network.entity.MarketTemplateEntity;
import com.evrovex.diary.network.entity.PurchasedTemplateEntity;
import com.evrovex.diary.utils.CommonUtils;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DiaryResTempUtil;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.widget.EmptyLayout;
import com.evrovex.diary.widget.WrapContentGridLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PurchasedTemplateFragment extends LazyFragment {
    private static final String TAG = PurchasedTemplateFragment.class.getSimpleName();
    @Bind(R.id.recyclerView)
    XRecyclerView mRecyclerView;
    @Bind(R.id.empty_layout)
    EmptyLayout mEmptyLayout;
    /**
     * The same list object is handed to the adapter, so additions here show after
     * notifyDataSetChanged.
     */
    private List<PurchasedTemplateEntity.DataChildBean> mListData = new ArrayList<>();
    private PurchasedTemplateAdapter mAdapter;
    private Subscription mSubscription;
    private int mPageNum = 1;
    /**
     * A returned page shorter than this ends paging.
     */
    private int mPageSize = 15;

    public static PurchasedTemplateFragment newInstance() {
        PurchasedTemplateFragment fragment = new PurchasedTemplateFragment();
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

        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }

        // The null check covers a fragment destroyed before initView created the adapter.
        if (mAdapter != null) {
            mAdapter.onDestroy();
        }
    }

    private void initView() {
        // The callback gets an adapter position and reads the matching entry from mListData.
        mAdapter = new PurchasedTemplateAdapter(mListData, position -> {
            ArrayList<MarketTemplateEntity.DataBean.TempListBean> list = new ArrayList<>();

            MarketTemplateEntity.DataBean.TempListBean bean = new MarketTemplateEntity.DataBean.TempListBean();
            // The detail bean takes its id from relaCode and its name from title.
            bean.setId(mListData.get(position).relaCode);
            bean.setName(mListData.get(position).title);
            list.add(bean);

            // The artist list is cleared before the single market template is stored.
            DiaryResTempUtil.clearArtistTemplateList();
            DiaryResTempUtil.setMarketTemplateList(list);

            Intent intent = new Intent(mContext, MarketTempDetailActivity.class);
            // Position 0 points at the only entry just stored.
            intent.putExtra("position", 0);
            intent.putExtra("from_edit", false);
            mContext.startActivity(intent);
        });
        mAdapter.setHasStableIds(true);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new WrapContentGridLayoutManager(mContext, 3));
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                mPageNum = 1;
                requestData();
            }

            @Override
            public void onLoadMore() {
                // The page number is raised before the request is sent.
                mPageNum ++;
                requestData();
            }
        });

        mEmptyLayout.setOnLayoutClickListener(v -> {
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            requestData();
        });
    }

    private void requestData() {

            // No goodsType is sent here, unlike the sticker request.
            Map<String, Object> map = new HashMap<>();
            map.put("uid", SPUtils.getUserId());
            map.put("page", mPageNum);
            map.put("pageSize", mPageSize);

            RequestBody body = JSONUtils.getEncryptRequestBody(map);
            // The pending request is cancelled so only the newest response updates the list.
            if (mSubscription != null && !mSubscription.isUnsubscribed()) {
                mSubscription.unsubscribe();
            }
            mSubscription = RetrofitHelperNew.getMarketApi()
                    .getPurchasedTemplateList(body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(entity -> {
                        // Both indicators are stopped, whichever one is running.
                        mRecyclerView.loadMoreComplete();
                        mRecyclerView.refreshComplete();

                        if (entity != null) {
                            if (TextUtils.equals("0", entity.busCode)) {
                                if (!CommonUtils.isEmptyCollection(entity.purchaseList)) {
                                    // Page 1 replaces the list, and later pages append to it.
                                    if (mPageNum == 1) {
                                        mListData.clear();
                                    }

                                    mListData.addAll(entity.purchaseList);
                                    mAdapter.notifyDataSetChanged();

                                    // With a size of 15, a page of 15 keeps load-more on, while a
                                    // page of 4 turns it off.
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
                                    // On a later page only a toast appears, and mPageNum stays at
                                    // the failed page, so if page 3 fails the next load-more asks
                                    // for page 4.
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

                        // A network failure shows the full error layout whatever page was being
                        // loaded.
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    });

    }
}
