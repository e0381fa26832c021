/*
 * Shows a four-column grid of fonts fetched page by page from the diary API and keeps it in step
 * with font events. init reads the category and artist flag from the arguments, builds the views,
 * fetches page 1 and then subscribes to the bus. Pull-to-refresh, load-more, retry clicks and the
 * pay-success event all go through loadData, which fills mDatas, the list the adapter shows,
 * according to the page counter. Bus subscriptions collect in mListSub until onDestroy releases
 * them.
 */
package com.evrovex.diary.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import butterknife.ButterKnife;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.evrovex.diary.R;
import com.evrovex.diary.adapter.FontAdapter;
import com.evrovex.diary.lib.Utils;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.entity.FontListEntity;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.rx.FontDetailPaySuccessEvent;
import com.evrovex.diary.utils.rx.FontDetailUseFontEvent;
import com.evrovex.diary.utils.rx.FontDetailUseFontEventForEditDiary;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.widget.EmptyLayout;
import com.evrovex.diary.widget.WrapContentGridLayoutManager;
import com.evrovex.diary.widget.decoration.MyDiaryGridDecoration1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 我的字体页面
 */
public class FontFragment extends BaseFragment {

    /**
     * Category id sent as cid with every request, read from the type argument.
     */
    private String mTagType;
    private List<FontListEntity.DataBean> mDatas = new ArrayList<>();
    private FontAdapter mAdapter;
    private EmptyLayout mEmptyLayout;
    /**
     * When true, each request also carries type=art.
     */
    private boolean mIsArtist;
    /**
     * Page size sent with every request; loadData also multiplies it by page to decide whether
     * more pages remain.
     */
    private int count = 100;
    /**
     * Bus subscriptions made in initRxBus, released together in onDestroy so their handlers stop
     * running once the fragment is destroyed.
     */
    protected List<Subscription> mListSub = new ArrayList<>();

    XRecyclerView mRecyclerview;

    public FontFragment() { }

    public static FontFragment newInstance() {
        Bundle args = new Bundle();
        FontFragment fragment = new FontFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void init() {
        // newInstance always sets a Bundle, so getArguments is non-null on that path.
        mTagType = getArguments().getString("type");
        mIsArtist = getArguments().getBoolean("isArtist");
        // Views must exist before loadData runs, because its callbacks touch mRecyclerview and
        // mEmptyLayout.
        initView();
        loadData();
        initRxBus();
    }

    private void initRxBus() {
        // A purchase may change the list, so page 1 is fetched again and its response replaces
        // mDatas.
        mListSub.add(RxBus.getInstance().toObserverable(FontDetailPaySuccessEvent.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(fontedit -> {
                    page = 1;
                    loadData();
                }));

        // Either use-font event closes the hosting screen; mContext is cast to Activity, so it
        // must be one.
        mListSub.add(RxBus.getInstance().toObserverable(FontDetailUseFontEvent.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(fontedit -> {
                    ((Activity)mContext).finish();
                }));

        mListSub.add(RxBus.getInstance().toObserverable(FontDetailUseFontEventForEditDiary.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(fontedit -> {
                    ((Activity)mContext).finish();
                }));
    }

    private void initView() {
        // The two views used here are then looked up explicitly by id from the inflated content.
        ButterKnife.bind(this, mContentView);
        mEmptyLayout = (EmptyLayout) findViewById(R.id.empty_layout);
        mRecyclerview = (XRecyclerView) findViewById(R.id.recyclerview);
        // Four columns, with 3dp and 5dp spacing values passed to the decoration.
        mRecyclerview.setLayoutManager(new WrapContentGridLayoutManager(mContext, 4));
        mRecyclerview.addItemDecoration(new MyDiaryGridDecoration1(DensityUtil.dip2px(3),
                DensityUtil.dip2px(5), DensityUtil.dip2px(3), DensityUtil.dip2px(5)));
        mAdapter = new FontAdapter(mContext, mDatas);
        mRecyclerview.setAdapter(mAdapter);
        // onRefresh restarts at page 1 so the response replaces the list; onLoadMore advances the
        // page so the response is appended.
        mRecyclerview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadData();
            }

            @Override
            public void onLoadMore() {
                page++;
                loadData();
            }
        });

        // Stays in the loading state until the first response picks a success, empty or error
        // state.
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no network, retry only shows a toast; isAdded guards getString, which needs
                // the fragment to be attached.
                if (!Utils.isNetworkAvailable(mContext)) {
                    if (isAdded()) {
                        CustomToask.showToast(getString(R.string.net_useless));
                    }
                    return;
                }
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                // Retry fetches the current page again without resetting it.
                loadData();
            }
        });
    }

    /**
     * Builds the query parameters, calls getFontList on an IO thread and handles the result on the
     * main thread.
     */
    private void loadData() {
        Map<String, String> params = new HashMap<>();
        params.put("cid", mTagType);
        params.put("page", page + "");
        params.put("count", count + "");
        if (mIsArtist) {
            params.put("type", "art"); //艺术家
        }
        Log.d("ssss", "getMyFontList: " + params.toString());
        RetrofitHelper.getDiaryApi()
                .getFontList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(fontListEntity -> {
                    // Only reCode "0" with a non-empty data list counts as success; any other
                    // code, or an empty list, sets the error state and stops the loading
                    // indicators, leaving mDatas as it was.
                    if ("0".equals(fontListEntity.reCode)) {
                        if (fontListEntity.data != null && fontListEntity.data.size() > 0) {
                            // Page 1 replaces the list; later pages append to it.
                            if (page == 1) {
                                mDatas.clear();
                            }

                            mDatas.addAll(fontListEntity.data);
                            // Load-more stays on only while total exceeds the items requested so
                            // far: with total 250 and count 100, page 2 covers 200 and stays
                            // enabled, page 3 covers 300 and turns it off.
                            if (fontListEntity.total <= count * page) {
                                mRecyclerview.setLoadingMoreEnabled(false);
                            } else {
                                mRecyclerview.setLoadingMoreEnabled(true);
                            }

                            onLoadSuccess();
                        } else {
                            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                            onLoadFail();
                        }
                    } else {
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                        onLoadFail();
                    }
                }, throwable -> {
                    // A failed request shows the error state and a toast, then ends both refresh
                    // and load-more so the list leaves its loading state.
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    if (isAdded()) {
                        CustomToask.showToast(getString(R.string.load_fail));
                    }
                    mRecyclerview.refreshComplete();
                    mRecyclerview.loadMoreComplete();
                });
    }

    /**
     * Redraws the grid, ends both loading indicators, then hides the empty layout if any item is
     * loaded or shows the no-data state otherwise.
     */
    private void onLoadSuccess() {
        mAdapter.notifyDataSetChanged();
        mRecyclerview.refreshComplete();
        mRecyclerview.loadMoreComplete();
        if (mDatas.size() > 0) {
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        } else {
            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
        }
    }

    /**
     * Only ends the loading indicators; the caller has already set the error state.
     */
    private void onLoadFail() {
        mRecyclerview.refreshComplete();
        mRecyclerview.loadMoreComplete();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_font;
    }

    @Override
    public void onDestroy() {
        // Null and already-ended subscriptions are skipped; the list is cleared afterwards.
        for (Subscription s : mListSub) {
            if (s != null && !s.isUnsubscribed()) {
                s.unsubscribe();
            }
        }
        mListSub.clear();
        super.onDestroy();
    }
}
