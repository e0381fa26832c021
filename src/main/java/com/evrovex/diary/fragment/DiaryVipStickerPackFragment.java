/*
 * Shows a three-column grid of VIP sticker packs fetched in a single request. initViews binds the
 * views with ButterKnife, reads the "key" argument and attaches an adapter over dataBeanList;
 * initData, called later by the lazy parent, posts an encrypted page-1 request and, on the main
 * thread, refills that same list and notifies the adapter. The recycler view and empty layout can
 * only be used after initViews has run.
 */
package com.evrovex.diary.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.evrovex.diary.R;
import com.evrovex.diary.adapter.MarketStickerAdapter;
import com.evrovex.diary.bean.BrandDetailBean;
import com.evrovex.diary.network.RetrofitHelperNew;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.widget.EmptyLayout;
import com.evrovex.diary.widget.WrapContentGridLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DiaryVipStickerPackFragment extends LazyFragment {
    @Bind(R.id.recyclerView)
    XRecyclerView mRecyclerView;
    @Bind(R.id.empty_layout)
    EmptyLayout mEmptyLayout;

    private FragmentActivity mActivity;
    private String mIntentType;
    private MarketStickerAdapter mContentAdapter;
    private ArrayList<BrandDetailBean> dataBeanList = new ArrayList<>();
    private String mResCode;
    private String mStatus;

    /**
     * Stores the intent type under "key" so initViews can read it back, including after the
     * fragment is recreated from its arguments.
     */
    public static DiaryVipStickerPackFragment newInstance(String intentTypes) {
        DiaryVipStickerPackFragment fragment = new DiaryVipStickerPackFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key", intentTypes);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vip_sticker, container, false);
        ButterKnife.bind(this, view);
        mActivity = getActivity();
        mIntentType = getArguments().getString("key");
        // dataBeanList is handed to the adapter and afterwards only cleared and refilled, never
        // reassigned, so fragment and adapter keep referring to one list.
        mContentAdapter = new MarketStickerAdapter(getActivity(), dataBeanList, false);
        WrapContentGridLayoutManager gridLayoutManager = new WrapContentGridLayoutManager(getActivity(), 3);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setAdapter(mContentAdapter);
        return view;
    }

    @Override
    protected void initData() {
        requestPrepare();
    }

    private void requestPrepare() {
        Map<String, Object> params = new HashMap<>();
        params.put("page", "1");
        // Page 1 with a page size of 999 asks for the whole list in one call; this screen has no
        // load-more.
        params.put("pageSize", "999");
        RequestBody body = JSONUtils.getEncryptRequestBody(params);
        RetrofitHelperNew.getDiaryApi().getDiaryVipStickerPackList(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // Drops a response that arrives after the views are gone; mRecyclerView is
                    // null once the view binder's unbind has run.
                    if (mRecyclerView == null) return;
                    // Only a business code of "0" with a non-empty list replaces the data; any
                    // other code or an empty list leaves the earlier items and empty-layout state
                    // as they were, though the adapter is still notified below.
                    if (TextUtils.equals("0", response.getBusCode())) {
                        if (response.getResList() != null && response.getResList().size() > 0) {
                            dataBeanList.clear();
                            dataBeanList.addAll(response.getResList());
                            if (dataBeanList.size() > 1) {
                                // The first pack's code and status are recorded only when at least
                                // two packs arrive; with a single pack both fields keep their
                                // earlier values, which are null on the first load.
                                mResCode = response.getResList().get(0).getResCode();
                                mStatus = response.getResList().get(0).getStatus();
                            }
                            if (dataBeanList.size() != 0)
                                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                            else {
                                mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                            }
                        }
                    }
                    mContentAdapter.notifyDataSetChanged();
                }, throwable -> {
                    // Any error from the request stream shows the network-error state and a
                    // no-network toast, whatever the actual cause.
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    CustomToask.showNotNetworkToast();
                    throwable.printStackTrace();
                });
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
