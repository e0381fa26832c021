/*
 * Shows the hand-picked list for the current user in a pull-to-refresh XRecyclerView. initViews
 * binds the view and routes refresh to getListData, and initData sends the first request. A
 * successful response builds a new layout manager and adapter through setExclusiveAdapter and
 * marks the list as having no more pages, so load-more does nothing.
 */
package com.evrovex.diary.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.evrovex.diary.R;
import com.evrovex.diary.adapter.HandpickAdapter;
import com.evrovex.diary.base.adapter.BaseListAdapter;
import com.evrovex.diary.bean.HandpickBean;
import com.evrovex.diary.network.RetrofitHelperNew;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.utils.SPUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HandPickFragment extends LazyFragment {

    @Bind(R.id.recycler_vip_exclusive)
    XRecyclerView mVipExclusiveRecycler;

    public static HandPickFragment newInstance() {
        Bundle args = new Bundle();
        HandPickFragment fragment = new HandPickFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_handpick, container, false);
        ButterKnife.bind(this, contentView);
        // Refresh fetches the whole list again; the list is not paged, so onLoadMore is left
        // empty.
        mVipExclusiveRecycler.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                getListData();
            }

            @Override
            public void onLoadMore() {

            }
        });
        return contentView;
    }

    @Override
    protected void initData() {
        getListData();
    }

    //获取专区数据
    private void getListData() {
        // The 70dp footer padding is applied again on every request.
        mVipExclusiveRecycler.setFootTextPadding(DensityUtil.dip2px(70));
        Map<String, Object> params = new HashMap<>();
        // The request carries only the stored user id, encrypted into the body.
        params.put("uid", SPUtils.getUserId());
        RequestBody requestBody = JSONUtils.getEncryptRequestBody(params);
        RetrofitHelperNew.getShopApi().getHandpickList(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // Refresh ends on both the success and the failure path.
                    mVipExclusiveRecycler.refreshComplete();
                    // Only busCode "0" with a non-empty list replaces what is shown; any other
                    // response leaves the previous list on screen.
                    if ("0".equals(response.getBusCode()) && response.getResList() != null &&
                            response.getResList().size() > 0) {
                        mVipExclusiveRecycler.setNoMore(true);
                        setExclusiveAdapter(mVipExclusiveRecycler, response.getResList(), 0);
                    }
                }, error -> {
                    // A failed request ends the refresh and shows the no-network toast.
                    mVipExclusiveRecycler.refreshComplete();
                    CustomToask.showNotNetworkToast();
                });
    }

    /**
     * Each call installs a new vertical layout manager and a new adapter filled with mIndexList,
     * discarding the previous ones.
     */
    private void setExclusiveAdapter(XRecyclerView mVipExclusiveRecycler, List<HandpickBean> mIndexList, int mOffsetY2) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        layoutManager.setSmoothScrollbarEnabled(true);
        mVipExclusiveRecycler.setLayoutManager(layoutManager);
        final HandpickAdapter adapter = new HandpickAdapter(false);
        mVipExclusiveRecycler.setAdapter(adapter);
        adapter.refreshItems(mIndexList);


        // Item clicks are received but trigger no action.
        adapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View itemView, int position) {
            }
        });
    }
}
