/*
 * Shows a paged four-column grid of stickers that can be redeemed with points and that match the
 * current search text, and lets the user redeem one. The search starts from the text saved under
 * search_text, and SearchTextChangeEvent posts replace it; a new text or a refresh restarts at
 * page 1. requestPrepare fetches pages of 48 and appends them to dataBeanList, and checkData flags
 * stickers already in the user's local sticker groups. Tapping an item calls exchange, which asks
 * the market API to redeem it, marks it on success and posts IntegralChangeEvent. The loading
 * callbacks, the search listener and the response handlers share isRequestFinished and mPageNum,
 * and all of them run on the main thread.
 */
package com.evrovex.diary.fragment.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.integral.MyIntegralActivity;
import com.evrovex.diary.adapter.DiaryStickerItem;
import com.evrovex.diary.adapter.IntegralStickerAdapter;
import com.evrovex.diary.bean.HandpickDetailBean;
import com.evrovex.diary.bean.StickerDataBean;
import com.evrovex.diary.db.DatabaseBusiness;
import com.evrovex.diary.db.DiaryStickerTable;
import com.evrovex.diary.fragment.LazyFragment;
import com.evrovex.diary.lib.Utils;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.RetrofitHelperNew;
import com.evrovex.diary.network.newentity.SearchShopEntity;
import com.evrovex.diary.utils.ButtonUtil;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.utils.LoginUtils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.rx.IntegralChangeEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.utils.rx.SearchTextChangeEvent;
import com.evrovex.diary.widget.EmptyLayout;
import com.evrovex.diary.widget.dialog.VipDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchIntegralStickerFragment extends LazyFragment {


    @Bind(R.id.recyclerview)
    XRecyclerView recyclerView;

    @Bind(R.id.empty_layout)
    EmptyLayout mEmptyLayout;

    private IntegralStickerAdapter mStickerAdapter;
    /**
     * Backing list handed to the adapter; responses change it in place and page 1 clears it, so
     * the adapter keeps the same list object.
     */
    private ArrayList<StickerDataBean> dataBeanList = new ArrayList<>();
    private String mSearchText;
    private Subscription mSearchTextSub;
    /**
     * Each search request's subscription is collected here so that onDestroy can cancel any that
     * are still pending.
     */
    private List<Subscription> mSearchSubs = new ArrayList<>();

    private final String exchangeType = "paster";
    /**
     * False from the start of requestPrepare until its response or error is handled; initViews and
     * onSearchChange start a request only while it is true.
     */
    boolean isRequestFinished = true;
    /**
     * Page to request, starting at 1; load-more increments it before the request and a failed
     * request steps it back.
     */
    private int mPageNum = 1;
    /**
     * Page size sent to the server and the test for the last page: fewer than 48 results means
     * there are no more pages. With four columns, a full page is 12 rows.
     */
    private final int mCount = 48;

    private String mType;

    /**
     * type goes to the adapter and romCheck is stored as from_edit; initViews reads both back from
     * the bundle, so the fragment needs its arguments set this way.
     */
    public static SearchIntegralStickerFragment newInstance(String type,boolean romCheck) {
        Bundle bundle = new Bundle();
        bundle.putString("type",type);
        bundle.putBoolean("from_edit",romCheck);
        SearchIntegralStickerFragment f = new SearchIntegralStickerFragment();
        f.setArguments(bundle);
        return f;
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_integral_sticker, container, false);
        ButterKnife.bind(this, view);
        boolean mIsFromEdit = getArguments().getBoolean("from_edit");
        mType = getArguments().getString("type");

        // Taps that ButtonUtil.isFastDoubleClick reports for the tapped view's id are ignored;
        // other taps redeem the item at that position.
        mStickerAdapter = new IntegralStickerAdapter(getContext(), dataBeanList, (view1, position, resId) -> {
            if (!ButtonUtil.isFastDoubleClick(view1.getId())){
                exchange(position,resId);
            }
        },mIsFromEdit,mType);
        mStickerAdapter.setHasStableIds(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4);
        recyclerView.setAdapter(mStickerAdapter);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {
                // Refresh resets to page 1, and the success handler clears the list for page 1, so
                // the results replace the old ones instead of being appended.
                mPageNum = 1;
                requestPrepare();
            }

            @Override
            public void onLoadMore() {
                // The page is advanced before the request; if page 3 fails, the error handler
                // leaves mPageNum at 2, so the next load-more asks for page 3 again.
                mPageNum++;
                requestPrepare();
            }
        });

        // Retry on the empty layout checks connectivity first and reloads page 1 only when a
        // network is available; otherwise it shows a toast.
        if (isAdded() && mEmptyLayout != null) {
            mEmptyLayout.setOnLayoutClickListener(v -> {
                if (!Utils.isNetworkAvailable()) {
                    CustomToask.showToast(getString(R.string.net_useless));
                    return;
                } else {
                    mPageNum = 1;
                    requestPrepare();
                }
            });
        }

        // The first search uses the text saved under search_text, an empty string when unset;
        // later texts arrive through SearchTextChangeEvent.
        String searchText = SPUtils.getString("search_text","");
        mPageNum = 1;
        mSearchText = searchText;
        if (isRequestFinished) {
            requestPrepare();
        }
        return view;
    }

    @Override
    protected void initData() {
        initRxBus();
    }

    private void initRxBus() {
        // The previous subscription is cancelled first, so repeated initData calls leave only one
        // listener for search text changes.
        if (mSearchTextSub != null && !mSearchTextSub.isUnsubscribed()) {
            mSearchTextSub.unsubscribe();
        }
        mSearchTextSub = RxBus.getInstance().toObserverable(SearchTextChangeEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSearchChange);
    }

    @Override
    public void onDestroy() {
        if (mSearchTextSub != null && !mSearchTextSub.isUnsubscribed()) {
            mSearchTextSub.unsubscribe();
        }
        // Cancels every search request kept in mSearchSubs, so their handlers no longer run once
        // the fragment is destroyed.
        for (Subscription sub : mSearchSubs) {
            sub.unsubscribe();
        }
        super.onDestroy();
    }

    private void onSearchChange(SearchTextChangeEvent searchTextChangeEvent) {
        Log.e("zrk", "shop sticker onSearchChange = " + searchTextChangeEvent.search);
        mSearchText = searchTextChangeEvent.search;
        // While a request is in flight, the new text is only stored here; the next request, such
        // as a refresh or a load-more, sends it.
        if (isRequestFinished) {
            mPageNum = 1;
            requestPrepare();
        }
    }

    /**
     * Marks as downloaded each bean whose resid equals the id of any item in any of the user's
     * saved sticker groups, scanning groups × items × beans. Beans with an empty resid are
     * skipped, and isDownload is only ever set to true, never cleared.
     */
    private void checkData(ArrayList<StickerDataBean> dataBeanList){
        List<DiaryStickerTable> myStickerList = DatabaseBusiness.getMyStickerList();
        for (int i = 0; i < myStickerList.size(); i++) {
            ArrayList<DiaryStickerItem> diaryStickerItemArrayList = myStickerList.get(i).diaryStickerItemArrayList;
            for (int j = 0; j < diaryStickerItemArrayList.size();j++){
                for (int k = 0;k < dataBeanList.size();k++){
                    StickerDataBean stickerDataBean = dataBeanList.get(k);
                    if (!TextUtils.isEmpty(stickerDataBean.resid) && stickerDataBean.resid.equals(diaryStickerItemArrayList.get(j).id)){
                        stickerDataBean.isDownload = true;
                    }
                }
            }
        }
        mStickerAdapter.notifyDataSetChanged();
    }

    /**
     * postion is the adapter position captured at tap time; the item at that index is taken then
     * and the success branch marks it. An empty user id opens login instead of calling the server.
     */
    private void exchange(int postion,String id){
        if ("".equals(SPUtils.getUserId())){
            new LoginUtils(mContext).login(mContext);
        }else {
            StickerDataBean stickerDataBean = dataBeanList.get(postion);
            // The redeem call is kept in mSubscriptionList, separate from the search requests in
            // mSearchSubs.
            mSubscriptionList.add(RetrofitHelper.getMarketApi().exchangeScore(id, exchangeType)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(exchangeScoreEntity -> {
                        // reCode is checked first, and a non-zero value only shows reMsg. With
                        // reCode 0, busCode 0 marks the captured item with status 1, refreshes the
                        // grid and posts IntegralChangeEvent on RxBus.
                        if (TextUtils.equals("0", exchangeScoreEntity.getReCode())) {
                            if ("0".equals(exchangeScoreEntity.getData().getBusCode())) {
                                stickerDataBean.status = "1";
                                mStickerAdapter.notifyDataSetChanged();
                                RxBus.getInstance().post(new IntegralChangeEvent());
                            }else if ("4001".equals(exchangeScoreEntity.getData().getBusCode())) {
                                //积分不足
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
                            }else {
                                // Any other business code shows the server's busMsg, and the item
                                // stays unchanged.
                                CustomToask.showToast(exchangeScoreEntity.getData().getBusMsg());
                            }
                        } else {
                            CustomToask.showToast(exchangeScoreEntity.getReMsg());
                        }
                    }, throwable -> {
                        // Transport or parsing errors end in the generic network toast, and the
                        // item stays unchanged.
                        CustomToask.showNotNetworkToast();
                        throwable.printStackTrace();
                    }));
        }
    }

    /**
     * Builds the search parameters from the current page, page size, category, text and hot flag,
     * turns them into a body with JSONUtils.getEncryptRequestBody, and merges the reply into
     * dataBeanList on the main thread.
     */
    private void requestPrepare() {
        isRequestFinished = false;


        Map<String,Object> params = new HashMap<>();
        params.put("page",mPageNum);
        params.put("pageSize",mCount);
        params.put("subcate","score");
        params.put("cate","paster");
        params.put("content",mSearchText);
        // hot comes from the key_hot preference and is false when unset.
        params.put("hot", SPUtils.getBoolean("key_hot",false));


        RequestBody body = JSONUtils.getEncryptRequestBody(params);

        mSearchSubs.add(RetrofitHelperNew.getShopApi().getSearchList(body).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((SearchShopEntity entity) -> {
                    // The flag is set before the view check, so a reply that arrives after the
                    // view is gone still lets later requests start.
                    isRequestFinished = true;
                    // A null recyclerView means the views were unbound, so the list and the empty
                    // layout are left alone.
                    if (recyclerView!=null) {
                        recyclerView.loadMoreComplete();
                        // Both completions are called whichever gesture started the request, so
                        // neither the refresh nor the load-more indicator stays on.
                        recyclerView.refreshComplete();

                        if (TextUtils.equals("0", entity.getBusCode())) {
                            // Page 1 clears the list, so a refresh or a new search replaces the
                            // old results; later pages append.
                            if (mPageNum == 1) {
                                dataBeanList.clear();
                            }
                            if (entity.getResList() != null && entity.getResList().size() > 0) {
                                for (HandpickDetailBean handpickDetailBean : entity.getResList()) {
                                    StickerDataBean stickerDataBean = transformToStickerDataBean(handpickDetailBean);
                                    dataBeanList.add(stickerDataBean);
                                }
                                if (dataBeanList.size() != 0) {
                                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                                }

                                // Beans built by transformToStickerDataBean carry no download
                                // state; checkData fills it from the local database.
                                checkData(dataBeanList);
                                // Example: 30 results against mCount 48 marks this as the last
                                // page and turns off load-more; exactly 48 keeps load-more
                                // enabled.
                                if (entity.getResList().size() < mCount) {
                                    recyclerView.setNoMore(true);
                                }else {
                                    recyclerView.setLoadingMoreEnabled(true);
                                }
                            }else {
                                // An empty page 1 shows the no-data layout; an empty later page
                                // leaves the earlier pages on screen.
                                if (mPageNum == 1) {
                                    mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                                }
                            }
                        }else {
                            // A non-zero business code shows the network-error layout and leaves
                            // mPageNum as it is.
                            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                        }

                    }
                    mStickerAdapter.notifyDataSetChanged();
                }, throwable -> {
                    // Stepping back makes load-more retry the page that failed; page 1 stays at 1.
                    if (mPageNum > 1) {
                        mPageNum--;
                    }
                    isRequestFinished = true;
                    if (recyclerView != null) {
                        recyclerView.loadMoreComplete();
                        recyclerView.refreshComplete();
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    }
                    CustomToask.showNotNetworkToast();
                    throwable.printStackTrace();
                }));
    }

    /**
     * Copies id, name, image, status and score from a search result into a new bean; isDownload is
     * left for checkData.
     */
    public StickerDataBean transformToStickerDataBean(HandpickDetailBean handpickDetailBean){
        StickerDataBean stickerDataBean = new StickerDataBean();
        stickerDataBean.setResid(handpickDetailBean.getResId());
        stickerDataBean.setResname(handpickDetailBean.getName());
        stickerDataBean.setResimg(handpickDetailBean.getImage());
        stickerDataBean.status = handpickDetailBean.getStatus();
        stickerDataBean.score = handpickDetailBean.getScore();
        return stickerDataBean;
    }

}
