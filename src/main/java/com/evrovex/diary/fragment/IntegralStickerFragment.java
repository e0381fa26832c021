/*
 * Shows stickers in a four-column grid inside a `SmartRefreshLayout`, loaded page by page from one
 * of two endpoints. When the "type" argument is empty it uses the market sticker list; otherwise
 * it sends an encrypted request to `getStickerListById` for that resource code. Both paths share
 * `mPage`, `mCount` and `dataBeanList`, and step the page back on failure. Both also run
 * `checkData` to flag stickers already stored in the local database as downloaded. Tapping an item
 * calls `exchange`, which starts login when no user id is stored. Otherwise it exchanges the
 * sticker through the market API, marks it with status "1" and posts an `IntegralChangeEvent`, or
 * shows a dialog leading to `MyIntegralActivity` on bus code "4001". `onResume` reloads page 1
 * once the list holds data.
 */
package com.evrovex.diary.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.activity.integral.MyIntegralActivity;
import com.evrovex.diary.adapter.DiaryStickerItem;
import com.evrovex.diary.adapter.IntegralStickerAdapter;
import com.evrovex.diary.bean.StickerDataBean;
import com.evrovex.diary.db.DatabaseBusiness;
import com.evrovex.diary.db.DiaryStickerTable;
import com.evrovex.diary.lib.Utils;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.RetrofitHelperNew;
import com.evrovex.diary.utils.ButtonUtil;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.utils.LoginUtils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.rx.IntegralChangeEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.widget.EmptyLayout;
import com.evrovex.diary.widget.dialog.VipDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class IntegralStickerFragment extends LazyFragment {

    private static final String TAG = "IntegralStickerFragment";
    /**
     * These three fields are filled by `ButterKnife.bind` in `initViews` and must be non-private
     * for the binder to set them.
     */
    @Bind(R.id.recyclerview)
    RecyclerView recyclerView;
    @Bind(R.id.empty_layout)
    EmptyLayout mEmptyLayout;
    @Bind(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;

    /**
     * The same list instance is handed to the adapter and then changed in place, with `checkData`
     * notifying the adapter afterwards.
     */
    private ArrayList<StickerDataBean> dataBeanList = new ArrayList<>();
    private IntegralStickerAdapter mStickerAdapter;
    private final String needTag = "yes";
    /**
     * Sent as the third argument of every market `getStickerList` request.
     */
    private final String noTag = "no";
    private String resType = "";
    private String mType;
    /**
     * One-based page shared by both endpoints; raised before load-more and stepped back when a
     * request fails.
     */
    private int mPage = 1;
    /**
     * Page size for both endpoints; a reply with fewer than 32 items ends loading more.
     */
    private int mCount = 32;
    private String source = "2";
    /**
     * Sent with every `exchangeScore` request.
     */
    private final String exchangeType = "paster";

    /**
     * `type` chooses the endpoint in `requestData`, and both values are passed on to the adapter.
     */
    public static IntegralStickerFragment newInstance(String type, boolean from_edit) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putBoolean("from_edit", from_edit);
        IntegralStickerFragment fragment = new IntegralStickerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_integral_sticker, container, false);
        ButterKnife.bind(this, view);
        // `getArguments()` is read without a null check, so the fragment must be created through
        // `newInstance`.
        boolean from_edit = getArguments().getBoolean("from_edit");
        mType = getArguments().getString("type");
        // The click callback passes the adapter position and item id to `exchange`, after
        // `ButtonUtil` filters quick repeated clicks on the same view id.
        mStickerAdapter = new IntegralStickerAdapter(getContext(), dataBeanList,
                (v, position, id) -> {
                    if (!ButtonUtil.isFastDoubleClick(v.getId())) {
                        exchange(position, id);
                    }
                }, from_edit, mType);
        // This call has to stay before `setAdapter`, since a RecyclerView adapter refuses a change
        // to stable ids once an observer is registered.
        mStickerAdapter.setHasStableIds(true);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4);
        recyclerView.setAdapter(mStickerAdapter);
        recyclerView.setLayoutManager(gridLayoutManager);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
                    @Override
                    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                        // Page 1 makes the success handlers clear the list before adding the
                        // reply.
                        mPage = 1;
                        requestData();
                    }
                })
                .setOnLoadMoreListener(new OnLoadMoreListener() {
                    @Override
                    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                        // Raised before the request; the failure handlers undo it so the same page
                        // is asked for again.
                        mPage++;
                        requestData();
                    }
                });

        // 添加空布局监听
        if (isAdded() && mEmptyLayout != null) {
            mEmptyLayout.setOnLayoutClickListener(view12 -> {
                if (!Utils.isNetworkAvailable()) {
                    CustomToask.showToast(getString(R.string.net_useless));
                } else {
                    mPage = 1;
                    requestData();
                }
            });
        }

        // The first load starts here when the views are built, which is why `initData` is left
        // empty.
        requestData();
        return view;
    }

    /**
     * 请求贴纸显示内容
     */
    private void requestData() {
        // A null or empty type uses the market list; any other value is sent as `resCode`.
        if (TextUtils.isEmpty(mType)) {
            requestIntegralSticker();
        } else {
            Map<String, Object> map = new HashMap<>();
            map.put("resCode", mType);
            map.put("page", mPage);
            map.put("pageSize", mCount);
            // The parameter map, with page and pageSize as integers, is turned into an encrypted
            // JSON body by `JSONUtils`.
            RequestBody body = JSONUtils.getEncryptRequestBody(map);
            RetrofitHelperNew.getDiaryApi().getStickerListById(body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(dataBean -> {
                        // Replies that arrive after the fragment is detached or its views are
                        // unbound are dropped without touching the views.
                        if (isAdded() && mEmptyLayout != null) {
                            // Both indicators are finished because the reply may belong to either
                            // a refresh or a load-more.
                            mRefreshLayout.finishLoadMore();
                            mRefreshLayout.finishRefresh();
                            if (TextUtils.equals("0", dataBean.getBusCode())) {
                                if (dataBean != null) {
                                    // Page 1 replaces the list; later pages append to it.
                                    if (mPage == 1) {
                                        dataBeanList.clear();
                                    }
                                    dataBeanList.addAll(dataBean.getResList());
                                    // Hides the empty layout as soon as any sticker is listed.
                                    if (dataBeanList.size() != 0) {
                                        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                                    }
                                    // `checkData` also notifies the adapter, so the new rows
                                    // appear through it.
                                    checkData(dataBeanList);
                                    // For example, 20 items against a page size of 32 marks no
                                    // more data and keeps the footer under the last row; 32 items
                                    // allows another page.
                                    if (dataBean.getResList().size() < mCount) {
                                        mRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
                                        mRefreshLayout.finishLoadMoreWithNoMoreData();
                                    }
                                } else {
                                    mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                                }

                            } else {
                                // Rolls back the page so the next load-more retries it; the list
                                // and the empty layout stay as they were.
                                if (mPage > 1) {
                                    mPage--;
                                }
                                CustomToask.showToast(dataBean.getBusMsg());
                            }
                        }
                    }, throwable -> {
                        // The rollback runs even when the fragment is detached, since it only
                        // touches the counter.
                        if (mPage > 1) {
                            mPage--;
                        }
                        if (isAdded() && mEmptyLayout != null) {
                            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                            mRefreshLayout.finishLoadMore();
                            mRefreshLayout.finishRefresh();
                            throwable.printStackTrace();
                        }
                    });
        }


    }

    /**
     * Market variant of the page load, keyed by the stored user id, with the same page, size and
     * result handling as the `resCode` branch of `requestData`.
     */
    private void requestIntegralSticker() {
        mSubscriptionList.add(RetrofitHelper.getMarketApi().getStickerList(SPUtils.getUserId(), resType, noTag, source, mPage, mCount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(stickerResEntity -> {
                    if (isAdded() && mEmptyLayout != null) {
                        mRefreshLayout.finishLoadMore();
                        mRefreshLayout.finishRefresh();

                        if (TextUtils.equals("0", stickerResEntity.getReCode())) {
                            if (stickerResEntity != null) {
                                if (mPage == 1) {
                                    dataBeanList.clear();
                                }
                                dataBeanList.addAll(stickerResEntity.getData());

                                if (dataBeanList.size() != 0) {
                                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                                }
                                checkData(dataBeanList);
                                // Same end-of-list rule as the other endpoint, using the size of
                                // this page's reply.
                                if (stickerResEntity.data.size() < mCount) {
                                    mRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
                                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                                }
                            } else {
                                mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                            }
                        } else {
                            if (mPage > 1) {
                                mPage--;
                            }
                            CustomToask.showToast(stickerResEntity.getReMsg());
                        }
                    }
                }, throwable -> {
                    if (mPage > 1) {
                        mPage--;
                    }
                    if (isAdded() && mEmptyLayout != null) {
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                        mRefreshLayout.finishLoadMore();
                        mRefreshLayout.finishRefresh();
                        throwable.printStackTrace();
                    }
                }));
    }

    /**
     * 校验是否在本地库中存在并修改显示
     */
    private void checkData(ArrayList<StickerDataBean> stickerResList) {
        List<DiaryStickerTable> myStickerList = DatabaseBusiness.getMyStickerList();
        for (int i = 0; i < myStickerList.size(); i++) {
            DiaryStickerTable diaryStickerTable = myStickerList.get(i);
            ArrayList<DiaryStickerItem> diaryStickerItemArrayList = diaryStickerTable.diaryStickerItemArrayList;
            for (int j = 0; j < diaryStickerItemArrayList.size(); j++) {
                DiaryStickerItem item = diaryStickerItemArrayList.get(j);
                for (int k = 0; k < stickerResList.size(); k++) {
                    StickerDataBean resListBean = stickerResList.get(k);
                    if (!TextUtils.isEmpty(resListBean.resid) && resListBean.resid.equals(item.id)) {
                        resListBean.isDownload = true;
                        Log.d(TAG, "checkData: " + resListBean.isDownload);
                    }
                }
            }
        }
        // Redraws the whole grid, which also shows the rows just added by the caller.
        mStickerAdapter.notifyDataSetChanged();
    }

    /**
     * 兑换贴纸
     */
    private void exchange(int position, String itemId) {
        // An empty stored user id starts the login flow, and no exchange is sent.
        if ("".equals(SPUtils.getUserId())) {
            new LoginUtils(mContext).login(mContext);
        } else {
            // The bean is taken by position now, so `position` must be a valid index into
            // `dataBeanList`, and the later status change lands on this object.
            final StickerDataBean bean = dataBeanList.get(position);
            mSubscriptionList.add(RetrofitHelper.getMarketApi().exchangeScore(itemId, exchangeType)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(entity -> {
                        // Success needs both the outer `reCode` and the inner bus code to be "0";
                        // each level has its own message for the toast.
                        if (TextUtils.equals("0", entity.getReCode())) {
                            if ("0".equals(entity.getData().getBusCode())) {
                                // Status "1" is set locally and redrawn without reloading, and the
                                // posted event goes to `RxBus` subscribers elsewhere.
                                bean.status = "1";
                                mStickerAdapter.notifyDataSetChanged();
                                RxBus.getInstance().post(new IntegralChangeEvent());
                            } else if ("4001".equals(entity.getData().getBusCode())) {
                                VipDialog vipDialog = new VipDialog(mContext, R.layout.dialog_score);
                                vipDialog.setOnConfirmClickListener(new VipDialog.OnConfirmClickListener() {
                                    @Override
                                    public void onConfirmClick() {
                                        vipDialog.dismiss();
                                        Intent intent = new Intent(mContext, MyIntegralActivity.class);
                                        startActivity(intent);
                                    }
                                });
                                vipDialog.setOnCancelClickListener(new VipDialog.OnCancelClickListener() {
                                    @Override
                                    public void onCancelClick() {
                                        vipDialog.dismiss();
                                    }
                                });
                                vipDialog.show();
                            } else {
                                CustomToask.showToast(entity.getData().getBusMsg());
                            }
                        } else {
                            CustomToask.showToast(entity.getReMsg());
                        }
                    }, throwable -> {
                        // Any thrown error gets the generic no-network toast, and the item stays
                        // unchanged.
                        CustomToask.showNotNetworkToast();
                        throwable.printStackTrace();
                    }));
        }
    }

    /**
     * Left empty because loading starts in `initViews`.
     */
    @Override
    protected void initData() {

    }

    @Override
    public void onResume() {
        // Reloads from page 1 on return, with loading more allowed again, only after a first load
        // has filled the list, so the first resume does not repeat the request from initViews.
        if (dataBeanList.size() > 0) {
            mPage = 1;
            mRefreshLayout.resetNoMoreData();
            requestData();
        }
        super.onResume();
    }

}
