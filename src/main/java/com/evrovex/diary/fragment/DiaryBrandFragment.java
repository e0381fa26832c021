/*
 * Shows a horizontal strip of the user's brands and, below it, a child sticker fragment for the
 * selected brand. initViews wires the adapter and click handling, and initData triggers
 * requestPrepare. The response is wrapped as a blank entry, the brands, and another blank entry,
 * so the first and last cells act as links to the market and to brand management. Choosing a brand
 * stores its resCode and status and swaps in a DiaryBrandStickerFragment through initFragment. A
 * RefreshPayBranchEvent on the RxBus only sets a flag; the reload happens on the next onResume.
 */
package com.evrovex.diary.fragment;

import android.content.Intent;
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
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.activity.BrandStickerManagerActivity;
import com.evrovex.diary.activity.MarketActivity;
import com.evrovex.diary.adapter.DiaryBrandAdapter;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.bean.BrandDetailBean;
import com.evrovex.diary.network.RetrofitHelperNew;
import com.evrovex.diary.network.newentity.BrandListEntity;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.utils.rx.RefreshPayBranchEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.widget.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class DiaryBrandFragment extends LazyFragment {

    @Bind(R.id.recycler_brand_name)
    RecyclerView mRecyclerViewName;
    @Bind(R.id.frame_brand)
    FrameLayout mFrameLayout;
    @Bind(R.id.tv_go_to_brand_market)
    View mGoToMarketView;
    private FragmentActivity mActivity;
    private Subscription subscription;
    /**
     * Shared by reference with DiaryBrandAdapter, so it is cleared and refilled in place and then
     * announced with notifyDataSetChanged, never replaced.
     */
    private ArrayList<BrandDetailBean> dataBeanList = new ArrayList<BrandDetailBean>();
    private DiaryBrandAdapter mContentAdapter;
    /**
     * Set by RefreshPayBranchEvent. The next onResume reloads the brand list and clears it.
     */
    private boolean isDataChange;
    /**
     * Read from the "key" argument and passed unchanged to every child sticker fragment as its own
     * "key".
     */
    private String mIntentType;

    /**
     * resCode and status of the brand currently shown. initFragment reads both, so they must be
     * assigned before it is called.
     */
    private String mValue;
    private String mStatus;

    public DiaryBrandFragment() {
        // Required empty public constructor
    }

    /**
     * The key goes into the arguments and is read back in initViews; creating the fragment without
     * this factory leaves getArguments() null there.
     */
    public static DiaryBrandFragment newInstance(String key) {
        DiaryBrandFragment fragment = new DiaryBrandFragment();
        Bundle args = new Bundle();
        args.putString("key", key);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Requests the brand list with needRecom set to "y", running the call on the io scheduler and
     * delivering the result on the main thread.
     */
    private void requestPrepare() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("needRecom", "y");
        RequestBody body = JSONUtils.getEncryptRequestBody(map);

        RetrofitHelperNew.getDiaryApi()
                .getDiaryBrandList(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BrandListEntity>() {
                    @Override
                    public void call(BrandListEntity getDiaryBrandBean) {
                        // The fields are null once unbound, so a response that arrives after the
                        // view is gone changes nothing.
                        if (null != mRecyclerViewName) {
                            // Success needs busCode "0" and a non-empty list; anything else hides
                            // the strip and the frame and shows only the go-to-market view.
                            if ("0".equals(getDiaryBrandBean.getBusCode()) && getDiaryBrandBean.getResList() != null
                                    && getDiaryBrandBean.getResList().size() > 0) {
                                dataBeanList.clear();
                                // One blank bean is added at both ends of the list. With 3 brands
                                // the list holds 5 entries: index 0 is the market cell, 1 to 3 are
                                // brands, and 4 is the management cell.
                                BrandDetailBean brandDetailBean = new BrandDetailBean();
                                dataBeanList.add(brandDetailBean);
                                dataBeanList.addAll(getDiaryBrandBean.getResList());
                                // The list already holds the blank entry plus at least one brand,
                                // so the first brand (adapter position 1) is selected and its
                                // stickers are loaded.
                                if (dataBeanList.size() >= 2) {
                                    mContentAdapter.setSelectPosition(1);
                                    mValue = getDiaryBrandBean.getResList().get(0).getResCode();
                                    mStatus = getDiaryBrandBean.getResList().get(0).getStatus();
                                    // Passes 0 rather than the adapter position 1 that was just
                                    // selected; a later click passes the adapter position itself.
                                    initFragment(0);
                                }
                                if (dataBeanList.size() == 0) {
                                    mGoToMarketView.setVisibility(View.VISIBLE);
                                }
                                dataBeanList.add(brandDetailBean);
                                mRecyclerViewName.setVisibility(View.VISIBLE);
                                mFrameLayout.setVisibility(View.VISIBLE);
                                mGoToMarketView.setVisibility(View.GONE);
                            } else {
                                mRecyclerViewName.setVisibility(View.GONE);
                                mFrameLayout.setVisibility(View.GONE);
                                mGoToMarketView.setVisibility(View.VISIBLE);
                            }
                            mContentAdapter.notifyDataSetChanged();
                        }
                    }

                }, new Action1<Throwable>() {
                    // On failure only a toast is shown; the views keep whatever state they had.
                    @Override
                    public void call(Throwable throwable) {
                        CustomToask.showNotNetworkToast();
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_brand_sticker, container, false);
        ButterKnife.bind(this, rootView);
        // The subscription goes into mSubscriptionList rather than being disposed here.
        initRxBus();
        mActivity = getActivity();
        mIntentType = getArguments().getString("key");
        mContentAdapter = new DiaryBrandAdapter(getActivity(), dataBeanList);
        WrapContentLinearLayoutManager contentManager = new WrapContentLinearLayoutManager(getContext());
        contentManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerViewName.setLayoutManager(contentManager);
        mRecyclerViewName.setAdapter(mContentAdapter);
        mContentAdapter.setOnClickListener(new DiaryBrandAdapter.OnClickListener() {
            @Override
            public void onClick(String title, int position) {
                // The two blank end cells are excluded. With a list of 5, positions 1 to 3 select
                // a brand, 0 opens the market with id 2, and 4 opens brand management.
                if (position != 0 && position != dataBeanList.size() - 1) {
                    mValue = dataBeanList.get(position).getResCode();
                    mStatus = dataBeanList.get(position).getStatus();
                    initFragment(position);
                    mContentAdapter.setSelectPosition(position);
                    mContentAdapter.notifyDataSetChanged();
                } else if (position == 0) {//商城
                    Intent intent = new Intent();
                    intent.setClass(DiaryApplication.getContext(), MarketActivity.class);
                    intent.putExtra("id", 2);
                    startActivity(intent);
                } else {//品牌管理
                    Intent intent = new Intent();
                    intent.setClass(DiaryApplication.getContext(), BrandStickerManagerActivity.class);
                    startActivity(intent);
                }
            }
        });
        // Same target as the position-0 cell: the market activity with extra id 2.
        mGoToMarketView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(DiaryApplication.getContext(), MarketActivity.class);
                intent.putExtra("id", 2);
                startActivity(intent);
            }
        });
        return rootView;
    }

    @Override
    protected void initData() {
        requestPrepare();
    }

    /**
     * Replaces whatever is in frame_brand with stickers for mValue. Nothing happens when mValue is
     * null or empty, and the previous child stays.
     */
    private void initFragment(int position) {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (!TextUtils.isEmpty(mValue)) {
            DiaryBrandStickerFragment fragment = DiaryBrandStickerFragment.newInstance(mIntentType, mValue, position);
            // Called before commit because the child reads mStatus when its views are built.
            fragment.setStatus(mStatus);
            transaction.replace(R.id.frame_brand, fragment);
            transaction.commit();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before the request, so several events received while paused cause
        // only one reload.
        if (isDataChange) {
            isDataChange = false;
            requestPrepare();
        }
    }

    private void initRxBus() {
        subscription = RxBus.getInstance().toObserverable(RefreshPayBranchEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onItemSelectEvent);
        mSubscriptionList.add(subscription);
    }

    /**
     * Does not reload immediately; onResume checks the flag.
     */
    private void onItemSelectEvent(RefreshPayBranchEvent event) {
        isDataChange = true;
    }
}
