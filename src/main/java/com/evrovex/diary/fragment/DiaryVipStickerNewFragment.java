/*
 * Shows a horizontal row of VIP sticker pack tabs and, in the frame_vip container, a
 * DiaryVipStickerFragment for the selected pack. initViews reads the key, binds the views and sets
 * up the tab adapter over dataBeanList. initData calls requestPrepare, which loads the packs in
 * one page of up to 999 and selects the first. Tapping a tab records its resCode and status and
 * calls initFragment, which replaces the child with one built from the key, resCode and tab
 * position.
 */
package com.evrovex.diary.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.adapter.DiaryVipStickerPackAdapter;
import com.evrovex.diary.bean.BrandDetailBean;
import com.evrovex.diary.network.RetrofitHelperNew;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.widget.EmptyLayout;
import com.evrovex.diary.widget.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DiaryVipStickerNewFragment extends LazyFragment {

    @Bind(R.id.recycler_brand_name)
    RecyclerView mRecyclerViewName;
    @Bind(R.id.empty_layout)
    EmptyLayout mEmptyLayout;

    private FragmentActivity mActivity;
    private String mResCode;
    private DiaryVipStickerPackAdapter mContentAdapter;
    private String mIntentType;

    private String mStatus;

    /**
     * Backing list shared with DiaryVipStickerPackAdapter and filled in place, so tab positions
     * index straight into it.
     */
    private ArrayList<BrandDetailBean> dataBeanList = new ArrayList<>();

    public static DiaryVipStickerNewFragment newInstance(String key) {
        DiaryVipStickerNewFragment fragment = new DiaryVipStickerNewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        fragment.setArguments(bundle);
        return fragment;
    }

    // 顶部标签名称请求
    private void requestPrepare() {
        HashMap<String, Object> map = new HashMap<>();
        // Sent as strings, unlike the integer page values in DiaryVipStickerFragment.
        map.put("page", "1");
        map.put("pageSize", "999");

        RequestBody requestBody = JSONUtils.getEncryptRequestBody(map);
        RetrofitHelperNew.getDiaryApi()
                .getDiaryVipStickerPackList(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    // A null field means the views were unbound before the response arrived, and
                    // the result is dropped.
                    if (mRecyclerViewName != null) {
                        if (TextUtils.equals("0", bean.getBusCode())) {
                            if (bean.getResList() != null && bean.getResList().size() > 0) {
                                dataBeanList.clear();
                                dataBeanList.addAll(bean.getResList());
                                // The first pack is selected and shown only when more than one
                                // pack comes back; with exactly one, no child fragment is opened
                                // here.
                                if (dataBeanList.size() > 1) {
                                    mContentAdapter.setSelectPosition(0);
                                    mResCode = bean.getResList().get(0).getResCode();
                                    mStatus = bean.getResList().get(0).getStatus();
                                    initFragment(0);

                                }

                                if (dataBeanList.size() != 0) {
                                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                                } else {
                                    mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                                }
                            }
                        }
                        // Runs even when the code is non-zero, redrawing the tabs with whatever
                        // the list holds.
                        mContentAdapter.notifyDataSetChanged();
                    }
                }, throwable -> {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    CustomToask.showNotNetworkToast();
                    throwable.printStackTrace();
                });
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vip_new_sticker, container, false);
        ButterKnife.bind(this,view);

        mActivity = getActivity();
        mIntentType = getArguments().getString("key");

        mContentAdapter = new DiaryVipStickerPackAdapter(getActivity(), dataBeanList);
        WrapContentLinearLayoutManager wrapContentLinearLayoutManager = new WrapContentLinearLayoutManager(getContext());
        wrapContentLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        mRecyclerViewName.setLayoutManager(wrapContentLinearLayoutManager);
        mRecyclerViewName.setAdapter(mContentAdapter);

        mContentAdapter.setOnClickListener(new DiaryVipStickerPackAdapter.OnClickListener() {
            @Override
            public void onClick(String value, int position) {
                // The tab position indexes dataBeanList, the same list the adapter shows.
                mResCode = dataBeanList.get(position).getResCode();
                mStatus = dataBeanList.get(position).getStatus();
                initFragment(position);
                mContentAdapter.setSelectPosition(position);
                mContentAdapter.notifyDataSetChanged();
            }
        });
        return view;
    }

    @Override
    protected void initData() {
        requestPrepare();
    }

    // 初始化碎片
    private void initFragment(int position) {
        // Uses the manager that holds this fragment, not its child manager, to replace the content
        // of frame_vip.
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // An empty resCode skips the transaction, so the current child stays on screen.
        if (!TextUtils.isEmpty(mResCode)) {
            transaction
                    .replace(R.id.frame_vip, DiaryVipStickerFragment.newInstance(mIntentType, mResCode, position));
            // commit is asynchronous, so the new child is attached after this method returns.
            transaction.commit();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
