/*
 * Lists the backgrounds the user has downloaded, read from the local database, in a three-column
 * grid, and supports select-all for deletion. initData rebuilds mListData in place; since the
 * adapter holds that same list from initUI, notifyDataSetChanged shows the new rows.
 * Pull-to-refresh and load-more both just run initData again. The host activity must be a
 * MaterialManagementActivity, because this fragment shows or hides its delete bar and fills its
 * mBgSelectData.
 */
package com.evrovex.diary.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.MaterialManagementActivity;
import com.evrovex.diary.adapter.DiaryBgItem;
import com.evrovex.diary.adapter.MaterialBackgroundAdapter;
import com.evrovex.diary.db.DatabaseBusiness;
import com.evrovex.diary.db.DiaryBgTable;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.widget.EmptyLayout;
import com.evrovex.diary.widget.SpacesItemDecoration;
import com.evrovex.diary.widget.WrapContentGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的-素材:背景
 */
public class MaterialBackgroundFragment extends LazyFragment {

    /**
     * The adapter shares this instance, so it is cleared and refilled but never replaced.
     */
    public List<DiaryBgItem> mListData = new ArrayList<DiaryBgItem>();

    private XRecyclerView mRecyclerView;
    private MaterialBackgroundAdapter mAdapter;
    private EmptyLayout mEmptyLayout;

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_material_background, container, false);
        initUI(view);
        return view;
    }

    @Override
    public void initData() {
        mListData.clear();
        List<DiaryBgTable> list = DatabaseBusiness.getMyBgList();
        for (int i = 0; i < list.size(); i++) {
            DiaryBgTable entity = list.get(i);
            // Only rows with download_type 1 are shown; every other row is skipped.
            if (entity.download_type == 1) {
                DiaryBgItem item_entity = new DiaryBgItem(entity.author, entity.backgroundColor, entity.bodyImageSign, entity.category, entity.download, entity.footImageSign, entity.footRate, entity.headImageSign, entity.headRate, entity.id, entity.imageSign, entity.imageSign2, entity.intro, entity.isNew, entity.name, entity.onlyId, entity.price, entity.size, entity.sort, entity.type, entity.unlockType, true, false);
                mListData.add(item_entity);
            }
        }

        // The whole list comes from the database at once, so load-more is switched off after the
        // first load.
        mRecyclerView.setLoadingMoreEnabled(false);
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        // A non-empty list shows the host's delete bar and hides the empty layout; an empty one
        // hides the bar and shows the no-data state.
        if (mListData != null && mListData.size() > 0) {
            ((MaterialManagementActivity) getActivity()).setDelRlVsible(true);
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        } else {
            ((MaterialManagementActivity) getActivity()).setDelRlVsible(false);
            setNoData();
        }
        // Both indicators are ended because either listener may have started this reload.
        mRecyclerView.loadMoreComplete();
        mRecyclerView.refreshComplete();
    }

    private void initUI(View view) {
        mEmptyLayout = (EmptyLayout) view.findViewById(R.id.empty_layout);
        mRecyclerView = (XRecyclerView) view.findViewById(R.id.recyclerView);

        mRecyclerView.setLayoutManager(new WrapContentGridLayoutManager(getActivity(), 3));
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(DensityUtil.dip2px(10)));
        // The adapter is built over mListData itself, which is why initData must fill it in place.
        mAdapter = new MaterialBackgroundAdapter(getActivity(), mListData);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                initData();
            }

            @Override
            public void onLoadMore() {
                initData();
            }
        });
    }

    /**
     * With no rows it shows the no-data state without the refresh text.
     */
    private void setNoData() {
        if (mListData.size() == 0) {
            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
            mEmptyLayout.setRefreshTextIsShow(false);
        } else {
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * True copies every shown row into the host's selection and false empties it; both then update
     * the host's delete count and redraw. Nothing happens before initUI has built the adapter.
     */
    public void selectAll(boolean issuccess) {
        if (mAdapter == null) return;
        if (issuccess) {
            ((MaterialManagementActivity) getActivity()).mBgSelectData.clear();
            ((MaterialManagementActivity) getActivity()).mBgSelectData.addAll(mListData);
            ((MaterialManagementActivity) getActivity()).setDelnNum();
            mAdapter.notifyDataSetChanged();
        } else {
            ((MaterialManagementActivity) getActivity()).mBgSelectData.clear();
            ((MaterialManagementActivity) getActivity()).setDelnNum();
            mAdapter.notifyDataSetChanged();
        }
    }
}
