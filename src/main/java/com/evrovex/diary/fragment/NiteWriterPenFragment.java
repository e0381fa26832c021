/*
 * Displays the brush styles as a four-column grid, fetched as one large page from the diary
 * resource API. newInstance stores the flags in the arguments. initViews reads them and builds the
 * grid, and initData starts the fetch. getBrushData converts each server item into a
 * DiaryLaceCache and adds the results to the list the adapter displays.
 */
package com.evrovex.diary.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.evrovex.diary.R;
import com.evrovex.diary.adapter.NiteWriterPenAdapter;
import com.evrovex.diary.db.cache.common.DiaryLaceCache;
import com.evrovex.diary.network.RetrofitHelperNew;
import com.evrovex.diary.network.newentity.LaceDetailEntity;
import com.evrovex.diary.network.newentity.LaceListEntity;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.widget.WrapContentGridLayoutManager;
import com.evrovex.diary.widget.decoration.MyDiaryGridDecoration1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class NiteWriterPenFragment extends LazyFragment {

    private XRecyclerView mRecyclerView;
    private NiteWriterPenAdapter mAdapter;
    private ArrayList<DiaryLaceCache> mDiaryLaceList = new ArrayList<>();
    private boolean isArt;
    private int mPageNum = 1;
    /**
     * Pull-to-refresh and load-more are disabled in initUI, so a single request for up to 100
     * brushes fills the grid.
     */
    private int mPageSize = 100;
    private boolean isFromShop;

    /**
     * Puts no "isFromShop" key, so Bundle.getBoolean in initViews yields false for it.
     */
    public static Fragment newInstance(boolean isArt) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isArtist", isArt);
        NiteWriterPenFragment fragment = new NiteWriterPenFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static Fragment newInstance(boolean isArt,boolean isFromShop) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isArtist", isArt);
        bundle.putBoolean("isFromShop", isFromShop);
        NiteWriterPenFragment fragment = new NiteWriterPenFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The flags are read before initUI because the adapter is constructed with isFromShop.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_nite_writer_pen, container, false);
        isArt = getArguments().getBoolean("isArtist");
        isFromShop = getArguments().getBoolean("isFromShop");
        initUI(view);
        return view;
    }

    @Override
    protected void initData() {
        getBrushData();
    }

    private void initUI(View view) {
        mRecyclerView = (XRecyclerView) view.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new WrapContentGridLayoutManager(getActivity(), 4));
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingMoreEnabled(false);
        mRecyclerView.addItemDecoration(new MyDiaryGridDecoration1(DensityUtil.dip2px(3), DensityUtil.dip2px(5), DensityUtil.dip2px(3), DensityUtil.dip2px(5)));
        mAdapter = new NiteWriterPenAdapter(getActivity(), mDiaryLaceList,isFromShop);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void getBrushData() {
        Map<String, Object> map = new HashMap<>();
        map.put("page", mPageNum);
        map.put("count", mPageSize);
        map.put("type", "brush");
        // The boolean is sent as a number: 1 for the artist list and 0 otherwise.
        map.put("art", isArt ? 1 : 0);
        // JSONUtils turns the parameter map into the request body expected by getBrushList.
        RequestBody body = JSONUtils.getEncryptRequestBody(map);
        RetrofitHelperNew.getDiaryResApi().getBrushList(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<LaceListEntity>() {
                    @Override
                    public void call(LaceListEntity laceListEntity) {
                        // A null response or any bus code other than "0" leaves the list and the
                        // adapter unchanged.
                        if (laceListEntity != null && TextUtils.equals("0", laceListEntity.getBusCode())) {
                            if (mPageNum == 1) {
                                mDiaryLaceList.clear();
                            }
                            // Items are collected in a separate list first, so the length of this
                            // page can be compared with mPageSize.
                            ArrayList<DiaryLaceCache> diaryLaceList = new ArrayList<>();
                            List<LaceDetailEntity> data = laceListEntity.getData();
                            for (LaceDetailEntity laceDetailEntity : data) {
                                String id = laceDetailEntity.getId();
                                String name = laceDetailEntity.getName();
                                String imageSign = laceDetailEntity.getImageSign();
                                String imageSign2 = laceDetailEntity.getImageSign2();
                                String cost = laceDetailEntity.getUnlockType();
                                String[] iconSign = laceDetailEntity.getIconSign();
                                String download = laceDetailEntity.getDownload();
                                String sizeStr = laceDetailEntity.getSize();
                                // isNew is stored as the string form of the boolean ("true" or
                                // "false").
                                String isNew = String.valueOf(laceDetailEntity.isNew());
                                String tipType = laceDetailEntity.getTipType();
                                String vipFlag = laceDetailEntity.getVipFlag();
                                String cate = laceDetailEntity.getCate();
                                String squareImg =laceDetailEntity.getSquareImg();
                                String rainbowColors = laceDetailEntity.getRainbowColors();
                                // Fields that the response does not supply are filled with empty
                                // strings, 0 or false.
                                diaryLaceList.add(new DiaryLaceCache(id, "", "", name, imageSign, imageSign2, "", cost, ""
                                        , iconSign, download, "", sizeStr, isNew, tipType, 0, false, false, false, vipFlag,cate,squareImg,rainbowColors));
                            }
                            // A page shorter than mPageSize means there is nothing more to fetch,
                            // so the XRecyclerView indicators are stopped.
                            if (diaryLaceList.size() < mPageSize) {
                                mRecyclerView.refreshComplete();
                                mRecyclerView.loadMoreComplete();
                            }

                            mDiaryLaceList.addAll(diaryLaceList);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure only the indicators are stopped, and the current list stays
                        // in place.
                        mRecyclerView.refreshComplete();
                        mRecyclerView.loadMoreComplete();
                    }
                });
    }
}
