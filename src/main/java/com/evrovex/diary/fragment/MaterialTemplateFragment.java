/*
 * Shows a three-column grid of diary templates that merges templates already stored in the local
 * database with online templates fetched page by page, with pull-to-refresh and load-more.
 * initViews builds the views and the request helper, and initData then fills mListData from the
 * database and asks for page 1 of type 6. Each successful page is converted in templateCache into
 * mOnlineList, filtered by id against mListData in checkData and appended, after which setNoData
 * switches the empty view and the host activity's delete panel. The adapter and selectAll read
 * mListData by reference, so changes show after notifyDataSetChanged.
 */
package com.evrovex.diary.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evrovex.diary.R;
import com.evrovex.diary.activity.MaterialManagementActivity;
import com.evrovex.diary.adapter.MaterialTemplateAdapter;
import com.evrovex.diary.db.DatabaseBusiness;
import com.evrovex.diary.db.DiaryTemplateTable;
import com.evrovex.diary.db.cache.common.DiaryTemplateCache;
import com.evrovex.diary.lib.Utils;
import com.evrovex.diary.network.entity.EditTemplateEntityNew;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.DiaryResUtils;
import com.evrovex.diary.widget.EmptyLayout;
import com.evrovex.diary.widget.SpacesItemDecoration;
import com.evrovex.diary.widget.WrapContentGridLayoutManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MaterialTemplateFragment extends LazyFragment {
    private SmartRefreshLayout mRefreshLayout;
    private EmptyLayout mEmptyLayout;
    private RecyclerView mRecyclerView;
    /**
     * Built in initUI over the same mListData instance, so it must not be reassigned, only cleared
     * or added to.
     */
    public MaterialTemplateAdapter mAdapter;
    /**
     * Holds the local templates first, followed by the online ones appended by checkData.
     */
    public List<DiaryTemplateCache> mListData = new ArrayList<>();
    private DiaryResUtils mDiaryResUtils;
    private SparseArray<Object> mParamsArray;

    /**
     * One-based page number sent with each request; reset to 1 on refresh and stepped back after a
     * failed load-more.
     */
    private int mPage = 1;
    /**
     * Page size sent with each request and also the threshold that decides whether another page
     * may exist.
     */
    private int mCount = 24;
    /**
     * Only the latest page's converted entries; cleared at the start of each templateCache call.
     */
    private ArrayList<DiaryTemplateCache> mOnlineList = new ArrayList<>();

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.fragment_template, container, false);
        initUI(mRootView);
        initRequestPrepare();
        return mRootView;
    }

    @Override
    public void initData() {
        mOnlineList.clear();
        mListData.clear();
        List<DiaryTemplateTable> list = DatabaseBusiness.getMyTemplateList();
        for (int i = 0; i < list.size(); i++) {
            DiaryTemplateTable tempTable = list.get(i);
            // Only rows with download_type 1 are listed; they are built with true as the first of
            // the two flags, whereas online entries get false.
            if (tempTable.download_type == 1) {
                DiaryTemplateCache temp = new DiaryTemplateCache(
                        tempTable.id,
                        tempTable.onlyId,
                        tempTable.sort,
                        tempTable.name,
                        tempTable.imageSign,
                        tempTable.diaryWidth,
                        tempTable.diaryHeight,
                        tempTable.contentSign,
                        tempTable.intro,
                        tempTable.unlockType,
                        tempTable.price,
                        tempTable.userimg,
                        tempTable.zan,
                        tempTable.download,
                        tempTable.author,
                        tempTable.size,
                        tempTable.isNew,
                        tempTable.musicName,
                        tempTable.musicDownload,
                        tempTable.type,
                        tempTable.contentJson,
                        tempTable.fontList,
                        tempTable.category,
                        true,
                        false,
                        tempTable.tempid
                );
                mListData.add(temp);
            }
        }
        // Offline, only the local rows are shown and setNoData decides whether the empty view
        // appears.
        if (Utils.isNetworkAvailable(getContext())) {
            mPage = 1;
            mDiaryResUtils.requestTemplate(6, mPage, mCount);
        } else {
            setNoData();
        }
    }

    private void initUI(View root) {
        mRefreshLayout = root.findViewById(R.id.refresh_layout);
        mEmptyLayout = root.findViewById(R.id.empty_layout);
        mRecyclerView = root.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new WrapContentGridLayoutManager(getActivity(), 3));
        // A refresh does not clear mListData; entries fetched again are dropped in checkData
        // because their ids are already present.
        mRefreshLayout.setOnRefreshListener(refreshlayout -> {
            mPage = 1;
            mDiaryResUtils.requestTemplate(6, mPage, mCount);
        }).setOnLoadMoreListener(refreshlayout -> {
            // The page is advanced before the request, so onFailed and onError step it back if the
            // load fails.
            mPage ++;
            mDiaryResUtils.requestTemplate(6, mPage, mCount);
        });
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(DensityUtil.dip2px(15.0f)));
        mAdapter = new MaterialTemplateAdapter(getActivity(),mListData);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initRequestPrepare() {
        // These base parameters are handed to the builder and sent with every request it makes.
        mParamsArray = new SparseArray<>();
        mParamsArray.put(4, "full");
        mParamsArray.put(5, "");
        mParamsArray.put(6, "no");
        // The helper is created once, but the callback below is reattached on every call.
        if (mDiaryResUtils == null) {
            mDiaryResUtils = new DiaryResUtils.Builder()
                    .setContext(getContext())
                    .setBaseParams(mParamsArray)
                    .build();

        }
        mDiaryResUtils.setRequestCallbackListener(new DiaryResUtils.RequestCallbackListener() {
            @Override
            public void onSuccess(int type, int page, List list, boolean isMore) {
                // The refresh spinner is stopped for any response type; only type 6 responses
                // change the list.
                mRefreshLayout.finishRefresh();
                if (type == 6) {
                    if (list != null && list.size() > 0) {
                        templateCache(list);
                        // With mCount 24, a page of 24 items leaves load-more enabled, while a
                        // page of 10 marks the end of the data.
                        if (list.size() < mCount) {
                            mRefreshLayout.finishLoadMoreWithNoMoreData();
                        }else {
                            mRefreshLayout.finishLoadMore();
                        }
                    } else {
                        mRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                    // On an empty page mOnlineList still holds the previous page's entries, but
                    // those are already in mListData, so nothing is added and only the empty-view
                    // state is refreshed.
                    checkData();
                }else {
                    mRefreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onSuccess(int type, int page, Object obj, boolean isMore) {
            }

            @Override
            public void onFailed(int type, String msgCode) {
                // The spinners are stopped on failure as well, or the pull gesture stays stuck.
                // mPage steps back after a failed load-more, so that page is asked for again.
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
                if (mPage > 1) {
                    mPage--;
                }
                setNoData();
            }

            @Override
            public void onError(int type, Throwable e) {
                // Same recovery as onFailed: spinners stopped, page rolled back, empty view
                // rechecked.
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
                if (mPage > 1) {
                    mPage--;
                }
                setNoData();
            }
        });
    }

    /**
     * Converts the server items into cache entries with only id, name, image sign and temp id
     * filled from the bean; the rest get empty strings, zeros or null, with type set to "my".
     */
    private void templateCache(List list) {
        mOnlineList.clear();
        for (Object o: list){
            // Items of any other class are skipped.
            if (o instanceof EditTemplateEntityNew.TempBean){
                EditTemplateEntityNew.TempBean tempBean = (EditTemplateEntityNew.TempBean) o;
                // The last argument falls back to the id when getTempId is empty, so an id of 42
                // with an empty temp id yields "42".
                mOnlineList.add(new DiaryTemplateCache(
                        ""+tempBean.getId(),
                        ""+tempBean.getId(),
                        "",
                        ""+tempBean.getName(),
                        ""+tempBean.getImageSign(),
                        0,
                        0,
                        "",
                        "",
                        "",
                        "",
                        "",
                        0,
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "my",
                        "",
                        null,
                        "",
                        false,
                        false,
                        TextUtils.isEmpty(tempBean.getTempId()) ? tempBean.getId()+"" : tempBean.getTempId()+""
                ));
            }
        }
        mAdapter.notifyDataSetChanged();
    }


    private void checkData() {
        // drop online templates that are already stored locally
        Iterator<DiaryTemplateCache> iterator = mOnlineList.iterator();
        // For example, local ids "5" and "9" with an online page of "9" and "12" leave only "12"
        // to be appended.
        while (iterator.hasNext()){
            DiaryTemplateCache cache = iterator.next();
            for (DiaryTemplateCache localCache : mListData){
                if (TextUtils.equals(cache.id, localCache.id)){
                    iterator.remove();
                    break;
                }
            }
        }
        // Online entries are appended after existing ones, so locally stored templates stay at the
        // front of the grid.
        mListData.addAll(mOnlineList);
        setNoData();

    }

    private void setNoData(){
        // Casts the host to MaterialManagementActivity, so this fragment only works inside that
        // activity.
        if (mListData.size() == 0) {
            ((MaterialManagementActivity) getActivity()).setDelRlVsible(false);
            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
            mEmptyLayout.setRefreshTextIsShow(false);
            mAdapter.notifyDataSetChanged();
        }else {
            ((MaterialManagementActivity) getActivity()).setDelRlVsible(true);
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Does nothing before initUI has created the adapter.
     */
    public void selectAll(boolean select) {
        if (mAdapter != null) {
            // Selecting copies every entry of mListData into the activity's mTemplateSelectData,
            // replacing any earlier selection, and then calls setDelnNum.
            if (select) {
                ((MaterialManagementActivity) getActivity()).mTemplateSelectData.clear();
                ((MaterialManagementActivity) getActivity()).mTemplateSelectData.addAll(mListData);
                ((MaterialManagementActivity) getActivity()).setDelnNum();
                mAdapter.notifyDataSetChanged();
            } else {
                ((MaterialManagementActivity) getActivity()).mTemplateSelectData.clear();
                ((MaterialManagementActivity) getActivity()).setDelnNum();
                mAdapter.notifyDataSetChanged();
            }
        }
    }
}
