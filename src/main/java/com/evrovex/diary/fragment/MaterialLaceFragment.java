/*
 * Lists the laces and tapes the user has downloaded, read from the local database, in a single
 * two-column grid with all laces before all tapes. initData rebuilds mListData in place, and the
 * adapter shares that list from initUI, so notifyDataSetChanged shows the result. Pull-to-refresh
 * and load-more both run initData again. The host must be a MaterialManagementActivity, whose
 * delete bar and mLaceSelectData this fragment drives.
 */
package com.evrovex.diary.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.MaterialManagementActivity;
import com.evrovex.diary.adapter.DiaryLaceItem;
import com.evrovex.diary.adapter.MaterialLaceAdapter;
import com.evrovex.diary.db.DatabaseBusiness;
import com.evrovex.diary.db.DiaryLaceTable;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.widget.EmptyLayout;
import com.evrovex.diary.widget.SpacesItemDecoration;
import com.evrovex.diary.widget.WrapContentGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的-素材:蕾丝\胶带
 */
public class MaterialLaceFragment extends LazyFragment {

  /**
   * The adapter shares this instance, so initData clears and refills it instead of assigning a new
   * list.
   */
  public List<DiaryLaceItem> mListData = new ArrayList<DiaryLaceItem>();

  private XRecyclerView mRecyclerView;
  public MaterialLaceAdapter mAdapter;
  private EmptyLayout mEmptyLayout;

  @Override
  protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_material_lace, container, false);
    initUI(view);
    return view;
  }

  @Override
  public void initData() {
    // Clearing first keeps a refresh from doubling the rows, since both source lists are appended
    // below.
    mListData.clear();
    List<DiaryLaceTable> laceList = DatabaseBusiness.getMyLaceList();
    for (int i = 0; i < laceList.size(); i++) {
      DiaryLaceTable entity = laceList.get(i);
      // Only lace rows with download_type 1 are kept.
      if (entity.download_type == 1) {
        DiaryLaceItem item = new DiaryLaceItem(entity.id, entity.sort, entity.onlyId, entity.name, entity.imageSign, entity.imageSign2, entity.intro, entity.unlockType, entity.price, entity.iconSign, entity.download, entity.author, entity.size, entity.isNew, entity.type, true, false, entity.category_type);
        mListData.add(item);
      }
    }

    // Tapes are read as DiaryLaceTable rows and built into the same item type, so both kinds share
    // one adapter and one selection list.
    List<DiaryLaceTable> tapeList = DatabaseBusiness.getMyTapeList();
    for (int i = 0; i < tapeList.size(); i++) {
      DiaryLaceTable entity = tapeList.get(i);
      if (entity.download_type == 1) {
        DiaryLaceItem item = new DiaryLaceItem(entity.id, entity.sort, entity.onlyId, entity.name, entity.imageSign, entity.imageSign2, entity.intro, entity.unlockType, entity.price, entity.iconSign, entity.download, entity.author, entity.size, entity.isNew, entity.type, true, false, entity.category_type);
        mListData.add(item);
      }
    }

    // Everything is read at once, so load-more is switched off.
    mRecyclerView.setLoadingMoreEnabled(false);
    if (mAdapter != null) {
      mAdapter.notifyDataSetChanged();
    }
    // A non-empty list hides the empty layout and shows the host's delete bar; an empty one hides
    // the bar and shows the no-data state.
    if (mListData != null && mListData.size() > 0) {
      mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
      ((MaterialManagementActivity) getActivity()).setDelRlVsible(true);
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
    mRecyclerView.setLayoutManager(new WrapContentGridLayoutManager(getActivity(), 2));
    mRecyclerView.addItemDecoration(new SpacesItemDecoration(DensityUtil.dip2px(10)));
    // The adapter is built over mListData itself, which is why initData fills that list in place.
    mAdapter = new MaterialLaceAdapter(getActivity(), mListData);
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

  @Override
  public void onDestroy() {
    super.onDestroy();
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
   * True puts every lace and tape into the host's mLaceSelectData and false empties it; the host's
   * delete count is then updated and the grid redrawn. It does nothing before the adapter exists.
   */
  public void selectAll(boolean issuccess) {
    if (mAdapter == null) return;
    if (issuccess) {
      ((MaterialManagementActivity) getActivity()).mLaceSelectData.clear();
      ((MaterialManagementActivity) getActivity()).mLaceSelectData.addAll(mListData);
      ((MaterialManagementActivity) getActivity()).setDelnNum();
      mAdapter.notifyDataSetChanged();
    } else {
      ((MaterialManagementActivity) getActivity()).mLaceSelectData.clear();
      ((MaterialManagementActivity) getActivity()).setDelnNum();
      mAdapter.notifyDataSetChanged();
    }
  }
}
