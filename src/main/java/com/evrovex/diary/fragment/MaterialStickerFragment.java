/*
 * Lists every sticker from the sticker sets the user has downloaded, flattened into one
 * four-column grid from the local database. initData refills mListData, which the adapter shares,
 * and marks each item as downloaded. Refresh and load-more both run it again. The host must be a
 * MaterialManagementActivity, whose delete bar and mStickerSelectData this fragment drives.
 */
package com.evrovex.diary.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.MaterialManagementActivity;
import com.evrovex.diary.adapter.DiaryStickerItem;
import com.evrovex.diary.adapter.MaterialStickerAdapter;
import com.evrovex.diary.db.DatabaseBusiness;
import com.evrovex.diary.db.DiaryStickerTable;
import com.evrovex.diary.widget.EmptyLayout;
import com.evrovex.diary.widget.WrapContentGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的-素材:贴纸
 */
public class MaterialStickerFragment extends LazyFragment {

  /**
   * The adapter shares this instance, so it is cleared and refilled, never replaced.
   */
  public ArrayList<DiaryStickerItem> mListData = new ArrayList<DiaryStickerItem>();

  private XRecyclerView mRecyclerView;

  public MaterialStickerAdapter mAdapter;

  private EmptyLayout mEmptyLayout;

  @Override
  protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_material_sticker, container, false);
    initUI(view);
    return view;
  }

  @Override
  public void initData() {
    List<DiaryStickerTable> list = DatabaseBusiness.getMyStickerList();
    mListData.clear();
    for (DiaryStickerTable entity : list) {
      // Only sets with download_type 1 and a non-null item list are added, and all of a set's
      // stickers are added at once.
      if (entity.download_type == 1 && entity.diaryStickerItemArrayList != null) {
        mListData.addAll(entity.diaryStickerItemArrayList);
      }
    }

    // This sets the flag on the item objects taken from the database lists, not on copies made
    // here.
    for (DiaryStickerItem entity : mListData) {
      entity.isDownload = true;
    }

    if (mAdapter != null) {
      mAdapter.notifyDataSetChanged();
    }
    // An empty list hides the host's delete bar and shows the no-data state.
    if (mListData != null && mListData.size() > 0) {
      ((MaterialManagementActivity) getActivity()).setDelRlVsible(true);
    } else {
      ((MaterialManagementActivity) getActivity()).setDelRlVsible(false);
      setNoData();
    }
    mRecyclerView.loadMoreComplete();
    mRecyclerView.refreshComplete();
  }

  private void initUI(View view) {
    mEmptyLayout = (EmptyLayout) view.findViewById(R.id.empty_layout);
    mRecyclerView = (XRecyclerView) view.findViewById(R.id.recyclerView);

    WrapContentGridLayoutManager manager = new WrapContentGridLayoutManager(getActivity(), 4);
    // Prefetch is turned off for this grid's layout manager.
    manager.setItemPrefetchEnabled(false);
    mRecyclerView.setLayoutManager(manager);

    mAdapter = new MaterialStickerAdapter(getActivity(), mListData);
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
      mAdapter.notifyDataSetChanged();
      mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
    }
  }

  /**
   * 全部选中或者全部取消选中
   */
  public void selectAll(boolean issuccess) {
    // Returns before initUI has built the adapter; after that, true selects every listed sticker
    // and false clears the host's selection.
    if (mAdapter == null) return;
    if (issuccess) {
      ((MaterialManagementActivity) getActivity()).mStickerSelectData.clear();
      ((MaterialManagementActivity) getActivity()).mStickerSelectData.addAll(mListData);
      ((MaterialManagementActivity) getActivity()).setDelnNum();
      mAdapter.notifyDataSetChanged();
    } else {
      ((MaterialManagementActivity) getActivity()).mStickerSelectData.clear();
      ((MaterialManagementActivity) getActivity()).setDelnNum();
      mAdapter.notifyDataSetChanged();
    }
  }
}
